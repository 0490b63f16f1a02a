/*
 * Loading screen that copies the whole word bank into the game table before the main menu opens.
 * onCreate starts looping background music and passes 0 to LifeDB.updateLife. It then runs an
 * AsyncTask whose initDB moves every word from WordsDB into GameDB in random order, then finishes
 * this activity and starts MainActivity. Meanwhile a non-cancelable progress dialog is shown, and
 * a Handler is set to dismiss it after 190 seconds. onDestroy cancels that pending dismiss,
 * dismisses the dialog directly and releases the music player.
 */
package com.mivilia.wizteachealite.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.GameDB;
import com.mivilia.wizteachealite.db.LifeDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.Word;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class FirstActivity extends AppCompatActivity {

    ArrayList<Word> _list = new ArrayList<>();
    File folder;
    ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;
    MediaPlayer _music;
    /**
     * Reassigned in onCreate; both instances are created on the main thread, so the posted dismiss
     * runs there.
     */
    Handler _handler = new Handler();
    Runnable _runable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // Runs before showPops, so the copy task may already be working when the dialog appears.
        loadAllWords();

        _runable = new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialog.dismiss();
                } catch (Exception exc) {
                }
            }
        };

        _handler = new Handler();

        showPops();
    }

    @Override
    public void onDestroy(){
        // The dialog and its timed dismiss end with the activity.
        stopProgressBar();
        // Dismisses the dialog right away; the runnable's own try ignores a dialog that is null or
        // no longer attached.
        _runable.run();
        try {
            // The try also absorbs a player that is null or already released.
            _music.stop();
            _music.release();
        }catch (Exception exc){

        }
        super.onDestroy();
    }

    private void loadAllWords(){
        _music = MediaPlayer.create(FirstActivity.this, R.raw.background);
        _music.setLooping(true);
        // execute hands initDB to a worker thread; the music keeps looping until onDestroy stops
        // it.
        _music.start(); new AsyncInitWords().execute();
        new LifeDB(this).updateLife(0);
    }

    private class AsyncInitWords extends AsyncTask<String,Void,String> {
        public AsyncInitWords(){};
        @Override
        protected String doInBackground(String... messages){
            initDB();
            // The result is ignored and onPostExecute does nothing, so the switch to MainActivity
            // happens inside initDB itself.
            return " ";
        }

        @Override
        protected void onPostExecute(String message){
        }
    }

    /**
     * Runs on the AsyncTask worker thread. Any Throwable is logged and MainActivity opens all the
     * same, with the words copied so far.
     */
    private void initDB() {
        WordsDB wordsDB = new WordsDB(this);
        GameDB gameDB = new GameDB(this);
         try{
            _list = wordsDB.getAllQuestions();
            Word word;
            Random rand ;
             // Move every word into the game table in random order
             while (_list.size() > 0) {
                 rand = new Random();
                 // Each pass removes one random index from the shrinking list, e.g. nextInt(3),
                 // then nextInt(2), then nextInt(1) for three words, so each word is inserted
                 // exactly once.
                 word = _list.remove(rand.nextInt(_list.size()));
                 gameDB.insertIntoDB(word);
             }

             // Finishing this activity triggers onDestroy, which stops the music and closes the
             // dialog as MainActivity opens.
             finish();
             startActivity(new Intent(FirstActivity.this, MainActivity.class));
        } catch (Throwable e) {
            Log.e("FirstActivity", "words not copied", e);
            finish();
            startActivity(new Intent(FirstActivity.this, MainActivity.class));
        }
    }

        private  void showPops(){
            try {
                progressDialog = new ProgressDialog(FirstActivity.this, R.style.AlertDialogCustom);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("تعبئة الخزان بالاسئلة الرجاء الانتظار قد يستغرف الامر بضع دقايق");
                progressDialog.setTitle("تعبئة الخزان");
                progressDialog.show();
                // With cancel turned off, the back key cannot close the dialog; only the runnable
                // or onDestroy dismisses it.
                progressDialog.setCancelable(false);
                // 190000 ms, i.e. 190 seconds, is a fallback dismiss in case the activity is still
                // alive by then.
                _handler.postDelayed(_runable, 190000);
            } catch (Exception exc) {
            }
        }
    private  void stopProgressBar(){
        try {

            // Drops the pending delayed dismiss so it cannot fire after the activity is gone.
            _handler.removeCallbacks(_runable);
        }catch (Exception e){

        }
    }

    /**
     * Same stop-and-release steps as in onDestroy, with exceptions from a null or released player
     * ignored.
     */
    private void stopMusic(){
        try {
            _music.stop();
            _music.release();
        }catch (Exception exc){

        }
    }

}
