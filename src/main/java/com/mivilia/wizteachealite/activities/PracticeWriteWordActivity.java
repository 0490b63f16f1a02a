/*
 * A spelling practice screen: it shows a stored meaning as the prompt, and the player taps letter
 * keys to fill a grid of blank cells with the matching word, one row for each space-separated
 * part. onCreate loads the questions from PracticeDictionaryDB, and initViews wires the keyboard
 * before getQuestion draws a random word and inflates a grid 9 or 15 cells wide. Each key tap
 * writes through addChar at the shared _row/_column cursor, which updates both the cell image and
 * that row's answer string. When the last cell is filled, checkAnswer compares the rows; on a
 * match, startAnimation spins the cells and its end loads the next word, and the screen closes
 * once no words remain. Each sound stops and releases the current MediaPlayer and stores a new one
 * in _media.
 */
package com.mivilia.wizteachealite.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.HintDB;
import com.mivilia.wizteachealite.db.PracticeDictionaryDB;
import com.mivilia.wizteachealite.utils.Word;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Random;

public class PracticeWriteWordActivity extends AppCompatActivity{
    TextView _txtQNumber;
    MediaPlayer _media;
    Word _word;
    /**
     * Picks the grid: false uses letters_9 with rows of 9 cells, true uses letters_15 with rows of
     * 15. getQuestion resets and decides it again for each word.
     */
    boolean _is15 =false;
    /**
     * Words not yet asked. getQuestion removes each word it draws, so no word repeats within a
     * session, and an empty list closes the screen.
     */
    ArrayList<Word> _list=new ArrayList<>();
    /**
     * For each row, _aryFinalAnswer holds the expected part and _aryStringAnswer what has been
     * typed so far, with the same length and '@' marking an unfilled position; checkAnswer
     * compares them row by row.
     */
    String[] _aryStringAnswer,_aryFinalAnswer;
    //the array for 3 rows
    int[] _aryMaxValue;

