/*
 * Serves as the app's main menu and, on a first run, fills the word databases. onCreate starts a
 * chain of runtime permission requests (storage write, storage read, contacts read, contacts
 * write) that steps forward through onRequestPermissionsResult by request code. When UserDB has no
 * rows, a background task loads the 26 dictionary asset files into WordsDB and copies them,
 * shuffled, into GameDB. Meanwhile a non-cancelable progress dialog stays up for a fixed delay,
 * after which a posted runnable closes it and writes the UserDB row that marks the load as done.
 * Each menu button plays a click sound and opens another screen.
 */
package com.mivilia.wizteachealite.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.GameDB;
import com.mivilia.wizteachealite.db.LifeDB;
import com.mivilia.wizteachealite.db.UserDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.ReadDataFromAssetsFolder;
import com.mivilia.wizteachealite.utils.Word;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    /**
     * Set by createFolder, which the permission chain calls at its storage-read step.
     */
    File folder;
    /**
     * Created by showPops and closed only by _runable, because the dialog is made non-cancelable.
     */
    ProgressDialog progressDialog;
    /**
     * Filled by initDB with every word read back from WordsDB; the shuffle removes each entry, so
     * the list is empty once GameDB is filled.
     */
    ArrayList<Word> _list = new ArrayList<Word>();
    /**
     * Posted with a delay by showPops; when it runs it closes the dialog and writes the UserDB row
     * that ends the first-run branch.
     */
    Runnable _runable;
    Handler _handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request chain runs asynchronously, so the rest of onCreate goes on without waiting
        // for the user's answers.
        this.getCreatePermission();
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, getResources().
                getString(R.string.app_id));
        // An empty UserDB marks a first run. The marker row is written only when _runable fires,
        // so until then every launch takes this branch and starts the load again.
        if (new UserDB(this).numberOfLines() == 0) {
            // Starts the background load before the dialog appears; the two are not linked, so the
            // dialog closes on its timer whether or not the load has finished.
            loadAllWords();
            _runable = new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.dismiss();

                        // This row makes numberOfLines non-zero, which skips the first-run branch
                        // on later launches.
                        new UserDB(MainActivity.this).insertIntoDB("1");

                    } catch (Exception ee) {
                    }
                }
            };
            _handler = new Handler();
            // Must come after _runable is assigned, because showPops posts that runnable.
            showPops();
        }
        MobileAds.initialize(this,
                getResources()
                        .getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView_main);
        mAdView.loadAd(new AdRequest.Builder().build());

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {

            }
        });

        findViewById(R.id.button_main_challenge).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each tap creates its own player, which releases itself when its clip ends, so
                // quick taps can play overlapping sounds.
                MediaPlayer mPlayer = MediaPlayer.create(MainActivity.this, R.raw.click_button);
                mPlayer.setOnCompletionListener(MediaPlayer::release);
                mPlayer.start();
                startActivity(new Intent(MainActivity.this, ChallengeCategoryActivity.class));
            }
        });
        findViewById(R.id.button_main_score).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MediaPlayer mPlayer = MediaPlayer.create(MainActivity.this, R.raw.click_button);
                mPlayer.setOnCompletionListener(MediaPlayer::release);
                mPlayer.start();
                startActivity(new Intent(MainActivity.this, ScoreCategoryActivity.class));
            }
        });
        findViewById(R.id.button_main_tutorial).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MediaPlayer mPlayer = MediaPlayer.create(MainActivity.this, R.raw.click_button);
                mPlayer.setOnCompletionListener(MediaPlayer::release);
                mPlayer.start();
                startActivity(new Intent(MainActivity.this, DictionaryActivity.class));
            }
        });
        findViewById(R.id.button_main_balance).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MediaPlayer mPlayer = MediaPlayer.create(MainActivity.this, R.raw.click_button);
                mPlayer.setOnCompletionListener(MediaPlayer::release);
                mPlayer.start();
                startActivity(new Intent(MainActivity.this, BalanceActivity.class));
            }
        });
        findViewById(R.id.button_main_practice).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MediaPlayer mPlayer = MediaPlayer.create(MainActivity.this, R.raw.click_button);
                mPlayer.setOnCompletionListener(MediaPlayer::release);
                mPlayer.start();
                startActivity(new Intent(MainActivity.this, KeyActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void createFolder() {
        // The path is the external storage root plus WizTechEa; the directory is created only when
        // it is missing.
        folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/WizTechEa");
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    @SuppressLint("NewApi")
    private void getCreatePermission() {
        // Each step asks for one permission and, when it is already granted, moves straight to the
        // next: write storage (code 3), read storage (4), read contacts (5), write contacts (6).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            } else {
                try {
                    getReadPermission();

                } catch (Exception ee) {
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void getReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
            } else {
                try {
                    // Granted read access runs the same steps as a result for code 4: create the
                    // folder, then ask for contacts.
                    createFolder();
                    getReadContack();
                } catch (Exception ee) {
                }
            }
        }
    }

    /**
     * The chain continues by request code, not by the outcome: grantResults is never read, so a
     * denial advances it the same as a grant. Code 6 ends the chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request in the chain asks for exactly one permission, so an interrupted request,
        // which returns empty arrays, stops the chain.
        if (permissions.length == 1) {
            if (requestCode == 3) {
                getReadPermission();
            } else if (requestCode == 4) {
                createFolder();
                getReadContack();
            } else if (requestCode == 5) {
                getWriteContack();
            }
        }
    }

    @SuppressLint("NewApi")
    private void getReadContack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 5);
            } else {
                getWriteContack();
            }
        }
    }

    @SuppressLint("NewApi")
    private void getWriteContack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 6);
            }
        }
    }

    private void initDB() {
        WordsDB _DB = new WordsDB(this);
        GameDB _DBGame = new GameDB(this);
        int length;
        int i;
        String[] _englishWord, _arabieWord;

        // Any Throwable, errors included, ends the load silently and leaves both tables partly
        // filled.
        try {
            // The 26 files are read in alphabetical order; from each one an English array and an
            // Arabic array are read and paired by index.
            String[] filesNames = {"dic_eng_ea_a.txt", "dic_eng_ea_b.txt", "dic_eng_ea_c.txt", "dic_eng_ea_d.txt"
                    , "dic_eng_ea_e.txt", "dic_eng_ea_f.txt", "dic_eng_ea_g.txt", "dic_eng_ea_h.txt", "dic_eng_ea_i.txt"
                    , "dic_eng_ea_j.txt", "dic_eng_ea_k.txt", "dic_eng_ea_l.txt", "dic_eng_ea_m.txt", "dic_eng_ea_n.txt"
                    , "dic_eng_ea_o.txt", "dic_eng_ea_p.txt", "dic_eng_ea_q.txt", "dic_eng_ea_r.txt", "dic_eng_ea_s.txt"
                    , "dic_eng_ea_t.txt", "dic_eng_ea_u.txt", "dic_eng_ea_v.txt", "dic_eng_ea_w.txt", "dic_eng_ea_x.txt"
                    , "dic_eng_ea_y.txt", "dic_eng_ea_z.txt"};
            for (int l = 0; l < filesNames.length; l++) {
                _englishWord = new ReadDataFromAssetsFolder(this).getEnglishWords(filesNames[l]);
                _arabieWord = new ReadDataFromAssetsFolder(this).getArabicWords(filesNames[l]);
                // The Arabic array sets the count, so the English array must be at least as long;
                // a shorter one throws inside the loop, and the catch then ends the whole load,
                // leaving later files unread.
                length = _arabieWord.length;
                for (i = 0; i < length; i++)
                    _DB.insertIntoDB(new Word(_englishWord[i], _arabieWord[i]));
            }
            _list = _DB.getAllQuestions();
            int l;
            // Copy the words into the game table in random order
            while (_list.size() > 0) {
                // Removing a random index each time inserts each word exactly once; with three
                // words, picks of 1, 0, 0 insert the second, then the first, then the third.
                l = new Random().nextInt(_list.size());
                _DBGame.insertIntoDB(_list.remove(l));
            }

        } catch (Throwable th) {
        }
    }

    /**
     * Runs initDB off the main thread; onPostExecute does nothing, so the activity is not told
     * when the load ends.
     */
    private class AsyncInitWords extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... arr) {
            initDB();
            return " ";
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    private void showPops() {
        try {
            progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
            progressDialog.setIndeterminate(true);
            TextView title = new TextView(this);
            title.setText("Word");
            title.setGravity(Gravity.LEFT);
            title.setTextAppearance(this, android.R.style.TextAppearance_DeviceDefault_Large);
            title.setTextColor(Color.parseColor("#543b5e"));
            title.setPadding(25, 25, 25, 25);
            // This replaces the earlier title text with a request to wait while the store is
            // filled with words and questions, which may take minutes.
            title.setText("الرجاء الانتظار سيتم تعبئة الخزان بالكلمات والاسئلة" +
                    " قد يستغرق بضع دقائق");
            progressDialog.setCustomTitle(title);
            progressDialog.show();
            progressDialog.setCancelable(false);
            // 190000 ms is 190 seconds: the fixed time the dialog stays up and the delay before
            // the first-run marker is written.
            _handler.postDelayed(_runable, 190000);
        } catch (Exception ee) {
        }
    }

    private void stopProgressBar() {
        try {
            // Removing the pending runnable also stops the marker row from being written, so the
            // next launch would run the first-run load again.
            _handler.removeCallbacks(_runable);
        } catch (Exception e) {

        }
    }

    private void stopHandler() {
        try {
            _handler.removeMessages(0);
        } catch (Exception e) {
        }
    }

    private void getIP() {

    }

    private void loadAllWords() {
        AsyncInitWords async = new AsyncInitWords();
        // updateLife(0) runs at once on the main thread, without waiting for the background load.
        async.execute();
        new LifeDB(this).updateLife(0);
    }

}
