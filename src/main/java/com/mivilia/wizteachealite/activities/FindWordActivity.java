/*
 * Runs a word-guessing game screen. The player sees a meaning and fills letter cells for the
 * stored word from an on-screen A–Z keyboard. Lives can be spent on revealed letters, or on
 * sending a screenshot to a WhatsApp contact for help. onCreate compares WordsDB and GameDB
 * counts, then either offers a restart dialog or builds the keyboard and the first question
 * through initViews, getQuestion and loadHintFromDB. Typing and hints share the cursor fields and
 * write through addChar into _aryStringAnswer, which checkAnswer compares with _aryFinalAnswer; a
 * match runs startAnimation, whose end loads the next question. Permissions are asked one at a
 * time in a fixed chain, and the last step loads WhatsApp contacts after a delay.
 */
package com.mivilia.wizteachealite.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.adapters.CategoryGridViewLayoutHelper;
import com.mivilia.wizteachealite.db.GameDB;
import com.mivilia.wizteachealite.db.HintDB;
import com.mivilia.wizteachealite.db.LifeDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.interfaces.ICategoryClickListener;
import com.mivilia.wizteachealite.utils.ScreenShot;
import com.mivilia.wizteachealite.utils.Word;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * One activity holds all game state in fields. The keyboard, hint, delete and WhatsApp handlers
 * all read and change the same cursors, answer arrays and MediaPlayer.
 */
public class FindWordActivity extends AppCompatActivity {
    /**
     * Root layout of the screen; whatsAppContact takes its screenshot from this view.
     */
    LinearLayout main;
    MediaPlayer _media;
    /**
     * Maps two-letter country codes to dialing codes with a leading '+'. loadCountryList fills it,
     * and it is read only to set prefix.
     */
    private HashMap<String, String> hashMapCountry = new HashMap<String, String>();
    /**
     * Set by store to the image it writes, then shared to WhatsApp by whatsAppContact through
     * FileProvider.
     */
    File filePic;
    File folder;
    /**
     * Holds whichever dialog was created last, either the restart dialog or the contact dialog.
     * The contact click handler dismisses it.
     */
    AlertDialog _alert;
    TextView _txtQNumber;
    TextView _txtLife;
    /**
     * Blank cell image. getQuestion resets used cells with it, and deleteLastLetter draws it over
     * a cleared cell.
     */
    Drawable _empty;
    ImageView[][] _ary;
    /**
     * The player's current answer, one string per word, with the same lengths as _aryFinalAnswer;
     * '@' marks a cell not yet filled.
     */
    String[] _aryStringAnswer;
    /**
     * The solution in upper case, split on spaces into one entry per word (row).
     */
    String[] _aryFinalAnswer;
    ProgressDialog progressDialog;
    /**
     * Dialing code without '+' that replaces a leading 0 in a contact's number. It stays empty
     * when the device country is not in hashMapCountry.
     */
    String prefix = "";
    /**
     * Request code for the WhatsApp send. The permission chain also uses 1, but permission results
     * arrive in a different callback.
     */
    static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Becomes true only when the permission chain reaches its last step. Until then the WhatsApp
     * button restarts the chain instead of showing contacts.
     */
    boolean _isAccessToContact = false;
    /**
     * Typing cursor: the next cell a key press fills. _column can equal the word length, meaning
     * the row is full and the next key moves to the next word.
     */
    int _row = 0;
    int _column = 0;
    /**
     * Hint cursor: the last cell revealed by a hint, with -1 meaning none yet in this row. Typing
     * never lands on or before it, and deleting never clears it on the hint row.
     */
    int _rowHint = 0;
    int _columnHint = -1;
    /**
     * Letter count of each of up to three words, zero for unused rows. getQuestion uses it to
     * reset cells and startAnimation uses it to animate them.
     */
    int[] _aryMaxValue;
    /**
     * Key index i stands for the same letter in _aryChar, _aryCharDrawable, _aryImageViewHint and
     * _aryImageViewKeyboard.
     */
    String[] _aryChar = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Letter to hint-style image, so that getHint can draw a revealed letter differently from a
     * typed one.
     */
    HashMap<String, Drawable> _hashMapHint = new HashMap<String, Drawable>();
    Drawable[] _aryCharDrawable = new Drawable[_aryChar.length];
    Drawable[] _aryImageViewHint = new Drawable[_aryChar.length];
    /**
     * Answer cells flattened row by row. There are 27 for the 9-wide grid and 30 for the 15-wide
     * grid, and addChar picks the row stride from this length.
     */
    ImageView[] _aryImageView = new ImageView[27];
    ImageView[] _aryImageViewKeyboard = new ImageView[_aryChar.length];
    String _answer = "";
    String[] _wordAnswer = new String[1];
    /**
     * In-memory copy of the life count in LifeDB. Every change updates both, and then _txtLife.
     */
    int _life = 0;
    /**
     * Number shown for the current question, counted from 1 across the whole word list.
     */
    int _currentQ = 0;
    int _maxQuestion = 0;
    String _answerHint = "";
    Word _word;
    /**
     * True when a word needs the 15-wide letter grid instead of the 9-wide one.
     */
    boolean _is15 = false;
    /**
     * Three parallel lists filled by whatsapp(): numbers, display names and "name : number".
     * sortedLists keeps index i pointing at the same contact in all three.
     */
    ArrayList<String> myWhatsappContacts = new ArrayList<String>();
    ArrayList<String> _names = new ArrayList<String>();
    ArrayList<String> _fullName = new ArrayList<String>();
    HashMap<String, String> _hashMapWhatsApp = new HashMap<String, String>();
    /**
     * Sets up the screen, ads, country prefix, permissions and click sound, then shows either the
     * game or the restart dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_word);
        // defined the App ID of admob
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // Runs first so prefix is ready before any contact can be picked.
        loadCountryList();
        // Any exception in the setup below is caught and ignored, so the remaining steps are
        // skipped without a message.
        try {
            // With FLAG_SECURE the system keeps this window out of system screenshots and
            // non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

            // Load Permission
            getPermission();

            // Every button handler stops and releases this player before creating the next one, so
            // it must exist before the first click.
            _media = MediaPlayer.create(this, R.raw.click);

            // عدد الاسئلة في قاعدة البيانات
            _maxQuestion = new WordsDB(this).numberOfQuestions(); // من جدول الكلمات
            // Questions already solved are those missing from GameDB. With 20 words and 18 left,
            // this gives 20 - 18 + 1 = 3. With none left it gives 21, which is above 20, so the
            // restart dialog is shown.
            _currentQ = _maxQuestion - new GameDB(this).numberOfQuestions() + 1;
            if (_currentQ > _maxQuestion)
                displayAlertAgain();
            else
                initViews();
        } catch (Exception e) {
        }
    }

    /**
     * Handlers keep replacing _media, so only the last player still needs releasing here.
     */
    @Override
    protected void onDestroy() {
        // The last sound is released with the screen.
        if (_media != null)
            _media.release();
        super.onDestroy();
    }

