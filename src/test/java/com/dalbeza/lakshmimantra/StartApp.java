package com.dalbeza.lakshmimantra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.res.ViewIds;

/**
 * Starts the app as Android does, with Robolectric as the host: launches the manifest's launcher
 * activity (MA), taps the mantra given by -Dmantra=1..8 (default 1) in its list, lets the player
 * run for three seconds and prints what the player screen shows. The host supplies the audio:
 * every sound reports 30 s. Run: mvn -q test -Dtest=StartApp -Dmantra=3
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(MA.class, launch).setup().get();

        ListView mantraList = start.findViewById(ViewIds.mantraList);
        int position = Integer.parseInt(System.getProperty("mantra", "1")) - 1;
        System.out.println("Start screen (" + start.getClass().getSimpleName() + "): " + mantraList.getCount()
                + " mantras, tapping \"" + mantraList.getItemAtPosition(position) + "\"");
        shadowOf(mantraList).performItemClick(position);

        Intent opened = shadowOf(start).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(MPA.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("Player screen (" + player.getClass().getSimpleName() + "):");
        for (int id : new int[] {ViewIds.titleText, ViewIds.lyricsText, ViewIds.countText, ViewIds.timeText}) {
            TextView view = player.findViewById(id);
            System.out.println("  " + player.getResources().getResourceEntryName(id) + ": " + view.getText());
        }
    }
}
