/*
 * Robolectric tests drive MainActivity from its real launcher intent. They check that the ten
 * author checkboxes stay in step with the static authorsList and authorsSelected fields, the
 * default SharedPreferences "checkboxN" flags and the send button. The helpers launch, find boxes,
 * tick and send, and press back. The last test chains them so a selection travels to TextActivity
 * and back. Because the static fields outlive any one activity instance, a test seeds them before
 * launch to prove what a launch resets.
 */
package com.example.assel.matura6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the manifest's launcher activity as Android does, from the launcher intent. */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher is not MainActivity, so every test starts where a
        // user would.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static CheckBox box(Activity activity, int k) {
        // Finds the box by resource name "checkBox" plus k, so k must match a box defined in the
        // layout; the tests use 0 to 9.
        return activity.findViewById(activity.getResources()
                .getIdentifier("checkBox" + k, "id", activity.getPackageName()));
    }

    /** Ticks the given boxes and clicks the send button; returns the intent that it starts. */
    static Intent send(MainActivity activity, int... boxes) {
        // Each click toggles, so a box named twice ends unticked.
        for (int k : boxes) box(activity, k).performClick();
        activity.findViewById(R.id.button2).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void pressBack(Activity activity) {
        // Activity handles back on the key up that follows a tracked key down, so both events are
        // sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void freshLaunchClearsStoredTicks() {
        // Seeds stale state in all three stores, a stored tick, a list entry and a count, so the
        // asserts below prove a plain launch resets each one.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().putBoolean("checkbox3", true).commit();
        MainActivity.authorsList.set(3, 1);
        MainActivity.authorsSelected = 1;

        MainActivity activity = launch().get();

        for (int k = 0; k < 10; k++) {
            assertFalse(box(activity, k).isChecked());
            // The default is true, so this passes only if the key exists and was written as false.
            assertFalse(preferences.getBoolean("checkbox" + k, true));
            assertEquals(0, MainActivity.authorsList.get(k));
        }
        assertEquals(0, MainActivity.authorsSelected);
        assertFalse(activity.findViewById(R.id.button2).isEnabled());
    }

    @Test
    public void tickingMovesCountListPreferenceAndButton() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Box 0 is ticked once and box 3 twice. That leaves a count of 1, list entries 1 and 0,
        // and the button enabled.
        box(activity, 0).performClick();
        box(activity, 3).performClick();
        box(activity, 3).performClick();

        assertEquals(1, MainActivity.authorsSelected);
        assertEquals(1, MainActivity.authorsList.get(0));
        assertEquals(0, MainActivity.authorsList.get(3));
        assertTrue(preferences.getBoolean("checkbox0", false));
        assertFalse(preferences.getBoolean("checkbox3", true));
        assertTrue(activity.findViewById(R.id.button2).isEnabled());

        // Turning the device recreates the activity from the same launch intent.
        activity = controller.recreate().get();
        assertTrue(box(activity, 0).isChecked());
        assertEquals(1, MainActivity.authorsSelected);
        assertTrue(activity.findViewById(R.id.button2).isEnabled());

        box(activity, 0).performClick();
        assertEquals(0, MainActivity.authorsSelected);
        assertFalse(activity.findViewById(R.id.button2).isEnabled());
    }

    @Test
    public void sendButtonStartsQuizWithSelection() {
        Intent started = send(launch().get(), 0, 2);
        assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
        // One character per box in box order, with '1' for ticked: boxes 0 and 2 give
        // "1010000000".
        assertEquals("1010000000", started.getStringExtra(MainActivity.EXTRA_AUTHOR));
    }

    @Test
    public void backMovesTaskToBackground() {
        MainActivity activity = launch().get();
        pressBack(activity);
        // Back sends the task to the background instead of finishing the activity.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAndUpFromQuizRestoreTicks() {
        TextActivity quiz = Robolectric.buildActivity(TextActivity.class, send(launch().get(), 0, 3)).setup().get();
        // The quiz shows the up arrow, which makes the home item below reachable.
        assertTrue((quiz.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        pressBack(quiz);
        Intent back = shadowOf(quiz).getNextStartedActivity();
        // Up returns true when handled and, like back, starts MainActivity with the "from_text"
        // state.
        assertTrue(quiz.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(quiz).getNextStartedActivity();
        for (Intent intent : new Intent[] {back, up}) {
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("from_text", intent.getStringExtra(TextActivity.EXTRA_STATE));
        }

        // Unlike a plain launch, a launch carrying "from_text" keeps the stored ticks. Boxes 0 and
        // 3 come back checked and the send button is enabled.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        for (int k = 0; k < 10; k++) assertEquals(k == 0 || k == 3, box(again, k).isChecked());
        assertTrue(again.findViewById(R.id.button2).isEnabled());
    }
}
