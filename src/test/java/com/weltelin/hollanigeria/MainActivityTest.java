/*
 * Drives MainActivity and the Myservices refresh under Robolectric. With feed 1 cached,
 * MainActivity starts offline on FragmentNews, open(3) shows FragmentTHREE and the fifth tab shows
 * FragmentFive. Opening a feed schedules an hourly alarm that starts Myservices, which posts one
 * notification naming a feed and its first cached headline, linked to MainActivity on that feed,
 * then stops itself. Offline, or when the sites serve nothing, it stops without notifying and
 * leaves the caches as they were.
 */
package com.weltelin.hollanigeria;

import static com.weltelin.hollanigeria.Start.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.weltelin.hollanigeria.FeedFive.FragmentFive;
import com.weltelin.hollanigeria.FeedOne.FragmentNews;
import com.weltelin.hollanigeria.FeedThree.FragmentTHREE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

/**
 * Switching feeds, and the alarm's background refresh with its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void showsTheFeedNamedByFragAndSwitchesOnATab() throws Exception {
        cache(1, url(1));
        offline();
        assertTrue(shown(Robolectric.buildActivity(MainActivity.class).setup().get()) instanceof FragmentNews);
        MainActivity main = open(3);
        assertTrue(shown(main) instanceof FragmentTHREE);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        // Tab indexes count from zero, so 4 is the last of the five tabs, and idling runs the
        // fragment switch before the check.
        tabs.getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof FragmentFive);
    }

    @Test
    public void alarmRefreshesAFeedAndNotifiesItsFirstHeadline() throws Exception {
        cache(1, url(1));
        open(1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        // send() fires the alarm's PendingIntent as the alarm would, and idling lets the main
        // looper finish handling it before the started service is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Myservices.class.getName(), service.getComponent().getClassName());

        // Robolectric only records a started service, so it is built here from the recorded intent
        // and given one start command with flags 0 and start id 1.
        Myservices refresh = Robolectric.buildService(Myservices.class, service).create().startCommand(0, 1).get();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(shadowOf(refresh).isStoppedBySelf());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        List<String> titles = Arrays.asList("Holla NG | News36", "Holla NG | ZIKOKO", "Holla NG | Sports", "Holla NG | Gossip");
        // indexOf gives the title's position, so News36 maps to feed 1 and Gossip to feed 4, while
        // an unknown title gives -1 + 1 = 0, which the next line rejects.
        int feed = titles.indexOf(posted.extras.getString(Notification.EXTRA_TITLE)) + 1;
        assertTrue(feed > 0);
        assertEquals(cached(feed).get(0).getTitle(), posted.extras.getString(Notification.EXTRA_TEXT));
        // Only the last intent saved in the PendingIntent is checked against MainActivity and the
        // FRAG extra.
        List<Intent> tap = Arrays.asList(shadowOf(posted.contentIntent).getSavedIntents());
        assertEquals(MainActivity.class.getName(), tap.get(tap.size() - 1).getComponent().getClassName());
        assertEquals(feed, tap.get(tap.size() - 1).getIntExtra("FRAG", 0));
    }

    @Test
    public void refreshesNothingOffline() throws Exception {
        offline();
        Myservices refresh = Robolectric.buildService(Myservices.class).create().startCommand(0, 1).get();
        // With no notification to wait for, the check comes after Start.run(1000) rather than
        // after an until poll.
        Start.run(1000);
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertTrue(shadowOf(refresh).isStoppedBySelf());
    }

    @Test
    public void keepsTheCachesAndNotifiesNothingWhenTheDownloadFails() throws Exception {
        for (int feed = 1; feed <= 4; feed++)
            cache(feed, url(feed));
        System.setProperty("sites.folder", folder.getRoot().getPath()); // the sites now serve nothing
        final Myservices refresh = Robolectric.buildService(Myservices.class).create().startCommand(0, 1).get();
        until(() -> shadowOf(refresh).isStoppedBySelf());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        for (int feed = 1; feed <= 4; feed++)
            assertEquals(feed == 1 ? 12 : 10, cached(feed).size());
    }
}
