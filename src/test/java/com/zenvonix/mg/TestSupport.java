package com.zenvonix.mg;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.server.StubServer;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests. */
public final class TestSupport {
    /** Singletons of the app that outlive a test inside Robolectric's class loader. */
    private static final String[] SINGLETONS = {
            "com.zenvonix.mg.selection.UserManager", "com.zenvonix.mg.database.UserDataDao",
            "com.zenvonix.mg.database.UserDataDbHelper", "com.zenvonix.mg.data.CommunityDataManager",
            "com.zenvonix.mg.data.MeasureFileStore", "com.zenvonix.mg.data.SkinRecordManager",
            "com.zenvonix.mg.data.UserDataManager", "com.zenvonix.mg.analysis.AnalysisManager",
            "com.zenvonix.mg.tone.ToneGenerator", "com.zenvonix.mg.MainActivity",
            "com.zenvonix.mg.fragment.second.BBSPostTopicActivity"};

    private TestSupport() {
    }

    /**
     * Forgets the app's singletons and the signed-in user of an earlier test, so each test starts
     * as a fresh install. Call it first in @Before.
     */
    public static void reset() {
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            Field loggedIn = Class.forName("com.zenvonix.mg.selection.UserManager").getDeclaredField("loggedIn");
            loggedIn.setAccessible(true);
            loggedIn.setBoolean(null, false);
            // An earlier test's answers that were never handled.
            runningRequests().clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a server stand-in and points the app's server_url setting at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer();
        server.start();
        InitApplication.getInstance().getPreferences().edit()
                .putString(InitApplication.SERVER_URL_KEY, server.url()).commit();
        return server;
    }

    /** A condition polled by waitFor. */
    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the main looper until the app has handled the answer of every request it has sent,
     * that is until no handler is left in the running list of the app's JSON response handler.
     */
    public static void waitForAnswers() {
        waitFor(new Condition() {
            public boolean holds() {
                return runningRequests().isEmpty();
            }
        });
    }

    private static List<?> runningRequests() {
        try {
            Field field = Class.forName("com.zenvonix.mg.network.ServerResponseHandler").getDeclaredField("running");
            field.setAccessible(true);
            return (List<?>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text of the latest toast the app showed, or null. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = (TextView) (view instanceof TextView ? view : view.findViewById(R.id.cos_toast_txt));
        return text.getText().toString();
    }
}
