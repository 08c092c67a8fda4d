/*
 * Launches the Splash activity under Robolectric in three cases and checks what it starts, stores
 * and shows. A first launch records a stop of Myservices, animates four logos, sets isSetup, fills
 * the first feed's cache and opens MainActivity. After offline() it shows a notice whose EXIT
 * button finishes it, and once isSetup is already true it opens MainActivity after at least three
 * seconds.
 */
package com.weltelin.hollanigeria;

import static com.weltelin.hollanigeria.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash screen on a first launch, online and offline, and on a later one.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchOnlineSetsUpFeedOneAndShowsIt() throws Exception {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).create();
        final Splash splash = controller.get();
        // Only create() has run, so the stop of Myservices comes from creating the splash;
        // getNextStoppedService takes that record off Robolectric's queue.
        assertEquals(Myservices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        for (int logo : new int[]{R.id.news36, R.id.zikoko, R.id.sport, R.id.gossip})
            assertNotNull(splash.findViewById(logo).getAnimation());
        controller.start().resume().visible();
        // The start happens off the test thread, so until polls, and peek leaves the started
        // intent queued.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isSetup", false));
        assertEquals(12, cached(1).size());
        MainActivity main = (MainActivity) next(splash).get();
        assertEquals(13, list(main).getCount());
    }

    @Test
    public void firstLaunchOfflineShowsTheNoticeAndExits() {
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unable to reach server.\nPlease check your connectivity.", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        Button exit = notice.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("EXIT", exit.getText().toString());
        exit.performClick();
        // Idling runs the work the click posted to the main looper, so the splash is finishing
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchOpensMainActivityAfterThreeSeconds() throws Exception {
        // commit writes the flag before the splash is built, so this launch takes the later-launch
        // path.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isSetup", true).commit();
        long start = System.currentTimeMillis();
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Right after setup nothing has started yet, which shows the three-second wait is really
        // made.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        until(splash::isFinishing); // the worker thread finishes the splash after starting MainActivity
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
