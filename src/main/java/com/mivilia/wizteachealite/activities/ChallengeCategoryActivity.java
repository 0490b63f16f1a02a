/*
 * Offers three challenge modes and sends each button to a game screen, playing a click sound on
 * every tap. The fast and quiz modes depend on a life count that is read once from LifeDB when the
 * screen is created. A count that changes while this screen stays alive is therefore not seen
 * until the screen is recreated. The find mode instead walks a chain of four permission checks:
 * storage write, storage read, contacts read, then contacts write. Each granted step calls the
 * next one directly, each missing one is requested with its own code from 3 to 6, and
 * onRequestPermissionsResult picks the chain up again, finally opening FindWordActivity.
 */
package com.mivilia.wizteachealite.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.LifeDB;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ChallengeCategoryActivity extends AppCompatActivity {

    /**
     * Life count copied from LifeDB in onCreate; zero or less blocks the fast and quiz modes.
     */
    int _life = 0;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_category);

        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // Read before the listeners are attached, so the very first tap already sees the stored
        // count.
        _life = new LifeDB(this).getLife();

        // set event listeners for buttons
        findViewById(R.id.btn_fast_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayer mediaPlayer = MediaPlayer.create(ChallengeCategoryActivity.this, R.raw.click_button);
                // Every tap creates a fresh player, and this callback releases each one once its
                // click sound ends.
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start(); // no need to call prepare(); create() does that for you

                // For example, a stored count of 0 shows the toast and stays on this screen, while
                // 1 opens CatchWordActivity.
                if(_life > 0) {
                    startActivity(new Intent(ChallengeCategoryActivity.this, CatchWordActivity.class));
                } else {
                    Toast.makeText(ChallengeCategoryActivity.this, "الرصيد الخاص بك خالي الرجاء تعبئة الرصيد مجدداً", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayer mediaPlayer = MediaPlayer.create(ChallengeCategoryActivity.this, R.raw.click_button);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start(); // no need to call prepare(); create() does that for you

                // No life check here; this mode is reached only through the permission chain.
                getCreatePermission();
            }
        });
        findViewById(R.id.btn_quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayer mediaPlayer = MediaPlayer.create(ChallengeCategoryActivity.this, R.raw.click_button);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start(); // no need to call prepare(); create() does that for you

                // Same check as the fast mode, against the same count read in onCreate.
                if(_life > 0){
                    startActivity(new Intent(ChallengeCategoryActivity.this, QuizActivity.class));
                } else {
                    Toast.makeText(ChallengeCategoryActivity.this, "الرصيد الخاص بك خالي الرجاء تعبئة الرصيد مجددا", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // to show ad in this activity
        AdView mAdView = findViewById(R.id.adView_challenge_category);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @SuppressLint("NewApi")
    private void getCreatePermission() {
        // Each getter checks one permission. When it is granted, the getter calls the next one;
        // otherwise it requests it and stops, leaving onRequestPermissionsResult to continue.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            } else {
                try{
                    getReadPermission();
                } catch (Exception e){

                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void getReadPermission() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
            } else {
                try{
                    getReadContack();
                } catch (Exception e){

                }
            }
        }
    }

    /**
     * Maps each request code to the step after it: 3 (storage write) goes to getReadPermission, 4
     * to getReadContack, 5 to getWriteContack and 6 straight to FindWordActivity. Only the code
     * decides the next step; grantResults is not read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[]  permissions, int[] grantResults){
        // Each request asks for exactly one permission. A result whose array has another length,
        // such as the empty one Android delivers when a request is interrupted, leaves the chain
        // where it stopped.
        if(permissions.length == 1) {
            if(requestCode == 3){
                getReadPermission();
            } else if(requestCode == 4){
                getReadContack();
            } else if(requestCode == 5) {
                getWriteContack();
            } else if(requestCode == 6) {
                startActivity(new Intent(ChallengeCategoryActivity.this, FindWordActivity.class));
            }
        }
    }

    @SuppressLint("NewApi")
    private void getReadContack() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 5);
            } else {
                // Example: with both storage permissions and READ_CONTACTS already granted, a tap
                // passes the first three steps without prompts and arrives here. If WRITE_CONTACTS
                // is granted too, FindWordActivity opens with no dialog at all.
                getWriteContack();
            }
        }
    }

    @SuppressLint("NewApi")
    private void getWriteContack() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
            if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 6);
            } else {
                startActivity(new Intent(ChallengeCategoryActivity.this, FindWordActivity.class));
            }
        }
    }

}
