/*
 * Drives the dictionary with Robolectric. A grid of letters opens that letter's words read from an
 * asset file, and a word opens the speech screen. That screen sends a speech-recognition intent
 * and judges the returned text against the word. dictionary opens the letter grid from home;
 * speechFor taps a letter and then a row; recogniserOnDevice makes the recognition intent
 * resolvable; speak presses the speech button and sends back a chosen result. The search box's
 * suggestions and the practice mini dictionary stored in PracticeDictionaryDB are covered too.
 */
package com.mivilia.wizteachealite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.mivilia.wizteachealite.activities.DisplayWordsActivity;
import com.mivilia.wizteachealite.activities.SpeechActivity;
import com.mivilia.wizteachealite.db.PracticeDictionaryDB;
import com.mivilia.wizteachealite.utils.ReadDataFromAssetsFolder;
import com.mivilia.wizteachealite.utils.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * The speech screen's texts after a match and after a mismatch, compared word for word.
     */
    private static final String RIGHT = "لقد لفظتها بشكل صحيح احسنت";
    private static final String AGAIN = "حاول مرة اخرى";

    static Activity dictionary() throws Exception {
        Activity home = Device.startAndLoad();
        Device.click(home, R.id.button_main_tutorial);
        return Device.next(home);
    }

    /**
     * row is the row's full text, the English word, a newline and then the Arabic, as Device.items
     * renders it.
     */
    static Activity speechFor(String letter, String row) throws Exception {
        Activity dictionary = dictionary();
        Device.tap(dictionary, letter);
        Activity words = Device.next(dictionary);
        Device.tap(words, row);
        return Device.next(words);
    }

    /** A speech recogniser installed on the device. */
    static void recogniserOnDevice() {
        // With checkActivities on, Robolectric lets an activity start only for intents that
        // resolve. This entry is what lets the speech button's request through.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "com.example.recogniser";
        recogniser.activityInfo.name = "com.example.recogniser.Listen";
        shadowOf(Device.context().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** The user presses the button and the recogniser answers with the given result. */
    static Intent speak(Activity speech, int resultCode, String heard) {
        Device.click(speech, R.id.button_word_speech_start_speech);
        // The request the speech button started for a result is taken back and answered as a
        // recogniser would.
        ShadowActivity.IntentForResult asked = shadowOf(speech).getNextStartedActivityForResult();
        Intent answer = new Intent();
        // The heard text goes first. The screen shows that first entry upper-cased, as the tests
        // below check.
        answer.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard, "other")));
        shadowOf(speech).receiveResult(asked.intent, resultCode, answer);
        Device.idle();
        return asked.intent;
    }

    @Test
    public void aLetterOpensItsWordsAndASpokenWordIsJudgedRight() throws Exception {
        Activity dictionary = dictionary();
        List<String> letters = Device.items(dictionary);
        // A header row comes first, then the letters A to Z in a four-column grid.
        assertEquals("الحروف الانكليزية", letters.get(0));
        assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"), letters.subList(1, letters.size()));
        RecyclerView grid = dictionary.findViewById(R.id.recycler_view_category);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        Device.tap(dictionary, "B");
        // Tapping a letter creates the click sound, and it has been released a second later.
        assertEquals(R.raw.click_button, Device.lastSound());
        Device.advance(1);
        assertTrue(Device.lastSoundReleased());
        Activity words = Device.next(dictionary);
        // Rows follow the asset file line by line as "english\narabic", in a two-column grid.
        String[] english = new ReadDataFromAssetsFolder(words).getEnglishWords("dic_eng_ea_b.txt");
        String[] arabic = new ReadDataFromAssetsFolder(words).getArabicWords("dic_eng_ea_b.txt");
        List<String> rows = Device.items(words);
        assertEquals("الكلمات الانكليزية", rows.get(0));
        assertEquals(english.length + 1, rows.size());
        for (int i = 0; i < english.length; i++) {
            assertEquals(english[i] + "\n" + arabic[i], rows.get(i + 1));
        }
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) words.findViewById(R.id.recycler_view_category))
                .getLayoutManager()).getSpanCount());

        Device.tap(words, "BRIDGE\nجسر");
        Activity speech = Device.next(words);
        assertTrue(speech instanceof SpeechActivity);
        assertEquals("BRIDGE : جسر", Device.text(speech, R.id.textView_word_speech_word));

        recogniserOnDevice();
        // Lower-case "bridge" still matches BRIDGE. The request asks for en-US, and its prompt
        // contains the word.
        Intent asked = speak(speech, Activity.RESULT_OK, "bridge");
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        assertEquals("en-US", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertTrue(asked.getStringExtra(RecognizerIntent.EXTRA_PROMPT).contains("BRIDGE"));
        assertEquals("BRIDGE\n " + RIGHT + " ", Device.text(speech, R.id.textView_word_speech_get_speech_text));
        assertEquals(R.raw.corret_answer, Device.lastSound());
    }

    @Test
    public void anotherLetterOpensItsOwnFile() throws Exception {
        Activity dictionary = dictionary();
        // M opens its own file, and every row after the header starts with M.
        Device.tap(dictionary, "M");
        Activity words = Device.next(dictionary);
        String[] english = new ReadDataFromAssetsFolder(words).getEnglishWords("dic_eng_ea_m.txt");
        List<String> rows = Device.items(words);
        assertEquals(english.length + 1, rows.size());
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i), rows.get(i).startsWith("M"));
        }
    }

    @Test
    public void aWrongWordAsksToTryAgainAndACancelledAnswerChangesNothing() throws Exception {
        Activity speech = speechFor("K", "KNIFE\nسكين");
        recogniserOnDevice();
        // "nice" against KNIFE shows the upper-cased text with the try-again line and creates the
        // wrong-answer sound.
        speak(speech, Activity.RESULT_OK, "nice");
        assertEquals("NICE\n" + AGAIN, Device.text(speech, R.id.textView_word_speech_get_speech_text));
        assertEquals(R.raw.wrong, Device.lastSound());

        // A cancelled result clears the text, and the last sound created is still the wrong-answer
        // one.
        speak(speech, Activity.RESULT_CANCELED, "knife");
        assertEquals("", Device.text(speech, R.id.textView_word_speech_get_speech_text));
        assertEquals(R.raw.wrong, Device.lastSound());
    }

    @Test
    public void withNoRecogniserOnTheDeviceItSaysTryAgain() throws Exception {
        Activity speech = speechFor("K", "KNIFE\nسكين");
        // Checking is on but no recogniser is registered, so starting fails and the screen shows a
        // toast instead.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        Device.click(speech, R.id.button_word_speech_start_speech);
        assertEquals("Try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSearchSuggestsTheLettersWordsAndAPickIsJudgedTheSameWay() throws Exception {
        Activity dictionary = dictionary();
        Device.tap(dictionary, "B");
        Activity words = Device.next(dictionary);
        AutoCompleteTextView search = words.findViewById(R.id.searchView);
        Device.click(words, R.id.search_button);
        assertEquals(InputType.TYPE_CLASS_TEXT, search.getInputType());
        search.requestFocus();
        search.setText("BR");
        // Filtering runs off the main thread. The loop polls up to 50 times, 20 ms apart, idling
        // the looper so the popup can appear.
        for (int wait = 0; wait < 50 && !search.isPopupShowing(); wait++) {
            Thread.sleep(20);
            Device.idle();
        }
        assertTrue(search.isPopupShowing());
        ListAdapter suggestions = search.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            shown.add(suggestions.getItem(i).toString());
        }
        assertEquals(Arrays.asList("BREAD", "BRIDGE", "BROTHER", "BREAKFAST", "BROADCASTING"), shown);

        // The user taps the suggestion in the drop-down list.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
        int position = shown.indexOf("BROTHER");
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Device.idle();
        Activity speech = Device.next(words);
        assertEquals("BROTHER : أخ", Device.text(speech, R.id.textView_word_speech_word));
        recogniserOnDevice();
        // Mixed-case "Brother" is judged a match as well.
        speak(speech, Activity.RESULT_OK, "Brother");
        assertTrue(Device.text(speech, R.id.textView_word_speech_get_speech_text).contains(RIGHT));
    }

    @Test
    public void thePracticeMiniDictionaryShowsAndOpensItsTwentyWords() throws Exception {
        Activity practice = PracticeTest.practiceMenu();
        Device.click(practice, R.id.btn_practice_mini_dictionary);
        Activity words = Device.next(practice);

        List<String> rows = Device.items(words);
        List<Word> saved = new PracticeDictionaryDB(words).getAllQuestions();
        // Twenty saved words give twenty rows plus the header, each shown as "word\nmeaning".
        // Tapping the eighth (index 7) opens the speech screen titled "word : meaning".
        assertEquals(20, saved.size());
        assertEquals(21, rows.size());
        for (Word word : saved) {
            assertTrue(word.get_word(), rows.contains(word.get_word() + "\n" + word.get_meaning()));
        }
        Word picked = saved.get(7);
        Device.tap(words, picked.get_word() + "\n" + picked.get_meaning());
        Activity speech = Device.next(words);
        assertEquals(picked.get_word() + " : " + picked.get_meaning(), Device.text(speech, R.id.textView_word_speech_word));
    }
}
