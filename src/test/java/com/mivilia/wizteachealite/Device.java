package com.mivilia.wizteachealite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mivilia.wizteachealite.db.WordsDB;
import com.mivilia.wizteachealite.utils.Word;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device's part for tests and the start: sounds that play, the launcher start, the clock.
 */
public final class Device {

    private static final List<ShadowMediaPlayer> SOUNDS = new ArrayList<>();

    private Device() {
    }

    /** The raw resource of the sound that the app created last. */
    public static int lastSound() {
        return SOUNDS.isEmpty() ? 0 : SOUNDS.get(SOUNDS.size() - 1).getSourceResId();
    }

    /** Whether the sound that the app created last has been released. */
    public static boolean lastSoundReleased() {
        return SOUNDS.get(SOUNDS.size() - 1).getState() == ShadowMediaPlayer.State.END;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity named in the manifest, as Android does. */
    public static Activity launch() throws Exception {
        // The app leaves some databases open; the device keeps quiet about them.
        CloseGuard.setEnabled(false);
        // Each test's device has its own storage folder; the picture provider forgets the last one.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        SOUNDS.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> SOUNDS.add(shadow));
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return open(intent);
    }

    /** Starts the app and lets a first-launch load run to the end of its wait dialog. */
    public static Activity startAndLoad() throws Exception {
        Activity home = launch();
        awaitBackground();
        advance(190);
        return home;
    }

    /** Waits until the AsyncTasks that were started have run. */
    public static void awaitBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(60, TimeUnit.SECONDS);
        idle();
    }

    public static void advance(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = started(from);
        if (intent == null) {
            throw new AssertionError("no activity started from " + from);
        }
        return (T) open(intent);
    }

    /** The app's activity that was started last and not yet opened, or null; other programs' are passed over. */
    public static Intent started(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The app's activity class that an intent names. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().windowFocusChanged(true).get();
        // The window manager shows the new window, as it does on a device.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        return activity;
    }

    /** The texts of the grid's rows, section headers included, bound by the app's adapter. */
    public static List<String> items(Activity activity) {
        return items((RecyclerView) activity.findViewById(R.id.recycler_view_category));
    }

    @SuppressWarnings("unchecked")
    public static List<String> items(RecyclerView grid) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView).getText().toString());
        }
        return texts;
    }

    /** Taps the grid's row that shows the given text, scrolled into view. */
    public static void tap(Activity activity, String text) {
        tap((RecyclerView) activity.findViewById(R.id.recycler_view_category), text);
    }

    public static void tap(RecyclerView grid, String text) {
        int position = items(grid).indexOf(text);
        if (position < 0) {
            throw new AssertionError("no row " + text);
        }
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The dialog shown last. */
    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog shown last, e.g. AlertDialog.BUTTON_POSITIVE. */
    public static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Presses the device's back key. */
    public static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The English words whose meanings include the given one, as the app stored them. */
    public static Set<String> englishFor(String meaning) {
        Set<String> english = new HashSet<>();
        for (Word word : new WordsDB(context()).getAllQuestions()) {
            if (Arrays.asList(word.get_meaning().split(",")).contains(meaning)) {
                english.add(word.get_word());
            }
        }
        return english;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
