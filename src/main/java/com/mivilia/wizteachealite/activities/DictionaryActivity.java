/*
 * Lists the 26 English letters as one grid section and, when a letter is tapped, opens
 * DisplayWordsActivity with that letter's dictionary entries. Each letter maps to an asset text
 * file named dic_eng_ea_ plus the lowercase letter, so "K" maps to dic_eng_ea_k.txt.
 * ReadDataFromAssetsFolder reads that file three times, once each for the word list, the English
 * list and the Arabic list. The results travel as the intent extras "words", "english" and
 * "arabic". A value without a matching case opens nothing.
 */
package com.mivilia.wizteachealite.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.adapters.CategoryGridViewLayoutHelper;
import com.mivilia.wizteachealite.interfaces.ICategoryClickListener;
import com.mivilia.wizteachealite.utils.ReadDataFromAssetsFolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class DictionaryActivity  extends AppCompatActivity implements ICategoryClickListener{

    /**
     * Letter grid; it is assigned in onCreate and must be set before initRecyclerView hands it to
     * the helper.
     */
    RecyclerView mRecyclerView;
    /**
     * Labels shown in the grid, in this order. Each label must also appear as a case in
     * itemClicked. A letter added here without a case would still be shown, but tapping it opens
     * nothing because the default branch returns.
     */
    final String[] _ary = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // This lookup has to run before initRecyclerView at the end of onCreate, which passes this
        // view to the grid helper.
        mRecyclerView = findViewById(R.id.recycler_view_category);

        // to show ad in this activity
        AdView mAdView = findViewById(R.id.adView_word_description);
        // Built with no extra options, then loaded into the banner found just above.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Called last, so the layout and the view reference are already in place when the grid is
        // filled.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The activity itself is handed to the helper. The activity implements
        // ICategoryClickListener, whose itemClicked below turns a tapped letter into a screen.
        CategoryGridViewLayoutHelper categoryGridViewLayoutHelper = new CategoryGridViewLayoutHelper(this, mRecyclerView, this, 4);
        ArrayList<String> arrayList = new ArrayList<>();
        // Copies the 26 labels one by one, so the section receives them in A to Z order.
        for(int i = 0; i < _ary.length; i++) {
            arrayList.add(_ary[i]);
        }
        // One section holds every letter under the fixed title given here.
        categoryGridViewLayoutHelper.addSection("الحروف الانكليزية", arrayList);
        // Signals the change only after the section is added, so this single notification covers
        // the full list of letters.
        categoryGridViewLayoutHelper.notifyDataSetChanged();
    }

    /**
     * Matches the tapped label exactly and is case-sensitive, so "a" falls to default. The click
     * sound starts before the lookup, so it plays even when no screen follows.
     */
    @Override
    public void itemClicked(String data) {
        // Any exception is logged here, whether it comes from playing the sound, reading the
        // asset or starting the activity. A failing letter therefore leaves the user on this
        // screen. A null data value also ends up here, because a switch on a null String throws
        // NullPointerException.
        try {
            // Each tap creates a new player, and the completion callback releases it once the
            // sound ends.
            MediaPlayer mediaPlayer = MediaPlayer.create(DictionaryActivity.this, R.raw.click_button);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start(); // no need to call prepare(); create() does that for you

            // Built before the switch so that each case only adds extras; startActivity after the
            // switch sends whichever set was filled.
            Intent intent = new Intent(DictionaryActivity.this, DisplayWordsActivity.class);
            switch (data){
                // Every case follows the same three steps. For "A" the file is dic_eng_ea_a.txt,
                // and each of the three calls builds its own ReadDataFromAssetsFolder on the
                // application context with that same file name.
                case "A":
                    // The receiving screen gets whatever getWords returns for the file under the
                    // key "words"; "english" and "arabic" follow the same pattern.
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_a.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_a.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_a.txt"));
                    // This break keeps the extras for this letter. Without it, case "B" would also
                    // run, and putExtra would replace all three values with the data from
                    // dic_eng_ea_b.txt.
                    break;
                case "B":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_b.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_b.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_b.txt"));
                    break;
                case "C":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_c.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_c.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_c.txt"));
                    break;
                case "D":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_d.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_d.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_d.txt"));
                    break;
                case "E":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_e.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_e.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_e.txt"));
                    break;
                // The three keys are repeated in all 26 cases. Renaming one means changing it in
                // every case and wherever DisplayWordsActivity reads it.
                case "F":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_f.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_f.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_f.txt"));
                    break;
                case "G":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_g.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_g.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_g.txt"));
                    break;
                case "H":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_h.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_h.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_h.txt"));
                    break;
                case "I":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_i.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_i.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_i.txt"));
                    break;
                case "J":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_j.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_j.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_j.txt"));
                    break;
                case "K":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_k.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_k.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_k.txt"));
                    break;
                case "L":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_l.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_l.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_l.txt"));
                    break;
                // Trace for a tap on "M": the sound starts, dic_eng_ea_m.txt is passed to the
                // three readers, and their results are stored under the three keys. The break then
                // leaves the switch, and startActivity opens the word screen.
                case "M":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_m.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_m.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_m.txt"));
                    break;
                case "N":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_n.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_n.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_n.txt"));
                    break;
                case "O":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_o.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_o.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_o.txt"));
                    break;
                case "P":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_p.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_p.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_p.txt"));
                    break;
                case "Q":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_q.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_q.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_q.txt"));
                    break;
                case "R":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_r.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_r.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_r.txt"));
                    break;
                // File names use lowercase letters while the labels are uppercase. The mapping
                // exists only in these literals, so a new asset file must be named to match its
                // case.
                case "S":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_s.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_s.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_s.txt"));
                    break;
                case "T":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_t.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_t.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_t.txt"));
                    break;
                case "U":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_u.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_u.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_u.txt"));
                    break;
                case "V":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_v.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_v.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_v.txt"));
                    break;
                case "W":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_w.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_w.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_w.txt"));
                    break;
                case "X":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_x.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_x.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_x.txt"));
                    break;
                case "Y":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_y.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_y.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_y.txt"));
                    break;
                // Last case. Its break is needed like the others; without it, control would fall
                // into default and return before startActivity.
                case "Z":
                    intent.putExtra("words", new ReadDataFromAssetsFolder(getApplicationContext()).getWords("dic_eng_ea_z.txt"));
                    intent.putExtra("english", new ReadDataFromAssetsFolder(getApplicationContext()).getEnglishWords("dic_eng_ea_z.txt"));
                    intent.putExtra("arabic", new ReadDataFromAssetsFolder(getApplicationContext()).getArabicWords("dic_eng_ea_z.txt"));
                    break;
                // Reached for any label not listed above, including lowercase or empty strings.
                // Returning here skips startActivity, so the tap produces only the sound.
                default:
                    return;
            }
            // Runs only after a case has filled the extras; a failure here is caught and logged
            // like the rest.
            startActivity(intent);
        } catch (Exception ex) {
            // The log tag names this activity and the message includes the letter, so a failing
            // file can be traced from the log; the exception is attached for its stack trace.
            Log.e("DictionaryActivity", "letter " + data + " not opened", ex);
        }
    }

}
