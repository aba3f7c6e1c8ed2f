/*
 * Drives the info screen, the menu dialog and its options through taps, then checks what the app
 * leaves behind: toasts, saved tone files, Settings.System values, started intents and wallpapers.
 * Each test starts from a fresh process (AppHost) and reaches the player through MA. Tests that
 * call grantAll before opening the player skip every permission and settings screen, so an option
 * goes straight to its confirm dialog. The other tests play the part of the device's screens with
 * answerPermissions and receiveResult, so the order is fixed: tap, answer the started request,
 * then check.
 */
package com.dalbeza.lakshmimantra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.StringIds;
import app.res.ViewIds;
import res.RawIds;

/** Info, the menu and its options, and the permission answers, reached through the player. */
@RunWith(RobolectricTestRunner.class)
public class OptionsJobsTest extends AppHost {

    /**
     * The permissions the tone options ask for in one request, in this exact order, because the
     * ringtone test compares the request against this array. grantAll and rationale use the same
     * list.
     */
    private static final String[] MEDIA_AND_CONTACTS = {
            "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS",
            "android.permission.READ_MEDIA_AUDIO"};

    /** The device already granted what the options need. */
    private void grantAll() {
        // Grants the runtime permissions and WRITE_SETTINGS up front. Otherwise newProcess leaves
        // WRITE_SETTINGS at its default mode, and the option would send the user to the settings
        // screen instead of its confirm dialog.
        shadowOf(app).grantPermissions(MEDIA_AND_CONTACTS);
        shadowOf(app).grantPermissions("android.permission.WRITE_SETTINGS");
    }

    /**
     * Each tap waits 1.1 s of looper time first, so this call moves the track and the slideshow on
     * by more than 3 s.
     */
    private void confirmOption(int optionId) {
        tap(ViewIds.menuButton);
        tapInDialog(optionId);
        tapInDialog(ViewIds.actionConfirmButton);
    }

    /**
     * Returns null for a setting the app never wrote, which is what the assertNotNull checks in
     * the alarm and notification tests rely on.
     */
    private String setting(String name) {
        return Settings.System.getString(app.getContentResolver(), name);
    }