    /**
     * Shown when every question is solved. It is not cancelable, so the player must choose to
     * restart or exit.
     */
    private void displayAlertAgain() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dialog.setTitle("init the game");
        dialog.setCancelable(false);
        dialog.setPositiveButton("init", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(FindWordActivity.this, FirstActivity.class));
            }
        });
        dialog.setNegativeButton("exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        // Stored in _alert like the contact dialog.
        _alert = dialog.create();
        _alert.show();
    }

    /**
     * The order matters: initKeyboard loads _empty before getQuestion draws it into the cells, and
     * createFolder sets folder before store can run.
     */
    private void initViews() {
        _txtQNumber = findViewById(R.id.textView_find_word_question_number);
        _txtQNumber.setText(_currentQ + "");

        _txtLife = findViewById(R.id.textView_find_word_life);

        // The life count is read from LifeDB here and then kept in _life.
        _life = new LifeDB(this).getLife();
        _txtLife.setText(_life + "");

        createFolder();

        main = findViewById(R.id.coordinator_layout_find_word);
        initKeyboard();

        initMaxLettersInTheRow();

        // Hints are replayed last because getHint needs _aryFinalAnswer and the cell views that
        // getQuestion sets up.
        loadHintFromDB();
    }

    /**
     * Maps the 27 cells of the 9-wide layout as three rows of nine, so the cell for row r and
     * column c sits at index r*9+c.
     */
    private void initViewsLetters_9(View v) {
        // A new array of length 27 is what addChar checks to choose the 9-wide stride.
        _aryImageView = new ImageView[27];
        _aryImageView[0] = v.findViewById(R.id.img_letter_9_1);
        _aryImageView[1] = v.findViewById(R.id.img_letter_9_2);
        _aryImageView[2] = v.findViewById(R.id.img_letter_9_3);
        _aryImageView[3] = v.findViewById(R.id.img_letter_9_4);
        _aryImageView[4] = v.findViewById(R.id.img_letter_9_5);
        _aryImageView[5] = v.findViewById(R.id.img_letter_9_6);
        _aryImageView[6] = v.findViewById(R.id.img_letter_9_7);
        _aryImageView[7] = v.findViewById(R.id.img_letter_9_8);
        _aryImageView[8] = v.findViewById(R.id.img_letter_9_9);

        _aryImageView[9] = v.findViewById(R.id.img_letter_9_10);
        _aryImageView[10] = v.findViewById(R.id.img_letter_9_11);
        _aryImageView[11] = v.findViewById(R.id.img_letter_9_12);
        _aryImageView[12] = v.findViewById(R.id.img_letter_9_13);
        _aryImageView[13] = v.findViewById(R.id.img_letter_9_14);
        _aryImageView[14] = v.findViewById(R.id.img_letter_9_15);
        _aryImageView[15] = v.findViewById(R.id.img_letter_9_16);
        _aryImageView[16] = v.findViewById(R.id.img_letter_9_17);
        _aryImageView[17] = v.findViewById(R.id.img_letter_9_18);

        _aryImageView[18] = v.findViewById(R.id.img_letter_9_19);
        _aryImageView[19] = v.findViewById(R.id.img_letter_9_20);
        _aryImageView[20] = v.findViewById(R.id.img_letter_9_21);
        _aryImageView[21] = v.findViewById(R.id.img_letter_9_22);
        _aryImageView[22] = v.findViewById(R.id.img_letter_9_23);
        _aryImageView[23] = v.findViewById(R.id.img_letter_9_24);
        _aryImageView[24] = v.findViewById(R.id.img_letter_9_25);
        _aryImageView[25] = v.findViewById(R.id.img_letter_9_26);
        _aryImageView[26] = v.findViewById(R.id.img_letter_9_27);
    }


    /**
     * Maps the 30 cells of the 15-wide layout. Row r and column c sit at index r*15+c.
     */
    private void initViewLetters_15(View v) {
        // Length 30 tells addChar to use a stride of 15.
        _aryImageView = new ImageView[30];
        _aryImageView[0] = v.findViewById(R.id.img_letter_15_1);
        _aryImageView[1] = v.findViewById(R.id.img_letter_15_2);
        _aryImageView[2] = v.findViewById(R.id.img_letter_15_3);
        _aryImageView[3] = v.findViewById(R.id.img_letter_15_4);
        _aryImageView[4] = v.findViewById(R.id.img_letter_15_5);
        _aryImageView[5] = v.findViewById(R.id.img_letter_15_6);
        _aryImageView[6] = v.findViewById(R.id.img_letter_15_7);
        _aryImageView[7] = v.findViewById(R.id.img_letter_15_8);
        _aryImageView[8] = v.findViewById(R.id.img_letter_15_9);

        _aryImageView[9] = v.findViewById(R.id.img_letter_15_10);
        _aryImageView[10] = v.findViewById(R.id.img_letter_15_11);
        _aryImageView[11] = v.findViewById(R.id.img_letter_15_12);
        _aryImageView[12] = v.findViewById(R.id.img_letter_15_13);
        _aryImageView[13] = v.findViewById(R.id.img_letter_15_14);
        _aryImageView[14] = v.findViewById(R.id.img_letter_15_15);
        _aryImageView[15] = v.findViewById(R.id.img_letter_15_16);
        _aryImageView[16] = v.findViewById(R.id.img_letter_15_17);
        _aryImageView[17] = v.findViewById(R.id.img_letter_15_18);

        _aryImageView[18] = v.findViewById(R.id.img_letter_15_19);
        _aryImageView[19] = v.findViewById(R.id.img_letter_15_20);
        _aryImageView[20] = v.findViewById(R.id.img_letter_15_21);
        _aryImageView[21] = v.findViewById(R.id.img_letter_15_22);
        _aryImageView[22] = v.findViewById(R.id.img_letter_15_23);
        _aryImageView[23] = v.findViewById(R.id.img_letter_15_24);
        _aryImageView[24] = v.findViewById(R.id.img_letter_15_25);
        _aryImageView[25] = v.findViewById(R.id.img_letter_15_26);
        _aryImageView[26] = v.findViewById(R.id.img_letter_15_27);

        _aryImageView[27] = v.findViewById(R.id.img_letter_15_28);
        _aryImageView[28] = v.findViewById(R.id.img_letter_15_29);
        _aryImageView[29] = v.findViewById(R.id.img_letter_15_30);
    }

    /**
     * Allocates the per-row length array before getQuestion, whose single-word branch writes into
     * it without allocating it.
     */
    private void initMaxLettersInTheRow() {
        _aryMaxValue = new int[3];
        getQuestion();
    }

    /**
     * Loads the first word left in GameDB, splits it into rows, and picks and inflates the 9- or
     * 15-wide grid. It then blanks the cells in use, resets both cursors and refills
     * _aryStringAnswer with '@'. startAnimation calls it again for each next question.
     */
    private void getQuestion() {
        _is15 = false;
        // filling the screen with question from DB
        _word = new GameDB(this).getFirstWord();
        // تحويل جميع الكلمة الى حرف كبير اذا كانت مكتوبة بحرف صغير
        String temp = _word.get_word().toUpperCase();

        // Multi-word branch. For example, "ICE CREAM" gives the rows {"ICE","CREAM"} and
        // _aryMaxValue {3,5,0}.
        if (temp.contains(" ")) {
            // تقسيم الكلمة الى أكثر من كلمة في حال كانت مركبة
            String[] tempAry = temp.split(" ");
            _ary = new ImageView[tempAry.length][];
            _aryStringAnswer = new String[tempAry.length]; // فارغة
            _aryFinalAnswer = tempAry; // غير فارغة
            // These "#" placeholders are replaced by the '@' fill at the end of the method.
            for (int i = 0; i < _aryStringAnswer.length; i++)
                _aryStringAnswer[i] = "#";
            // Rows 0 and 1 are always rewritten below and row 2 is reset to zero, so no length
            // from the previous word survives.
            _aryMaxValue = new int[3];

            // Records each word's length and stops at the first word longer than nine letters,
            // which needs the wide grid. Lines after the loop fill in rows 1 and 2 even after a
            // break.
            for (int i = 0; i < tempAry.length; i++) {
                _aryMaxValue[i] = tempAry[i].length();
                if (_aryMaxValue[i] > 9) {
                    _is15 = true;
                    break;
                }
            }
            // Row 2 is used only when there are exactly three words.
            _aryMaxValue[2] = 0;
            if (tempAry.length == 3) {
                _aryMaxValue[2] = tempAry[2].length();
            }

            _aryMaxValue[1] = tempAry[1].length();
            _wordAnswer = temp.split(" ");
        } else {
            // Single-word branch: one row holding the whole word, with lengths {n,0,0}.
            _aryStringAnswer = new String[1]; // فارغة
            _aryStringAnswer[0] = ""; // فارغة
            _aryFinalAnswer = new String[1]; // غير فارغة
            _aryFinalAnswer[0] = temp;
            _aryMaxValue[0] = temp.length();
            _aryMaxValue[1] = 0;
            _aryMaxValue[2] = 0;
            _wordAnswer = new String[]{temp};
        }
        // Second pass on the word as stored. A single word of more than nine letters, for example
        // one of twelve, also selects the wide grid.
        if (_word.get_word().contains(" ")) {
            // تقسيم الكلمة الى أكثر من كلمة في حال كانت مركبة
            String[] tempAry = _word.get_word().split(" ");
            for (int i = 0; i < tempAry.length; i++) {
                if (tempAry.length > 9) {
                    // هذا يعني أن الكلمة تحتاج الى 15 حرف
                    _is15 = true;
                    break;
                }
            }
        } else {
            // - إذا لم نجد كلمة مركبة نقوم بحساب طول الكلمة
            if (_word.get_word().length() > 9) {
                // هذا يعني أن الكلمة تحتاج الى 15 حرف
                _is15 = true;
            }
        }

        // The inflater builds the letter grid chosen below, and the meaning text serves as the
        // question.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout _linearLayout = findViewById(R.id.linear_layout_array_of_letters);
        TextView _meaning = findViewById(R.id.textView_find_question_content);
        _meaning.setText(_word.get_meaning());
        // removeAllViews drops the previous question's grid before the new one is added. The init
        // call replaces _aryImageView with the new grid's cells.
        if (_is15) {
            View v = inflater.inflate(R.layout.letters_15, null);
            _linearLayout.removeAllViews();
            initViewLetters_15(v);
            _linearLayout.addView(v);
        } else {
            View v = inflater.inflate(R.layout.letters_9, null);
            _linearLayout.removeAllViews();
            initViewsLetters_9(v);
            _linearLayout.addView(v);
        }
        // fill with default wallpaper
        for (int i = 0; i < 3; i++) // صفوف
            for (int j = 0; j < _aryMaxValue[i]; j++) {
                // Only cells in use are blanked. Row i starts at i*15 or i*9, so "ICE CREAM" on
                // the 9-wide grid blanks cells 0–2 and 9–13.
                if (_is15)
                    _aryImageView[i * 15 + j].setImageDrawable(_empty);
                else
                    _aryImageView[i * 9 + j].setImageDrawable(_empty);
            }


        // New question: no hints revealed (_columnHint -1) and typing starts at the first cell.
        _rowHint = 0;
        _columnHint = -1;
        _row = 0;
        _column = 0;
        // Each word gets one '@' per letter, e.g. "ICE CREAM" gives {"@@@","@@@@@"}. The answer
        // keeps the exact length of the solution, and '@' never equals a letter, so checkAnswer
        // fails while any cell is empty.
        _aryStringAnswer = new String[_aryFinalAnswer.length];
        for (int i = 0; i < _aryFinalAnswer.length; i++) {
            _aryStringAnswer[i] = "";
            for (int j = 0; j < _aryFinalAnswer[i].length(); j++)
                _aryStringAnswer[i] += "@";
        }

    }

    /**
     * Loads the typed and hint images for A–Z and the blank cell image. It then wires the 26
     * letter keys and the delete, hint and WhatsApp buttons. Index i refers to the same letter in
     * every array.
     */
    private void initKeyboard() {
        // setDrawables
        // fill Keyboard Arrays
        Resources _resource = getResources();
        // fill keyboard with drawable font
        _aryCharDrawable[0] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_a_, null);
        _aryCharDrawable[1] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_b_, null);
        _aryCharDrawable[2] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_c_, null);
        _aryCharDrawable[3] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_d_, null);
        _aryCharDrawable[4] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_e_, null);
        _aryCharDrawable[5] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_f_, null);
        _aryCharDrawable[6] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_g_, null);
        _aryCharDrawable[7] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_h_, null);
        _aryCharDrawable[8] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_i_, null);
        _aryCharDrawable[9] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_j_, null);
        _aryCharDrawable[10] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_k_, null);
        _aryCharDrawable[11] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_l_, null);
        _aryCharDrawable[12] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_m_, null);
        _aryCharDrawable[13] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_n_, null);
        _aryCharDrawable[14] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_o_, null);
        _aryCharDrawable[15] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_p_, null);
        _aryCharDrawable[16] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_q_, null);
        _aryCharDrawable[17] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_r_, null);
        _aryCharDrawable[18] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_s_, null);
        _aryCharDrawable[19] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_t_, null);
        _aryCharDrawable[20] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_u_, null);
        _aryCharDrawable[21] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_v_, null);
        _aryCharDrawable[22] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_w_, null);
        _aryCharDrawable[23] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_x_, null);
        _aryCharDrawable[24] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_y_, null);
        _aryCharDrawable[25] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_z_, null);

        // hint letters
        _aryImageViewHint[0] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_a__, null);
        _aryImageViewHint[1] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_b__, null);
        _aryImageViewHint[2] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_c__, null);
        _aryImageViewHint[3] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_d__, null);
        _aryImageViewHint[4] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_e__, null);
        _aryImageViewHint[5] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_f__, null);
        _aryImageViewHint[6] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_g__, null);
        _aryImageViewHint[7] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_h__, null);
        _aryImageViewHint[8] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_i__, null);
        _aryImageViewHint[9] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_j__, null);
        _aryImageViewHint[10] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_k__, null);
        _aryImageViewHint[11] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_l__, null);
        _aryImageViewHint[12] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_m__, null);
        _aryImageViewHint[13] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_n__, null);
        _aryImageViewHint[14] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_o__, null);
        _aryImageViewHint[15] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_p__, null);
        _aryImageViewHint[16] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_q__, null);
        _aryImageViewHint[17] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_r__, null);
        _aryImageViewHint[18] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_s__, null);
        _aryImageViewHint[19] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_t__, null);
        _aryImageViewHint[20] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_u__, null);
        _aryImageViewHint[21] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_v__, null);
        _aryImageViewHint[22] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_w__, null);
        _aryImageViewHint[23] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_x__, null);
        _aryImageViewHint[24] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_y__, null);
        _aryImageViewHint[25] = ResourcesCompat.getDrawable(_resource, R.drawable.eng_z__, null);
        // Keyed by the letter as a one-character string; getHint looks letters up the same way.
        for (int i = 0; i < _aryImageViewHint.length; i++)
            _hashMapHint.put(_aryChar[i], _aryImageViewHint[i]);

        // default Wallpaper
        _empty = ResourcesCompat.getDrawable(_resource, R.drawable.letter_, null);

        // Keyboard key views, in the same A–Z order as _aryChar.
        _aryImageViewKeyboard[0] = findViewById(R.id.img_letter_a);
        _aryImageViewKeyboard[1] = findViewById(R.id.img_letter_b);
        _aryImageViewKeyboard[2] = findViewById(R.id.img_letter_c);
        _aryImageViewKeyboard[3] = findViewById(R.id.img_letter_d);
        _aryImageViewKeyboard[4] = findViewById(R.id.img_letter_e);
        _aryImageViewKeyboard[5] = findViewById(R.id.img_letter_f);
        _aryImageViewKeyboard[6] = findViewById(R.id.img_letter_g);
        _aryImageViewKeyboard[7] = findViewById(R.id.img_letter_h);
        _aryImageViewKeyboard[8] = findViewById(R.id.img_letter_i);
        _aryImageViewKeyboard[9] = findViewById(R.id.img_letter_j);
        _aryImageViewKeyboard[10] = findViewById(R.id.img_letter_k);
        _aryImageViewKeyboard[11] = findViewById(R.id.img_letter_l);
        _aryImageViewKeyboard[12] = findViewById(R.id.img_letter_m);
        _aryImageViewKeyboard[13] = findViewById(R.id.img_letter_n);
        _aryImageViewKeyboard[14] = findViewById(R.id.img_letter_o);
        _aryImageViewKeyboard[15] = findViewById(R.id.img_letter_p);
        _aryImageViewKeyboard[16] = findViewById(R.id.img_letter_q);
        _aryImageViewKeyboard[17] = findViewById(R.id.img_letter_r);
        _aryImageViewKeyboard[18] = findViewById(R.id.img_letter_s);
        _aryImageViewKeyboard[19] = findViewById(R.id.img_letter_t);
        _aryImageViewKeyboard[20] = findViewById(R.id.img_letter_u);
        _aryImageViewKeyboard[21] = findViewById(R.id.img_letter_v);
        _aryImageViewKeyboard[22] = findViewById(R.id.img_letter_w);
        _aryImageViewKeyboard[23] = findViewById(R.id.img_letter_x);
        _aryImageViewKeyboard[24] = findViewById(R.id.img_letter_y);
        _aryImageViewKeyboard[25] = findViewById(R.id.img_letter_z);

        // set listener for ImagesView
        for (int i = 0; i < _aryImageViewKeyboard.length; i++) {
            // Copied into finals so each listener keeps its own letter and image.
            final Drawable drawable = _aryCharDrawable[i];
            final char letter = _aryChar[i].toCharArray()[0];
            // A key press first moves the cursor past any revealed cells, then places the letter,
            // moving to the next word when the current one is full. It checks the answer once the
            // last cell of the last word is filled.
            _aryImageViewKeyboard[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // إظهار الحرف في الشاشة والإنتقال الى حقل الحرف التالي
                    if (_row == _rowHint) {
                        // On the hint row, typing resumes after the last revealed cell. With a
                        // hint at column 2 and the cursor at column 1, the cursor jumps to 3.
                        if (_column <= _columnHint) // لتحرك الكتابة للأمام أكثر من آخر حرف تم إظهارة على الشاشة
                            _column = _columnHint + 1;
                    } else if (_row < _rowHint) {
                        // A cursor on an earlier row than the hints moves to the hint row, just
                        // after its last revealed cell.
                        _column = _columnHint + 1;
                        _row = _rowHint;
                    }
                    // إذا كانت الكلمة مقطعة إلى أكثر من كلمة
                    if (_column == _aryFinalAnswer[_row].length()) {
                        _row++;
                        if (_row < _aryFinalAnswer.length) {
                            _column = 0;
                            // The previous sound is stopped and released and a new player is
                            // created, so quick taps restart the click from the beginning.
                            if (_media.isPlaying()) {
                                _media.stop();
                            }
                            _media.release();
                            _media = MediaPlayer.create(FindWordActivity.this, R.raw.click);
                            _media.start();
                            addChar(_row, _column, drawable, letter);
                            _column++;
                        } else {
                            // Every cell is already filled; the key does nothing.
                            _row--;
                            return;
                        }
                    } else if (_column < _aryFinalAnswer[_row].length()) {
                        if (_media.isPlaying()) {
                            _media.stop();
                        }
                        _media.release();
                        _media = MediaPlayer.create(FindWordActivity.this, R.raw.click);
                        _media.start();
                        addChar(_row, _column, drawable, letter);
                        _column++;
                    }
                    // The check runs only once the cursor stands one past the last cell of the
                    // last word, meaning every cell has been typed.
                    if (_column == _aryFinalAnswer[_aryFinalAnswer.length - 1].length() &&
                            _row == _aryFinalAnswer.length - 1) {
                        // في حال كانت الاجابة صحيحة
                        if (checkAnswer())
                            startAnimation(); // start animation
                        else {
                            // Wrong answer: only a sound plays. The letters stay, and the player
                            // deletes to change them.
                            if (_media.isPlaying()) {
                                _media.stop();
                            }
                            _media.release();
                            _media = MediaPlayer.create(FindWordActivity.this, R.raw.wrong2);
                            _media.start();
                        }
                    }

                }
            });
        }
        // Clears the cell before the cursor, then plays the delete sound.
        findViewById(R.id.img_keyboard_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLastLetter();
                if (_media.isPlaying()) {
                    _media.stop();
                }
                _media.release();
                _media = MediaPlayer.create(FindWordActivity.this, R.raw.delete);
                _media.start();
            }
        });
        // set listener for hint image >> obtain a letter from the hint plate
        findViewById(R.id.img_keyboard_hint).setOnClickListener(new View.OnClickListener() {
            // Each hint writes one more hint to HintDB, so loadHintFromDB can replay it after a
            // restart, and takes one life before revealing the next letter. With no lives a toast
            // is shown instead, and the hint sound plays in both cases.
            @Override
            public void onClick(View view) {
                if (_life > 0) {
                    new HintDB(FindWordActivity.this).updateHint(1);
                    new LifeDB(FindWordActivity.this).updateLife(-1);
                    _life--;
                    getHint();
                    _txtLife.setText(_life + "");
                } else {
                    // display a mesage toast
                    Toast.makeText(FindWordActivity.this, "الرصيد فارغ", Toast.LENGTH_SHORT).show();
                }
                if (_media.isPlaying()) {
                    _media.stop();
                }
                _media.release();
                _media = MediaPlayer.create(FindWordActivity.this, R.raw.hint);
                _media.start();
            }
        });
        // set listener for whatsApp button
        findViewById(R.id.img_keyboard_whatsapp).setOnClickListener(new View.OnClickListener() {
            // Reads the life count straight from LifeDB. The contact grid opens only after the
            // permission chain has finished; otherwise the chain is started again. The life is
            // charged later in onActivityResult.
            @Override
            public void onClick(View view) {
                if (_media.isPlaying()) {
                    _media.stop();
                }
                _media.release();
                _media = MediaPlayer.create(FindWordActivity.this, R.raw.whatsapp);
                _media.start();
                // نتأكد أن هنالك رصيد في جدول الحياة
                if (new LifeDB(FindWordActivity.this).getLife() > 0) {
                    // Send Pic by WhatsApp
                    // OPEN Contact List from phone
                    if (_isAccessToContact) {
                        try {
                            displayWhatsAppContacts(_names, myWhatsappContacts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        // Load Permission if necessary
                        getPermission();
                } else {
                    // display message
                    Toast.makeText(FindWordActivity.this, "الرصيد الخاص بك خالي الرجاء تعبئة الرصيد مجددا", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Plays the success sound and starts one rotation per used cell. The end of the first cell's
     * rotation moves the game to the next question.
     */
    private void startAnimation() {
        try {
            if (_media.isPlaying()) {
                _media.stop();
            }
            _media.release();
            _media = MediaPlayer.create(FindWordActivity.this, R.raw.correctword);
            _media.start();
            // The stride matches the one addChar uses for the current grid, so the same cells are
            // animated.
            int mainSize = 9;
            if (_is15)
                mainSize = 15;
            // One rotation is started per filled cell, and mainSize gives the same row offsets
            // that addChar uses. Only the first cell's rotation moves the game on, once a word.
            for (int i = 0; i < _aryMaxValue.length; i++)// صفوف
                for (int j = 0; j < _aryMaxValue[i]; j++) {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation_animation);
                    if (i == 0 && j == 0)
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The hint, WhatsApp and delete buttons are disabled while the
                                // word changes.
                                findViewById(R.id.img_keyboard_hint).setEnabled(false);
                                findViewById(R.id.img_keyboard_whatsapp).setEnabled(false);
                                findViewById(R.id.img_keyboard_delete).setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                findViewById(R.id.img_keyboard_hint).setEnabled(true);
                                findViewById(R.id.img_keyboard_whatsapp).setEnabled(true);
                                findViewById(R.id.img_keyboard_delete).setEnabled(true);
                                // إزالة السؤال من قاعدة بيانات الأسئلة
                                new GameDB(FindWordActivity.this).removeQuestion(_word);

                                // إضافة سؤال جديد في حال كانت قاعدة البيانات تحتوي
                                // هنا دالة الاسئلة الجديدة وهذا لا يتم قبل الانتهاء من الرسوم المتحركة
                                _currentQ++;
                                _txtQNumber.setText(_currentQ + "");
                                getQuestion();
                                // HintDB is cleared so a restart replays no hints from the solved
                                // word onto the new one.
                                new HintDB(FindWordActivity.this).clearDB();
                                _answer = "";
                                _answerHint = "";
                                _columnHint = -1;
                                _rowHint = 0;
                                _row = 0;
                                _column = 0;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    _aryImageView[i * mainSize + j].startAnimation(anim);
                }

        } catch (Exception e) {
        }
    }

    /**
     * Writes the bitmap to a fixed file name in folder, replacing the previous screenshot, and
     * points filePic at it for whatsAppContact.
     */
    private void store(Bitmap save) {
        // create folder in case it does not exist in the External Storage folder
        if (!folder.exists()) {
            createFolder();
        }
        filePic = new File(folder.getAbsolutePath(), "wiz_teach_ea.jpg");

        try {
            // open stream of information to write it into the file
            FileOutputStream fos = new FileOutputStream(filePic);
            // compress the bitmap to write it in PNG format
            save.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // finalize and shutdowm stream
            fos.flush();
            // The stream is closed only on success; on any failure the stack trace is printed and
            // filePic still names the target file.
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets folder to a directory at the root of external storage and creates it, with any missing
     * parents, if absent.
     */
    private void createFolder() {
        folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WizTeachEA");
        if (!folder.exists()) {
            folder.mkdirs();
        }

    }

    // في حال انتهت المحادثة بموافقة الطالب نقوم بتخفيض الحياة بواحد،
    // وفي حالة عدم موافقة الطالب لا نقوم بأي شيء
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and permission results arrive through separate callbacks, so reusing
        // this value as a permission request code does not collide with this check. A life is
        // taken only when WhatsApp returns RESULT_OK; a cancel costs nothing.
        if (requestCode == PICK_CONTACT_REQUEST && resultCode == Activity.RESULT_OK) {
            // reduce the life
            new LifeDB(FindWordActivity.this).updateLife(-1);
            // _life tracks LifeDB by the same single step, and the label is refreshed.
            _life--;
            _txtLife.setText(_life + "");
        }
    }

    /**
     * Ends the screen on back; no question state is saved here, since GameDB, LifeDB and HintDB
     * already hold it.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Shows a non-cancelable spinner for five seconds, then dismisses it and loads WhatsApp
     * contacts by calling whatsapp() on the main thread.
     */
    private void showPops() {
        try {
            // A local final dialog, so the delayed Runnable can dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(FindWordActivity.this, R.style.AlertDialogCustom);
            progressDialog.setIndeterminate(true);
            TextView title = new TextView(this);
            title.setPadding(30, 30, 10, 30);
            title.setText("تحميل قائمةأصدقاء الواتس اب الخاص بك");
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
            title.setTextColor(Color.parseColor("#590932"));
            progressDialog.setCustomTitle(title);
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A Handler made here posts to this thread's looper; whatsapp() runs 5000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    whatsapp();
                }
            }, 5000);
        } catch (Exception ex) {

        }
    }

    // بعد عمل ريستارت للجلسة يتم تفعيل هذه الدالة
    // لإعادة إظهار الملامح المخزنة في الجدول
    private void loadHintFromDB() {
        // HintDB holds the number of hints bought for the current question. Replaying getHint
        // that many times restores the revealed letters after a restart, and no life is charged
        // because this path skips LifeDB.
        int result = new HintDB(this).getResult(); // من جدول
        // For example, a stored count of 3 reveals the first three letters of the answer in
        // reading order, just as three hint presses would.
        int i = 0;
        while (i < result) {
            try {
                getHint();
                i++;
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * Moves the hint cursor one cell forward in reading order, wrapping to the next word. It draws
     * the correct letter there with its hint image and records it through addChar. It then starts
     * the success animation if that completes a correct answer.
     */
    private void getHint() {
        try {
            _columnHint++;
            // Past the end of the word, wrap to the next one. For "ICE CREAM", after E at row 0
            // column 2, the next hint moves to row 1 and reveals C in cell 9.
            if (_columnHint >= _aryFinalAnswer[_rowHint].length()) {
                _columnHint = -1;
                _rowHint++;
                // Past the last word there is nothing left to reveal.
                if (_rowHint == _aryFinalAnswer.length) {
                    if (_columnHint == _aryFinalAnswer[_rowHint].length() - 1)
                        startAnimation();
                    return;
                }
            }
            // The -1 left by a wrap becomes column 0 of the new word.
            if (_columnHint == -1) {
                _columnHint = 0;
            }
            // The letter comes from the solution, and its hint image is looked up by that letter
            // as a string.
            addChar(_rowHint, _columnHint, _hashMapHint.get(_aryFinalAnswer[_rowHint].charAt(_columnHint) + ""), _aryFinalAnswer[_rowHint].charAt(_columnHint));
            // The answer is checked only once the last cell of the last word is filled.
            if (_aryStringAnswer[_aryStringAnswer.length - 1].charAt(_aryStringAnswer[_aryStringAnswer.length - 1].length() - 1) != '@' &&
                    checkAnswer())
                startAnimation();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when every word matches its solution, ignoring case. The first mismatch
     * returns false, and any exception also gives false. For example, {"ICE","CR@AM"} fails on
     * word 1.
     */
    private boolean checkAnswer() {
        boolean result = false;
        try {
            for (int i = 0; i < _aryFinalAnswer.length; i++) {
                if (_aryFinalAnswer[i].toUpperCase().equals(_aryStringAnswer[i].toUpperCase()))
                    result = true;
                else {
                    result = false;
                    break;
                }
            }
            return result;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Draws the image into the cell and writes the letter into that word of _aryStringAnswer at
     * the same column, keeping the word's length. Typing passes a letter, hints pass the solution
     * letter, and delete passes '@' with the blank image.
     */
    private void addChar(int row, int column, Drawable drawable, char letter) {
        // The grid size picks the stride: on the 27-cell grid, row 1 column 2 is cell 11; on the
        // 30-cell grid it is cell 17.
        try {
            // إضافة الحرف إلى قائمة الأحرف
            // إضافة الحرف إلى مكانه الذي قمنا بخلقه وحجزه في الشاشة
            if (_aryImageView.length == 27)
                _aryImageView[row * 9 + column].setImageDrawable(drawable);
            else
                _aryImageView[row * 15 + column].setImageDrawable(drawable);

            // Append char at the end of the answer
            if (column == _aryStringAnswer[row].length() - 1) { // take the length of the answer and determine last index
                // Last column: everything before it is kept and the letter appended, so "IC@" with
                // E at column 2 becomes "ICE". A one-letter word also ends up here at column 0.
                _aryStringAnswer[row] = _aryStringAnswer[row].substring(0, column) + letter;
            }
            // substitude a new char
            else if (column > 0 && column < _aryStringAnswer[row].length()) {
                // A middle column is spliced, so "C@EAM" with R at column 1 becomes "CREAM".
                _aryStringAnswer[row] = _aryStringAnswer[row].substring(0, column) + letter + _aryStringAnswer[row].substring(column + 1);
            } // substitude the char in the first index in an empty string or change the value for an unempty string
            else if (column == 0) {
                // Column 0 of a longer word replaces only the first character.
                _aryStringAnswer[row] = letter + _aryStringAnswer[row].substring(1);
            }

            if (_aryStringAnswer[_aryStringAnswer.length - 1].charAt(_aryStringAnswer[_aryStringAnswer.length - 1].length() - 1) != '@')
                checkAnswer();
        } catch (Exception e) {
        }
    }


    /**
     * Clears the cell before the typing cursor and moves the cursor back onto it. On the hint row
     * it stops after the last revealed letter.
     */
    private void deleteLastLetter() {
        try {
            if (_row == _rowHint) {
                // Only cells after the last revealed one can be cleared. With a hint at column 1
                // and the cursor at 3, column 2 is cleared and the cursor goes to 2.
                if (_columnHint + 1 < _column) {
                    _column--;
                    // substitude a new char
                    addChar(_row, _column, _empty, '@');
                }
            } else {
                // On another row, step back one cell. From column 0 the cursor moves to the last
                // cell of the previous word: on row 1 of "ICE CREAM" it goes to row 0, column 2.
                // At row 0 it stays at column 0 and clears that cell.
                if (_column > 0)
                    _column--;
                else if (_column == 0) {
                    _row--;
                    if (_row >= 0)
                        _column = _aryFinalAnswer[_row].length() - 1;
                    else
                        _row = 0;
                }
                // substitude a new char
                addChar(_row, _column, _empty, '@');
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entry point of the permission chain; it is used from onCreate and from the WhatsApp button.
     */
    private void getPermission() {
        getCreatePermission();
    }

    // get permission to create folder and file in external storage to send by whatsApp
    @SuppressLint("NewApi")
    private void getCreatePermission() {
        // Step 1, writing storage. Request code 1 is matched in onRequestPermissionsResult, which
        // continues with getReadPermission; if the permission is already held, the chain continues
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                    != PermissionChecker.PERMISSION_GRANTED) {
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                try {
                    getReadPermission();
                } catch (Exception e) {
                }
            }
        } else {
            getReadPermission();
        }
    }

    /**
     * Step 2, reading storage, with code 2. When it is held, the folder is created and the chain
     * goes on to the contacts permissions.
     */
    @SuppressLint("NewApi")
    private void getReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                    != PermissionChecker.PERMISSION_GRANTED) {
                requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 2);
            } else {
                try {
                    createFolder();
                    getReadContack();
                } catch (Exception e) {
                }
            }
        } else {
            createFolder();
            getReadContack();
        }
    }

    // get permission to read and write contacts
    @SuppressLint("NewApi")
    private void getReadContack() {
        // Step 3, reading contacts, with code 3. onRequestPermissionsResult sends code 3 on to
        // getWriteContack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (ContextCompat.checkSelfPermission(this, READ_CONTACTS)
                    != PermissionChecker.PERMISSION_GRANTED) {
                requestPermissions(new String[]{READ_CONTACTS}, 3);
            } else {
                getWriteContack();
            }
        } else {
            getWriteContack();
        }
    }

    /**
     * Step 4 and the end of the chain, with code 4. When it is held, the contact load starts and
     * access is marked.
     */
    @SuppressLint("NewApi")
    private void getWriteContack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) !=
                    PermissionChecker.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 4);
            } else {
                // The flag is set right away, while the contact lists are filled only five seconds
                // later by showPops.
                showPops();
                _isAccessToContact = true;
            }
        } else {
            showPops();
            _isAccessToContact = true;
        }
    }

    /**
     * Each request asks for one permission, so only results with one entry are handled. The
     * request code picks the next step. grantResults is not read, so the chain moves on after
     * either answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length == 1) {
            // requestCode first permission :Create
            if (requestCode == 1) {
                getReadPermission();
            }
            // requestCode second permission :Read
            if (requestCode == 2) {
                getReadContack();
            }
            // requestCode third permission :Read Contact
            else if (requestCode == 3) {
                getWriteContack();
            }
            // requestCode fourth permission :Write Contact
            else if (requestCode == 4) {
                showPops();
                _isAccessToContact = true;
            }
        }
    }

    /**
     * Finds raw contacts whose account type is WhatsApp's. For each one it reads the first phone
     * row and appends the number, name and "name : number" to the three lists, sorting after each
     * add. The lists are not cleared here, so each run adds to what earlier runs stored.
     */
    public void whatsapp() {

        try {
            ContentResolver cr = getContentResolver();
            // Only _ID and CONTACT_ID are fetched; the account type is passed as a bound selection
            // argument.
            Cursor mCur = cr.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID},// get _ID and CONTACT_ID
                    ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?", new String[]{"com.whatsapp"}, null); // SQL WHERE = where clause

            if (mCur != null && mCur.getCount() > 0) {
                if (mCur.moveToFirst()) {
                    do {
                        String contactID = mCur.getString(mCur.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));

                        if (contactID != null) {

                            // Phone rows for this contact, sorted by display name; only the first
                            // row is used.
                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{contactID}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC ");

                            if (pCur != null) {
                                // A contact with no phone row is passed over.
                                if (!pCur.moveToFirst()) {
                                    pCur.close();
                                    // In a do-while, continue goes to the while test, so the outer
                                    // cursor still moves to the next raw contact.
                                    continue;
                                }
                                String contactName = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                String phoneNumber = pCur
                                        .getString(pCur
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                pCur.close();
                                // The three adds keep one index per contact across the lists.
                                myWhatsappContacts.add(phoneNumber);
                                _names.add(contactName);
                                _fullName.add(contactName + " : " + phoneNumber);
                                // Sorting after every insert keeps all three lists ordered by name
                                // as they grow.
                                sortedLists();
                            }
                        }

                    } while (mCur.moveToNext());
                    // The outer cursor is closed after the loop; an empty result is closed by the
                    // branch below.
                    mCur.close();
                }
            } else if (mCur != null) {
                mCur.close();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Exchange sort by name using String.compareTo, which compares UTF-16 code units and so is
     * case-sensitive. Each swap is repeated in the number and full-name lists. For example, names
     * {"Ben","Al"} become {"Al","Ben"}, and the numbers move with them.
     */
    private void sortedLists() {
        String temp1;
        String temp2;
        String temp3;
        for (int i = 0; i < _names.size(); i++) {
            for (int j = i; j < _names.size(); j++) {
                if (_names.get(j).compareTo(_names.get(i)) < 0) {
                    temp1 = _names.get(i);
                    _names.set(i, _names.get(j)); // i < j
                    _names.set(j, temp1);

                    temp2 = myWhatsappContacts.get(i);
                    myWhatsappContacts.set(i, myWhatsappContacts.get(j)); // i < j
                    myWhatsappContacts.set(j, temp2);

                    temp3 = _fullName.get(i);
                    _fullName.set(i, _fullName.get(j)); // i < j
                    _fullName.set(j, temp3);
                }
            }
        }
    }

    /**
     * Shows the contact names in a grid dialog. A click sends the screenshot to the number of the
     * first contact whose name equals the clicked text, so of two equal names the first is always
     * used.
     */
    private void displayWhatsAppContacts(final ArrayList<String> _names, final ArrayList<String> _numbers) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, _fullName);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The grid view inside the inflated layout holds the names; the helper fills it.
        View v = getLayoutInflater().inflate(R.layout.activity_dictionary, null);
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view_category);
        CategoryGridViewLayoutHelper categoryGridViewLayoutHelper = new CategoryGridViewLayoutHelper(this, recyclerView, new ICategoryClickListener() {
            @Override
            public void itemClicked(String currentCat) {
                for (int i = 0; i < _names.size(); i++) {
                    if (_names.get(i).equals(currentCat)) {
                        whatsAppContact(_numbers.get(i));
                        // _alert is this dialog, assigned below before it is shown, so dismiss
                        // closes the contact grid.
                        _alert.dismiss();
                        break;
                    }
                }
            }
        }, 3);
        // A single section holds every name, in the order sortedLists left them.
        categoryGridViewLayoutHelper.addSection("קבלת עזרה מאנשי WhatsApp", _names);
        categoryGridViewLayoutHelper.notifyDataSetChanged();
        dialog.setView(v);
        _alert = dialog.create();
        _alert.show();
    }


    /**
     * Takes a screenshot of the game, stores it, and plays a sound. It then sends the image to the
     * chosen number through WhatsApp and waits for a result so onActivityResult can charge a life.
     */
    private void whatsAppContact(String phone) {
        try {
            // create SCREENSHOT and save it to folder
            Bitmap imageBitmap = ScreenShot.takeScreenShot(main);

            // نقوم بحفظ الصورة في التخزين الخارجي
            store(imageBitmap);
            // نقوم بعمل ارسال صوت للصورة
            if (_media.isPlaying()) {
                _media.stop();
            }
            _media.release();
            _media = MediaPlayer.create(FindWordActivity.this, R.raw.screenshot);
            _media.start();
            // WhatsApp by intent implicit
            final Intent whatsAppIntent = new Intent(android.content.Intent.ACTION_SEND);
            whatsAppIntent.setAction(android.content.Intent.ACTION_SEND);
            whatsAppIntent.putExtra(android.content.Intent.EXTRA_TEXT, "طلب مساعدة");
            // Spaces, dashes and other separators are removed, leaving digits and '+'.
            String s = PhoneNumberUtils.stripSeparators(phone);

            // Numbers are sent without '+'; "+972123" becomes "972123".
            if (s.charAt(0) == '+') {
                s = s.substring(1);
            }
            // A leading 0 marks a national number, which gets the country prefix. With prefix
            // "972", "0123" becomes "972123"; with an empty prefix, only the 0 is dropped.
            if (s.charAt(0) == '0')
                s = prefix + s.substring(1);
            else if (s.charAt(0) == '+')
                s = s.substring(1);
            // WhatsApp's jid extra names the recipient as the digits followed by its user domain.
            whatsAppIntent.putExtra("jid", s + "@s.whatsapp.net"); //phone number, without "+" prefix
            // The authority is the package name plus ".pictures", and filePic must lie under a
            // path that provider exposes. Otherwise getUriForFile throws and the catch below ends
            // the send.
            whatsAppIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".pictures", filePic));
            whatsAppIntent.setType("image/jpeg");

            whatsAppIntent.setPackage("com.whatsapp");
            // Lets WhatsApp read the content URI of the image.
            whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // onActivityResult looks for this request code before it takes a life.
            startActivityForResult(whatsAppIntent, PICK_CONTACT_REQUEST);

        } catch (Exception e) {
            // Any failure, such as an empty number making charAt(0) throw, ends without sending
            // and without the result that takes a life.
            return;
        }
    }

    /**
     * Fills the map of country codes to dialing codes. It then picks this device's code from the
     * locale country, or from the mobile network's country when the locale has none. It stores the
     * code without '+' in prefix.
     */
    private void loadCountryList() {
        hashMapCountry.put("AF", "+93");

        hashMapCountry.put("AL", "+355");

        hashMapCountry.put("DZ", "+213");

        hashMapCountry.put("AD", "+376");

        hashMapCountry.put("AO", "+244");

        // Some entries carry a full code with an area part, such as "+1268", so the prefix can be
        // four digits.
        hashMapCountry.put("AG", "+1268");

        hashMapCountry.put("AR", "+54");

        hashMapCountry.put("AM", "+374");

        hashMapCountry.put("AU", "+61");

        hashMapCountry.put("AT", "+43");

        hashMapCountry.put("AZ", "+994");

        hashMapCountry.put("BS", "+1242");

        hashMapCountry.put("BH", "+973");

        hashMapCountry.put("BD", "+880");

        hashMapCountry.put("BB", "+1246");

        hashMapCountry.put("BY", "+375");

        hashMapCountry.put("BE", "+32");

        hashMapCountry.put("BZ", "+501");

        hashMapCountry.put("BJ", "+229");

        hashMapCountry.put("BT", "+975");

        hashMapCountry.put("BO", "+591");

        hashMapCountry.put("BA", "+387");

        hashMapCountry.put("BW", "+267");

        hashMapCountry.put("BR", "+55");

        hashMapCountry.put("BN", "+673");

        hashMapCountry.put("BG", "+359");

        hashMapCountry.put("BF", "+226");

        hashMapCountry.put("BI", "+257");

        hashMapCountry.put("KH", "+855");

        hashMapCountry.put("CM", "+237");

        // Several countries share a code, as CA and US do with "+1"; that is harmless, since the
        // map is only read by key.
        hashMapCountry.put("CA", "+1");

        hashMapCountry.put("CV", "+238");

        hashMapCountry.put("CF", "+236");

        hashMapCountry.put("TD", "+235");

        hashMapCountry.put("CL", "+56");

        hashMapCountry.put("CN", "+86");

        hashMapCountry.put("CO", "+57");

        hashMapCountry.put("KM", "+269");

        hashMapCountry.put("CD", "+243");

        hashMapCountry.put("CG", "+242");

        hashMapCountry.put("CR", "+506");

        hashMapCountry.put("CI", "+225");

        hashMapCountry.put("HR", "+385");

        hashMapCountry.put("CU", "+53");

        hashMapCountry.put("CY", "+357");

        hashMapCountry.put("CZ", "+420");

        hashMapCountry.put("DK", "+45");

        hashMapCountry.put("DJ", "+253");

        hashMapCountry.put("DM", "+1767");

        hashMapCountry.put("DO", "+1809");

        hashMapCountry.put("EC", "+593");

        hashMapCountry.put("EG", "+20");

        hashMapCountry.put("SV", "+503");

        hashMapCountry.put("GQ", "+240");

        hashMapCountry.put("ER", "+291");

        hashMapCountry.put("EE", "+372");

        hashMapCountry.put("ET", "+251");

        hashMapCountry.put("FJ", "+679");

        hashMapCountry.put("FI", "+358");

        hashMapCountry.put("FR", "+33");

        hashMapCountry.put("GA", "+241");

        hashMapCountry.put("GM", "+220");

        hashMapCountry.put("GE", "+995");

        hashMapCountry.put("DE", "+49");

        hashMapCountry.put("GH", "+233");

        hashMapCountry.put("GR", "+30");

        hashMapCountry.put("GD", "+1473");

        hashMapCountry.put("GT", "+502");

        hashMapCountry.put("GN", "+224");

        hashMapCountry.put("GW", "+245");

        hashMapCountry.put("GY", "+592");

        hashMapCountry.put("HT", "+509");

        hashMapCountry.put("HN", "+504");

        hashMapCountry.put("HU", "+36");

        hashMapCountry.put("IS", "+354");

        hashMapCountry.put("IN", "+91");

        hashMapCountry.put("ID", "+62");

        hashMapCountry.put("IR", "+98");

        hashMapCountry.put("IQ", "+964");

        hashMapCountry.put("IE", "+353");

        hashMapCountry.put("IL", "+972");

        hashMapCountry.put("IT", "+39");

        hashMapCountry.put("JM", "+1876");

        hashMapCountry.put("JP", "+81");

        hashMapCountry.put("JO", "+962");

        // KZ and RU share "+7", and the prefix lookup treats them alike.
        hashMapCountry.put("KZ", "+7");

        hashMapCountry.put("KE", "+254");

        hashMapCountry.put("KI", "+686");

        hashMapCountry.put("KP", "+850");

        hashMapCountry.put("KR", "+82");

        hashMapCountry.put("KW", "+965");

        hashMapCountry.put("KG", "+996");

        hashMapCountry.put("LA", "+856");

        hashMapCountry.put("LV", "+371");

        hashMapCountry.put("LB", "+961");

        hashMapCountry.put("LS", "+266");

        hashMapCountry.put("LR", "+231");

        hashMapCountry.put("LY", "+218");

        hashMapCountry.put("LI", "+423");

        hashMapCountry.put("LT", "+370");

        hashMapCountry.put("LU", "+352");

        hashMapCountry.put("MK", "+389");

        hashMapCountry.put("MG", "+261");

        hashMapCountry.put("MW", "+265");

        hashMapCountry.put("MY", "+60");

        hashMapCountry.put("MV", "+960");

        hashMapCountry.put("ML", "+223");

        hashMapCountry.put("MT", "+356");

        hashMapCountry.put("MH", "+692");

        hashMapCountry.put("MR", "+222");

        hashMapCountry.put("MU", "+230");

        hashMapCountry.put("MX", "+52");

        hashMapCountry.put("FM", "+691");

        hashMapCountry.put("MD", "+373");

        hashMapCountry.put("MC", "+377");

        hashMapCountry.put("MN", "+976");

        hashMapCountry.put("ME", "+382");

        hashMapCountry.put("MA", "+212");

        hashMapCountry.put("MZ", "+258");

        hashMapCountry.put("MM", "+95");

        hashMapCountry.put("NA", "+264");

        hashMapCountry.put("NR", "+674");

        hashMapCountry.put("NP", "+977");

        hashMapCountry.put("NL", "+31");

        hashMapCountry.put("NZ", "+64");

        hashMapCountry.put("NI", "+505");

        hashMapCountry.put("NE", "+227");

        hashMapCountry.put("NG", "+234");

        hashMapCountry.put("NO", "+47");

        hashMapCountry.put("OM", "+968");

        hashMapCountry.put("PK", "+92");

        hashMapCountry.put("PW", "+680");

        hashMapCountry.put("PA", "+507");

        hashMapCountry.put("PG", "+675");

        hashMapCountry.put("PY", "+595");

        hashMapCountry.put("PE", "+51");

        hashMapCountry.put("PH", "+63");

        hashMapCountry.put("PL", "+48");

        hashMapCountry.put("PT", "+351");

        hashMapCountry.put("QA", "+974");

        hashMapCountry.put("RO", "+40");

        hashMapCountry.put("RU", "+7");

        hashMapCountry.put("RW", "+250");

        hashMapCountry.put("KN", "+1869");

        hashMapCountry.put("LC", "+1758");

        hashMapCountry.put("VC", "+1784");

        hashMapCountry.put("WS", "+685");

        hashMapCountry.put("SM", "+378");

        hashMapCountry.put("ST", "+239");

        hashMapCountry.put("SA", "+966");

        hashMapCountry.put("SN", "+221");

        hashMapCountry.put("RS", "+381");

        hashMapCountry.put("SC", "+248");

        hashMapCountry.put("SL", "+232");

        hashMapCountry.put("SG", "+65");

        hashMapCountry.put("SK", "+421");

        hashMapCountry.put("SI", "+386");

        hashMapCountry.put("SB", "+677");

        hashMapCountry.put("SO", "+252");

        hashMapCountry.put("ZA", "+27");

        hashMapCountry.put("ES", "+34");

        hashMapCountry.put("LK", "+94");

        hashMapCountry.put("SD", "+249");

        hashMapCountry.put("SR", "+597");

        hashMapCountry.put("SZ", "+268");

        hashMapCountry.put("SE", "+46");

        hashMapCountry.put("CH", "+41");

        hashMapCountry.put("SY", "+963");

        hashMapCountry.put("TJ", "+992");

        hashMapCountry.put("TZ", "+255");

        hashMapCountry.put("TH", "+66");

        hashMapCountry.put("TL", "+670");

        hashMapCountry.put("TG", "+228");

        hashMapCountry.put("TO", "+676");

        hashMapCountry.put("TT", "+1868");

        hashMapCountry.put("TN", "+216");

        hashMapCountry.put("TR", "+90");

        hashMapCountry.put("TM", "+993");

        hashMapCountry.put("TV", "+688");

        hashMapCountry.put("UG", "+256");

        hashMapCountry.put("UA", "+380");

        hashMapCountry.put("AE", "+971");

        hashMapCountry.put("GB", "+44");

        hashMapCountry.put("US", "+1");

        hashMapCountry.put("UY", "+598");

        hashMapCountry.put("UZ", "+998");

        hashMapCountry.put("VU", "+678");

        hashMapCountry.put("VA", "+379");

        hashMapCountry.put("VE", "+58");

        hashMapCountry.put("VN", "+84");

        hashMapCountry.put("YE", "+967");

        hashMapCountry.put("ZM", "+260");

        hashMapCountry.put("ZW", "+263");

        // A HashMap keeps the last value put. Later repeats of a key (AZ, CY, MD, GE, SO, GP)
        // carry the same values as the earlier entry.
        hashMapCountry.put("GE", "+995");

        hashMapCountry.put("TW", "+886");

        hashMapCountry.put("AZ", "+994");

        hashMapCountry.put("CY", "+357");

        hashMapCountry.put("MD", "+373");

        hashMapCountry.put("SO", "+252");

        hashMapCountry.put("GE", "+995");

        hashMapCountry.put("CX", "+61");

        hashMapCountry.put("CC", "+61");

        hashMapCountry.put("NF", "+672");

        hashMapCountry.put("NC", "+687");

        hashMapCountry.put("PF", "+689");

        hashMapCountry.put("YT", "+262");

        hashMapCountry.put("GP", "+590");

        hashMapCountry.put("GP", "+590");

        hashMapCountry.put("PM", "+508");

        hashMapCountry.put("WF", "+681");

        hashMapCountry.put("CK", "+682");

        hashMapCountry.put("NU", "+683");

        hashMapCountry.put("TK", "+690");

        hashMapCountry.put("GG", "+44");

        hashMapCountry.put("IM", "+44");

        hashMapCountry.put("JE", "+44");

        hashMapCountry.put("AI", "+1264");

        hashMapCountry.put("BM", "+1441");

        hashMapCountry.put("IO", "+246");

        hashMapCountry.put("", "+357");

        hashMapCountry.put("VG", "+1284");

        hashMapCountry.put("KY", "+1345");

        hashMapCountry.put("FK", "+500");

        hashMapCountry.put("GI", "+350");

        hashMapCountry.put("MS", "+1664");

        hashMapCountry.put("SH", "+290");

        hashMapCountry.put("TC", "+1649");

        hashMapCountry.put("MP", "+1670");

        hashMapCountry.put("PR", "+1787");

        hashMapCountry.put("AS", "+1684");

        hashMapCountry.put("GU", "+1671");

        hashMapCountry.put("VI", "+1340");

        hashMapCountry.put("HK", "+852");

        hashMapCountry.put("MO", "+853");

        hashMapCountry.put("FO", "+298");

        hashMapCountry.put("GL", "+299");

        hashMapCountry.put("GF", "+594");

        hashMapCountry.put("GP", "+590");

        hashMapCountry.put("MQ", "+596");

        hashMapCountry.put("RE", "+262");

        // The value here is longer than a country code alone; it is copied into prefix as is.
        hashMapCountry.put("AX", "+35818");

        hashMapCountry.put("AW", "+297");

        hashMapCountry.put("AN", "+599");

        hashMapCountry.put("SJ", "+47");

        hashMapCountry.put("AC", "+247");

        hashMapCountry.put("TA", "+290");

        hashMapCountry.put("CS", "+381");

        hashMapCountry.put("PS", "+970");

        hashMapCountry.put("EH", "+212");

        String CountryID = "";
        // The locale gives an upper-case code, or an empty one when no country is set.
        CountryID = getApplicationContext().getResources().getConfiguration().locale.getCountry();
        // getNetworkCountryIso gives a lower-case code, which toUpperCase below matches against
        // the map keys.
        if (CountryID == null || CountryID.isEmpty())
            CountryID = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        if (CountryID != null && !CountryID.isEmpty()) {
            // countries missing from the list keep the empty prefix
            String countryCode = hashMapCountry.get(CountryID.toUpperCase());
            // substring(1) drops the '+', so IL gives "+972" and then "972".
            if (countryCode != null)
                prefix = countryCode.substring(1);
        }
    }

}
