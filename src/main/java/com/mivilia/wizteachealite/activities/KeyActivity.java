/*
 * Gate in front of PracticeActivity, opened for the current day by watching a rewarded video.
 * onCreate starts a banner, an interstitial that shows itself as soon as it loads, and a
 * rewarded-video request. It then checks PracticeTimeDB. When no date is stored, or the stored
 * date is not today, the gate is closed: PracticeDictionaryDB is refilled with random words and
 * the reward listener is attached. When the stored date equals today, the gate is already open.
 * The button opens PracticeActivity when open and otherwise shows the rewarded video if it has
 * loaded; onRewarded stores today's date, opens the gate and plays a sound.
 */
package com.mivilia.wizteachealite.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.PracticeDictionaryDB;
import com.mivilia.wizteachealite.db.PracticeTimeDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.Word;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class KeyActivity extends AppCompatActivity {


    private RewardedVideoAd mRewardedVideoAd;
    InterstitialAd mInterstitialAd;
    /**
     * Rewarded-video unit id; _full holds the interstitial unit id, and _day holds today's date as
     * text.
     */
    String _vID;
    String _full;
    String _day;
    /**
     * Decides what the button does: true opens PracticeActivity, false tries to show the rewarded
     * video.
     */
    boolean _isOpen = false;
    Button _adsVideo;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key);
        MobileAds.initialize(this,getResources().getString(R.string.app_id));
        _full = getResources().getString(R.string.full_ads);
        _vID = getResources().getString(R.string.video_key);
        // The pattern keeps its trailing space and does not zero-pad the day, so the stored value
        // matches only because it is written in the same format.
        _day = DateFormat.format("yyyy-MM-d ", new Date(System.currentTimeMillis()).getTime()).toString();
        _adsVideo = findViewById(R.id.btn_key_video);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        AdView mAdView = findViewById(R.id.adView_key);
        // The returned ad's listener calls showInterstitial on load, so the interstitial pops up
        // as soon as loadInterstitial's request completes.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        // This request starts on every open, but the listener that relabels the button and grants
        // the reward is attached only in loadVideo.
        mRewardedVideoAd.loadAd(_vID,
                new AdRequest.Builder().build());


        // Three cases: no stored date, a stored date equal to today, or a stored date from another
        // day.
        if (new PracticeTimeDB(this).numberOfLines() == 0) {
            _isOpen = false;
            new PracticeTimeDB(this).clearData();
            _adsVideo.setBackgroundColor(Color.parseColor("#ee6572"));
            loadWords();
            loadVideo();
        }
        else if (new PracticeTimeDB(this).getDate().equals(_day)){
            _isOpen = true;
            _adsVideo.setBackgroundColor(Color.parseColor("#477412"));
            openDoor();
        }
        else
        {
            _isOpen = false;
            _adsVideo.setBackgroundColor(Color.parseColor("#76416b"));
            // The old date stays stored until a new reward replaces it.
            loadWords();loadVideo();
        }
        _adsVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_isOpen) {
                    finish();
                    startActivity(new Intent(KeyActivity.this, PracticeActivity.class));
                }else{
                    // If the video has not loaded yet, a tap on the closed gate does nothing.
                    if (mRewardedVideoAd.isLoaded())
                        mRewardedVideoAd.show();
                }

            }
        });


    }

    private void openDoor(){
        // Relabels the button and shows _day as the date the gate stays open until.
        _adsVideo.setText("إفتح يا سمسم");
        ((TextView)findViewById(R.id.btn_key_value)).setText("الباب سيكون مفتوح حتى \n" + _day);
        _adsVideo.setBackgroundColor(Color.parseColor("#327770"));
    }

    private void loadVideo(){
        // Placeholder label until onRewardedVideoAdLoaded replaces it with the ready label.
        _adsVideo.setText("جاري تحميل المفتاح");
        ((TextView)findViewById(R.id.btn_key_value)).setText("مغلق , إحصل على مفتاح للدخول");
        _adsVideo.setBackgroundColor(Color.parseColor("#5d6063"));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                _adsVideo.setText("إحصل على مفتاح");
                _adsVideo.setBackgroundColor(Color.parseColor("#2a6ebc"));
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Date d = new Date(System.currentTimeMillis());
                // Recomputed at reward time, so a reward earned after midnight stores the new day,
                // not the one read in onCreate.
                _day = DateFormat.format("yyyy-MM-d ", d.getTime()).toString();
                new PracticeTimeDB(KeyActivity.this).clearData();
                openDoor();
                _isOpen = true;
                new PracticeTimeDB(KeyActivity.this).clearData();
                // Clearing before inserting leaves exactly one row, so the next onCreate finds
                // today's date and opens the gate.
                new PracticeTimeDB(KeyActivity.this).insertIntoDB(_day);
                _adsVideo.setBackgroundColor(Color.parseColor("#327770"));
                MediaPlayer mp = MediaPlayer.create(KeyActivity.this, R.raw.questionsmark);
                // The player frees itself once the sound ends, so no reference needs to be kept.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    private void loadWords(){
        WordsDB wordsDB = new WordsDB(this);
        ArrayList<Word> words = wordsDB.getAllQuestions();
        // Refills the practice dictionary with 20 distinct random words. Each pick is removed from
        // words, so it cannot repeat.
        new PracticeDictionaryDB(this).clearData();
        // The count is read after clearing, and the loop tops the table up from that value.
        int num = new PracticeDictionaryDB(this).getAllQuestions().size();
        Random rand;
        // num grows only after a successful insert; with fewer than 20 words, all of them are taken.
        while (num < 20 && words.size() > 0) {
            try {
                rand = new Random();
                // The word is removed from the list before insertIntoDB runs, so a failing insert
                // still shrinks the list and the loop always ends.
                new PracticeDictionaryDB(this).insertIntoDB(words.remove(rand.nextInt(words.size())));
                ++num;
            }catch (Exception exc){
            }
        }
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        // Reads the same unit id that is cached in _full.
        interstitialAd.setAdUnitId(getResources().getString(R.string.full_ads));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing from onAdLoaded means the interstitial appears as soon as it is ready,
                // with no user action.
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void loadInterstitial() {
        // Only one request is ever made; the empty onAdClosed does not load another ad.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