    /**
     * Index-aligned with _aryCharDrawable and _aryImageViewKeyboard, so the listener built for key
     * i writes letter _aryChar[i] with image _aryCharDrawable[i].
     */
    String[] _aryChar={"A","B","C","D","E","F","G","H","I","J","K","L"
            ,"M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    Drawable[] _aryCharDrawable=new Drawable[_aryChar.length];
    /**
     * Grid cells in row-major order: cell (row, column) is at row*9+column or row*15+column. The
     * array is replaced with a 27- or 30-element one each time a grid layout is inflated.
     */
    ImageView[] _aryImageView=new ImageView[27];
    ImageView[] _aryImageViewKeyboard=new ImageView[_aryChar.length];

    String _answer="";
    String[] _wordAnswer=new String[1];

    /**
     * Number shown in _txtQNumber; onCreate sets it to 1, and each solved word adds one.
     */
    int _currentQ=0;
    /**
     * Blank-cell image loaded in initKeyboard; it paints the unfilled cells of a new word and
     * erases a cell on delete.
     */
    Drawable _empty;
    ImageView[][] _ary;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_word);
        MobileAds.initialize(this,getResources().getString(R.string.app_id));
        // Any exception during setup stops it at that point without being reported.
        try {
            PracticeDictionaryDB db=new PracticeDictionaryDB(this);
            _list=db.getAllQuestions();
            // FLAG_SECURE keeps the window out of screenshots and shows it blank in the
            // recent-apps view.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            // Created but not started here; every sound later releases the current player and
            // assigns a new one, so _media always holds the latest player.
            _media=MediaPlayer.create(this,R.raw.click);
            _currentQ=1;
            // Needs _list loaded first, because initViews ends by drawing the first question.
            initViews();
        }catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        // The last sound is released with the screen.
        if(_media!=null)
            _media.release();
        super.onDestroy();
    }

    private void initViews() {
        TextView txt=findViewById(R.id.textView_find_word_question_number);
        txt.setText("سؤال");
        _txtQNumber=findViewById(R.id.textView_find_word_balance);
        _txtQNumber.setText(_currentQ+"");
        // Order matters: initKeyboard loads _empty, and getQuestion, reached through
        // initMaxLettersInTheRow, paints the word's cells with it; in the other order those cells
        // would get a null drawable.
        initKeyboard();
        initMaxLettersInTheRow();
    }

    /**
     * Maps the 27 cells of the freshly inflated letters_9 view, read as three rows of 9.
     */
    private void initViewsLetters_9(View view) {
        _aryImageView=new ImageView[27];
        _aryImageView[0]=view.findViewById(R.id.img_letter_9_1);
        _aryImageView[1]=view.findViewById(R.id.img_letter_9_2);
        _aryImageView[2]=view.findViewById(R.id.img_letter_9_3);
        _aryImageView[3]=view.findViewById(R.id.img_letter_9_4);
        _aryImageView[4]=view.findViewById(R.id.img_letter_9_5);
        _aryImageView[5]=view.findViewById(R.id.img_letter_9_6);
        _aryImageView[6]=view.findViewById(R.id.img_letter_9_7);
        _aryImageView[7]=view.findViewById(R.id.img_letter_9_8);
        _aryImageView[8]=view.findViewById(R.id.img_letter_9_9);
        _aryImageView[9]=view.findViewById(R.id.img_letter_9_10);
        _aryImageView[10]=view.findViewById(R.id.img_letter_9_11);
        _aryImageView[11]=view.findViewById(R.id.img_letter_9_12);
        _aryImageView[12]=view.findViewById(R.id.img_letter_9_13);
        _aryImageView[13]=view.findViewById(R.id.img_letter_9_14);
        _aryImageView[14]=view.findViewById(R.id.img_letter_9_15);
        _aryImageView[15]=view.findViewById(R.id.img_letter_9_16);
        _aryImageView[16]=view.findViewById(R.id.img_letter_9_17);
        _aryImageView[17]=view.findViewById(R.id.img_letter_9_18);
        _aryImageView[18]=view.findViewById(R.id.img_letter_9_19);
        _aryImageView[19]=view.findViewById(R.id.img_letter_9_20);
        _aryImageView[20]=view.findViewById(R.id.img_letter_9_21);
        _aryImageView[21]=view.findViewById(R.id.img_letter_9_22);
        _aryImageView[22]=view.findViewById(R.id.img_letter_9_23);
        _aryImageView[23]=view.findViewById(R.id.img_letter_9_24);
        _aryImageView[24]=view.findViewById(R.id.img_letter_9_25);
        _aryImageView[25]=view.findViewById(R.id.img_letter_9_26);
        _aryImageView[26]=view.findViewById(R.id.img_letter_9_27);


    }

    /**
     * Maps the 30 cells of the freshly inflated letters_15 view, read with a stride of 15.
     */
    private void initViewLetters_15(View view) {
        _aryImageView=new ImageView[30];
        _aryImageView[0]=view.findViewById(R.id.img_letter_15_1);
        _aryImageView[1]=view.findViewById(R.id.img_letter_15_2);
        _aryImageView[2]=view.findViewById(R.id.img_letter_15_3);
        _aryImageView[3]=view.findViewById(R.id.img_letter_15_4);
        _aryImageView[4]=view.findViewById(R.id.img_letter_15_5);
        _aryImageView[5]=view.findViewById(R.id.img_letter_15_6);
        _aryImageView[6]=view.findViewById(R.id.img_letter_15_7);
        _aryImageView[7]=view.findViewById(R.id.img_letter_15_8);
        _aryImageView[8]=view.findViewById(R.id.img_letter_15_9);
        _aryImageView[9]=view.findViewById(R.id.img_letter_15_10);
        _aryImageView[10]=view.findViewById(R.id.img_letter_15_11);
        _aryImageView[11]=view.findViewById(R.id.img_letter_15_12);
        _aryImageView[12]=view.findViewById(R.id.img_letter_15_13);
        _aryImageView[13]=view.findViewById(R.id.img_letter_15_14);
        _aryImageView[14]=view.findViewById(R.id.img_letter_15_15);
        _aryImageView[15]=view.findViewById(R.id.img_letter_15_16);
        _aryImageView[16]=view.findViewById(R.id.img_letter_15_17);
        _aryImageView[17]=view.findViewById(R.id.img_letter_15_18);
        _aryImageView[18]=view.findViewById(R.id.img_letter_15_19);
        _aryImageView[19]=view.findViewById(R.id.img_letter_15_20);
        _aryImageView[20]=view.findViewById(R.id.img_letter_15_21);
        _aryImageView[21]=view.findViewById(R.id.img_letter_15_22);
        _aryImageView[22]=view.findViewById(R.id.img_letter_15_23);
        _aryImageView[23]=view.findViewById(R.id.img_letter_15_24);
        _aryImageView[24]=view.findViewById(R.id.img_letter_15_25);
        _aryImageView[25]=view.findViewById(R.id.img_letter_15_26);
        _aryImageView[26]=view.findViewById(R.id.img_letter_15_27);
        _aryImageView[27]=view.findViewById(R.id.img_letter_15_28);
        _aryImageView[28]=view.findViewById(R.id.img_letter_15_29);
        _aryImageView[29]=view.findViewById(R.id.img_letter_15_30);
    }

    /**
     * Allocates the three row lengths before the first question, because the single-word branch of
     * getQuestion writes into the existing array instead of creating one.
     */
    private void initMaxLettersInTheRow() {
        _aryMaxValue=new int[3];
        getQuestion();
    }

    //pick a random question from the remaining list and prepare the letter grid
    private void getQuestion() {
        // Reset so that a long previous word doesn't keep the wide grid for a short one.
        _is15=false;
        // With every word used, the screen closes; returning here also keeps nextInt away from a
        // zero bound, which would throw.
        if(_list.size()==0) {
            finish();
            return;
        }
        Random random=new Random();
        int index=random.nextInt(_list.size());
        // Removing the drawn word is what keeps it from being asked again.
        _word=_list.remove(index);
        // Uppercased so the expected letters match the uppercase A–Z keys; checkAnswer also
        // ignores case.
        String meaning=_word.get_word().toUpperCase();

        // Each space-separated part gets its own row. For example, "ice cream" gives rows "ICE"
        // and "CREAM" and row lengths {3, 5, 0}.
        if(meaning.contains(" ")){

            String[] aryTemp=meaning.split(" ");
            _ary= new ImageView[aryTemp.length][];
            _aryStringAnswer=new String[aryTemp.length];
            _aryFinalAnswer=aryTemp;
            for (int i = 0; i <_aryStringAnswer.length ; i++) {
                _aryStringAnswer[i]="#";

            }
            _aryMaxValue=new int[3];
            // Any part longer than 9 letters switches to the 15-wide grid; the loop stops at the
            // first such part.
            for (int i = 0; i <aryTemp.length ; i++) {
                _aryMaxValue[i]=aryTemp[i].length();
                if(_aryMaxValue[i]>9) {
                    _is15 = true;
                    break;
                }
            }
            // Rows 1 and 2 are set again here, so their lengths are filled even when the loop
            // above stopped early; row 2 is 0 for a two-part word.
            _aryMaxValue[1]=aryTemp[1].length();
            if(aryTemp.length==3)
                _aryMaxValue[2]=aryTemp[2].length();
            //the length to each row
            else
                _aryMaxValue[2]=0;
            //in this point we want to split the _word from the spaces
            _wordAnswer=meaning.split(" ");

        } else {
            // A single word takes one row; rows 1 and 2 get length 0, so the painting loops below
            // skip them.
            _aryStringAnswer = new String[1];
            _aryStringAnswer[0] = "";
            _aryFinalAnswer=new String[1];
            _aryFinalAnswer[0]=meaning;
            _aryMaxValue[0] = meaning.length();
            _aryMaxValue[1] = 0;
            _aryMaxValue[2] = 0;
            _wordAnswer=new String[1];
            _wordAnswer[0]=meaning;
        }
        // For a single word, this is where the grid width is chosen: "ELEPHANTS" (9 letters) stays
        // 9 wide, while "BUTTERFLIES" (11) uses 15. For a word with spaces, this loop tests the
        // number of parts.
        if(_word.get_word().contains(" ")){

            String[] aryTemp=_word.get_word().split(" ");
            for (int i = 0; i <aryTemp.length ; i++) {
                if(aryTemp.length>9) {
                    _is15 = true;
                    break;
                }
            }

        }
        else{
            if(_word.get_word().length()>9)
                _is15=true;
        }


        LayoutInflater inflator=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout=this.findViewById(R.id.linear_layout_array_of_letters);
        TextView txt=findViewById(R.id.textView_find_question_content);
        // The prompt shows the meaning, and the player spells the word.
        txt.setText(_word.get_meaning());


        if(_is15==true) {
            // A fresh grid view replaces the previous one for each word. Only the word's own cells
            // get the blank image; for "HOT DOG" on the 9-wide grid these are indexes 0–2 and
            // 9–11.
            View view = inflator.inflate(R.layout.letters_15, null);
            linearLayout.removeAllViews();
            initViewLetters_15(view);
            linearLayout.addView(view);
            for (int i = 0; i < _aryMaxValue.length; i++) {
                for (int j = 0; j < _aryMaxValue[i]; j++) {
                    _aryImageView[i * 15 + j].setImageDrawable(_empty);
                }
            }

        }


        else{
            // Same steps as the wide branch, with a stride of 9 to match the 27-cell layout.
            View view = inflator.inflate(R.layout.letters_9, null);
            linearLayout.removeAllViews();
            initViewsLetters_9(view);
            linearLayout.addView(view);
            for (int i = 0; i < _aryMaxValue.length; i++) {
                for (int j = 0; j < _aryMaxValue[i]; j++) {
                    _aryImageView[i * 9 + j].setImageDrawable(_empty);
                }
            }

        }
        // Puts the cursor back at the first cell and refills each answer row with one '@' per
        // expected letter, so "HOT DOG" gives {"@@@", "@@@"}; this replaces the "#" placeholders
        // set above.
        _row=0;
        _column=0;
        _aryStringAnswer=new String[_aryFinalAnswer.length];
        for (int j = 0; j < _aryFinalAnswer.length; j++) {
            _aryStringAnswer[j]="";
                for (int k = 0; k <_aryFinalAnswer[j].length() ; k++) {
                    _aryStringAnswer[j]+="@";
                }
            }
        }


    /**
     * Loads the letter and blank images, gives each key a listener that writes at the cursor,
     * wires delete, and hides the hint, score and sharing views that this practice screen does not
     * use.
     */
    private void initKeyboard() {



        Resources resources = getResources();
        _aryCharDrawable[0] = ResourcesCompat.getDrawable(resources, R.drawable.eng_a_, null);
        _aryCharDrawable[1] = ResourcesCompat.getDrawable(resources, R.drawable.eng_b_, null);
        _aryCharDrawable[2] = ResourcesCompat.getDrawable(resources, R.drawable.eng_c_, null);
        _aryCharDrawable[3] = ResourcesCompat.getDrawable(resources, R.drawable.eng_d_, null);
        _aryCharDrawable[4] = ResourcesCompat.getDrawable(resources, R.drawable.eng_e_, null);
        _aryCharDrawable[5] = ResourcesCompat.getDrawable(resources, R.drawable.eng_f_, null);
        _aryCharDrawable[6] = ResourcesCompat.getDrawable(resources, R.drawable.eng_g_, null);
        _aryCharDrawable[7] = ResourcesCompat.getDrawable(resources, R.drawable.eng_h_, null);
        _aryCharDrawable[8] = ResourcesCompat.getDrawable(resources, R.drawable.eng_i_, null);
        _aryCharDrawable[9] = ResourcesCompat.getDrawable(resources, R.drawable.eng_j_, null);
        _aryCharDrawable[10] = ResourcesCompat.getDrawable(resources, R.drawable.eng_k_, null);
        _aryCharDrawable[11] = ResourcesCompat.getDrawable(resources, R.drawable.eng_l_, null);
        _aryCharDrawable[12] = ResourcesCompat.getDrawable(resources, R.drawable.eng_m_, null);
        _aryCharDrawable[13] = ResourcesCompat.getDrawable(resources, R.drawable.eng_n_, null);
        _aryCharDrawable[14] = ResourcesCompat.getDrawable(resources, R.drawable.eng_o_, null);
        _aryCharDrawable[15] = ResourcesCompat.getDrawable(resources, R.drawable.eng_p_, null);
        _aryCharDrawable[16] = ResourcesCompat.getDrawable(resources, R.drawable.eng_q_, null);
        _aryCharDrawable[17] = ResourcesCompat.getDrawable(resources, R.drawable.eng_r_, null);
        _aryCharDrawable[18] = ResourcesCompat.getDrawable(resources, R.drawable.eng_s_, null);
        _aryCharDrawable[19] = ResourcesCompat.getDrawable(resources, R.drawable.eng_t_, null);
        _aryCharDrawable[20] = ResourcesCompat.getDrawable(resources, R.drawable.eng_u_, null);
        _aryCharDrawable[21] = ResourcesCompat.getDrawable(resources, R.drawable.eng_v_, null);
        _aryCharDrawable[22] = ResourcesCompat.getDrawable(resources, R.drawable.eng_w_, null);
        _aryCharDrawable[23] = ResourcesCompat.getDrawable(resources, R.drawable.eng_x_, null);
        _aryCharDrawable[24] = ResourcesCompat.getDrawable(resources, R.drawable.eng_y_, null);
        _aryCharDrawable[25] = ResourcesCompat.getDrawable(resources, R.drawable.eng_z_, null);
        _empty = ResourcesCompat.getDrawable(resources, R.drawable.letter_, null);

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
        for (int i = 0; i <_aryImageViewKeyboard.length ; i++) {
            final Drawable value=_aryCharDrawable[i];
            final char letter=_aryChar[i].toCharArray()[0];
            _aryImageViewKeyboard[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the cursor has passed the end of a row, it moves to the start of the
                    // next row and writes there. On the last row, the row is restored and the tap
                    // is ignored, so extra letters do nothing once the grid is full, including
                    // during the win animation. For "HOT DOG", after H, O, T the cursor is (0,3),
                    // and tapping D writes at (1,0) and leaves (1,1).
                    if(_column==_aryFinalAnswer[_row].length()){
                        _row++;
                        if (_row >= _aryFinalAnswer.length) {
                            _row--;
                            return;

                        }
                        _column = 0;
                        // Each tap stops and releases the previous player and starts a new one, so
                        // quick taps don't wait for the previous click to finish.
                        if(_media.isPlaying())
                            _media.stop();
                        _media.release();
                        _media=MediaPlayer.create(PracticeWriteWordActivity.this,R.raw.click);
                        _media.start();
                        addChar(_row, _column, value, letter);
                        _column++;

                    }
                    else{
                        // This guard keeps a write from ever going past the end of the current
                        // row.
                        if(_column<_aryFinalAnswer[_row].length()){
                            if(_media.isPlaying())
                                _media.stop();
                            _media.release();
                            _media=MediaPlayer.create(PracticeWriteWordActivity.this,R.raw.click);
                            _media.start();
                            addChar(_row,_column,value,letter);
                            _column++;
                        }
                    }


                    // The grid is full when the cursor sits at the end of the last row. A match
                    // starts the win animation; otherwise the wrong-answer sound plays, and the
                    // player must delete before later taps can register.
                    if(_column==_aryFinalAnswer[_aryFinalAnswer.length-1].length()&&_row==_aryFinalAnswer.length-1) {
                        if (checkAnswer())
                            startAnimation();
                        else{
                            if(_media.isPlaying())
                                _media.stop();
                            _media.release();
                            _media=MediaPlayer.create(PracticeWriteWordActivity.this,R.raw.wrong2);
                            _media.start();
                        }


                    }}});}

        // Delete steps the cursor back one cell, blanks it and plays the delete sound.
        View delete = findViewById(R.id.img_keyboard_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteLastLetter();
                if(_media.isPlaying())
                    _media.stop();
                _media.release();
                _media=MediaPlayer.create(PracticeWriteWordActivity.this,R.raw.delete);
                _media.start();



            }
        });

        View hint=findViewById(R.id.img_keyboard_hint);
        // The hint is hidden on this screen; the lines below hide the remaining unused views.
        hint.setVisibility(View.GONE);

        //hide the full _word and the score and the question_balance number
        View txt=findViewById(R.id.textView_find_word_question_value);
        txt.setVisibility(View.GONE);
        txt=findViewById(R.id.textView_find_word_life);
        txt.setVisibility(View.GONE);
        View img=findViewById(R.id.img_keyboard_whatsapp);
        img.setVisibility(View.GONE);
        //hide the btn_game_whatsapp and the btn_game_hint

    }
    /**
     * Plays the correct-answer sound and spins every letter cell of the word, using row lengths
     * and stride from the current question.
     */
    private void startAnimation() {
        try {
            if(_media.isPlaying())
                _media.stop();
            _media.release();
            _media=MediaPlayer.create(PracticeWriteWordActivity.this,R.raw.correctword);
            _media.start();
            // The stride must match the grid chosen in getQuestion, so the animation lands on the
            // word's cells: with 15, cell (1,2) is index 17.
            int mainSize=9;
            if (_is15==true)
                mainSize=15;

            for (int i = 0; i <_aryMaxValue.length ; i++) {
                for (int j = 0; j <_aryMaxValue[i] ; j++) {
                    // A separate Animation per cell, so the listener attached only to the first
                    // cell runs once for each word.
                    Animation animation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation_animation);
                    // Only the first cell's rotation takes the next word, once a word.
                    if (i == 0 && j == 0)
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // Hint, share and delete are disabled while the cells spin, so
                                // delete cannot change the grid mid-animation.
                                View hint = findViewById(R.id.img_keyboard_hint);
                                hint.setEnabled(false);
                                hint = findViewById(R.id.img_keyboard_whatsapp);
                                hint.setEnabled(false);
                                hint = findViewById(R.id.img_keyboard_delete);
                                hint.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //re-enable the delete button and move on to the next question
                                View hint = findViewById(R.id.img_keyboard_delete);
                                // Only delete is enabled again, because hint and share stay hidden
                                // on this screen.
                                hint.setEnabled(true);
                                _currentQ++;
                                _txtQNumber.setText(_currentQ + "");
                                // Replaces the grid with the next word, or closes the screen when
                                // none remain.
                                getQuestion();
                                // HintDB is cleared for each solved word, and the cursor and
                                // _answer are reset along with the new grid.
                                HintDB db = new HintDB(PracticeWriteWordActivity.this);
                                db.clearDB();
                                _answer = "";
                                _row = 0;
                                _column = 0;

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                    _aryImageView[i * mainSize + j].startAnimation(animation);
                }
            }
        }catch (Exception e){}
    }
    @Override
    public void onBackPressed(){
        // Closes the screen before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    //represent the index of row and the index of column that will fill the letters
    int _row,_column;
    //we check the contents of the array
    private boolean checkAnswer() {
        // Returns true only when every row matches its expected part, ignoring case, and stops at
        // the first mismatch. flag starts false, so an empty array gives false. For example,
        // {"HOT","DOG"} against {"HOT","D@G"} fails at row 1.
        boolean flag=false;
        try{
            for (int i = 0; i < _aryFinalAnswer.length; i++) {
                if (_aryFinalAnswer[i].toUpperCase().equals(_aryStringAnswer[i].toUpperCase()))
                    flag = true;
                else {
                    flag = false;
                    break;
                }
            }}
        catch (Exception e){
            // Any exception while comparing, such as a null row, counts as a wrong answer.
            return false;
        }
        catch (Throwable e){
            return flag;
        }
        return flag;
    }
    //add char in the _row specified
    private void addChar(int row,int column,Drawable value,char letter) {

        // Writes the image into the cell and the letter at the same position in that row's answer
        // string by splicing substrings: row "H@@" with 'O' at column 1 becomes "HO@". Deleting
        // passes _empty and '@', which restores the blank.
        try {

            // The stride comes from the grid array's size: 27 cells means the 9-wide layout,
            // anything else 15. Cell (1,2) is index 11 on the narrow grid and 17 on the wide one.
            if(_aryImageView.length==27)
                _aryImageView[row*9+column].setImageDrawable(value);
            else
                _aryImageView[row*15+column].setImageDrawable(value);
            //add the value at row and column of imageView


            if(column>0&&column<_aryStringAnswer[row].length())
                _aryStringAnswer[row]=_aryStringAnswer[row].substring(0,column)+letter+_aryStringAnswer[row].substring(column+1);
            else
            if(column==0)
                _aryStringAnswer[row]=letter+_aryStringAnswer[row].substring(1);
            else
            if(column==_aryStringAnswer[row].length()-1)
                _aryStringAnswer[row]=_aryStringAnswer[row].substring(0,column)+letter;
            char f=_aryStringAnswer[_aryStringAnswer.length-1].charAt(_aryStringAnswer[_aryStringAnswer.length-1].length()-1);
            if(f!='@')
                checkAnswer();
        }catch (Exception e){
        }
    }

    private void deleteLastLetter() {

        try {


            // _column points at the next free cell, so stepping back one lands on the last written
            // letter.
            if( _column>0)
                _column--;

            else
            if (_column==0){
                // At the start of a row, the cursor moves to the last cell of the previous row:
                // for "HOT DOG" at (1,0), it goes to (0,2) and erases T. At (0,0) it stays there,
                // and the empty first cell is blanked again.
                _row--;
                if(_row>=0)
                    _column=_aryFinalAnswer[_row].length()-1;
                else
                    _row=0;
            }


            // Blanks the cell and puts '@' back at that position in the row string, so a later
            // checkAnswer sees the letter as missing.
            addChar(_row, _column, _empty,'@');
        }catch (Exception e){}
    }


}
