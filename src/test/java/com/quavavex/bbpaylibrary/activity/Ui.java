/*
 * Static helpers that drive Robolectric activity tests through the real UI. Every wait goes
 * through until, which advances the main looper before each check of its condition, so posted and
 * delayed work can run while the test polls. Activities opened with open are kept in a static
 * list, and closeAll must run after each test to destroy them. clearStarted empties the queue of
 * started intents so that started sees only those from the current test.
 */
package com.quavavex.bbpaylibrary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavex.bbpaylibrary.testing.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small UI steps shared by the fiat-money and order tests. */
final class Ui {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private Ui() {
    }

    /** Waits, letting frames (layout) and posted work run. */
    static void until(String what, BooleanSupplier condition) {
        // AppTestSupport.waitFor polls the lambda; each poll first runs the main looper for 20 ms
        // of its clock, so delayed posts come due between checks.
        AppTestSupport.waitFor(what, () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The next activity the app starts, which must be of this class. */
    static Intent started(Class<?> cls) {
        // A one-element array lets the lambda pass its match back out, because a lambda can
        // capture only effectively final locals.
        Intent[] found = new Intent[1];
        // A null class gives a null name, which matches only intents with no component:
        // started(null) returns the next implicit intent, such as a picker's GET_CONTENT intent.
        String name = cls == null ? null : cls.getName();
        until("start of " + name, () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents that do not match are taken off the queue here and are lost to later calls.
            while (i != null && !java.util.Objects.equals(name, i.getComponent() == null ? null : i.getComponent().getClassName())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        });
        return found[0];
    }

    /**
     * A static list shared across tests; closeAll empties it.
     */
    private static final java.util.List<ActivityController<?>> OPENED = new java.util.ArrayList<>();

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        OPENED.add(c);
        // setup() takes the activity through create, start, resume and visible before returning
        // it.
        return c.setup().get();
    }

    /** Destroys what the test opened: the app's buses are static and outlive a test. */
    static void closeAll() {
        // Iterates newest first, so screens opened later are torn down before the screens that
        // opened them.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        // Cleared so that the next test does not tear down these controllers again.
        OPENED.clear();
    }

    static void clearStarted() {
        // Drains the application's queue of started intents; the loop body is empty because each
        // call removes one intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Unlike click, this does not idle the looper afterwards.
     */
    static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs the work the click handler posted before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    static void expectToast(int res, Runnable action) {
        // Resets the toast record first, so a toast from before the action cannot satisfy the
        // wait.
        ShadowToast.reset();
        action.run();
        // Compares only the latest toast, so if another toast follows the expected one, the wait
        // keeps polling.
        until("toast " + RuntimeEnvironment.getApplication().getString(res),
                () -> RuntimeEnvironment.getApplication().getString(res).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps "yes" on the latest Flyco dialog (BuySellDialog / UpdateBankCardDialog). */
    static void confirmDialog() {
        // Requires a dialog to have been shown; the yes button is looked up by id inside it.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.quavavex.bbpaylibrary.R.id.tv_yes).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row of a RecyclerView showing this text somewhere, once laid out. */
    static View row(RecyclerView rv, String contained) {
        View[] found = new View[1];
        until("a row with " + contained, () -> {
            // Only attached children are checked, so a row that is not laid out yet is not found
            // until a later poll.
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (contains(rv.getChildAt(i), contained)) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Depth-first substring search over every TextView beneath v, including v itself.
     */
    static boolean contains(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals s; returns null when none
     * does.
     */
    static TextView find(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void assertToastNone(String what) {
        // Passes only if no toast has been shown since the last ShadowToast.reset().
        assertEquals(what, null, ShadowToast.getTextOfLatestToast());
    }
}
