/*
 * Shows the practice menu and passes the saved practice words to the mini-dictionary screen.
 * onCreate reads all words from PracticeDictionaryDB once and copies them into three index-aligned
 * arrays, which the mini-dictionary button sends as intent extras; the write and read buttons open
 * their screens with no extras.
 */
package com.mivilia.wizteachealite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.PracticeDictionaryDB;
import com.mivilia.wizteachealite.utils.Word;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class PracticeActivity extends AppCompatActivity {
    /**
     * onCreate replaces these 20-slot arrays with arrays sized to the stored word count; index i
     * in all three refers to the same word.
     */
    String[] _english = new String[20];
    String[] _arabic = new String[20];
    String[] _words = new String[20];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        ArrayList<Word> words = new PracticeDictionaryDB(this).getAllQuestions();
        MobileAds.initialize(this,
                getResources()
                        .getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView_practice_page);
        mAdView.loadAd(new AdRequest.Builder().build());

        // With no saved words the three arrays are empty and are still sent as extras.
        _english = new String[words.size()];
        _arabic = new String[words.size()];
        _words = new String[words.size()];
        for (int i = 0; i < words.size(); i++) {
            _arabic[i] = words.get(i).get_meaning();
            _english[i] = words.get(i).get_word();
            // The combined entry puts the meaning on a second line, so the word book with meaning
            // X becomes book, a newline, then X.
            _words[i] = words.get(i).get_word() + "\n" + words.get(i).get_meaning();
        }

        findViewById(R.id.btn_practice_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PracticeActivity.this, PracticeWriteWordActivity.class));

            }
        });
        findViewById(R.id.btn_practice_mini_dictionary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PracticeActivity.this, DisplayWordsActivity.class);
                // The arrays are built once in onCreate, so words saved while this screen stays
                // open are left out until it is recreated.
                i.putExtra("english", _english);
                i.putExtra("arabic", _arabic);
                i.putExtra("words", _words);
                startActivity(i);

            }
        });
        findViewById(R.id.btn_practice_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PracticeActivity.this, PracticeQuizActivity.class));
            }
        });
    }
}
