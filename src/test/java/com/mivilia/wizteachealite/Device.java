package com.mivilia.wizteachealite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity named in the manifest, as Android does. */
    public static Activity launch() throws Exception {
        // The app leaves cursors open; the device keeps quiet about them.
        CloseGuard.setEnabled(false);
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
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from);
        }
        if (intent.getComponent() == null) {
            throw new AssertionError("not an activity of the app: " + intent);
        }
        return (T) open(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        // The window manager shows the new window, as it does on a device.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        return activity;
    }

    /** The texts of the grid's rows, section headers included, bound by the app's adapter. */
    public static List<String> items(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view_category);
        return items(grid);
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

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
