/*
 * Base class of the Robolectric test classes. Its @Before gives each test a new backend, an inline
 * AsyncTask executor and a seeded version code, and its @After stops that backend. The static
 * helpers model a user's steps and all read the screen through texts, which walks the view tree.
 * Each action ends with idle, so results posted to the main looper are visible before the next
 * assertion. listed and row lay a RecyclerView out first, since only bound rows have views to read
 * or tap.
 */
package com.norvero.grv14.myschooltwentythree;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.SchoolBackend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the runs share: a fresh backend replacement per run, reached through the JVM's proxy
 * settings; Firebase's "Version Code" seeded with the app's versionCode, as the school keeps it;
 * AsyncTasks run in place; and small steps a user takes (tap, type, read the screen).
 */
public abstract class SchoolRun {
    protected SchoolBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = SchoolBackend.start();
        // doInBackground now runs on the calling thread, but the results AsyncTask posts back to
        // the main thread still wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        long versionCode = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        // Tests that need the update check to fire write a different value after this.
        FirebaseDatabase.getInstance().getReference().child("Version Code").setValue(versionCode);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stops the backend but leaves the app reaching for it, as when the school's server is down: requests return null. */
    protected void backendDown() {
        // The proxy settings are saved before stop and written back after it, so the app keeps
        // sending requests to the stopped backend's address and gets no answer.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        backend.stop();
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);
    }

    /** Runs what the main thread has queued, including the adapters' 200 ms delayed row clicks. */
    public static void idle() {
        // idleFor advances the paused main looper's clock by 500 ms and runs every task due by
        // then. A task posted with a longer delay stays queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the activity's queue, so each start is
        // consumed once. Null means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // Built from the captured intent so its extras reach the new activity. The idle lets the
        // screen's first load finish.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Every text the activity shows. */
    public static List<String> shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The Data list of a backend answer. */
    public static JSONArray data(String answer) throws JSONException {
        return new JSONObject(answer).getJSONArray("Data");
    }

    /** Every text shown under the view (an empty field's hint), in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field contributes its hint instead. This is how the report-card rows list
            // "Marks" and "Grade" before anything is typed.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            // Depth-first with the parent before its children, so texts come in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the row of a list that shows the given text. */
    public static void tapRow(RecyclerView list, String text) {
        row(list, text).performClick();
        idle();
    }

    /** The row of a list that shows the given text. */
    public static View row(RecyclerView list, String text) {
        // The list is laid out first so every row is bound, and only the first row whose texts
        // contain the text is returned.
        List<String> shown = listed(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + shown);
    }

    /** Every text of a list, laid out tall enough to show all its rows. */
    public static List<String> listed(RecyclerView list) {
        // An exact 1080 by 5000 pixel area binds as many rows as fit in 5000 pixels; rows beyond
        // that are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return texts(list);
    }
}
