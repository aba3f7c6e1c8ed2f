/*
 * Exercises the player's own controls: play, pause, previous and next, stop, repeat counts,
 * slideshow interval, tap sounds, flowers, circling buttons, the effect, the lyrics toggle, phone
 * calls, saved choices, the home notification, back and the crash handler. Every sound lasts
 * TRACK_MS (30 s) in AppHost, so waits are given in whole or partial tracks. For example, 11 × 30
 * s uses up the default repeat count of 11. Most taps go through AppHost.tap, which spends 1.1 s
 * of looper time first, so each tap also moves playback and the slideshow on.
 */
package com.dalbeza.lakshmimantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.Spinner;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.res.CircleMoveAnimation;
import app.res.CrashReportHandler;
import app.res.DrawableIds;
import app.res.StringIds;
import app.res.ViewIds;
import res.AnimIds;

/** The player's jobs, each reached as a user reaches it: MA, a tap on a mantra, then the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest extends AppHost {

    /**
     * The text the count and time labels show while nothing is playing.
     */
    private String placeholder() {
        return app.getString(StringIds.progressPlaceholder);
    }

    @Test
    public void startPlaysTheChosenMantraWithRunningLabels() {
        // With no active network, the ad container keeps its placeholder drawable.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startPlayer(2);

        ListView mantras = start.get().findViewById(ViewIds.mantraList);
        String[] titles = ReflectionHelpers.getField(player, "titles");
        // MA's list holds the same titles as the player's titles array, in the same order.
        assertEquals(titles.length, mantras.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], mantras.getItemAtPosition(i));
        }
        assertTrue(sound("mantraPlayer").isPlaying());
        assertEquals("लक्ष्मी बीज मंत्र", text(ViewIds.titleText));
        assertEquals("ॐ ह्रीं श्रीं लक्ष्मीभयो नमः॥", text(ViewIds.lyricsText));
        // The default repeat count is 11. The total time is 11 × 30 s = 330 s, shown as 05:30,
        // with 3 s played so far.
        assertEquals("Count: 1 / 11", text(ViewIds.countText));
        assertEquals("00:03 / 05:30", text(ViewIds.timeText));
        assertEquals(DrawableIds.adPlaceholder, background(ViewIds.adContainer));
    }

    @Test
    public void playButtonPausesAndResumes() {
        startPlayer(0);
        tap(ViewIds.playButton);
        assertFalse(sound("mantraPlayer").isPlaying());
        assertEquals(DrawableIds.playerPaused, background(ViewIds.playButton));

        tap(ViewIds.playButton);
        assertTrue(sound("mantraPlayer").isPlaying());
        assertEquals(DrawableIds.playerPlaying, background(ViewIds.playButton));

        // After a finished cycle, play starts it again, and a later pause and play go on from there.
        idle(11 * AppHost.TRACK_MS);
        // The whole cycle has ended by now, so play restarts it from zero.
        assertFalse(sound("mantraPlayer").isPlaying());
        tap(ViewIds.playButton);
        idle(5000);
        tap(ViewIds.playButton);
        tap(ViewIds.playButton);
        // Playback restarts at 0, then runs 5 s plus the 1.1 s tap wait before the pause. A
        // position past 5000 ms after pause and play shows it went on from there instead of
        // starting again.
        assertTrue(sound("mantraPlayer").getCurrentPosition() > 5000);
    }

    @Test
    public void previousAndNextWrapAtBothEnds() {
        startPlayer(0);
        // 3 s already played, plus 27.5 s more, makes 30.5 s, which is half a second into the
        // second repetition.
        idle(AppHost.TRACK_MS - 3000 + 500);
        assertEquals("Count: 2 / 11", text(ViewIds.countText));

        // Previous from the first track wraps to the last one and resets the count to 1. Next from
        // the last track wraps back to the first.
        tap(ViewIds.prevButton);
        idle(1000);
        assertEquals("ॐ मंत्र-२", text(ViewIds.titleText));
        assertEquals("॥ ॐ ॥", text(ViewIds.lyricsText));
        assertEquals("Count: 1 / 11", text(ViewIds.countText));
        assertTrue(sound("mantraPlayer").isPlaying());

        tap(ViewIds.nextButton);
        assertEquals("लक्ष्मी गायत्री मंत्र गीत", text(ViewIds.titleText));
    }

    @Test
    public void stopReturnsToTheFirstTrackAndRepeatEleven() {
        // Starts on track 3 with the repeat count raised to 21. Stop should undo both: it returns
        // to the first track and its background, hides the home and stop buttons, shows the
        // placeholders and sets the repeat label back to 11.
        startPlayer(3);
        tap(ViewIds.repeatLayout);
        assertEquals("21", text(ViewIds.repeatText));

        tap(ViewIds.stopButton);
        idle(1000);
        assertFalse(sound("mantraPlayer").isPlaying());
        assertEquals("लक्ष्मी गायत्री मंत्र गीत", text(ViewIds.titleText));
        assertEquals(DrawableIds.background1, background(ViewIds.backgroundImage));
        assertEquals(View.INVISIBLE, player.findViewById(ViewIds.homeButton).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(ViewIds.stopButton).getVisibility());
        assertEquals(placeholder(), text(ViewIds.countText));
        assertEquals(placeholder(), text(ViewIds.timeText));
        assertEquals("11", text(ViewIds.repeatText));

        // The selector goes on from 11.
        tap(ViewIds.repeatLayout);
        assertEquals("21", text(ViewIds.repeatText));

        tap(ViewIds.playButton);
        idle(1000);
        assertTrue(sound("mantraPlayer").isPlaying());
        // Play after stop starts counting from 1 against the newly chosen 21.
        assertEquals("Count: 1 / 21", text(ViewIds.countText));
    }

    @Test
    public void repeatReplaysUntilTheCountThenShowsThePlaceholder() {
        startPlayer(0);
        // The repeat selector cycles 11, 21, 28, 51, 108, ∞, then wraps to 5.
        for (String label : new String[] {"21", "28", "51", "108", "∞"}) {
            tap(ViewIds.repeatLayout);
            assertEquals(label, text(ViewIds.repeatText));
        }
        // Endless goes on past the last limit, 108.
        idle(110 * AppHost.TRACK_MS);
        assertTrue(sound("mantraPlayer").isPlaying());
        // Elapsed time is 3 s + 5 taps × 1.1 s + 3300 s = 3308.5 s. That is 110.3 tracks, so the
        // count reads 111 and the label starts with "Count: 11".
        assertTrue(text(ViewIds.countText).startsWith("Count: 11"));

        tap(ViewIds.repeatLayout);
        assertEquals("5", text(ViewIds.repeatText));
        // Choosing a new limit restarts the count at 1.
        assertEquals("Count: 1 / 5", text(ViewIds.countText));

        idle(AppHost.TRACK_MS);
        assertEquals("Count: 2 / 5", text(ViewIds.countText));
        assertTrue(sound("mantraPlayer").isPlaying());

        // Four more tracks finish the fifth repetition. Playback stops, both labels show the
        // placeholder and the play button shows paused.
        idle(4 * AppHost.TRACK_MS);
        assertFalse(sound("mantraPlayer").isPlaying());
        assertEquals(placeholder(), text(ViewIds.countText));
        assertEquals(placeholder(), text(ViewIds.timeText));
        assertEquals(DrawableIds.playerPaused, background(ViewIds.playButton));
    }

    @Test
    public void slideshowAdvancesAtTheChosenInterval() {
        startPlayer(4);
        // Track position 4 opens on background5, and the next image shows within 2.1 s.
        assertEquals(DrawableIds.background5, background(ViewIds.backgroundImage));
        idle(2100);
        assertEquals(DrawableIds.background6, background(ViewIds.backgroundImage));

        // The interval selector cycles 10, 20, || and then 1. "||" holds the image, as the 60 s
        // wait checks.
        for (String label : new String[] {"10", "20", "||"}) {
            tap(ViewIds.intervalLayout);
            assertEquals(label, text(ViewIds.intervalText));
        }
        int paused = background(ViewIds.backgroundImage);
        idle(60000);
        assertEquals(paused, background(ViewIds.backgroundImage));

        tap(ViewIds.intervalLayout);
        assertEquals("1", text(ViewIds.intervalText));
        idle(1000);
        // Back at 1, the image changes within one second.
        assertNotEquals(paused, background(ViewIds.backgroundImage));
    }

    @Test
    public void tapSoundButtonsPlayWithTheirAnimations() {
        startPlayer(0);
        String[] players = {"leftSoundPlayer", "rightSoundPlayer", "extraSoundPlayer"};
        int[] ids = {ViewIds.leftSoundButton, ViewIds.rightSoundButton, ViewIds.extraSoundButton};
        // The three buttons are clicked back to back, without the 1.1 s wait, and each one still
        // plays its own sound and starts an animation.
        for (int i = 0; i < ids.length; i++) {
            View button = player.findViewById(ids[i]);
            button.performClick();
            assertTrue(sound(players[i]).isPlaying());
            assertNotNull(button.getAnimation());
        }
    }

    private int visibleFlowers() {
        // Counts the falling flowers that are currently visible.
        ViewGroup flowers = player.findViewById(ViewIds.flowerLayout);
        int visible = 0;
        for (int i = 0; i < flowers.getChildCount(); i++) {
            if (flowers.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        return visible;
    }

    /** The flower button tells a double tap by the wall clock: this tap comes 0.35 s after the last. */
    private void tapAfterPause(View view) throws InterruptedException {
        // A real sleep, because idling the looper alone would leave the wall clock almost
        // unchanged and the two taps would count as a double tap.
        Thread.sleep(350);
        tap(view);
    }

    @Test
    public void flowersFallOnTapAndChangeColourOnDoubleTapOrLongPress() throws Exception {
        startPlayer(0);
        View flowerButton = player.findViewById(ViewIds.flowerButton);
        // A single tap shows 42 flowers in the first colour. The next single tap hides them all.
        tapAfterPause(flowerButton);
        assertEquals(42, visibleFlowers());
        assertEquals(DrawableIds.flower1, background(ViewIds.flower0));

        tapAfterPause(flowerButton);
        assertEquals(0, visibleFlowers());

        // A tap followed at once by a click is a double tap. It changes the button to the second
        // colour and leaves no flowers showing.
        tapAfterPause(flowerButton);
        flowerButton.performClick();
        assertEquals(0, visibleFlowers());
        assertEquals(DrawableIds.flower2, background(ViewIds.flowerButton));

        // A long press moves the colour on again, and the next flowers fall in that colour.
        flowerButton.performLongClick();
        assertEquals(DrawableIds.flower3, background(ViewIds.flowerButton));
        tapAfterPause(flowerButton);
        assertEquals(DrawableIds.flower3, background(ViewIds.flower50));
    }

    @Test
    public void circleButtonSetsTheButtonsCirclingAndBack() {
        startPlayer(0);
        tap(ViewIds.circleToggleButton);
        // Circling swaps the idle cycle button for the active one and puts a CircleMoveAnimation
        // on the circle layout.
        assertEquals(DrawableIds.circleOn, background(ViewIds.circleToggleButton));
        assertEquals(View.INVISIBLE, player.findViewById(ViewIds.idleCycleButton).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.activeCycleButton).getVisibility());
        View circle = player.findViewById(ViewIds.circleLayout);
        Animation circling = circle.getAnimation();
        assertTrue(circling instanceof CircleMoveAnimation);
        // A quarter of the way round, the buttons stand a radius (0.3 of the screen width) left of their spot.
        // The host draws no frame, so the animation is initialized here as a first frame would.
        circling.initialize(circle.getWidth(), circle.getHeight(), 0, 0);
        circling.setStartTime(0);
        Transformation moved = new Transformation();
        // One turn takes 6000 ms. Asking 10 ms before 1500 ms keeps the frame just inside the
        // first quarter. On a 320 px wide screen, the expected X shift is about -96 px, checked to
        // within 1 px.
        circling.getTransformation(6000 / 4 - 10, moved);
        float[] matrix = new float[9];
        moved.getMatrix().getValues(matrix);
        assertEquals(-0.3f * Resources.getSystem().getDisplayMetrics().widthPixels, matrix[Matrix.MTRANS_X], 1f);
        assertEquals(0f, matrix[Matrix.MTRANS_Y], 1f);
        // The active button's colour changes within 100 ms while it circles.
        int colour = background(ViewIds.activeCycleButton);
        idle(100);
        assertNotEquals(colour, background(ViewIds.activeCycleButton));

        // Turning circling off restores the buttons and clears the layout's animation.
        tap(ViewIds.circleToggleButton);
        assertEquals(DrawableIds.circleOff, background(ViewIds.circleToggleButton));
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.idleCycleButton).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(ViewIds.activeCycleButton).getVisibility());
        assertNull(player.findViewById(ViewIds.circleLayout).getAnimation());
    }

    @Test
    public void effectButtonTogglesTheImageAndItsLoopingSound() {
        startPlayer(0);
        tap(ViewIds.effectButton);
        MediaPlayer effect = sound("effectPlayer");
        assertTrue(effect.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.effectImage).getVisibility());
        assertNotNull(player.findViewById(ViewIds.effectImage).getAnimation());
        assertEquals(DrawableIds.effectOn, background(ViewIds.effectButton));
        // Calling the completion listener stands in for the sound ending. The effect is still
        // playing afterwards, so it loops.
        shadowOf(effect).invokeCompletionListener();
        assertTrue(effect.isPlaying());

        // A second tap stops the sound and hides the image.
        tap(ViewIds.effectButton);
        assertFalse(effect.isPlaying());
        assertEquals(View.INVISIBLE, player.findViewById(ViewIds.effectImage).getVisibility());
        assertEquals(DrawableIds.effectOff, background(ViewIds.effectButton));
    }

    @Test
    public void longPressOnInfoHidesAndShowsTheLyrics() {
        startPlayer(1);
        // Each long press on the info button toggles the lyrics' visibility. The lyrics text is
        // unchanged when they come back.
        player.findViewById(ViewIds.infoButton).performLongClick();
        assertEquals(View.INVISIBLE, player.findViewById(ViewIds.lyricsText).getVisibility());
        player.findViewById(ViewIds.infoButton).performLongClick();
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.lyricsText).getVisibility());
        assertTrue(text(ViewIds.lyricsText).startsWith("ॐ महालक्ष्म्यै"));
    }

    private void phoneState(String state) {
        // Sends the phone-state broadcast the player listens for. idle(0) delivers it on the main
        // looper before the checks run.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        idle(0);
    }

    @Test
    public void phoneCallPausesAndItsEndResumes() {
        startPlayer(0);
        tap(ViewIds.effectButton);
        // Ringing pauses both the mantra and the looping effect. Idle resumes both.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(sound("mantraPlayer").isPlaying());
        assertFalse(sound("effectPlayer").isPlaying());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(sound("mantraPlayer").isPlaying());
        assertTrue(sound("effectPlayer").isPlaying());
    }

    @Test
    public void lyricsLanguageAndAmbientAreSavedAndComeBack() throws Exception {
        startPlayer(0);
        // Hides the lyrics and picks rain and English. Then the player is paused, stopped and
        // destroyed so that it saves these choices.
        player.findViewById(ViewIds.infoButton).performLongClick();
        tap(ViewIds.menuButton);
        tapInDialog(ViewIds.optionMusicButton);
        Spinner sounds = ShadowDialog.getLatestDialog().findViewById(ViewIds.soundSpinner);
        Spinner languages = ShadowDialog.getLatestDialog().findViewById(ViewIds.languageSpinner);
        sounds.setSelection(1);
        languages.setSelection(1);
        idle(100);
        tapInDialog(ViewIds.musicDialogCloseButton);
        playerController.pause().stop().destroy();

        // newProcess resets the app's statics but keeps the saved preferences. The new player
        // therefore comes back in English, with lyrics hidden and rain playing, and both spinners
        // show position 1.
        newProcess();
        startPlayer(1);
        assertEquals("Lakshmi Gayatri Mantra Chants", text(ViewIds.titleText));
        assertEquals(View.INVISIBLE, player.findViewById(ViewIds.lyricsText).getVisibility());
        tap(ViewIds.menuButton);
        tapInDialog(ViewIds.optionMusicButton);
        idle(100);
        assertEquals(1, ((Spinner) ShadowDialog.getLatestDialog().findViewById(ViewIds.soundSpinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) ShadowDialog.getLatestDialog().findViewById(ViewIds.languageSpinner)).getSelectedItemPosition());
        assertTrue(sound("rainPlayer").isPlaying());
    }

    @Test
    public void leavingForHomeShowsTheNotificationThatReopensThePlayer() throws Exception {
        startPlayer(0);
        // The home button starts a home-category intent. Once the player is stopped, a single
        // notification with the app's title is shown.
        tap(ViewIds.homeButton);
        assertTrue(shadowOf(player).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        playerController.pause().stop();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(StringIds.stringM), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Sending the notification's content intent opens the player, and resuming the player
        // removes the notification.
        shown.get(0).contentIntent.send();
        assertEquals(MPA.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        playerController.restart().resume();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // The app's process ended in the background: the player of the new one clears what is still shown.
        playerController.pause().stop();
        // The notification is left showing when the process is replaced. The new process's player
        // clears it on start.
        newProcess();
        startPlayer(0);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void backSavesStopsAllAndClosesToTheStartScreen() {
        startPlayer(0);
        tap(ViewIds.effectButton);
        MediaPlayer effect = sound("effectPlayer");
        // Gives the window focus before the top back callback is fetched and invoked, as the
        // registered-callback path on a device would.
        playerController.windowFocusChanged(true);
        player.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback().onBackInvoked();

        assertTrue(player.isFinishing());
        // Back releases the mantra player (the field becomes null), stops the effect, sets the
        // close transition and saves isH. It finishes only the player, so MA stays.
        assertNull(sound("mantraPlayer"));
        assertFalse(effect.isPlaying());
        assertEquals(AnimIds.closeEnter, shadowOf(player).getOverriddenActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE).enterAnim);
        assertTrue(player.getPreferences(Activity.MODE_PRIVATE).contains("isH"));
        assertFalse(start.get().isFinishing());
    }

    @Test
    public void uncaughtExceptionOpensTheCrashReport() {
        startPlayer(0);
        // Starting the player installs CrashReportHandler as the default handler. AppHost's
        // restoreHost puts the previous handler back afterwards.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashReportHandler);
        // Turns the handler's process exit into a SecurityException the test can catch. Every
        // other permission check passes, including the later reset to null.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("mantra crashed"));
        } catch (SecurityException processEnd) {
            // The host keeps the test process; a device ends it here.
        } finally {
            // Clears the security manager, so later tests run without it.
            System.setSecurityManager(null);
        }

        // The handler started AnA with a report that names the exception and its message, and
        // includes the device section with SDK 35.
        Activity crash = Robolectric.buildActivity(AnA.class, started(AnA.class)).setup().get();
        String shown = ((android.widget.TextView) crash.findViewById(ViewIds.crashReport)).getText().toString();
        assertTrue(shown.contains("CAUSE OF ERROR"));
        assertTrue(shown.contains("IllegalStateException: mantra crashed"));
        assertTrue(shown.contains("DEVICE INFORMATION"));
        assertTrue(shown.contains("SDK: 35"));
    }
}
