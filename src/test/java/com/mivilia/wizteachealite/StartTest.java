/*
 * Checks the app's first start and its home screen: the first launch must show a waiting dialog
 * while every word from the per-letter asset files is loaded into WordsDB and GameDB, record one
 * user and start with 5 lives, and a later launch must skip the load. The home screen test clicks
 * each main button and checks which screen opens and that it set its content view.
 */
package com.mivilia.wizteachealite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.mivilia.wizteachealite.activities.BalanceActivity;
import com.mivilia.wizteachealite.activities.ChallengeCategoryActivity;
import com.mivilia.wizteachealite.activities.DictionaryActivity;
import com.mivilia.wizteachealite.activities.KeyActivity;
import com.mivilia.wizteachealite.activities.MainActivity;
import com.mivilia.wizteachealite.activities.ScoreCategoryActivity;
import com.mivilia.wizteachealite.db.GameDB;
import com.mivilia.wizteachealite.db.LifeDB;
import com.mivilia.wizteachealite.db.UserDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.ReadDataFromAssetsFolder;
import com.mivilia.wizteachealite.utils.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartLoadsEveryWordAndLaterStartsSkipTheLoad() throws Exception {
        Activity home = Device.launch();
        assertTrue(home instanceof MainActivity);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Device.awaitBackground();
        // The wait dialog closes on the main loop only after 190 units of advance following the
        // background load: it is still showing at 189 and gone at 190, and the user row is written
        // at the same moment.
        Device.advance(189);
        assertTrue(wait.isShowing());
        assertEquals(0, new UserDB(home).numberOfLines());
        Device.advance(1);
        assertFalse(wait.isShowing());
        assertEquals(1, new UserDB(home).numberOfLines());
        assertEquals(5, new LifeDB(home).getLife());

        int entries = 0;
        WordsDB words = new WordsDB(home);
        GameDB game = new GameDB(home);
        for (char letter = 'a'; letter <= 'z'; letter++) {
            // Files are named by letter from a to z; both readers take the same file, so the
            // English and Arabic arrays line up by index.
            String file = "dic_eng_ea_" + letter + ".txt";
            String[] english = new ReadDataFromAssetsFolder(home).getEnglishWords(file);
            String[] arabic = new ReadDataFromAssetsFolder(home).getArabicWords(file);
            for (int i = 0; i < english.length; i++) {
                // English words are stored upper-case, so the lookup must upper-case them to
                // match.
                Word word = new Word(english[i].toUpperCase(), arabic[i]);
                assertTrue(word.get_word(), words.checkWord(word));
                assertTrue(word.get_word(), game.checkWord(word));
                entries++;
            }
        }
        // Matching the totals to the number of file entries shows no word was left out or added
        // twice.
        assertEquals(entries, words.numberOfQuestions());
        assertEquals(entries, game.numberOfQuestions());

        // Resetting the dialog record first makes a null latest dialog prove that the second
        // launch opened no wait dialog.
        ShadowDialog.reset();
        Device.launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        Device.awaitBackground();
        assertEquals(entries, words.numberOfQuestions());
        // Skipping the load also leaves the word count and the lives as they were.
        assertEquals(5, new LifeDB(home).getLife());
    }

    @Test
    public void eachHomeButtonOpensItsScreenWithAClick() throws Exception {
        Activity home = Device.startAndLoad();
        int[] buttons = {R.id.button_main_challenge, R.id.button_main_score, R.id.button_main_tutorial,
                R.id.button_main_balance, R.id.button_main_practice};
        Class<?>[] screens = {ChallengeCategoryActivity.class, ScoreCategoryActivity.class,
                DictionaryActivity.class, BalanceActivity.class, KeyActivity.class};
        // The two arrays are paired by index, so each button must sit at the same position as the
        // screen it opens.
        for (int i = 0; i < buttons.length; i++) {
            Device.click(home, buttons[i]);
            Activity screen = Device.next(home);
            assertEquals(screens[i], screen.getClass());
            assertNotNull(shadowOf(screen).getContentView());
        }
    }
}
