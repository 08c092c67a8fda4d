/*
 * The start (README): runs the app in Robolectric, its host here, from the launcher activity that
 * the manifest declares, on a first launch with the network up and the news sites' stand-in
 * (stubs/server) serving stubs/sites. It lets the splash and the background tasks run until
 * MainActivity lists feed one, prints the activity on screen and the headlines listed, and saves
 * the screen as target/screen.png.
 */
package com.weltelin.hollanigeria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newssites.FeedServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        FeedServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        final Activity splash = screen;
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        screen = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        until(() -> list.getCount() > 0);
        run(3000); // the refresh on open and the thumbnails

        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabs);
        System.out.println("On screen: " + screen.getClass().getSimpleName() + ", tab "
                + tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        System.out.println("Header: " + ((TextView) list.findViewById(R.id.header_text)).getText());
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
            System.out.println(" - " + ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText());

        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        FileOutputStream png = new FileOutputStream("target/screen.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        System.out.println("Screen saved as target/screen.png");
    }

    /**
     * Lets the app's background threads work for ms, running on the main thread what they hand to it,
     * and moving the clock on with them.
     */
    static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Runs the app as run does until done holds, for 20 seconds at most.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); run(20))
            if (System.currentTimeMillis() > end)
                throw new AssertionError("The app did not get there in 20 s");
    }
}
