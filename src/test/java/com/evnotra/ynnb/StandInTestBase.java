package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.ynnb.activity.LoginPasswordActivity;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.activity.SplashActivity;
import com.evnotra.ynnb.activity.translucent.TranslucentUpDateVersionActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.server.StandInServer;

/**
 * Tests through the app's own screens against the stand-in server, started with the sample data for each class.
 * The JDK's TLS serves the stand-in's https side, and with Robolectric's Conscrypt first among the providers its
 * handshakes fail, so Conscrypt stays off.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class StandInTestBase {

    /**
     * Shared by all of a class's tests; some subclasses restart it before each test.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The path is resolved against the working directory of the test run.
        server = StandInServer.start(new File("stubs/standin/server/sample-data.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Starts the launcher activity as Android does, waits out the splash and returns the MainActivity it opens, once
     * its version check has offered the sample data's newer version (so that the offer is not started after what a
     * test starts next: Robolectric hands out the screen started last first).
     */
    protected static MainActivity launchMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Two seconds of looper time let the splash's delay run out, so that it starts the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The result is not checked: without the offer, main is still returned after 30 s.
        idleUntil(() -> {
            Intent last = shadowOf((Activity) main).peekNextStartedActivity();
            return last != null && TranslucentUpDateVersionActivity.class.getName().equals(last.getComponent().getClassName());
        });
        return main;
    }

    /**
     * Logs in through the app's own login screen, opened by MainActivity's "mine" button, as a user does;
     * fails unless the login opens the main screen.
     */
    protected static void logInAs(String mobile, String password) {
        MainActivity main = launchMain();
        main.findViewById(R.id.home_mine_layout).performClick();
        LoginPasswordActivity login = buildStarted(idleUntilStarted(main, LoginPasswordActivity.class));
        text(login, R.id.edt_mobile, mobile);
        text(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // idleUntilStarted returns null when no MainActivity is started within 30 s.
        assertNotNull("the login did not open the main screen", idleUntilStarted(login, MainActivity.class));
    }

    /**
     * Lets the main looper run (the stand-in server answers on other threads) until the condition holds, 30 s at most
     * (a loaded machine answers slowly).
     */
    protected static boolean idleUntil(BooleanSupplier condition) {
        // 600 rounds of a 50 ms sleep make 30 s of waiting at most, plus the time the looper runs.
        for (int i = 0; i < 600; i++) {
            // The condition is checked only after the looper has run, so work that the replies
            // post is counted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /**
     * Lets the main looper run until no request of the app's is on its way (no thread runs an xUtils stand-in's task, in
     * two checks in a row, as a task just handed to a pool thread has not started yet) and every reply has been handled:
     * a screen that loads twice as it opens has then shown its last reply (30 s at most).
     */
    protected static void idleUntilAnswered() {
        // Busy while the main looper has queued work or any thread is running an xUtils HttpTask.
        BooleanSupplier asking = () -> !shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().values().stream()
                .anyMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("org.xutils.http.HttpTask")));
        int[] quiet = {0};
        // Counts the quiet checks in a row, goes back to 0 on a busy one and stops at 2; after 30
        // s it returns anyway.
        idleUntil(() -> (quiet[0] = asking.getAsBoolean() ? 0 : quiet[0] + 1) == 2);
    }

    /** Every shown view of the type below root, in drawing order. */
    protected static <T extends View> List<T> shown(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /** The texts shown below root, one per text view. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : shown(root, TextView.class)) {
            if (view.getText().length() > 0) texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The intent of the first screen of the class that the activity starts within 30 s (others it starts are passed over). */
    protected static Intent idleUntilStarted(Activity from, Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            // Takes the started intents off in order; those of other classes are passed over and
            // lost.
            for (Intent next; started[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Fails when a screen of the class has been started (others, such as MainActivity's update offer, don't count). */
    protected static void assertNotStarted(Activity from, Class<? extends Activity> type) {
        // Empties the queue of started screens, so a later check starts from an empty queue.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertFalse(type.getName().equals(next.getComponent().getClassName()));
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T buildStarted(Intent intent) {
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view and builds the screen it opens. */
    protected static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Does what a touch on the view does: clicks its nearest clickable ancestor, the view itself included, or, where
     * none is clickable within a list's row, clicks that row of the list. Fails when the touch reaches no listener.
     */
    protected static void tap(View view) {
        // Climbs from the view toward the root; the loop ends at a parent that is not a View.
        for (View touched = view; touched != null; ) {
            if (touched.isClickable()) {
                touched.performClick();
                return;
            }
            ViewParent parent = touched.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // The list row that holds the touched view, found by its position.
                int position = list.getPositionForView(touched);
                assertTrue("the list's rows take no touch", list.performItemClick(touched, position, list.getItemIdAtPosition(position)));
                return;
            }
            touched = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError("a touch on " + view + " reaches no listener");
    }

    /** Taps the first shown text below root that reads the text (root may be a list row drawn into no window). */
    protected static void tap(View root, String text) {
        tap(textView(root, text));
    }

    /** The first shown text view below root that reads the text. */
    protected static TextView textView(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches parts of the text regardless of case, so the exact match is
        // checked below.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) return (TextView) view;
        }
        throw new AssertionError("no shown text " + text + " in " + texts(root));
    }

    protected static void text(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        // A view that is not shown is skipped together with all of its children.
        if (!view.isShown()) return;
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }
}
