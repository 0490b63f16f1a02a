/*
 * Drives the challenge menu's games (the chase game and the nine-option quiz), the find-word
 * button's permission requests and the scores screen through the Device helper, which clicks
 * views, presses dialog buttons and advances the main looper's clock. Each test starts the app
 * with Device.startAndLoad and then reaches a screen with menu or open, which click a button and
 * open the activity that click started. Results are checked against what the games store: lives
 * through LifeDB, logged answers and their dates through GradesDB, and the sound created last.
 * Right answers are worked out with Device.englishFor from the meaning on screen, so the tests
 * follow whichever question the game picks.
 */
package com.mivilia.wizteachealite;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;

import com.mivilia.wizteachealite.activities.CatchWordActivity;
import com.mivilia.wizteachealite.activities.FindWordActivity;
import com.mivilia.wizteachealite.activities.MainActivity;
import com.mivilia.wizteachealite.activities.QuizActivity;
import com.mivilia.wizteachealite.db.GradesDB;
import com.mivilia.wizteachealite.db.LifeDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * The quiz screen's nine option buttons; option and the quiz test scan them in this order.
     */
    static final int[] OPTIONS = {R.id.btn_quiz_op1, R.id.btn_quiz_op2, R.id.btn_quiz_op3,
            R.id.btn_quiz_op4, R.id.btn_quiz_op5, R.id.btn_quiz_op6, R.id.btn_quiz_op7, R.id.btn_quiz_op8,
            R.id.btn_quiz_op9};

    /** Opens the challenge menu from the home screen. */
    static Activity menu(Activity home) throws Exception {
        Device.click(home, R.id.button_main_challenge);
        // Device.next throws an AssertionError when the click started no activity of the app, so a
        // wrong button id fails here rather than later.
        return Device.next(home);
    }

    /**
     * Builds a fresh menu activity on every call, then opens the game that the given menu button
     * starts.
     */
    static Activity open(Activity home, int button) throws Exception {
        Activity menu = menu(home);
        Device.click(menu, button);
        return Device.next(menu);
    }

    static String title(AlertDialog dialog) {
        // Read through the Robolectric shadow, because AlertDialog has no public getter for its
        // title.
        return shadowOf(dialog).getTitle().toString();
    }

    /** The dates that the answers were logged under. */
    static List<String> gradeDates() {
        List<String> dates = new ArrayList<>();
        // Try-with-resources closes the cursor; there is one row per logged answer, whether passed
        // or failed, so a test can check both the count and the dates.
        try (Cursor rows = new GradesDB(Device.context()).getReadableDatabase()
                .rawQuery("SELECT Grade_Date FROM Grades_Table", null)) {
            while (rows.moveToNext()) {
                dates.add(rows.getString(0));
            }
        }
        return dates;
    }

    static String today() {
        // Day and month are written without leading zeros and the year with four digits, the
        // format the grade rows are compared in.
        return DateFormat.format("d-M-yyyy", System.currentTimeMillis()).toString();
    }

    static int lives() {
        // After a fresh start the tests below expect 5 here.
        return new LifeDB(Device.context()).getLife();
    }

    /** Opens the chase game for a letter, presses play, reads the instructions and gets question 1. */
    static Activity chase(String letter) throws Exception {
        Activity chase = open(Device.startAndLoad(), R.id.btn_fast_);
        // Items are picked by the letter's offset from 'A', so "C" selects item 2 and "D" item 3.
        shadowOf(Device.dialog()).clickOnItem(letter.charAt(0) - 'A');
        Device.press(AlertDialog.BUTTON_POSITIVE);
        // Pressing play shows an instructions dialog. It must be gone after five seconds of looper
        // time, with question 1 on screen, for the later timings to line up.
        Device.click(chase, R.id.play_button);
        assertTrue(Device.dialog().isShowing());
        Device.advance(5);
        assertFalse(Device.dialog().isShowing());
        return chase;
    }

    /** Waits, a second at a time, until the chase button shows a wrong word. */
    static String waitForWrongWord(Activity chase) {
        // The right answers for the meaning are collected once. The clock is then stepped a second
        // at a time, and the first word on the button that isn't in that set is returned. Eighteen
        // steps keep the wait inside the question's time, which starts at 18 seconds or more in
        // the chase test.
        Set<String> answers = Device.englishFor(Device.text(chase, R.id.textView_quiz_question_content));
        for (int second = 0; second < 18; second++) {
            Device.advance(1);
            String shown = Device.text(chase, R.id.play_button);
            if (!answers.contains(shown)) {
                return shown;
            }
        }
        throw new AssertionError("the word never showed");
    }

    @Test
    public void withLivesTheChaseAndQuizOpenAndWithNoneTheyStay() throws Exception {
        Activity home = Device.startAndLoad();
        Activity menu = menu(home);
        Device.click(menu, R.id.btn_fast_);
        // The menu's click creates a click sound before the chase opens.
        assertEquals(R.raw.click_button, Device.lastSound());
        assertEquals(CatchWordActivity.class, Device.next(menu).getClass());
        Device.click(menu, R.id.btn_quiz);
        assertEquals(QuizActivity.class, Device.next(menu).getClass());

        // Takes the count from 5 to 0.
        new LifeDB(home).updateLife(-5);
        // A new menu is opened so its buttons see the emptied count.
        menu = menu(home);
        for (int button : new int[]{R.id.btn_fast_, R.id.btn_quiz}) {
            // Cleared so that the toast text checked belongs to this click only.
            ShadowToast.reset();
            Device.click(menu, button);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("الرصيد الخاص بك خالي"));
            // Null means no activity of the app was started; intents without a component are
            // passed over.
            assertNull(Device.started(menu));
        }
    }

    @Test
    public void findWordOpensAtTheEndOfThePermissionChainWhateverTheAnswers() throws Exception {
        Activity menu = menu(Device.startAndLoad());
        Device.click(menu, R.id.btn_find);
        // The find button asks for these four permissions one at a time and in this order, and
        // each answer leads to the next request.
        String[] chain = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS};
        for (int i = 0; i < chain.length; i++) {
            ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
            assertEquals(Arrays.asList(chain[i]), Arrays.asList(asked.requestedPermissions));
            assertNull(Device.started(menu));
            // Granted on even steps and denied on odd ones, so both answers are exercised.
            // Find-word still opens after the last answer.
            boolean granted = i % 2 == 0;
            if (granted) {
                // Granting through the application shadow makes permission checks agree with the
                // result handed to the activity.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(chain[i]);
            }
            // The callback is called directly because Robolectric shows no system dialog. The
            // request code is passed back as the activity sent it.
            menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            Device.idle();
        }
        assertEquals(FindWordActivity.class, Device.next(menu).getClass());

        // With all four already granted, a second press also reaches find-word.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(chain);
        Device.click(menu, R.id.btn_find);
        assertEquals(FindWordActivity.class, Device.next(menu).getClass());
    }

    @Test
    public void theChaseShowsTheOptionsInTurnAndARightPressIsLogged() throws Exception {
        Activity chase = chase("C");
        String meaning = Device.text(chase, R.id.textView_quiz_question_content);
        Set<String> answers = Device.englishFor(meaning);
        // Letter C was chosen, so at least one right answer must start with C.
        assertTrue(answers.toString(), answers.stream().anyMatch(word -> word.startsWith("C")));
        // The total after the slash depends on the letter: 14 for C here, 12 for D below.
        assertEquals("1/14", Device.text(chase, R.id.textView_quiz_question_number));
        int left = Integer.parseInt(Device.text(chase, R.id.textView_quiz_question_time));
        assertTrue(left >= 18);
        String right = Device.text(chase, R.id.play_button);
        // Steps one second at a time until the button shows a right answer. After each step, the
        // timer must have fallen by exactly the seconds passed. The word changes only when the
        // remaining count is even. From 20 seconds: at 19 the word is the same, at 18 it is new.
        // Every word shown starts with C.
        for (int second = 1; !answers.contains(right); second++) {
            Device.advance(1);
            String now = Device.text(chase, R.id.play_button);
            int seconds = Integer.parseInt(Device.text(chase, R.id.textView_quiz_question_time));
            assertEquals(left - second, seconds);
            assertEquals(seconds % 2 == 0, !now.equals(right));
            assertTrue(now, now.startsWith("C"));
            right = now;
        }
        // Pressing while a right word shows logs "meaning\nword" as passed, dated today, and
        // offers the next question.
        Device.click(chase, R.id.play_button);
        assertEquals(Arrays.asList(meaning + "\n" + right), new GradesDB(chase).getPassQuestions());
        assertEquals(Arrays.asList(today()), gradeDates());
        assertEquals(R.raw.corret_answer, Device.lastSound());
        assertEquals("هل تريد الحصول السؤال التالي؟", title(Device.dialog()));
        Device.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2/14", Device.text(chase, R.id.textView_quiz_question_number));
        // A right answer costs no life.
        assertEquals(5, lives());
    }

    @Test
    public void wrongPressesCostLivesUntilTheChaseIsOver() throws Exception {
        Activity chase = chase("C");
        String meaning = Device.text(chase, R.id.textView_quiz_question_content);
        // The test first waits for a wrong word so that each press below lands on it. No time
        // passes between presses, so the word stays.
        String wrong = waitForWrongWord(chase);
        // Each press costs one life, from 4 down to 0, and the grade view shows the count left.
        for (int life = 4; life >= 0; life--) {
            Device.click(chase, R.id.play_button);
            assertEquals(life, lives());
            assertEquals(String.valueOf(life), Device.text(chase, R.id.textView_quiz_grade));
        }
        // Five failed rows are logged, and the first holds the meaning with the wrong word
        // pressed.
        assertEquals(5, new GradesDB(chase).getFailQuestions().size());
        assertEquals(meaning + "\n" + wrong, new GradesDB(chase).getFailQuestions().get(0));
        // At zero lives the chase ends with a dialog whose title starts with the final score of 0.
        // The play button is disabled, so no further press counts.
        assertTrue(title(Device.dialog()).startsWith("إنتهت المطاردة\nعلامتك هي 0"));
        assertFalse(chase.findViewById(R.id.play_button).isEnabled());
        Device.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(chase.isFinishing());
    }

    @Test
    public void aQuestionThatTimesOutOffersTheNextOneAtNoCost() throws Exception {
        Activity chase = chase("D");
        // Nineteen seconds runs the question's timer down to 0, since it starts at 18 seconds or
        // more. The game then offers the next question without taking a life.
        Device.advance(19);
        assertEquals("0", Device.text(chase, R.id.textView_quiz_question_time));
        assertEquals("هل تريد الحصول السؤال التالي؟", title(Device.dialog()));
        Device.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2/12", Device.text(chase, R.id.textView_quiz_question_number));
        assertEquals(5, lives());
    }

    @Test
    public void aChaseClosedWhileItsQuestionsLoadStartsNoQuestion() throws Exception {
        Device.startAndLoad();
        // Built directly rather than through the menu; setup runs create, start and resume.
        ActivityController<CatchWordActivity> controller = Robolectric.buildActivity(CatchWordActivity.class).setup();
        Activity chase = controller.get();
        // Confirms the letter dialog with its preselected letter, then presses play.
        Device.press(AlertDialog.BUTTON_POSITIVE);
        Device.click(chase, R.id.play_button);
        // The activity is destroyed while the instructions wait is still running. Twenty-five
        // seconds covers that wait, and still no question number appears and no life is lost.
        controller.pause().stop().destroy();
        Device.advance(25);
        assertEquals("", Device.text(chase, R.id.textView_quiz_question_number));
        assertEquals(5, lives());
    }

    @Test
    public void backBeforeTheFirstQuestionIsFreeAndDuringTheGameCostsALife() throws Exception {
        Activity chase = open(Device.startAndLoad(), R.id.btn_fast_);
        // Only the letter is confirmed, so back comes before the first question; leaving from that
        // dialog keeps all 5 lives.
        Device.press(AlertDialog.BUTTON_POSITIVE);
        Device.back(chase);
        assertEquals("لترك اللعبة", title(Device.dialog()));
        Device.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(chase.isFinishing());
        assertEquals(5, lives());

        chase = chase("E");
        // During a question, back shows a different dialog. Its positive button stays in the game,
        // and its negative button leaves and costs one life.
        Device.back(chase);
        assertEquals("الخروج من لعبة المطاردة", title(Device.dialog()));
        Device.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(chase.isFinishing());
        assertEquals(5, lives());
        Device.back(chase);
        Device.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(chase.isFinishing());
        assertEquals(4, lives());
    }

    /**
     * Returns the last enabled option whose text is a right answer (right true) or isn't (right
     * false) for the shown meaning, or null when there is none. Disabled buttons are skipped, so
     * after each wrong press another option is picked.
     */
    static Button option(Activity quiz, boolean right) {
        Set<String> answers = Device.englishFor(Device.text(quiz, R.id.textView_quiz_question_content));
        Button found = null;
        for (int id : OPTIONS) {
            Button button = quiz.findViewById(id);
            if (button.isEnabled() && answers.contains(button.getText().toString()) == right) {
                found = button;
            }
        }
        return found;
    }

    @Test
    public void theQuizLogsARightAnswerForTheQuestionAskedAndMovesOn() throws Exception {
        Activity quiz = open(Device.startAndLoad(), R.id.btn_quiz);
        // Play hides itself, and all nine options become visible with exactly one right answer
        // among them.
        Device.click(quiz, R.id.play_button);
        assertEquals(View.GONE, quiz.findViewById(R.id.play_button).getVisibility());
        String meaning = Device.text(quiz, R.id.textView_quiz_question_content);
        int right = 0;
        for (int id : OPTIONS) {
            assertEquals(View.VISIBLE, quiz.findViewById(id).getVisibility());
            if (Device.englishFor(meaning).contains(Device.text(quiz, id))) {
                right++;
            }
        }
        assertEquals(1, right);
        // The quiz timer starts at 30 and counts down.
        assertEquals("30", Device.text(quiz, R.id.textView_quiz_question_time));
        Device.advance(3);
        assertTrue(Integer.parseInt(Device.text(quiz, R.id.textView_quiz_question_time)) < 30);

        Button answer = option(quiz, true);
        answer.performClick();
        Device.idle();
        assertEquals(Arrays.asList(meaning + "\n" + answer.getText()), new GradesDB(quiz).getPassQuestions());
        assertEquals(R.raw.corret_answer, Device.lastSound());
        assertEquals("الحصول على السؤال التالي", title(Device.dialog()));
        Device.press(AlertDialog.BUTTON_POSITIVE);
        // Unlike the chase, the quiz's number has no total after it.
        assertEquals("2", Device.text(quiz, R.id.textView_quiz_question_number));
        assertEquals(5, lives());
    }

    @Test
    public void wrongQuizAnswersCostLivesUntilTheResultSendsHome() throws Exception {
        Activity quiz = open(Device.startAndLoad(), R.id.btn_quiz);
        Device.click(quiz, R.id.play_button);
        String meaning = Device.text(quiz, R.id.textView_quiz_question_content);
        for (int life = 4; life >= 0; life--) {
            Button wrong = option(quiz, false);
            wrong.performClick();
            Device.idle();
            assertFalse(wrong.isEnabled());
            // A wrong option is disabled and given this solid background colour.
            assertEquals(0xffa0333a, ((ColorDrawable) wrong.getBackground()).getColor());
            // Failed rows are in press order, so with 4 lives left the row is index 0, and with 0
            // lives it is index 4.
            assertEquals(meaning + "\n" + wrong.getText(), new GradesDB(quiz).getFailQuestions().get(4 - life));
            assertEquals(life, lives());
            assertEquals(String.valueOf(life), Device.text(quiz, R.id.textView_quiz_grade));
        }
        assertEquals("العلامة", title(Device.dialog()));
        // Only the result dialog is still showing at the end.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals(Collections.nCopies(5, today()), gradeDates());
        // Its positive button opens the home activity.
        Device.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class, Device.next(quiz).getClass());
    }

    @Test
    public void scoresListPassedAndFailedAnswersAndDeleteEmptiesThem() throws Exception {
        Activity home = Device.startAndLoad();
        GradesDB grades = new GradesDB(home);
        // The last argument chooses the list: the "p" row appears under the correct-answers
        // header, and the "f" row under the wrong-answers one.
        grades.insertIntoDB("17-12-2026", " ", "قطة", "CAT", "p");
        grades.insertIntoDB("17-12-2026", " ", "كلب", "DOOR", "f");
        Device.click(home, R.id.button_main_score);
        Activity scores = Device.next(home);
        // Each list is a header row followed by "meaning\nword" rows.
        assertEquals(Arrays.asList("الاجابات الصحيحة", "قطة\nCAT"), Device.items(scores));
        Device.click(scores, R.id.btn_score_not_correct_);
        assertEquals(Arrays.asList("الاجابات الخاطئة", "كلب\nDOOR"), Device.items(scores));
        // Delete leaves only the header, and switching back shows the other list empty too, so
        // both were cleared.
        Device.click(scores, R.id.img_score_delete_data_);
        assertEquals(Arrays.asList("الاجابات الخاطئة"), Device.items(scores));
        Device.click(scores, R.id.btn_score_correct_);
        assertEquals(Arrays.asList("الاجابات الصحيحة"), Device.items(scores));
    }
}