    /** Whether the device's permission screen would explain the media and contacts permissions. */
    private void rationale(boolean shown) {
        // The answer is set for each permission on its own, because the player may ask about any
        // one of them.
        for (String permission : MEDIA_AND_CONTACTS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, shown);
        }
    }

    /**
     * Reads from the given activity instead of the player, because ALA is a separate activity
     * built from its started intent.
     */
    private String shownText(int id, Activity info) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /**
     * Track position 2 makes ALA read database row 3 (currentIndex + 1). The first check expects
     * Hindi, the language a fresh process starts in.
     */
    @Test
    public void infoShowsTheMantraFromTheDatabaseInTheCurrentLanguage() {
        startPlayer(2);
        tap(ViewIds.infoButton);
        // The host does not launch activities by itself. started() checks that ALA is the next
        // started activity and returns its intent, which is then built and set up here.
        Activity info = Robolectric.buildActivity(ALA.class, started(ALA.class)).setup().get();
        assertEquals("लक्ष्मी बीज मंत्र", shownText(ViewIds.infoTitle, info));
        assertTrue(shownText(ViewIds.infoText, info).startsWith("देवी लक्ष्मी का बीज मंत्र"));

        tap(ViewIds.menuButton);
        tapInDialog(ViewIds.optionMusicButton);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(ViewIds.languageSpinner)).setSelection(1);
        // Gives the spinner's selection callback time to run before the dialog closes. A new ALA
        // is then built, because ALA picks the language only in onCreate.
        idle(100);
        tapInDialog(ViewIds.musicDialogCloseButton);
        tap(ViewIds.infoButton);
        info = Robolectric.buildActivity(ALA.class, started(ALA.class)).setup().get();
        assertEquals("Lakshmi Beej Mantra", shownText(ViewIds.infoTitle, info));
        assertTrue(shownText(ViewIds.infoText, info).startsWith("The seed (beej) mantra"));
    }

    @Test
    public void menuPausesForTheOptionsAndCloseResumes() {
        startPlayer(0);
        tap(ViewIds.menuButton);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sound("mantraPlayer").isPlaying());
        // Records the background's resource id before the wait. If the id is unchanged after 10 s,
        // the slideshow was held while the menu was open.
        int background = background(ViewIds.backgroundImage);
        idle(10000);
        assertEquals(background, background(ViewIds.backgroundImage));

        tapInDialog(ViewIds.optionCloseButton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sound("mantraPlayer").isPlaying());
        idle(5000);
        // After the dialog closes, the slideshow changes the image again within 5 s.
        assertTrue(background != background(ViewIds.backgroundImage));
    }

    @Test
    public void musicDialogChoosesAmbientMantraAndLanguage() {
        startPlayer(0);
        tap(ViewIds.menuButton);
        tapInDialog(ViewIds.optionMusicButton);
        Spinner sounds = ShadowDialog.getLatestDialog().findViewById(ViewIds.soundSpinner);
        // Sound spinner positions: 1 starts the rain player and 2 swaps it for shruti. Position 0
        // stops both, so only one ambient sound plays at a time.
        sounds.setSelection(1);
        idle(100);
        assertTrue(sound("rainPlayer").isPlaying());
        sounds.setSelection(2);
        idle(100);
        assertFalse(sound("rainPlayer").isPlaying());
        assertTrue(sound("shrutiPlayer").isPlaying());
        sounds.setSelection(0);
        idle(100);
        assertFalse(sound("shrutiPlayer").isPlaying());

        ((Spinner) ShadowDialog.getLatestDialog().findViewById(ViewIds.mantraSpinner)).setSelection(3);
        // A second of looper time lets the newly chosen fourth track load and start before its
        // title is checked.
        idle(1000);
        assertEquals("महालक्ष्मी मंत्र", text(ViewIds.titleText));
        assertTrue(sound("mantraPlayer").isPlaying());
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(ViewIds.languageSpinner)).setSelection(1);
        // Switching the language rewrites both the title and the lyrics of the current track.
        idle(100);
        assertEquals("Mahalakshmi Mantra", text(ViewIds.titleText));
        assertTrue(text(ViewIds.lyricsText).startsWith("Om Shreem Hreem Shreem Kamale"));

        tapInDialog(ViewIds.musicDialogCloseButton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ringtoneAsksForPermissionsThenWriteSettingsThenConfirms() throws Exception {
        startPlayer(0);
        tap(ViewIds.menuButton);
        tapInDialog(ViewIds.optionRingtoneButton);
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(MEDIA_AND_CONTACTS, request.requestedPermissions);

        answerPermissions(PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult writeSettings = startedForResult(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        assertEquals(2, writeSettings.requestCode);

        shadowOf(app).grantPermissions("android.permission.WRITE_SETTINGS");
        // The WRITE_SETTINGS grant is made before the result comes back, as the settings screen
        // would leave it. The result itself carries no data.
        shadowOf(player).receiveResult(writeSettings.intent, Activity.RESULT_OK, null);
        assertEquals("System settings changed, Please click again for use it!", ShadowToast.getTextOfLatestToast());

        tapInDialog(ViewIds.optionRingtoneButton);
        assertEquals(app.getString(StringIds.ringtoneMessage), dialogText(ViewIds.actionMessage));
        tapInDialog(ViewIds.actionConfirmButton);
        assertEquals("Ringtone has been set!", ShadowToast.getTextOfLatestToast());
        // The tone is saved in the app's external ringtones folder under the first track's English
        // title. Its length is compared with the raw track's byte count, so the whole track is
        // copied.
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), "Lakshmi Gayatri Mantra Song.mp3");
        assertEquals(app.getResources().openRawResource(RawIds.mantra1).available(), saved.length());
        // The ringtone setting points into MediaStore's external_primary audio collection. The
        // mantra keeps playing after the dialog closes.
        assertTrue(setting(Settings.System.RINGTONE).startsWith(MediaStore.Audio.Media.getContentUri("external_primary").toString()));
        assertTrue(sound("mantraPlayer").isPlaying());
    }

    @Test
    public void alarmToneIsSetThenTheAlarmClockOpens() {
        // With everything granted, one confirm saves the second track as the alarm tone and then
        // starts the clock app's set-alarm action.
        grantAll();
        startPlayer(1);
        confirmOption(ViewIds.optionAlarmButton);
        assertEquals("Alarm tone has been set!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_ALARMS), "Lakshmi Gayatri Mantra Chants.mp3").exists());
        assertNotNull(setting(Settings.System.ALARM_ALERT));
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** The device's contacts provider: one contact, id 7, named Asha. */
    private static class PickedContact extends BaseCursor {
        /**
         * Column 0 is the id and column 1 the display name. Any other column gives -1 here, and
         * getString(-1) then throws, so the test fails if the player queries a column it does not
         * expect.
         */
        private final String[] columns = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
        private final String[] row = {"7", "Asha"};

        @Override
        public boolean moveToFirst() {
            // A cursor with a single row: moving to the first row always succeeds. close has
            // nothing to release.
            return true;
        }

        @Override
        public int getColumnIndexOrThrow(String column) {
            return Arrays.asList(columns).indexOf(column);
        }

        @Override
        public String getString(int column) {
            return row[column];
        }

        @Override
        public void close() {
        }
    }

    /**
     * Confirming the contact option starts a pick on the contacts list. The picked contact's URI
     * comes back in the result data.
     */
    @Test
    public void contactRingtoneGoesToThePickedContact() {
        grantAll();
        startPlayer(0);
        confirmOption(ViewIds.optionContactButton);
        ShadowActivity.IntentForResult pick = startedForResult(Intent.ACTION_PICK);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Registers the fake cursor for that contact URI, so the player's query on the returned
        // URI reads one row: id 7 and a display name.
        resolver.setCursor(contact, new PickedContact());
        shadowOf(player).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));

        assertEquals("Ringtone assigned to: Asha", ShadowToast.getTextOfLatestToast());
        // Expects exactly one insert, and an update on the picked contact whose CUSTOM_RINGTONE is
        // a MediaStore audio URI. The menu dialog is closed afterwards.
        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(1, resolver.getInsertStatements().size());
        assertTrue(update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE)
                .startsWith(MediaStore.Audio.Media.getContentUri("external_primary").toString()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationToneKeepsOnlyTheTracksFirstPart() throws Exception {
        grantAll();
        startPlayer(5);
        confirmOption(ViewIds.optionNotificationButton);
        assertEquals("Notification tone has been set!", ShadowToast.getTextOfLatestToast());
        // The notifications folder holds a single file. Its length comes from integer division: a
        // track of 80,079 bytes would leave 1,000.
        File[] saved = app.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS).listFiles();
        assertEquals(1, saved.length);
        // Track 6 keeps 1/80 of its bytes.
        assertEquals(app.getResources().openRawResource(RawIds.mantra6).available() / 80, saved[0].length());
        assertNotNull(setting(Settings.System.NOTIFICATION_SOUND));
    }

    @Test
    public void wallpaperGoesToTheChosenScreenFilledOrKeepingItsAspect() {
        startPlayer(0);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        int width = player.getResources().getDisplayMetrics().widthPixels;

        tap(ViewIds.menuButton);
        tapInDialog(ViewIds.optionWallpaperButton);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(ViewIds.wallpaperRowOne).getVisibility());
        ((TabLayout) ShadowDialog.getLatestDialog().findViewById(ViewIds.wallpaperTargetTabs)).getTabAt(1).select();
        ((TabLayout) ShadowDialog.getLatestDialog().findViewById(ViewIds.wallpaperScaleTabs)).getTabAt(1).select();
        tapInDialog(ViewIds.actionConfirmButton);
        assertEquals("Wallpaper has been set on lock screen!", ShadowToast.getTextOfLatestToast());
        Bitmap lock = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK);
        assertEquals(width, lock.getWidth());
        assertEquals(player.getResources().getDisplayMetrics().heightPixels, lock.getHeight());
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        tap(ViewIds.menuButton);
        tapInDialog(ViewIds.optionWallpaperButton);
        // The second dialog is confirmed without touching the tabs. The wallpaper goes to the home
        // screen (FLAG_SYSTEM), so the tabs start again at position 0 each time the dialog opens.
        tapInDialog(ViewIds.actionConfirmButton);
        Bitmap home = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The placeholder backgrounds are 90 x 160.
        assertEquals(width * 160 / 90, home.getHeight());
    }

    /**
     * Two kinds of denial. When the device would explain the permissions, a denial only shows a
     * toast and never reaches the write-settings screen.
     */
    @Test
    public void mediaPermissionAnswersToastOrOfferTheSettings() {
        startPlayer(0);
        tap(ViewIds.menuButton);
        rationale(true);
        tapInDialog(ViewIds.optionAlarmButton);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied, Please accept all permission for use it!", ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult(Settings.ACTION_MANAGE_WRITE_SETTINGS));

        // When the device would not explain them, a denial offers a settings dialog. Its button
        // opens the app's details page through a package: URI.
        rationale(false);
        tapInDialog(ViewIds.optionAlarmButton);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        tapInDialog(ViewIds.settingsButton);
        Intent settings = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void phoneStateAnswersShowTheFirstRunOrThePhoneStateDialog() {
        String phoneState = "android.permission.READ_PHONE_STATE";
        openPlayer(0);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        tapInDialog(ViewIds.firstRunOkButton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The first denial shows a dialog with a never-ask button. After that button is tapped and
        // the activity paused, isNever reads false. The default true makes the check fail if the
        // key was never written.
        shadowOf(app).denyPermissions(phoneState);
        openPlayer(0);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        tapInDialog(ViewIds.neverAskButton);
        playerController.pause();
        assertFalse(player.getPreferences(Activity.MODE_PRIVATE).getBoolean("isNever", true));
        // After that, a further denial shows no dialog.
        openPlayer(0);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With a rationale available, a denial shows a toast explaining the pause during calls,
        // and no dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(phoneState, true);
        openPlayer(0);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals("Please allow permission if you want to pause music during phone call!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
