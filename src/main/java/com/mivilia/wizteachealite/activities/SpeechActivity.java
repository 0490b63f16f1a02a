/*
 * Lets the learner practise saying an English word. The word and its Arabic meaning arrive as the
 * "english" and "arabic" extras, and a button launches the platform speech recognizer set to
 * free-form US English. The top recognized phrase comes back through onActivityResult under
 * request code 100. It is uppercased and compared with the English word, and the screen shows
 * praise or a retry prompt with a matching sound. A banner ad is loaded on creation.
 */
package com.mivilia.wizteachealite.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilia.wizteachealite.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class SpeechActivity extends AppCompatActivity {

    Intent intent;
    TextToSpeech tts;
    TextView _txtViewGetSpeech;
    String _arabic, _english;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));

        // The recognizer intent is built once here, with the word in its prompt, and reused for
        // every attempt.
        intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");


        _arabic = getIntent().getStringExtra("arabic");
        _english = getIntent().getStringExtra("english");


        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, " حاول ان تنطق كلمة " + _english);

        TextView _txtViewSpeech = findViewById(R.id.textView_word_speech_word);

        _txtViewSpeech.setText(_english + " : " + _arabic);

        _txtViewGetSpeech = findViewById(R.id.textView_word_speech_get_speech_text);

        Button button = findViewById(R.id.button_word_speech_start_speech);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                try {
                    // Request code 100 is the code onActivityResult matches. The old result text
                    // is cleared only when the launch succeeds; a device with no recognizer lands
                    // in the catch and gets a toast.
                    startActivityForResult(intent, 100);

                    _txtViewGetSpeech.setText("");

                } catch (ActivityNotFoundException a) {
                    Toast t = Toast.makeText(getApplicationContext(),
                            "Try again",
                            Toast.LENGTH_SHORT);
                    t.show();
                }
            }
        });

        AdView mAdWordType = findViewById(R.id.adView_word_speech);
        AdRequest wordTypeRequest = new AdRequest.Builder().build();
        mAdWordType.loadAd(wordTypeRequest);


    }

    @Override
    protected void onActivityResult
            (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 100: {
                // A cancelled attempt or missing data leaves the previous result on screen.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // Only the recognized text is uppercased, so a match needs the english extra
                    // to arrive in uppercase. "APPLE" matches a spoken "apple", but "Apple" would
                    // not.
                    String userSpeech = result.get(0).toUpperCase();

                    if (userSpeech.equals(_english)) {

                        MediaPlayer mp = MediaPlayer.create(this, R.raw.corret_answer);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                        _txtViewGetSpeech.setText(_english + "\n"
                                + " لقد لفظتها بشكل صحيح احسنت ");
                    } else {
                        // The retry message echoes what the recognizer heard, in uppercase, so the
                        // learner can see how the word was taken.
                        _txtViewGetSpeech.setText(result.get(0).toUpperCase() + "\n" + "حاول مرة اخرى");

                        MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }
                }
                break;
            }
        }
    }
}
