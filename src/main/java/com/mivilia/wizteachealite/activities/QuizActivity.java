/*
 * Runs a timed vocabulary quiz. Questions from QuizGame for each of 26 indexes are gathered into
 * _list, and each question shown gets nine answer buttons filled from WordsDB. A 30-second
 * CountDownTimer drives each question, and its finish path either offers the next question in a
 * dialog or shows the final score. Every answer is logged to GradesDB as a pass or a fail, and a
 * wrong answer takes one life from both the local counter and LifeDB. The back key is intercepted,
 * and once a game has started, leaving also costs a life.
 */
package com.mivilia.wizteachealite.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.GradesDB;
import com.mivilia.wizteachealite.db.LifeDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.Quiz;
import com.mivilia.wizteachealite.utils.QuizGame;
import com.mivilia.wizteachealite.utils.Word;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class QuizActivity extends AppCompatActivity {


    /**
     * Milliseconds left on the running question. onTick keeps it current and onFinish resets it to
     * 30000, so the next runCountDown starts with a full 30 seconds.
     */
    long _startTime = 30000;
    CountDownTimer _count;

    /**
     * Only its length is used: it sets how many times onCreate calls QuizGame.init, 26 in all.
     */
    final String[] _aryChar = {"A", "B", "C", "D",
            "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Stays false until the play button is pressed. It chooses which back-key dialog appears, and
     * onFinish does nothing while it is false.
     */
    boolean _isStart = false;
    int _q = 0;
    /**
     * Position in _list of the question on screen. It starts at 0 and is later drawn at random;
     * checkAnswer uses it to log and remove that question.
     */
    int _index = 0;
    /**
     * displayQuestion reads option positions 0 to 8 into these buttons, so every question needs at
     * least nine options.
     */
    Button[] _aryButton = new Button[9];
    TextView _aryTextView[] = new TextView[7];
    /**
     * _questionNumber counts the questions shown, _correct is the score given in the result
     * dialog, and _life holds the remaining lives loaded from LifeDB.
     */
    int _questionNumber = 0, _correct = 0, _life = 0;
    AlertDialog alert;
    ArrayList<Quiz> _list = new ArrayList<>();
    GradesDB _db;
    QuizGame _game;
    Button play_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        _life = new LifeDB(this).getLife();
        _db = new GradesDB(this);
        _game = new QuizGame(this);

        // _list gathers the questions from every index into its own ArrayList. The game object's
        // list, which onFinish checks and trims, is a separate list.
        for (int i = 0; i < _aryChar.length; i++) {
            _game.init(i);
            _list.addAll(_game.get_listQuestions());
        }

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


        // The life count is shown before play begins; the other views are filled only when a
        // question is displayed.
        _aryTextView[3].setText(_life + "");

        _aryTextView[4].setVisibility(View.VISIBLE);

        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button keeps startTest from running a second time.
                play_button.setVisibility(View.GONE);
                startTest();
            }
        });
    }


    private void runCountDown() {
        _count = new CountDownTimer(_startTime, 1000) {
            public void onTick(long millisUntilFinished) {
                // Time turns the remaining milliseconds into a time value whose seconds field is
                // shown, so the fraction is dropped: 29500 ms shows 29.
                Time time = new Time(millisUntilFinished);
                _startTime = millisUntilFinished;
                _aryTextView[2].setText(time.getSeconds() + "");
            }

            public void onFinish() {
                // A timer that ends while no game is running does nothing.
                if (_isStart) {
                    _startTime = 30000;
                    _aryTextView[2].setText("0");
                    _aryTextView[3].setText(_life + "");
                    if (_life > 0) {
                        // The check and the removal act on the game object's list, not on _list.
                        // When one question or fewer is left there, the game ends with the
                        // all-questions-done message instead of the next-question dialog.
                        if (_game.get_listQuestions().size() > 1) {
                            _game.get_listQuestions().remove(0);
                            displayPopUpNextQuestions();
                        } else {
                            displayResult("لقد انهيت جميع الاسئلة");
                        }

                    } else {
                        displayResult("لم تفلح باللعبة");
                    }
                }
            }
        };
        _count.start();
    }

    /**
     * Calls onFinish directly so that a correct answer moves on at once to the next-question
     * dialog or the result. It then cancels the timer so the finish path does not run a second
     * time. Any exception, such as one from a null timer, is swallowed.
     */
    private void stopCountDown() {
        try {
            _count.onFinish();
            _count.cancel();
        } catch (Exception e) {
        }
    }

    private void startTest() {
        for (int i = 0; i < _aryButton.length; i++) {
            _aryButton[i].setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < _aryTextView.length; i++) {
            _aryTextView[i].setVisibility(View.VISIBLE);
        }

        _q = 0;
        _isStart = true;
        // _index is still 0 here, so the first question is always the first one gathered in
        // onCreate.
        displayQuestion(_list.get(_index));
    }

    private void displayQuestion(final Quiz _question) {
        // Options are fetched again from WordsDB for this answer and word on every display, and
        // the loop below reads them by position.
        _question.set_listOp(new WordsDB(this).getOp(new Word(_question.get_answer(),
                _question.get_word())));

        for (int i = 0; i < _aryButton.length; i++) {
            _aryButton[i].setText(_question.get_listOp().get(i).toUpperCase());
            // Resetting the colour and the enabled state undoes the red, disabled look that wrong
            // answers leave from the previous question.
            _aryButton[i].setBackgroundColor(Color.parseColor("#009688"));
            _aryButton[i].setEnabled(true);
        }

        _questionNumber++;
        _aryTextView[0].setText("السؤال");
        _aryTextView[1].setText(_questionNumber + "");
        // The label reads 30 until the first tick replaces it.
        _aryTextView[2].setText("30");
        _aryTextView[3].setText(_life + "");

        _aryTextView[4].setText(_question.get_word());


        for (int i = 0; i < _aryButton.length; i++) {
            // Listeners are replaced on every display, so each click is checked against the answer
            // of the question now on screen.
            _aryButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAnswer(v, _question.get_answer());
                }
            });
        }

        runCountDown();
    }


    /**
     * Compares the clicked button's text with the answer, ignoring case. It logs the attempt with
     * today's date as day-month-year and updates the score or the lives. Every step runs inside a
     * try block whose exceptions are dropped.
     */
    public void checkAnswer(View v, String answer) {
        Date date = new Date(System.currentTimeMillis());
        // Date fields are zero-based for the month and count the year from 1900.
        String _date = date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900);

        try {
            if (((Button) v).getText().toString().toUpperCase().equals(answer.toUpperCase())) {

                MediaPlayer mp = MediaPlayer.create(this, R.raw.corret_answer);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                // stopCountDown runs the finish path, which opens the next-question dialog. The
                // removal below runs before that dialog's button can be pressed, so the random
                // pick there draws only from the questions still left.
                stopCountDown();

                // The logged word is read from _list at _index before the question is removed, and
                // "p" marks a pass.
                new GradesDB(this).insertIntoDB(_date, " ", _list.get(_index).get_word(), ((Button) v).getText().toString(), "p");

                _correct++;
                _list.remove(_index);

            } else {
                v.setBackgroundColor(Color.parseColor("#a0333a"));
                // Disabling the wrong button keeps the same wrong choice from costing a second
                // life.
                v.setEnabled(false);

                new GradesDB(this).insertIntoDB(_date, " ", _list.get(_index).get_word(), ((Button) v).getText().toString(), "f");
                _life--;
                // Lives are kept both in the local counter and in LifeDB, so the loss lasts beyond
                // this screen.
                new LifeDB(this).updateLife(-1);
                _aryTextView[3].setText(_life + "");
                if (_life == 0) {
                    // Only the timer stops; its end would show a second result.
                    _count.cancel();
                    displayResult(answer + " إجابة خاطئة ");
                    MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong2);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();

                } else {
                    MediaPlayer mp = MediaPlayer.create(this, R.raw.wrong);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }

            }

        } catch (Exception ex) {

        }
    }

    /**
     * Builds a dialog that can't be cancelled, showing _correct and the given reason. Its only
     * button closes every activity in the task and opens MainActivity fresh.
     */
    private void displayResult(String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this, R.style.AlertDialogCustom);
        builder.setTitle("العلامة");
        builder.setMessage("علامتك هي " + _correct + "\n" + description);
        builder.setCancelable(false);
        builder.setPositiveButton("إغلاق", new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finishAffinity(); // Close all activities
                startActivity(new Intent(QuizActivity.this, MainActivity.class));
            }
        });

        alert = builder.show();
    }

    @Override
    public void onDestroy() {
        // Only the timer stops; its end would move the game on and show a dialog.
        if (_count != null)
            _count.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. Before play it offers a plain exit, and during play it offers
        // an exit that costs a life.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!_isStart) {
                displayPopUpPressBack();
            } else {
                displayPopUpLeaveGame();
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shown before play. Staying only closes the dialog, and exiting finishes just this activity.
     */
    private void displayPopUpPressBack() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(QuizActivity.this, R.style.AlertDialogCustom);

        builder.setTitle("الرجوع الى صفحة التحديات");
        builder.setCancelable(false);

        builder.setPositiveButton("البقاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Offered when a question's time runs out with lives left. "Yes" draws a random position in
     * _list. Questions answered correctly are already removed, but ones that timed out stay and
     * can be drawn again.
     */
    private void displayPopUpNextQuestions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

        builder.setTitle("الحصول على السؤال التالي");

        builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Pick a random remaining question
                _index = new Random().nextInt(_list.size());
                displayQuestion(_list.get(_index));
            }
        });

        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void displayPopUpLeaveGame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

        builder.setTitle("الرجوع الى صفحة التحديات ");
        builder.setMessage("اذا خرجت الان سوف تخسر نقطة واحدة من الرصيد");
        builder.setCancelable(false);

        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The lost life is written to LifeDB only. The local _life is left alone because
                // the activity finishes next.
                new LifeDB(QuizActivity.this).updateLife(-1);
                finish();
            }
        });
        builder.setPositiveButton("البقاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }
}
