/*
 * Lists quiz words from GradesDB in a RecyclerView, showing either the correct answers or the
 * wrong ones, with two buttons to switch between them and one to wipe the stored grades.
 * _currentIndex remembers which list is shown, so after a wipe the same list is rebuilt from the
 * emptied database. A banner ad is loaded on creation.
 */
package com.mivilia.wizteachealite.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.adapters.CategoryGridViewLayoutHelper;
import com.mivilia.wizteachealite.db.GradesDB;
import com.mivilia.wizteachealite.interfaces.ICategoryClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class ScoreCategoryActivity extends AppCompatActivity implements ICategoryClickListener {

    /**
     * Set to 0 for the correct-answers list and 1 for the wrong ones. It also indexes
     * _aryTextSection to pick the section title.
     */
    int _currentIndex = 0;
    final String[] _aryTextSection = new String[]{"الاجابات الصحيحة",
            "الاجابات الخاطئة"};

    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_category);

        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        mRecyclerView = findViewById(R.id.recycler_view_category);

        AdView mAdDescription = findViewById(R.id.adView_word_description);
        AdRequest descriptionRequest = new AdRequest.Builder().build();
        mAdDescription.loadAd(descriptionRequest);

        // The screen opens on the correct-answers list.
        initRecyclerView(0);


        findViewById(R.id.btn_score_correct_).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MediaPlayer mp = MediaPlayer.create(ScoreCategoryActivity.this, R.raw.click_button);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                initRecyclerView(0);
                _currentIndex = 0;
            }
        });

        findViewById(R.id.btn_score_not_correct_).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                initRecyclerView(1);

                MediaPlayer mp = MediaPlayer.create(ScoreCategoryActivity.this, R.raw.click_button);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();

                _currentIndex = 1;


            }
        });

        findViewById(R.id.img_score_delete_data_).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clears all grades, then redraws whichever list was showing, using _currentIndex.
                new GradesDB(ScoreCategoryActivity.this).clearDB();
                MediaPlayer mp = MediaPlayer.create(ScoreCategoryActivity.this, R.raw.click_button);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                initRecyclerView(_currentIndex);
            }
        });

    }

    /**
     * Builds a new helper on every call rather than updating the old one, so switching lists
     * replaces the whole content. Any index other than 0 loads the failed list, but only 0 and 1
     * have a title in _aryTextSection.
     */
    private void initRecyclerView(int index) {
        CategoryGridViewLayoutHelper mCategory = new CategoryGridViewLayoutHelper(this, mRecyclerView, this, 2);
        ArrayList<String> _arylist = new ArrayList<>();
        if (index == 0) {
            _arylist = new GradesDB(ScoreCategoryActivity.this).getPassQuestions();
        } else {
            _arylist = new GradesDB(ScoreCategoryActivity.this).getFailQuestions();
        }
        mCategory.addSection(_aryTextSection[index], _arylist);
        mCategory.notifyDataSetChanged();
    }

    /**
     * Taps on listed words are ignored on this screen.
     */
    @Override
    public void itemClicked(String word) {

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
