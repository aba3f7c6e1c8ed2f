package com.dalbeza.lakshmimantra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import app.res.NotificationHelper;
import app.res.ViewIds;

/**
 * The host's part of a run: a new process for each test, the device's audio (every sound 30 s,
 * ready at once) and back through the registered callback, as the manifest flag gives it on a
 * device. The app is reached as a user reaches it: MA from the launcher intent, then a tap.
 */
abstract class AppHost {
    static final int TRACK_MS = 30000;
    private static final Map<Field, Object> FIRST_VALUES = new LinkedHashMap<>();

    Application app;
    ActivityController<MA> start;
    ActivityController<MPA> playerController;
    MPA player;
    private Thread.UncaughtExceptionHandler hostHandler;

    @Before
    public void newProcess() throws Exception {
        hostHandler = Thread.getDefaultUncaughtExceptionHandler();
        app = RuntimeEnvironment.getApplication();
        // The app's statics outlive a test in this JVM; a new process starts them at their first values.
        for (Class<?> type : new Class<?>[] {MA.class, MPA.class, NotificationHelper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (FIRST_VALUES.containsKey(field)) {
                        field.set(null, FIRST_VALUES.get(field));
                    } else {
                        FIRST_VALUES.put(field, field.get(null));
                    }
                }
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        // As installed: writing system settings rests on the WRITE_SETTINGS grant, not given yet.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    @After
    public void restoreHost() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    /** Launches MA as the launcher does and taps a mantra. */
    MPA openPlayer(int position) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start = Robolectric.buildActivity(MA.class, launch).setup();
        ListView mantraList = start.get().findViewById(ViewIds.mantraList);
        shadowOf(mantraList).performItemClick(position);
        playerController = Robolectric.buildActivity(MPA.class, shadowOf(start.get()).getNextStartedActivity()).setup();
        player = playerController.get();
        return player;
    }

    /** Opens the player, allows its phone-state request on the first run, then plays for 3 s. */
    MPA startPlayer(int position) {
        openPlayer(position);
        if (shadowOf(player).getLastRequestedPermission() != null) {
            answerPermissions(PackageManager.PERMISSION_GRANTED);
            ShadowDialog.getLatestDialog().findViewById(ViewIds.firstRunOkButton).performClick();
        }
        idle(3000);
        return player;
    }

    /** The device's permission screen answers the player's open request, every permission alike. */
    void answerPermissions(int result) {
        ShadowActivity.IntentForResult request = startedForResult(PackageManager.ACTION_REQUEST_PERMISSIONS);
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(names);
        }
        shadowOf(player).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The next activity started for a result with this action, past the others, or null. */
    ShadowActivity.IntentForResult startedForResult(String action) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(player).getNextStartedActivityForResult();
        } while (next != null && !action.equals(next.intent.getAction()));
        return next;
    }

    /** The next activity that the player started of this class, checked by its component. */
    Intent started(Class<?> type) {
        Intent next = shadowOf(player).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap a second after the last one: the player drops taps that come sooner. */
    void tap(View view) {
        idle(1100);
        view.performClick();
        idle(0);
    }

    void tap(int id) {
        tap(player.findViewById(id));
    }

    void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    MediaPlayer sound(String name) {
        return ReflectionHelpers.getField(player, name);
    }

    /** The drawable resource behind a view's background. */
    int background(int id) {
        return shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
