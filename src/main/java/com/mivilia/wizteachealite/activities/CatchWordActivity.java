/*
 * Runs a timed word quiz for one chosen letter, with a life count that wrong answers spend.
 * onCreate opens a letter dialog, whose start button builds the questions through QuizGame and
 * arms the play button. The first press shows instructions for five seconds and then loads the
 * first question. Each question shows a word and, during a 19-second countdown, cycles its options
 * onto the play button; a press checks the shown option against the answer and records the result
 * in GradesDB. Dialogs after each correct answer or time-out start the next question, report the
 * score, or end the game when lives run out.
 */
package com.mivilia.wizteachealite.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivilia.wizteachealite.R;
import com.mivilia.wizteachealite.db.GradesDB;
import com.mivilia.wizteachealite.db.LifeDB;
import com.mivilia.wizteachealite.utils.Quiz;
import com.mivilia.wizteachealite.utils.QuizGame;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

public class CatchWordActivity extends AppCompatActivity {

    /**
     * False while a question's countdown runs, and set true on time-out or when the list is empty.
     */
    boolean _isStopCountDown = true;
    boolean _isHelpShown = false;
    int _life = 0;
    boolean _run = true;
    /**
     * Index of the letter picked in the dialog, from 0 for A to 25 for Z. It starts at 0 to match
     * the dialog's preselected first item.
     */
    int _choose = 0;
    QuizGame _game;
    /**
     * Holds the questions not yet asked; startTimer removes from the front, so its size is how
     * many remain.
     */
    ArrayList<Quiz> _listQuestions;
    Quiz _quiz;
    //ui
    TextView[] _aryTextView = new TextView[7];
    CountDownTimer _timer;
    final Handler _handler = new Handler();
    /**
     * Set once the instruction delay ends. Before that, Back offers a free exit; after it, leaving
     * costs a point.
     */
    boolean _isStart = false;
    Button play_button;
    /**
     * _question counts questions started, _correct those answered right, and _maxQuestions the
     * list size when built, together giving the "n/max" counter.
     */
    int _question = 0;
    int _correct = 0;
    int _maxQuestions = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // The dialog is only shown here. Its buttons run after onCreate returns, so play_button
        // and the text views found below are set by the time they are used.
        chooseLetter();
        // _life is a local copy of the stored count, taken once at start; wrong answers
        // lower both this copy and the stored value.
        _life = new LifeDB(this).getLife();
        play_button = findViewById(R.id.play_button);
        _aryTextView[0] = findViewById(R.id.textView_quiz_question_title);
        _aryTextView[1] = findViewById(R.id.textView_quiz_question_number);
        _aryTextView[2] = findViewById(R.id.textView_quiz_question_time);
        _aryTextView[3] = findViewById(R.id.textView_quiz_grade);
        _aryTextView[4] = findViewById(R.id.textView_quiz_question_content);
        _aryTextView[5] = findViewById(R.id.textView_quiz_question_time_name);
        _aryTextView[6] = findViewById(R.id.textView_quiz_grade_name);
        _aryTextView[3].setText("" + _life);
        // All labels stay hidden until startGame, so nothing shows behind the letter dialog.
        for (int i = 0; i < _aryTextView.length; i++) {
            _aryTextView[i].setVisibility(View.GONE);
        }
        play_button.setVisibility(View.GONE);
    }


    private void startGame() {
        for (int i = 0; i < _aryTextView.length; i++) {
            _aryTextView[i].setVisibility(View.VISIBLE);
        }
        // Installed only after initArrayList has built the question list.
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // first press shows the instructions, later presses answer with the shown word
                if (!_isHelpShown) {
                    _isHelpShown = true;
                    showPops();
                    MediaPlayer mp = MediaPlayer.create(CatchWordActivity.this, R.raw.questionsmark);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                } else {
                    checkAnswer(play_button.getText().toString());
                }
            }
        });
    }

    private void loadQuestion() {
        try {
            play_button.setTextSize(30);
            // An empty list ends the run without starting a timer.
            if (_listQuestions.size() > 0) {
                startTimer();
            } else {
                _run = false;
                _isStopCountDown = true;
            }
        } catch (Exception e) {
        }
    }


    @SuppressLint("NewApi")
    private void startTimer() {
        // For the third question of 20 this shows 3/20.
        _question++;
        _aryTextView[1].setText(_question + "/" + _maxQuestions);
        // Taking the question off the front means none is asked twice, and the list shrinks toward
        // the finish check.
        _quiz = _listQuestions.remove(0);
        _aryTextView[2].setText("0");
        Resources res = getResources();
        _isStopCountDown = false;
        play_button.setBackground(ResourcesCompat.getDrawable(res, R.drawable.start_button, null));
        _aryTextView[4].setText(_quiz.get_word());
        // Counts down 19 seconds with one tick per second.
        _timer = new CountDownTimer(19000, 1000) {
            @SuppressLint("NewApi")
            @Override
            public void onTick(long millisUntilFinished) {
                // For a count under a minute, Date's seconds field is the whole seconds left in a
                // whole-minute time zone, so 17800 ms gives 17.
                Time time = new Time(millisUntilFinished);
                int _sec = time.getSeconds();
                _aryTextView[2].setText("" + time.getSeconds());
                // Only even seconds from 18 down to 2 change the option, so each option stays
                // about two seconds and at most nine show per question. remove(0) consumes them,
                // and once none remain the last one stays on the button.
                if (_sec % 2 == 0 && _sec > 0) {
                    if (_quiz.get_listOp().size() > 0)  {
                        play_button.setText("" + _quiz.get_listOp().remove(0).toUpperCase());
                        Resources res = getResources();
                        play_button.setBackground(ResourcesCompat.getDrawable(res, R.drawable.start_button, null));
                    }
                }
            }

            @Override
            public void onFinish() {
                _aryTextView[2].setText("0");
                _isStopCountDown = true;
                // On time-out the next dialog depends on _life and on how many questions remain.
                if (_life > 0) {
                    if (_listQuestions.size()>0){
                        displayPopUpNextQuestions();
                    }else {
                        displayPopUpFinishTasks();
                    }
                } else {
                    _aryTextView[3].setText("0");
                    play_button.setEnabled(false);
                    displayPopUpGameOver();
                }
                // Overwrites the label with the stored count from LifeDB, so it follows the
                // database rather than _life.
                _aryTextView[3].setText("" + new LifeDB(CatchWordActivity.this).getLife());

            }
        }.start();
    }


    private void stopTimer() {
        try {
            _timer.cancel();
        } catch (Exception e) {

        }
    }

    private void initArrayList(int letter) {
        try {
            // A fresh QuizGame replaces the one chooseLetter created, and init receives the letter
            // index.
            _game = new QuizGame(this);
            _game.init(letter);
            _listQuestions = _game.get_listQuestions();
            // Taken before any question is removed, so it stays the total for the counter.
            _maxQuestions = _listQuestions.size();
            startGame();
        } catch (Exception e) {
        }
    }

    private void showPops() {
        try {
            final ProgressDialog _progress = new ProgressDialog(this, R.style.AlertDialogCustom);
            _progress.setIndeterminate(true);
            TextView _text = new TextView(this);
            _text.setTextSize(15);
            _text.setTextColor(Color.parseColor("#ee74c4"));
            _progress.setTitle("لعبة المطاردة");
            _progress.setMessage("عليك الضغط على الكلمة التي معناها باللغة العربية وكل اجابة خاطئة تخسر نقطة واحدة من الرصيد في حال لم تجب على السؤال تخسر نقطة من الرصيد\nجاري تحميل الاسئلة...");
            _progress.show();
            // Keeps Back from closing the instructions before the delay ends.
            _progress.setCancelable(false);
            // After five seconds the dialog closes, the first question starts, and Back switches
            // to the leave-game dialog.
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _progress.dismiss();
                    loadQuestion();
                    _isStart = true;
                }
            }, 5000); //millisec
        } catch (Exception e) {
        }
    }

    private void chooseLetter() {
        _game = new QuizGame(this);
        String array[] = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("الرجاء اختيار حرف من حروف اللغة الانكليزي لبدأ اللعبة");
        builder.setCancelable(false);
        // Only records the choice; the game starts from the positive button.
        builder.setSingleChoiceItems(array, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                _choose = whichButton;
            }
        });
        builder.setPositiveButton("إبدأ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                play_button.setVisibility(View.VISIBLE);
                initArrayList(_choose);
                _run = true;
                _isStopCountDown = false;
            }
        });
        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @SuppressLint("NewApi")
    private void checkAnswer(String button) {
        Resources res = getResources();
        Date date = new Date(System.currentTimeMillis());
        // Builds day-month-year without padding, adjusting Date's zero-based month and its years
        // counted from 1900.
        String myFormattedDate = date.getDate() + "-" + (date.getMonth() + 1) + "-" + (date.getYear() + 1900);
        try {
            // Both sides are upper-cased, and the button text was already upper-cased when shown,
            // so case never decides a match.
            if (_quiz.get_answer().toUpperCase().equals(button.toUpperCase())) {
                play_button.setBackground(ResourcesCompat.getDrawable(res, R.drawable.catch_button_correct, null));
                // Result rows carry "p" for a correct answer and "f" for a wrong one, along with
                // the word and the chosen option.
                new GradesDB(CatchWordActivity.this).insertIntoDB(myFormattedDate, "", _quiz.get_word(), button, "p");
                MediaPlayer mp = MediaPlayer.create(CatchWordActivity.this, R.raw.corret_answer);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
                _correct++;
                // Stopping the timer keeps onFinish from also raising a time-out dialog on top of
                // the next-question one.
                stopTimer();
                if (_listQuestions.size()>0){
                    displayPopUpNextQuestions();
                }else {
                    displayPopUpFinishTasks();
                }
            } else {
                new GradesDB(this).insertIntoDB(myFormattedDate, "", _quiz.get_word(), button, "f");
                play_button.setBackground(ResourcesCompat.getDrawable(res, R.drawable.catch_button_not_correct, null));
                // A wrong answer leaves the timer running, so later options can still be pressed.
                // With 2 lives, two wrong presses bring _life to 0 and end the game.
                _life = _life - 1;
                new LifeDB(this).updateLife(-1);
                // The game ends when _life drops below 1. The button is disabled so no further
                // presses deduct lives.
                if (_life < 1) {
                    stopTimer();
                    play_button.setEnabled(false);
                    _aryTextView[3].setText("0");
                    displayPopUpGameOver();
                } else {
                    _aryTextView[3].setText("" + _life);
                    MediaPlayer mp = MediaPlayer.create(CatchWordActivity.this, R.raw.wrong);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
            }
        } catch (Exception E) {
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer keeps onFinish from showing dialogs on a closing screen.
        stopTimer();
        // A first question still waiting for its delay is not loaded.
        _handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and replaced with a confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!_isStart)
                displayPopUpPressBack();
            else
                displayPopUpLeaveGame();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void displayPopUpPressBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("لترك اللعبة");
        builder.setCancelable(false);
        builder.setPositiveButton("البقاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void displayPopUpNextQuestions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("هل تريد الحصول السؤال التالي؟");
        builder.setCancelable(false);
        builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Calls startTimer directly. This dialog is only offered when questions remain, so
                // remove(0) has an item.
                startTimer();
            }
        });
        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void displayPopUpGameOver() {
        MediaPlayer mp = MediaPlayer.create(CatchWordActivity.this, R.raw.wrong2);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        // The title reports how many questions were answered correctly.
        builder.setTitle("إنتهت المطاردة\nعلامتك هي " + _correct);
        builder.setCancelable(false);
        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void displayPopUpFinishTasks() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("علامتك " + (_correct));
        builder.setCancelable(false);
        builder.setNegativeButton("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void displayPopUpLeaveGame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("الخروج من لعبة المطاردة");
        builder.setMessage("سوف تخسر نقطة واحدة من الرصيد بسبب خروجك من اللعبة");
        builder.setCancelable(false);
        builder.setNegativeButton("الخروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Leaving after the start costs one stored point through LifeDB; _life is not
                // changed since the screen closes.
                new LifeDB(CatchWordActivity.this).updateLife(-1);
                finish();
            }
        });
        builder.setPositiveButton("البقاء", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
