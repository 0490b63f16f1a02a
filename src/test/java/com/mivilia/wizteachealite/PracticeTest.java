/*
 * Tests the lives screen and the practice section: a helper catches a screen right after create()
 * to check its loading state, others read the twenty practice words from PracticeDictionaryDB and
 * match shown meanings back to words, and practiceMenu() reaches the practice menu by getting the
 * key and opening it. The tests follow the day key recorded in PracticeTimeDB, how the practice
 * words are chosen and kept, and how the writing game and the quiz step through each practice word
 * once and then close. Writing reuses the find-word helpers for typing and reading board cells,
 * and the quiz reuses the option ids and dialog title helper from ChallengeTest.
 */
package com.mivilia.wizteachealite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;

import com.mivilia.wizteachealite.activities.BalanceActivity;
import com.mivilia.wizteachealite.activities.KeyActivity;
import com.mivilia.wizteachealite.activities.PracticeActivity;
import com.mivilia.wizteachealite.activities.PracticeQuizActivity;
import com.mivilia.wizteachealite.activities.PracticeWriteWordActivity;
import com.mivilia.wizteachealite.db.LifeDB;
import com.mivilia.wizteachealite.db.PracticeDictionaryDB;
import com.mivilia.wizteachealite.db.PracticeTimeDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Returns the drawable resource the background was built from, which is how the tests tell the
     * loaded and not-loaded button looks apart.
     */
    static int look(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The screen that a home button starts, created but not yet past its first main-loop turn. */
    static Activity created(Activity home, int button) throws Exception {
        // The click is made on the home screen, but the started intent is taken and built by hand
        // so that only create() runs.
        Device.click(home, button);
        Intent intent = Device.started(home);
        // Skipping start and resume, and any main-loop turn, leaves loading work unfinished, so
        // the buttons still show their waiting text.
        return Robolectric.buildActivity(Device.activityClass(intent), intent).create().get();
    }

    static Set<String> practiceWords() {
        Set<String> words = new HashSet<>();
        for (Word word : new PracticeDictionaryDB(Device.context()).getAllQuestions()) {
            // Entries are joined as "word:meaning" so that sets from two moments can be compared
            // for equality in one step.
            words.add(word.get_word() + ":" + word.get_meaning());
        }
        return words;
    }

    /** The practice word that has the given meaning. */
    static String practiceWordFor(String meaning) {
        // The first match wins, so two practice words with the same meaning would always resolve
        // to the earlier one.
        for (Word word : new PracticeDictionaryDB(Device.context()).getAllQuestions()) {
            if (word.get_meaning().equals(meaning)) {
                return word.get_word();
            }
        }
        throw new AssertionError("no practice word means " + meaning);
    }

    static String today() {
        // The pattern has an unpadded day and a trailing space, matching the date the app stores
        // in PracticeTimeDB; any other form would make the equality checks against getDate fail.
        return DateFormat.format("yyyy-MM-d ", new Date(System.currentTimeMillis()).getTime()).toString();
    }

    /** Opens the practice menu through the key's video. */
    static Activity practiceMenu() throws Exception {
        Activity home = Device.startAndLoad();
        Device.click(home, R.id.button_main_practice);
        Activity key = Device.next(home);
        // The first click gets the key and records today's date; the second opens the practice
        // menu.
        Device.click(key, R.id.btn_key_video);
        Device.click(key, R.id.btn_key_video);
        return Device.next(key);
    }

    @Test
    public void aWatchedVideoAddsFiveLivesAndATapBeforeALoadOnlyAsksForOne() throws Exception {
        Activity home = Device.startAndLoad();
        // The balance screen is only created here, so its video button is caught before the video
        // has loaded.
        Activity waiting = created(home, R.id.button_main_balance);
        Button video = waiting.findViewById(R.id.btn_balance_video);
        assertEquals("تحميل الفيديو", video.getText().toString());
        assertEquals(R.drawable.catch_button_not_correct, look(video));
        // One idle completes the load: the text and the background switch to the ready state.
        Device.idle();
        assertEquals("أحصل على 5 مجاناً", video.getText().toString());
        assertEquals(R.drawable.catch_button_correct, look(video));

        Device.click(home, R.id.button_main_balance);
        Activity balance = Device.next(home);
        assertTrue(balance instanceof BalanceActivity);
        Button life = balance.findViewById(R.id.btn_life);
        video = balance.findViewById(R.id.btn_balance_video);
        assertEquals("5", life.getText().toString());
        // The life count is shown on a button that stays disabled.
        assertFalse(life.isEnabled());

        // A watched video adds 5 lives, from 5 to 10, and the button returns to the not-loaded
        // look until the next video loads.
        video.performClick();
        assertEquals(10, new LifeDB(balance).getLife());
        assertEquals("10", life.getText().toString());
        assertEquals(R.drawable.catch_button_not_correct, look(video));
        // A second tap before the next load adds no lives.
        video.performClick();
        assertEquals(10, new LifeDB(balance).getLife());
        Device.idle();
        assertEquals(R.drawable.catch_button_correct, look(video));
        assertEquals(10, new LifeDB(balance).getLife());
    }

    @Test
    public void theKeyOpensPracticeForTheDayAfterAVideoAndKeepsItsTwentyWords() throws Exception {
        Activity home = Device.startAndLoad();
        // Created without a main-loop turn, the key screen still shows the loading text for its
        // video button.
        Activity waiting = created(home, R.id.button_main_practice);
        assertEquals("جاري تحميل المفتاح", Device.text(waiting, R.id.btn_key_video));

        Device.click(home, R.id.button_main_practice);
        Activity key = Device.next(home);
        assertTrue(key instanceof KeyActivity);
        assertEquals("إحصل على مفتاح", Device.text(key, R.id.btn_key_video));
        Set<String> words = practiceWords();
        // Practice words are chosen when the key screen opens, before any video, and each comes
        // from WordsDB.
        assertEquals(20, words.size());
        for (String word : words) {
            String[] pair = word.split(":");
            assertTrue(word, new WordsDB(key).checkWord(new Word(pair[0], pair[1])));
        }
        // No date is stored until the key is taken.
        assertEquals(0, new PracticeTimeDB(key).numberOfLines());

        Device.click(key, R.id.btn_key_video);
        assertEquals("إفتح يا سمسم", Device.text(key, R.id.btn_key_video));
        // Taking the key stores today's date, which opens practice for the rest of the day.
        assertEquals(today(), new PracticeTimeDB(key).getDate());
        Device.click(key, R.id.btn_key_video);
        assertTrue(Device.next(key) instanceof PracticeActivity);

        Device.click(home, R.id.button_main_practice);
        key = Device.next(home);
        assertEquals("إفتح يا سمسم", Device.text(key, R.id.btn_key_video));
        // Opening the key screen again the same day keeps the same twenty words and the open-door
        // text.
        assertEquals(words, practiceWords());
    }

    @Test
    public void onALaterDayTheDoorIsClosedAgainWithNewWords() throws Exception {
        Activity home = practiceMenu();
        Set<String> yesterdays = practiceWords();
        PracticeTimeDB time = new PracticeTimeDB(home);
        time.clearData();
        // Replacing the stored date with one exactly 24 hours earlier, in the same format, makes
        // the app see the key as from a past day.
        time.insertIntoDB(DateFormat.format("yyyy-MM-d ", System.currentTimeMillis() - 24 * 3600 * 1000L).toString());

        // A fresh launch is needed so that the key screen reads the changed date.
        Activity start = Device.launch();
        Device.click(start, R.id.button_main_practice);
        Activity key = Device.next(start);
        assertEquals("إحصل على مفتاح", Device.text(key, R.id.btn_key_video));
        Set<String> words = practiceWords();
        assertEquals(20, words.size());
        // A new day's key screen picks a new set of twenty words.
        assertNotEquals(yesterdays, words);
        Device.click(key, R.id.btn_key_video);
        assertEquals(today(), new PracticeTimeDB(key).getDate());
    }

    @Test
    public void withFewerThanTwentyWordsPracticeTakesThemAll() throws Exception {
        Activity home = Device.startAndLoad();
        WordsDB all = new WordsDB(home);
        List<Word> words = all.getAllQuestions();
        // Everything from index 12 on is removed, leaving 12 words in WordsDB.
        for (Word word : words.subList(12, words.size())) {
            all.removeQuestion(word);
        }
        Device.click(home, R.id.button_main_practice);
        Activity key = Device.next(home);
        // With fewer than twenty words available every one is taken, so the practice set has all
        // 12.
        assertEquals(12, practiceWords().size());
        Device.click(key, R.id.btn_key_video);
        Device.click(key, R.id.btn_key_video);
        Activity menu = Device.next(key);
        Device.click(menu, R.id.btn_practice_mini_dictionary);
        // The mini dictionary lists one item more than the 12 practice words.
        assertEquals(13, Device.items(Device.next(menu)).size());
        Device.click(menu, R.id.btn_practice_read);
        Activity quiz = Device.next(menu);
        Device.click(quiz, R.id.play_button);
        // The quiz counter shows the real number of questions, 12, as its total.
        assertEquals("1/12", Device.text(quiz, R.id.textView_quiz_question_time));
    }

    @Test
    public void writingSpellsEachPracticeWordOnceAndClosesAfterTheLast() throws Exception {
        Activity menu = practiceMenu();
        Device.click(menu, R.id.btn_practice_write);
        Activity writing = Device.next(menu);
        assertTrue(writing instanceof PracticeWriteWordActivity);
        // The writing game hides hint, WhatsApp and life, so practice neither spends nor shows
        // lives.
        for (int id : new int[]{R.id.img_keyboard_hint, R.id.img_keyboard_whatsapp, R.id.textView_find_word_life}) {
            assertEquals(View.GONE, writing.findViewById(id).getVisibility());
        }
        Set<String> written = new HashSet<>();
        for (int question = 1; question <= 20; question++) {
            // In writing mode the question number is shown in the balance text view, counting from
            // 1.
            assertEquals(String.valueOf(question), Device.text(writing, R.id.textView_find_word_balance));
            String word = practiceWordFor(Device.text(writing, R.id.textView_find_question_content));
            // A word seen twice fails here, proving each practice word is asked only once.
            assertTrue(word, written.add(word));
            String letters = word.replace(" ", "");
            if (question == 1) {
                // On the first question a right first letter and a wrong second one are typed and
                // then both deleted, so the board must be back to an empty first cell.
                FindWordTest.type(writing, letters.substring(0, 1) + "Q");
                writing.findViewById(R.id.img_keyboard_delete).performClick();
                writing.findViewById(R.id.img_keyboard_delete).performClick();
                // The board is 15 wide when any one word of the answer has more than 9 letters.
                int width = Arrays.stream(word.split(" ")).anyMatch(part -> part.length() > 9) ? 15 : 9;
                assertEquals(R.drawable.letter_, FindWordTest.cell(writing, width, 1));
            }
            // The full answer is typed without spaces, since keys exist only for letters.
            FindWordTest.type(writing, letters);
            // Advancing lets the delayed step to the next word run.
            Device.advance(2);
        }
        assertEquals(practiceWords().size(), written.size());
        // After the twentieth word the writing screen closes itself.
        assertTrue(writing.isFinishing());
    }

    @Test
    public void thePracticeQuizAsksEachWordOnceWithNineOptions() throws Exception {
        Activity menu = practiceMenu();
        Device.click(menu, R.id.btn_practice_read);
        Activity quiz = Device.next(menu);
        assertTrue(quiz instanceof PracticeQuizActivity);
        Device.click(quiz, R.id.play_button);
        Set<String> asked = new HashSet<>();
        for (int question = 1; question <= 20; question++) {
            // The counter shows the question number over 20.
            assertEquals(question + "/20", Device.text(quiz, R.id.textView_quiz_question_time));
            String meaning = Device.text(quiz, R.id.textView_quiz_question_content);
            asked.add(meaning);
            String right = practiceWordFor(meaning);
            Button answer = null;
            Button wrong = null;
            // Whichever option is not the right word and comes last in ChallengeTest.OPTIONS ends
            // up as the wrong one to click.
            for (int id : ChallengeTest.OPTIONS) {
                Button option = quiz.findViewById(id);
                if (option.getText().toString().equals(right)) {
                    answer = option;
                } else {
                    wrong = option;
                }
            }
            if (question == 1) {
                // A wrong choice disables that option, colours it red and plays the wrong sound,
                // while the question stays open for another try.
                wrong.performClick();
                assertFalse(wrong.isEnabled());
                assertEquals(0xffa0333a, ((ColorDrawable) wrong.getBackground()).getColor());
                assertEquals(R.raw.wrong, Device.lastSound());
            }
            answer.performClick();
            // Idling lets the result dialog show before a button is pressed on it.
            Device.idle();
            assertEquals(R.raw.corret_answer, Device.lastSound());
            // Every question but the last ends with a dialog whose positive button moves on; after
            // the twentieth the finish dialog appears instead.
            if (question < 20) {
                Device.press(AlertDialog.BUTTON_POSITIVE);
            }
        }
        assertEquals(20, asked.size());
        assertEquals("لقد انهيت جمع الاسئلة الاسئلة", ChallengeTest.title(Device.dialog()));
        // The negative button on the finish dialog closes the quiz.
        Device.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(quiz.isFinishing());
    }
}
