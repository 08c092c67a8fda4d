package com.weltelin.hollanigeria;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.weltelin.hollanigeria.FeedFive.FragmentFive;
import com.weltelin.hollanigeria.FeedFour.FragmentFour;
import com.weltelin.hollanigeria.FeedOne.FragmentNews;
import com.weltelin.hollanigeria.FeedThree.FragmentTHREE;
import com.weltelin.hollanigeria.FeedTwo.FragmentTWO;

/**
 * Shows one feed at a time under a row of tabs, first the one named by the int extra "FRAG" (1 to
 * 5, 1 when absent), and sets the repeating alarm that drives the background refresh.
 */
public class MainActivity extends AppCompatActivity {
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabs = (TabLayout) findViewById(R.id.tabs);
        for (String name : new String[]{"News36", "Zikoko", "Sports", "Gossip Mill", "Love Matters"})
            tabs.addTab(tabs.newTab().setText(name), false);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabs.getTabAt(getIntent().getIntExtra("FRAG", 1) - 1).select();

        // AlarmReceiver starts Myservices at each alarm.
        PendingIntent refresh = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, refresh);
    }

    /**
     * Later intents come here: a feed just set up names its tab again, while up from a reader names
     * none and keeps the tab shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("FRAG")) {
            TabLayout.Tab tab = tabs.getTabAt(intent.getIntExtra("FRAG", 1) - 1);
            if (tab.isSelected())
                show(tab.getPosition());
            else
                tab.select();
        }
    }

    /**
     * Only the fragment shown is created, so a feed not yet set up starts its download when its tab
     * is picked.
     */
    void show(int position) {
        Fragment fragment = position == 0 ? new FragmentNews() : position == 1 ? new FragmentTWO()
                : position == 2 ? new FragmentTHREE() : position == 3 ? new FragmentFour() : new FragmentFive();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
