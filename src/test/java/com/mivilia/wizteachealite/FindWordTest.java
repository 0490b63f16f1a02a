/*
 * Drives the app's find-word game end to end under Robolectric: helpers start the app, fill GameDB
 * with chosen "word:meaning" pairs, open the game from the challenge menu, press on-screen letter
 * keys and read back the drawable in each board cell, and the tests check what each key press,
 * hint or WhatsApp request changes in the views, the sounds and the LifeDB, HintDB and GameDB
 * counts. A fake contacts provider plus a registered send target stand in for WhatsApp so that
 * asking a friend can be followed through the picker dialog to the sent intent and its result.
 * Each test builds its own state through menu() or findWord() before touching the game screen.
 */
package com.mivilia.wizteachealite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.mivilia.wizteachealite.activities.FindWordActivity;
import com.mivilia.wizteachealite.activities.FirstActivity;
import com.mivilia.wizteachealite.activities.MainActivity;
import com.mivilia.wizteachealite.db.GameDB;
import com.mivilia.wizteachealite.db.HintDB;
import com.mivilia.wizteachealite.db.LifeDB;
import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Most tests lean on the app's starting lives being 5, as the life text read right after opening
 * the game shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FindWordTest {

    /** The device's contacts: raw contacts of two accounts and their phone numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is read by position in query(): index 0 serves as both raw-contact id and
         * contact id, index 1 is matched against the account type, index 3 is the phone number and
         * index 2 the display name.
         */
        static final String[][] PEOPLE = {
                // contact id, account type, name, number
                {"1", "com.whatsapp", "Samir", "+972 50-765-4321"},
                {"2", "com.google", "Nadia", "0521111111"},
                {"3", "com.whatsapp", "Bassam", "0501234567"},
        };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes whatever columns the caller asked for, so each projection must have
            // exactly as many columns as the row added below (two for raw contacts, three for
            // phone data), or MatrixCursor.addRow throws.
            MatrixCursor rows = new MatrixCursor(projection);
            // Two kinds of query are told apart by URI alone: the raw-contacts URI is filtered by
            // account type, and any other URI is treated as a phone lookup filtered by contact id;
            // both read the first selection argument, so a query with no arguments would fail
            // here.
            boolean raw = uri.equals(ContactsContract.RawContacts.CONTENT_URI);
            for (String[] person : PEOPLE) {
                if (raw && person[1].equals(args[0])) {
                    rows.addRow(new Object[]{person[0], person[0]});
                } else if (!raw && person[0].equals(args[0])) {
                    // Rows whose account type is not the WhatsApp one never reach this branch
                    // through the raw-contacts step, which is why the picker in askFriend lists
                    // only two of the three people.
                    rows.addRow(new Object[]{person[0], person[3], person[2]});
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the app, puts the given words in GameDB and opens the find-word game. */
    static Activity findWord(String... words) throws Exception {
        // The challenge menu is dropped after the game opens; tests that must return to it later
        // call menu() and play() separately.
        return play(menu(words));
    }

    /**
     * Can be called again on the same menu after the game screen is closed, which is how the hint
     * and restart tests reopen the game and check what it restored.
     */
    static Activity play(Activity menu) throws Exception {
        Device.click(menu, R.id.btn_find);
        return Device.next(menu);
    }

    /** Starts the app with the given words in GameDB and opens the challenge menu. */
    static Activity menu(String... words) throws Exception {
        // startAndLoad already fills GameDB with every word, so with no arguments the full word
        // list stays in play.
        Activity home = Device.startAndLoad();
        // Replacing the contents only when words are given keeps a call like menu() from emptying
        // GameDB; the empty-game test clears it itself afterwards.
        if (words.length > 0) {
            GameDB game = new GameDB(home);
            game.clear();
            for (String word : words) {
                // Entries must contain a colon, or pair[1] throws; the meaning may carry commas,
                // since only the colon splits, e.g. "ICE CREAM:بوظة,مثلجات" gives the word ICE
                // CREAM and a two-meaning answer.
                String[] pair = word.split(":");
                game.insertIntoDB(new Word(pair[0], pair[1]));
            }
        }
        // Storage and contact permissions are granted before the game is opened, so the screenshot
        // and contact reads in the WhatsApp tests do not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        return ChallengeTest.menu(home);
    }

    static void type(Activity game, String letters) {
        for (char letter : letters.toCharArray()) {
            // Each character selects the key whose id is "img_letter_" plus the lowercase letter;
            // a space or any character without such a key gives id 0, findViewById returns null
            // and performClick throws, so callers strip spaces first.
            game.findViewById(game.getResources().getIdentifier("img_letter_" + Character.toLowerCase(letter),
                    "id", game.getPackageName())).performClick();
        }
        // One idle after all clicks lets posted work such as the sound for a completed row run
        // before the caller checks it.
        Device.idle();
    }

    /** The drawable shown in a cell of the board, counted from 1 in its grid. */
    static int cell(Activity game, int width, int number) {
        // Board cells are named by grid width and 1-based position, so a two-row answer in the
        // 9-wide grid puts the second row's first letter at cell 10.
        ImageView view = game.findViewById(game.getResources().getIdentifier("img_letter_" + width + "_" + number,
                "id", game.getPackageName()));
        // 0 means the cell has no drawable, which is how the tests tell cells outside the answer
        // from empty answer slots drawn with letter_.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int letter(char c, boolean hint) {
        // Typed letters use the drawable eng_<letter>_ and hinted letters eng_<letter>__, so a
        // test can tell a revealed letter from a typed one in the same cell.
        return Device.context().getResources().getIdentifier("eng_" + Character.toLowerCase(c) + (hint ? "__" : "_"),
                "drawable", Device.context().getPackageName());
    }

    static int remaining() {
        // GameDB holds the words not yet answered, so this count drops by one each time a word is
        // solved.
        return new GameDB(Device.context()).numberOfQuestions();
    }

    @Test
    public void aWordIsSpelledOnTheKeyboardAndTheRightOneAdvancesOnce() throws Exception {
        Activity game = findWord("CAT:قطة", "DOG:كلب", "BOOK:كتاب");
        // The shown question number is the total word count minus the words still in GameDB plus
        // one; with 100 words in WordsDB and 3 in GameDB the first question is numbered 98.
        int first = new WordsDB(game).numberOfQuestions() - 3 + 1;
        assertEquals("قطة", Device.text(game, R.id.textView_find_question_content));
        assertEquals(String.valueOf(first), Device.text(game, R.id.textView_find_word_question_number));
        assertEquals("5", Device.text(game, R.id.textView_find_word_life));
        for (int i = 1; i <= 3; i++) {
            // CAT has three letters, so cells 1 to 3 show empty slots and cell 4 has no drawable
            // at all.
            assertEquals(R.drawable.letter_, cell(game, 9, i));
        }
        assertEquals(0, cell(game, 9, 4));

        // A full but wrong row plays the wrong sound and leaves the letters on the board rather
        // than clearing them.
        type(game, "CAX");
        assertEquals(R.raw.wrong2, Device.lastSound());
        assertEquals(letter('X', false), cell(game, 9, 3));
        // Delete clears only the last filled cell, leaving the A in cell 2 in place.
        game.findViewById(R.id.img_keyboard_delete).performClick();
        assertEquals(R.drawable.letter_, cell(game, 9, 3));
        assertEquals(letter('A', false), cell(game, 9, 2));
        // A wrong row does not remove the word from GameDB.
        assertEquals(3, remaining());

        type(game, "T");
        assertEquals(R.raw.correctword, Device.lastSound());
        // Advancing lets the delayed move to the next question run; only after it does GameDB lose
        // CAT and the board show the next word.
        Device.advance(2);
        assertEquals(2, remaining());
        // The solved word is deleted from GameDB, not just skipped, so it cannot come up again.
        assertFalse(new GameDB(game).checkWord(new Word("CAT", "قطة")));
        assertEquals("كلب", Device.text(game, R.id.textView_find_question_content));
        assertEquals(String.valueOf(first + 1), Device.text(game, R.id.textView_find_word_question_number));
        assertEquals(R.drawable.letter_, cell(game, 9, 1));
    }

    @Test
    public void aTwoWordAnswerTakesOneRowAWord() throws Exception {
        // Each word of the answer gets its own 9-wide row: ICE fills cells 1 to 3 and CREAM fills
        // cells 10 to 14, leaving cell 4 and cell 15 blank.
        Activity game = findWord("ICE CREAM:بوظة,مثلجات", "DOG:كلب");
        assertEquals(R.drawable.letter_, cell(game, 9, 3));
        assertEquals(0, cell(game, 9, 4));
        assertEquals(R.drawable.letter_, cell(game, 9, 14));
        assertEquals(0, cell(game, 9, 15));
        // Letters are typed without the space; after the third letter the next one goes to the
        // start of the second row, cell 10.
        type(game, "ICECREA");
        assertEquals(letter('E', false), cell(game, 9, 3));
        assertEquals(letter('C', false), cell(game, 9, 10));
        assertEquals(letter('A', false), cell(game, 9, 13));
        type(game, "M");
        Device.advance(2);
        assertEquals(1, remaining());
        assertEquals("كلب", Device.text(game, R.id.textView_find_question_content));
    }

    @Test
    public void aWordOverNineLettersTakesTheFifteenWideGrid() throws Exception {
        // A 13-letter word does not fit 9 cells, so the board switches to the 15-wide grid and
        // uses cells 1 to 13.
        Activity game = findWord("INTERNATIONAL:دولي,عالمي", "DOG:كلب");
        assertEquals(R.drawable.letter_, cell(game, 15, 13));
        assertEquals(0, cell(game, 15, 14));
        type(game, "INTERNATIONA");
        assertEquals(letter('I', false), cell(game, 15, 1));
        assertEquals(letter('A', false), cell(game, 15, 12));
        type(game, "L");
        Device.advance(2);
        assertEquals(1, remaining());
        // The next word, DOG, goes back to the 9-wide grid.
        assertEquals(R.drawable.letter_, cell(game, 9, 3));
    }

    @Test
    public void hintsCostLivesRevealLettersAndComeBackAfterARestart() throws Exception {
        Activity menu = menu("HORSE:حصان", "DOG:كلب");
        Activity game = play(menu);
        // Each hint reveals the next letter of the answer in order and costs one life: two hints
        // take lives from 5 to 3 and HintDB records 2.
        game.findViewById(R.id.img_keyboard_hint).performClick();
        game.findViewById(R.id.img_keyboard_hint).performClick();
        assertEquals(letter('H', true), cell(game, 9, 1));
        assertEquals(letter('O', true), cell(game, 9, 2));
        assertEquals(3, new LifeDB(game).getLife());
        assertEquals("3", Device.text(game, R.id.textView_find_word_life));
        assertEquals(2, new HintDB(game).getResult());

        // Typing continues after the hinted letters, so R lands in cell 3.
        type(game, "R");
        assertEquals(letter('R', false), cell(game, 9, 3));
        // Three deletes remove only the typed R; the extra deletes do not clear hinted letters, as
        // cell 2 still shows the hinted O.
        for (int i = 0; i < 3; i++) {
            game.findViewById(R.id.img_keyboard_delete).performClick();
        }
        assertEquals(R.drawable.letter_, cell(game, 9, 3));
        assertEquals(letter('O', true), cell(game, 9, 2));

        // Leaving and reopening the game shows the hints are kept in HintDB and redrawn, and that
        // the lives spent on them are not returned.
        game.onBackPressed();
        Activity again = play(menu);
        assertEquals(letter('H', true), cell(again, 9, 1));
        assertEquals(letter('O', true), cell(again, 9, 2));
        assertEquals(R.drawable.letter_, cell(again, 9, 3));
        assertEquals(3, new LifeDB(again).getLife());

        // Only the unhinted letters are typed, since the hinted ones already fill cells 1 and 2.
        type(again, "RSE");
        Device.advance(2);
        // Solving the word resets the hint count to 0 for the next word.
        assertEquals(0, new HintDB(again).getResult());
        assertEquals("كلب", Device.text(again, R.id.textView_find_question_content));

        // Three lives minus 3 leaves 0, so the next hint must be refused with a toast and reveal
        // nothing.
        new LifeDB(again).updateLife(-3);
        Activity broke = play(menu);
        ShadowToast.reset();
        broke.findViewById(R.id.img_keyboard_hint).performClick();
        assertEquals("الرصيد فارغ", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.letter_, cell(broke, 9, 1));
    }

    /** WhatsApp installed on the device, with the contacts it syncs. */
    static void whatsAppOnDevice() {
        // Registering the fake provider under the contacts authority routes the app's
        // ContactsContract queries to Contacts.query.
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(contacts);
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
        // The WhatsApp send target resolves only for ACTION_SEND to that package with type
        // image/jpeg.
        shadowOf(Device.context().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setPackage("com.whatsapp").setType("image/jpeg"), whatsApp);
        // With activity checking on, Robolectric throws for a started intent that resolves to
        // nothing, so the WhatsApp request must match the registered resolve info exactly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** Taps the WhatsApp button, picks a friend and returns what was sent to WhatsApp. */
    static Intent askFriend(Activity game, String name) {
        // The picker lists a fixed first entry followed by the WhatsApp contacts in alphabetical
        // order; the contact on the other account is absent.
        game.findViewById(R.id.img_keyboard_whatsapp).performClick();
        Device.idle();
        AlertDialog friends = Device.dialog();
        RecyclerView grid = friends.findViewById(R.id.recycler_view_category);
        assertEquals(Arrays.asList("קבלת עזרה מאנשי WhatsApp", "Bassam", "Samir"), Device.items(grid));
        Device.tap(grid, name);
        assertFalse(friends.isShowing());
        // The request is started for a result, which the tests later feed back through
        // receiveResult to decide whether a life is taken.
        ShadowActivity.IntentForResult sent = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("com.whatsapp", sent.intent.getPackage());
        // Sending plays the screenshot sound, as the board picture is taken at this point.
        assertEquals(R.raw.screenshot, Device.lastSound());
        return sent.intent;
    }

    @Test
    @Config(qualifiers = "ar-rIL")
    public void aFriendOnWhatsAppGetsAPictureOfTheBoardAndOnlyASentRequestCostsALife() throws Exception {
        Activity game = findWord("CAT:قطة", "DOG:كلب");
        whatsAppOnDevice();
        type(game, "CA");
        // Two letters are already typed, so the picture sent shows a partly filled board.
        Device.advance(5);

        // Under ar-rIL the number that begins with 0 has the zero replaced by the region's calling
        // code, and digits only go into the jid.
        Intent sent = askFriend(game, "Bassam");
        assertEquals("972501234567@s.whatsapp.net", sent.getStringExtra("jid"));
        // The board picture is handed over as a content URI whose display name and non-zero size
        // can be read back through the app's content resolver.
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        try (Cursor about = game.getContentResolver().query(picture, null, null, null, null)) {
            assertTrue(about.moveToFirst());
            assertEquals("wiz_teach_ea.jpg", about.getString(about.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertTrue(about.getLong(about.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
        // A cancelled send keeps all 5 lives; only a successful result is charged.
        shadowOf(game).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertEquals(5, new LifeDB(game).getLife());

        // The number stored with a plus sign and separators comes out as its digits alone.
        sent = askFriend(game, "Samir");
        assertEquals("972507654321@s.whatsapp.net", sent.getStringExtra("jid"));
        // RESULT_OK takes one life, from 5 to 4, and the life text on screen follows.
        shadowOf(game).receiveResult(sent, Activity.RESULT_OK, new Intent());
        assertEquals(4, new LifeDB(game).getLife());
        assertEquals("4", Device.text(game, R.id.textView_find_word_life));

        // Four lives minus 4 leaves 0, so the WhatsApp button shows the empty-balance toast
        // instead of the picker.
        new LifeDB(game).updateLife(-4);
        ShadowToast.reset();
        game.findViewById(R.id.img_keyboard_whatsapp).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("الرصيد الخاص بك خالي"));
    }

    @Test
    @Config(qualifiers = "ar")
    public void withNoCountryInTheLanguageTheNetworkCountryGivesTheCallingCode() throws Exception {
        menu("CAT:قطة");
        ActivityController<FindWordActivity> controller = Robolectric.buildActivity(FindWordActivity.class);
        // The network country is set before setup() runs onCreate, because with no region in the
        // "ar" locale the calling code has to come from the network country.
        shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("az");
        Activity game = controller.setup().get();
        whatsAppOnDevice();
        Device.advance(5);
        // The leading zero is replaced by the calling code for the network country az.
        assertEquals("994501234567@s.whatsapp.net", askFriend(game, "Bassam").getStringExtra("jid"));
    }

    @Test
    public void anEmptyGameIsRestartedWithEveryWordAndBeginsAgainAtQuestionOne() throws Exception {
        // menu() with no words leaves GameDB as startAndLoad filled it; the clear below empties it
        // before the game opens.
        Activity menu = menu();
        new GameDB(menu).clear();
        Activity game = play(menu);
        assertEquals("init the game", ChallengeTest.title(Device.dialog()));
        // Accepting the dialog moves to FirstActivity, which reloads GameDB in the background.
        Device.press(AlertDialog.BUTTON_POSITIVE);
        Activity first = Device.next(game);
        assertTrue(first instanceof FirstActivity);
        Device.awaitBackground();
        // After the reload GameDB again holds every word from WordsDB.
        assertEquals(new WordsDB(first).numberOfQuestions(), remaining());
        assertTrue(first.isFinishing());
        // FirstActivity finishes and hands over to MainActivity once the reload is done.
        assertTrue(Device.next(first) instanceof MainActivity);

        Activity again = play(menu);
        assertTrue(again instanceof FindWordActivity);
        // With GameDB as large as WordsDB the question number formula gives 1.
        assertEquals("1", Device.text(again, R.id.textView_find_word_question_number));
    }
}
