/*
 * Shows the stored life count and lets the user watch a rewarded video to raise it, while also
 * running a banner and a full-screen ad. onCreate starts all three ad loads. The full-screen ad
 * shows itself from its own load callback, and the rewarded video drives the video button through
 * this class's listener methods. Each video click shows a loaded video if one is ready and then
 * requests the next, and onRewarded adds to the count in LifeDB and refreshes the displayed
 * number.
 */
package com.mivilia.wizteachealite.activities;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.LifeDB;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class BalanceActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * One instance is reused for every click, since each click asks it to load again.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    AdView adView;
    Button _life;
    Button _adsVideo;

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        //show Ads Interstitial when start Activity
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // The listener attached in newInterstitialAd calls showInterstitial on load, so the ad
        // appears as soon as this load completes with no further call from here.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        /** Banner ad **/
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        _life = findViewById(R.id.btn_life);
        _life.setText("" + new LifeDB(this).getLife());
        // The life button only displays the count, and disabling it keeps it from reacting to
        // taps.
        _life.setEnabled(false);
        _adsVideo = findViewById(R.id.btn_balance_video);
        // The button starts in the waiting look until onRewardedVideoAdLoaded switches it to the
        // ready look.
        _adsVideo.setBackground(getResources().getDrawable(R.drawable.catch_button_not_correct));
        _adsVideo.setText("تحميل الفيديو");
        //video ads
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd(getResources().getString(R.string.video_ads),
                new AdRequest.Builder().build());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        _adsVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer mp = MediaPlayer.create(BalanceActivity.this, R.raw.click);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                // If no video has loaded yet, the click only plays the sound and restarts the
                // load.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
                _adsVideo.setBackground(getResources().getDrawable(R.drawable.catch_button_not_correct));
                // Requests the next video right away so the button can become ready again after
                // this one. The ready look returns through onRewardedVideoAdLoaded.
                mRewardedVideoAd.loadAd(getResources().getString(R.string.video_ads),
                        new AdRequest.Builder().build());
                _adsVideo.setText("الرجاء الانتظار ثواني..");
            }
        });
    }

    /** create Interstitial Ads **/
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full_ads));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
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

    /** Show Interstitial Ads **/
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /** Load Interstitial Ads **/
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The banner is paused before the activity itself pauses and resumed only after it
            // resumes, keeping the ad's state inside the activity's own.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onRewardedVideoAdLoaded() {
        // Called after each completed load, both the first one from onCreate and each repeat
        // requested by a click. It restores the ready look and plays a hint sound.
        _adsVideo.setEnabled(true);
        _adsVideo.setBackground(getResources().getDrawable(R.drawable.catch_button_correct));
        _adsVideo.setText("أحصل على 5 مجاناً");
        MediaPlayer mp = MediaPlayer.create(this, R.raw.hint);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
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
        // Passes 5 to updateLife, the same call CatchWordActivity makes with -1 per lost point. It
        // then reads the stored count back, so the label shows LifeDB's value rather than local
        // arithmetic.
        new LifeDB(BalanceActivity.this).updateLife(5);
        _life.setText("" + new LifeDB(BalanceActivity.this).getLife());
        MediaPlayer mp = MediaPlayer.create(this, R.raw.questionsmark);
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
}
