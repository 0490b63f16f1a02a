/*
 * Runs a multiple-choice quiz over the saved practice words. onCreate turns each word from
 * PracticeDictionaryDB into a Quiz with options from WordsDB, and the play button begins the
 * round. Questions are drawn at random and removed from _quizList, so none repeats. A wrong pick
 * turns its button red and disables it; a right pick plays a sound and offers the next question,
 * or a closing dialog once the list is empty. _media holds the one sound player in use, which is
 * replaced on each answer and released in onDestroy.
 */
package com.mivilia.wizteachealite.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.PracticeDictionaryDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.Quiz;
import com.mivilia.wizteachealite.utils.Word;

import java.util.ArrayList;
import java.util.Random;

public class PracticeQuizActivity extends AppCompatActivity {
    /**
     * Stays whole after onCreate; its size is the total in the question counter, while _quizList
     * shrinks.
     */
    ArrayList<Word> _words = new ArrayList<>();
    /**
     * Counts questions shown so far; it rises before the counter text is set.
     */
    int _questionNumber = 0;
    ArrayList<Quiz> _quizList = new ArrayList<>();
    /**
     * Nine answer buttons, filled by index from each question's option list.
     */
    Button[] _aryButton = new Button[9];
    MediaPlayer _media;
    /**
     * During the round, index 2 shows the counter, 4 the question text and 5 its label.
     */
    TextView[] _aryTextView = new TextView[7];
    Button play_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        _words = new PracticeDictionaryDB(this).getAllQuestions();
        // Insert in ArrayList<Quiz>.
        _quizList = new ArrayList<>(_words.size());
        for (int i = 0; i < _words.size(); i++) {
            // Each Quiz gets the word's meaning, the options WordsDB.getOp builds for that word,
            // and the English word; a new WordsDB is created for each word.
            _quizList.add(new Quiz(_words.get(i).get_meaning(), new WordsDB(this).getOp(new Word(_words.get(i).get_word(), _words.get(i).get_meaning())),
                    _words.get(i).get_word()));
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The last sound is released with the screen.
        if (_media != null)
            _media.release();
        super.onDestroy();
    }

    private void initViews() {
        play_button = findViewById(R.id.play_button);
        _aryButton[0] = findViewById(R.id.btn_quiz_op1);
        _aryButton[1] = findViewById(R.id.btn_quiz_op2);
        _aryButton[2] = findViewById(R.id.btn_quiz_op3);
        _aryButton[3] = findViewById(R.id.btn_quiz_op4);
        _aryButton[4] = findViewById(R.id.btn_quiz_op5);
        _aryButton[5] = findViewById(R.id.btn_quiz_op6);
        _aryButton[6] = findViewById(R.id.btn_quiz_op7);
        _aryButton[7] = findViewById(R.id.btn_quiz_op8);
        _aryButton[8] = findViewById(R.id.btn_quiz_op9);
        _aryTextView[0] = findViewById(R.id.textView_quiz_question_title);
        _aryTextView[1] = findViewById(R.id.textView_quiz_question_number);
        _aryTextView[2] = findViewById(R.id.textView_quiz_question_time);
        _aryTextView[3] = findViewById(R.id.textView_quiz_grade);
        _aryTextView[4] = findViewById(R.id.textView_quiz_question_content);
        _aryTextView[5] = findViewById(R.id.textView_quiz_question_time_name);
        _aryTextView[6] = findViewById(R.id.textView_quiz_grade_name);
        _aryTextView[4].setVisibility(View.VISIBLE);
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button means startTest runs once per screen.
                play_button.setVisibility(View.GONE);
                startTest();

            }
        });

    }

    private void startTest() {
        for (int i = 0; i < _aryButton.length; i++) {
            _aryButton[i].setVisibility(View.VISIBLE);
        }
        _aryTextView[5].setVisibility(View.VISIBLE);
        _aryTextView[2].setVisibility(View.VISIBLE);
        _aryTextView[4].setVisibility(View.VISIBLE);
        _aryTextView[5].setText("Question");
        // With no saved words the finish dialog appears at once.
        if (_quizList.size() > 0) {
            displayQuestion(_quizList.remove(new Random().nextInt(_quizList.size())));
        } else {
            displayFinish();
        }

    }

    private void displayQuestion(final Quiz _question) {
        int i;
        for (i = 0; i < _aryButton.length; i++) {
            // Each question needs at least nine options, one per button; every button is
            // re-enabled and reset to the base color, undoing red marks from the previous
            // question.
            _aryButton[i].setText(_question.get_listOp().get(i));
            _aryButton[i].setBackgroundColor(Color.parseColor("#009688"));
            _aryButton[i].setEnabled(true);
        }
        _questionNumber++;
        // The counter is shown against the number of saved words; the third of 20 reads "3/20".
        _aryTextView[2].setText(_questionNumber + "/" + _words.size());
        _aryTextView[4].setText(_question.get_word());

        for (i = 0; i < _aryButton.length; i++) {
            // Listeners are replaced for each question, so they check against the Quiz now on
            // screen.
            _aryButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkAnswer(view, _question.get_answer());
                }
            });
        }

    }

    public void checkAnswer(final View _v, String answer) {
        try {

// check if correct
            if (((Button) _v).getText().toString().equals(answer)) {
                // Any running sound is stopped and released before a new player is made, so at
                // most one player is held.
                if (_media != null) {
                    _media.stop();
                    _media.release();
                }
                _media = MediaPlayer.create(this, R.raw.corret_answer);
                _media.start();
                // The list is empty here only after its last question, so that correct answer
                // leads straight to the finish dialog.
                if (_quizList.size() > 0) {
                    displayPopUpNextQuestions();
                } else {
                    displayFinish();
                }


            } else {
                // A wrong button stays disabled until the next question, so the same wrong pick
                // cannot be pressed again.
                _v.setBackgroundColor(Color.parseColor("#a0333a"));
                _v.setEnabled(false);
                if (_media != null) {
                    _media.stop();
                    _media.release();
                }
                _media = MediaPlayer.create(this, R.raw.wrong);
                _media.start();
            }
        } catch (Exception e) {
        }
    }

    private void displayPopUpNextQuestions() {
        // The dialog is non-cancelable, so the user must choose next or exit; next draws another
        // random question.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        alertDialog.setTitle("للحصول على السؤال التالي");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("نعم", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (_quizList.size() > 0) {
                    displayQuestion(_quizList.remove(new Random().nextInt(_quizList.size())));
                } else {
                    displayFinish();
                }
            }
        });
        alertDialog.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.create().show();
    }

    private void displayFinish() {
        // Exit is the only button and the dialog cannot be cancelled, so leaving the dialog always
        // closes the screen.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        alertDialog.setTitle("لقد انهيت جمع الاسئلة الاسئلة");
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.create().show();
    }
}
