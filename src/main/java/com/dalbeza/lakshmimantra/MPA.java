/*
 * Drives a mantra player screen built on one reusable MediaPlayer. onCreate binds the views, loads
 * saved preferences, registers a phone-state receiver and starts the track indexed by
 * MA.selectedMantra. playTrack resets that player and prepares it asynchronously; progressRunnable
 * redraws the count and time labels every 100 ms; onCompletion replays the track until
 * currentCount reaches maxCount. Handlers run the background slideshow and two button-background
 * cycles, which onPause stops and onResume posts again. The options dialog copies the current
 * track into storage and the MediaStore as a ringtone, alarm, notification or contact tone, or
 * sets the slide on screen as wallpaper.
 */
package com.dalbeza.lakshmimantra;

import res.AnimIds;
import app.res.CircleMoveAnimation;
import app.res.CrashReportHandler;
import app.res.DebouncedClickListener;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.DurationFormatter;
import app.res.LayoutIds;
import app.res.NotificationHelper;
import res.RawIds;
import app.res.StringIds;
import res.StyleIds;
import app.res.ViewIds;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Mantra player screen: plays the mantra tracks with repeat counts, shows titles and lyrics in
 * Hindi or English, runs a background slideshow and ambient sounds, and offers ringtone, alarm,
 * notification, contact ringtone and wallpaper options.
 */
public class MPA extends Activity implements MediaPlayer.OnCompletionListener {

    // ── Persistent / shared state ─────────────────────────────────────────────
    private static String[] requestedPermissions;
    /**
     * Saved under the key "isNever". The phone-state dialog's never-ask button sets it to false.
     * The request-code-4 branch of onRequestPermissionsResult shows that dialog again only while
     * this flag is still true, so one tap silences the dialog on later launches as well, once
     * savePreferences has written the value.
     */
    private static boolean neverAskAgain = true;
    /**
     * Asked for with request code 4 near the end of onCreate's setup. The answer decides whether
     * the first-run dialog or the phone-state dialog appears. The toast shown on a refusal ties
     * this permission to pausing music during calls.
     */
    private static final String[] phoneStatePermissions = {"android.permission.READ_PHONE_STATE"};
    /** 1=ringtone, 2=alarm, 3=contact ringtone, 4=notification, 5=wallpaper */
    private static int ringtoneChoice = 0;
    /** Wallpaper target: 0=home screen, 1=lock screen, 2=both */
    private static int wallpaperTarget = 0;
    /** Wallpaper scaling: 0=keep aspect ratio, otherwise fill the screen */
    private static int wallpaperScaling = 0;
    /**
     * Delay between slides. It is read when startSlideshow posts the first tick and again each
     * time slideshowRunnable reposts itself. The interval selector sets it to 1000, 3000, 5000,
     * 10000 or 20000. Being static, the value outlives a recreated activity, while intervalStep,
     * an instance field, starts again at 3.
     */
    private static long slideshowIntervalMs = 5000L;   // ms between background slides
    /**
     * Ambient sound choice: 0 none, 1 rain, 2 Shruti. The sound spinner sets it and it is saved
     * under "sm". resumePlayers reads it to decide which loop to restart after a call or a dialog.
     * onDestroy clears it only after savePreferences has stored it, so the saved choice survives.
     */
    private static int musicSpinnerIndex = 0;
    /**
     * Position to preselect in the mantra spinner. progressRunnable copies currentIndex into it on
     * every tick, and prev, next and stop also set it, so applySelectedTrackFlags can rebuild the
     * canSelectTrack flags from it.
     */
    private static int mantraSpinnerIndex = 0;
    /**
     * Language spinner position, 0 for Hindi and 1 for English. It is saved under "sl" and
     * preselects that spinner each time the music dialog is built again.
     */
    private static int languageSpinnerIndex = 0;
    /**
     * isHindi and isEnglish are set together by the language spinner, but only isHindi is read
     * when titles and lyrics are chosen. Both are saved, so loadPreferences restores the language
     * on the next start.
     */
    static boolean isHindi = true;
    static boolean isEnglish = false;
    /**
     * Whether the lyrics view is shown. A long press on the info button flips it. updateLyricsView
     * and the language spinner honour it, and it is saved under "isLyrics".
     */
    static boolean isLyricsVisible = true;
    /**
     * True while the mantra should be sounding. resumePlayers restarts the mantra only when it is
     * set, so a track the user paused stays paused after a call ends or a dialog closes.
     * stopAllPlayers, the stop and play buttons and the end of a cycle in onCompletion clear it.
     */
    static boolean isMusicPlaying = false;
    /**
     * Set when the last repeat of a cycle finishes. The play button then goes through playTrack,
     * which resets and re-prepares the player, instead of calling start on a finished player.
     * onPrepared clears it again.
     */
    private static boolean isCompleted = false;

    // ── Playback tracking ─────────────────────────────────────────────────────
    private static long lastPositionMs = 0L;
    /**
     * Playing time of the repeats already finished. onCompletion sets it to lastPositionMs times
     * currentCount before counting up. For a track whose last polled position was 59,900 ms,
     * finishing repeat 2 gives 119,800, and repeat 3 shows its elapsed time on top of that.
     */
    private static long segmentOffsetMs = 0L;
    /**
     * Total time shown by the time label. Each progress tick recomputes it as segmentOffsetMs plus
     * the current position; resetPlayback and resetIfFinished set it back to zero.
     */
    private static long elapsedMs = 0L;

    // ── Repeat / count cycle ──────────────────────────────────────────────────
    private static int currentCount = 1;
    /**
     * Number of plays in one cycle, 11 by default. The repeat selector sets 5, 11, 21, 28, 51 or
     * 108. In infinite mode it keeps its last value, but onCompletion no longer compares against
     * it.
     */
    private static int maxCount = 11;
    /**
     * Index of the current track, 0 to 7, shared by rawAudioIds, rawAudioDivisors, titles,
     * hindiTitles, englishLyrics and hindiLyrics. It is static, and the three save methods and the
     * contact-tone path read it to pick both the audio and the output file name.
     */
    static int currentIndex = 0;

    // ── UI ────────────────────────────────────────────────────────────────────
    private Button leftSoundButton;
    private Button rightSoundButton;
    private Button extraSoundButton;
    private Button flowerButton;
    private Button stopButton;
    private Button prevButton;
    private Button playButton;
    private Button nextButton;
    private Button homeButton;
    private Button menuButton;
    private Button infoButton;
    /**
     * Shown while the circle animation is off; idleCycleRunnable steps its background through
     * cycleDrawables every 100 ms.
     */
    private Button idleCycleButton;
    /**
     * Switches between the idle cycling button and the moving circle with its own cycling button.
     * Its background shows circleOn or circleOff to match isCircleOn.
     */
    private Button circleToggleButton;
    /**
     * Toggles the effect overlay and the looping effect sound. Its background shows effectOn or
     * effectOff, and stopAllPlayers forces it back to off.
     */
    private Button effectButton;
    /**
     * Shown together with activeCycleButton only while the circle animation runs, and hidden again
     * when the toggle turns it off.
     */
    private Button activeExtraButton;
    /**
     * Background stepped by activeCycleRunnable while the circle animation runs.
     */
    private Button activeCycleButton;

    private TextView titleView;
    /**
     * Holds the lyrics for currentIndex in the chosen language. It gets a ScrollingMovementMethod
     * so the long Ashtakam text can scroll, and it is scrolled back to the top whenever its text
     * changes.
     */
    private TextView lyricsView;
    private TextView countLabel;        // "Count: N / Total"
    private TextView timeLabel;         // "elapsed / total"
    /**
     * Shows the chosen repeat count, or the infinity sign in infinite mode. The stop button puts
     * it back to 11.
     */
    private TextView repeatLabel;
    /**
     * Shows the slide interval in seconds, or "||" when the selector has paused the slideshow.
     */
    private TextView intervalLabel;

    private ImageView backgroundImage;  // slide-show background
    /**
     * Overlay made visible and animated while the effect is on. It is cleared and hidden when the
     * effect is turned off or stopAllPlayers runs.
     */
    private ImageView effectImage;

    /**
     * Shared by the permission-denied and phone-state dialogs. Each show method overwrites the
     * reference, so the close and settings handlers dismiss whichever of the two dialogs was built
     * last.
     */
    private Dialog infoDialog;
    /**
     * Menu dialog, built anew by showOptionsDialog each time the menu opens.
     */
    private Dialog optionsDialog;
    private Dialog musicDialog;         // sound / mantra / language spinners
    private Dialog actionDialog;        // ringtone / alarm / notification / wallpaper confirmation
    /**
     * Welcome dialog shown after the phone-state permission answer, only when isFirstRun reports
     * the first launch.
     */
    private Dialog firstRunDialog;

    private Spinner soundSpinner;       // "None / Rain / Shruti"
    private Spinner mantraSpinner;      // mantra track selector
    private Spinner languageSpinner;    // "Hindi / English"

    /**
     * Moved by the CircleMoveAnimation that the circle toggle starts, and cleared of that
     * animation when the toggle turns it off.
     */
    private LinearLayout circleLayout;
    /**
     * Area the flower shower falls in. Its width and height set the span and depth of the parabola
     * in startFlowerIn.
     */
    private RelativeLayout flowerLayout;
    /**
     * Slid up into view by the intro animation, like bottomLayoutTwo.
     */
    private RelativeLayout bottomLayoutOne;
    /**
     * Tapping it steps the repeat count; it slides in from the left during the intro.
     */
    private RelativeLayout repeatLayout;
    private RelativeLayout bottomLayoutTwo;
    /**
     * Tapping it steps the slide interval; it slides in from the right during the intro.
     */
    private RelativeLayout intervalLayout;

    /**
     * Holds the banner AdView created in onCreate. It shows a placeholder background when there
     * was no network at start.
     */
    FrameLayout adContainer;

    // ── Animations ────────────────────────────────────────────────────────────
    private Animation leftSlideAnimation;
    private Animation rightSlideAnimation;
    private Animation extraSoundAnimation;
    private Animation leftSoundAnimation;
    private Animation rightSoundAnimation;
    /**
     * Loaded from AnimIds.pulse. It replays on the repeat and interval labels each time their
     * value changes, and on the repeat label when stop restores 11.
     */
    private Animation pulseAnimation;
    /**
     * flowerStartAnimation plays on the flower button when a shower starts; flowerStopAnimation
     * plays when a shower stops or the colour changes.
     */
    private Animation flowerStartAnimation;
    private Animation flowerStopAnimation;
    /**
     * Played on the home and stop buttons when they appear; controlsHideAnimation plays when stop
     * hides them.
     */
    private Animation controlsShowAnimation;
    private Animation controlsHideAnimation;
    /**
     * Created anew each time the circle toggle switches on, with 30 percent of the screen width as
     * its second argument. It repeats without end until the toggle clears it.
     */
    private CircleMoveAnimation circleAnimation;

    // ── Media players ─────────────────────────────────────────────────────────
    private MediaPlayer extraSoundPlayer;
    /**
     * The left and right tap sounds load the same sideSound resource into separate players, so
     * each button has its own playback. Like the extra tap sound, these are not paused by calls;
     * stopAllPlayers stops them and onDestroy releases them.
     */
    private MediaPlayer leftSoundPlayer;
    private MediaPlayer rightSoundPlayer;
    private MediaPlayer rainPlayer;            // ambient rain loop
    private MediaPlayer shrutiPlayer;          // ambient Shruti loop
    /**
     * Created once in onCreate and reused: playTrack resets it for each new source. stopAllPlayers
     * releases it and sets it to null, and resumePlayers, pauseAllPlayers and the play and stop
     * buttons check for null before using it.
     */
    private MediaPlayer mantraPlayer;          // current mantra track
    /**
     * Effect sound. It restarts itself from its completion listener, so it loops while the effect
     * is on; resumePlayers restarts it only when isEffectOn is set.
     */
    private MediaPlayer effectPlayer;

    // ── Ads ───────────────────────────────────────────────────────────────────
    private MaxInterstitialAd interstitialAd;
    /**
     * Banner, paused whenever a dialog covers the screen or onPause runs. It is resumed when the
     * dialog closes or onResume runs, and destroyed in onDestroy.
     */
    private AdView bannerAd;
    /**
     * Built once in onCreate and reused for every banner load.
     */
    private AdRequest adRequest;

    // ── App state ─────────────────────────────────────────────────────────────
    Configuration configuration;
    /**
     * Turns millisecond values into the text shown by the time label.
     */
    private DurationFormatter durationFormatter;
    private String musicSelection;            // sound spinner selection string
    private String mantraSelection;           // mantra spinner selection string
    private String languageSelection;         // language spinner selection string
    /**
     * Null when the device offers no telephony service. The phone-state receiver is registered,
     * and later unregistered, only when it is non-null.
     */
    private TelephonyManager telephonyManager;
    /**
     * Activity-private preferences from getPreferences. The same file holds the RanBefore flag
     * written by isFirstRun.
     */
    private SharedPreferences prefs;
    /**
     * Editor created once in onCreate and reused by savePreferences for every save.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Shows a notification from onPause and cancels it in onResume and onDestroy.
     */
    private NotificationHelper notificationHelper;
    /**
     * Timestamp of the last accepted click, shared by the menu and info buttons and the dialog
     * buttons. A click less than 1000 ms after any accepted one is dropped, so a quick double tap
     * cannot open two dialogs or run a save twice.
     */
    private long lastClickMs = 0L;

    // ── Flower shower ─────────────────────────────────────────────────────────
    private final Animation[] flowerAnimations = new Animation[51];
    /**
     * Index i holds the view bound to ViewIds.flower plus i. Every flower loop runs i from 0 to 50
     * inclusive, matching the array length of 51.
     */
    private final Button[] flowerButtons = new Button[51];
    /**
     * True while a shower is on screen. A single tap on the flower button starts a shower when
     * this is false and stops it when it is true.
     */
    private boolean isFlowerActive = false;
    /**
     * Flower colour, 0 to 6, choosing flower1 to flower7. changeFlowerColor steps it and wraps
     * from 6 back to 0.
     */
    private int flowerColorIndex = 0;
    /**
     * Counts up by 51 on every startFlowerIn call. Since 51 is odd, its parity flips each time: 0
     * before the first shower, 51 before the second, 102 before the third. The offsets are
     * therefore measured again on the first, third, fifth and later odd-numbered showers.
     */
    private int flowerStep;
    /**
     * Horizontal span of the shower in pixels: layout width minus flower width, so the last flower
     * stays inside the layout.
     */
    private int flowerOffsetX;
    /**
     * Deepest fall in pixels: layout height minus flower height minus 50. Flowers in the middle of
     * the span reach it.
     */
    private int flowerOffsetY;
    /**
     * Flower size taken from the buttonSize dimension in onCreate and used for both width and
     * height.
     */
    private float flowerWidth;
    private float flowerHeight;

    /**
     * Last scaled bitmap handed to WallpaperManager by setWallpaper.
     */
    private Bitmap wallpaperBitmap;
    /**
     * Posts the intro animations 2000 ms after onCreate.
     */
    private Handler introHandler;

    // ── Counter steps for the interval and repeat selectors ───────────────────
    private int intervalStep = 3;
    /**
     * Position in the repeat cycle; 2 matches the default of 11. The first tap moves to 3, which
     * is 21, and stop sets it back to 2.
     */
    private int repeatStep = 2;

    /**
     * Created with the looper of the thread that constructs the activity, the main thread, so
     * progress ticks run alongside the view updates they make.
     */
    private final Handler progressHandler = new Handler();
    /**
     * Whether the home and stop buttons are shown. The show animation runs only on the change from
     * false to true. Stop sets it back to false, which also makes the next play tap start track 0.
     */
    private boolean areControlsVisible = false;
    /**
     * Effect toggle state; resumePlayers restarts the effect sound only while it is true.
     */
    private boolean isEffectOn = false;
    /**
     * Whether the circle animation runs; it decides which of the two cycling buttons is visible.
     */
    private boolean isCircleOn = false;

    // ── Button background cycle ───────────────────────────────────────────────
    private int cycleIndex = 0;
    /**
     * Seven frames for the cycling buttons, indexed 0 to 6.
     */
    private final int[] cycleDrawables = {
            DrawableIds.cycle1, DrawableIds.cycle2, DrawableIds.cycle3, DrawableIds.cycle4,
            DrawableIds.cycle5, DrawableIds.cycle6, DrawableIds.cycle7
    };

    // ── Full-screen slide-show ────────────────────────────────────────────────
    private final int[] backgroundIds = {
            DrawableIds.background1, DrawableIds.background2, DrawableIds.background3,
            DrawableIds.background4, DrawableIds.background5, DrawableIds.background6,
            DrawableIds.background7, DrawableIds.background8, DrawableIds.background9,
            DrawableIds.background10, DrawableIds.background11, DrawableIds.background12,
            DrawableIds.background13
    };
    /**
     * Slide on screen, 0 to 12. onCreate and the stop button set it directly. setWallpaper decodes
     * backgroundIds at this index, so the wallpaper is the slide currently shown.
     */
    private int backgroundIndex = 0;

    /**
     * Screen size in pixels, filled by setWallpaper from the default display before scaling.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    // ── Raw audio of the 8 mantras ────────────────────────────────────────────
    private final int[] rawAudioIds = {
            RawIds.mantra1, RawIds.mantra2, RawIds.mantra3, RawIds.mantra4,
            RawIds.mantra5, RawIds.mantra6, RawIds.mantra7, RawIds.mantra8
    };

    // The notification tone keeps only available() / divisor bytes of the track
    private final int[] rawAudioDivisors = {5, 5, 4, 5, 4, 80, 2, 2};

    /**
     * English titles by track index. The mantra spinner handler compares item text against these
     * same literals. The ringtone and alarm copies use them as file names and, on API 29, as the
     * title of the rows to delete.
     */
    private final String[] titles = {
            "Lakshmi Gayatri Mantra Song",
            "Lakshmi Gayatri Mantra Chants",
            "Lakshmi Beej Mantra",
            "Mahalakshmi Mantra",
            "Lakshmi Mantra for Money",
            "Mahalakshmi Ashtakam",
            "Om Mantra-1",
            "Om Mantra-2"
    };

    /**
     * Hindi titles, parallel to titles by index, shown whenever isHindi is true.
     */
    private final String[] hindiTitles = {
            "\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u0917\u093e\u092f\u0924\u094d\u0930\u0940 \u092e\u0902\u0924\u094d\u0930 \u0917\u0940\u0924",
            "\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u0917\u093e\u092f\u0924\u094d\u0930\u0940 \u092e\u0902\u0924\u094d\u0930 \u092d\u091c\u0928",
            "\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u092c\u0940\u091c \u092e\u0902\u0924\u094d\u0930",
            "\u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u092e\u0902\u0924\u094d\u0930",
            "\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u0927\u0928 \u092a\u094d\u0930\u093e\u092a\u094d\u0924\u093f \u092e\u0902\u0924\u094d\u0930",
            "\u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u0905\u0937\u094d\u091f\u0915\u092e\u094d",
            "\u0950 \u092e\u0902\u0924\u094d\u0930-\u0967",
            "\u0950 \u092e\u0902\u0924\u094d\u0930-\u0968"
    };

    /**
     * English lyrics by track index. Entries put newlines between lines and blank lines between
     * verses.
     */
    private final String[] englishLyrics = {
            "Mahalakshmyai Cha Vidmahe Vishnu Patnyai Cha Dheemahi Tanno Lakshmi Prachodayat",
            "Om Mahalakshmyai Cha Vidmahe Vishnu Patnyai Cha Dheemahi Tanno Lakshmi Prachodayat",
            "Om Hreem Shreem Lakshmibhayo Namah",
            "Om Shreem Hreem Shreem Kamale Kamalalaye Praseed Praseed Om Shreem Hreem Shreem Mahalakshmaye Namah",
            "Om Maha Lakshmai Namo Namah\nOm Vishnu Priyayai Namo Namah\nOm Dhan Pradaya Namo Namah\nOm Vishawa Jananyai Namo Namah",
            "Namastestu Mahaa Maaye Shree Peethe Sura Poojite \u0964\nShankha Cakra Gadaa Haste Mahalakshmi Namostute \u09651\u0965\n\nNamaste Garudda Roodhe Kola Sura Bhayankari \u0964\nSarva Paapa Hare Devi Mahalakshmi Namostute \u09652\u0965\n\nSarvagye Sarva Varade Sarva Dushta Bhayankari \u0964\nSarva Duhkha Hare Devi Mahalakshmi Namostute \u09653\u0965\n\nSiddhi Buddhi Prade Devi Bhukti Mukti Pradaayini \u0964\nMantra Moorte Sadaa Devi Mahalakshmi Namostute \u09654\u0965\n\nAadya Anta Rahite Devi Aadya Shakti Maheshvari \u0964\nYoga Je Yoga Sambhoote Mahalakshmi Namostute \u09655\u0965\n\nSthoola Sookshma Mahaaroudre Mahaa Shakti Mahodare \u0964\nMahaa Paapa Hare Devi Mahalakshmi Namostute \u09656\u0965\n\nPadma Asana Sthite Devi Para Brahma Svaroopini \u0964\nParameshi Jagan Maatar Mahalakshmi Namostute \u09657\u0965\n\nShvetambara Dhare Devi Naana Aangkaara Bhooshite \u0964\nJagatsthite Jagan Maatar Mahalakshmi Namostute \u09658\u0965",
            "Aum",
            "Aum"
    };

    /**
     * Hindi lyrics, parallel to englishLyrics by index.
     */
    private final String[] hindiLyrics = {
            "\u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u094d\u092f\u0948 \u091a \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u0935\u093f\u0937\u094d\u0923\u0941 \u092a\u0924\u094d\u0928\u094d\u092f\u0948 \u091a \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d\u0965",
            "\u0950 \u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u094d\u092f\u0948 \u091a \u0935\u093f\u0926\u094d\u092e\u0939\u0947 \u0935\u093f\u0937\u094d\u0923\u0941 \u092a\u0924\u094d\u0928\u094d\u092f\u0948 \u091a \u0927\u0940\u092e\u0939\u093f \u0924\u0928\u094d\u0928\u094b \u0932\u0915\u094d\u0937\u094d\u092e\u0940 \u092a\u094d\u0930\u091a\u094b\u0926\u092f\u093e\u0924\u094d\u0965",
            "\u0950 \u0939\u094d\u0930\u0940\u0902 \u0936\u094d\u0930\u0940\u0902 \u0932\u0915\u094d\u0937\u094d\u092e\u0940\u092d\u092f\u094b \u0928\u092e\u0903\u0965",
            "\u0950 \u0936\u094d\u0930\u0940\u0902 \u0939\u094d\u0930\u0940\u0902 \u0936\u094d\u0930\u0940\u0902 \u0915\u092e\u0932\u0947 \u0915\u092e\u0932\u093e\u0932\u092f\u0947 \u092a\u094d\u0930\u0938\u0940\u0926 \u092a\u094d\u0930\u0938\u0940\u0926 \u0950 \u0936\u094d\u0930\u0940\u0902 \u0939\u094d\u0930\u0940\u0902 \u0936\u094d\u0930\u0940\u0902 \u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u092f\u0948 \u0928\u092e:\u0965",
            "\u0950 \u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u094d\u092f\u0948 \u0928\u092e\u094b \u0928\u092e:\n\u0950 \u0935\u093f\u0937\u094d\u0923\u0941  \u092a\u094d\u0930\u093f\u092f\u093e\u092f\u0948 \u0928\u092e\u094b \u0928\u092e:\n\u0950 \u0927\u0928  \u092a\u094d\u0930\u0926\u093e\u092f\u0948 \u0928\u092e\u094b \u0928\u092e:\n\u0950 \u0935\u093f\u0936\u094d\u0935 \u091c\u0928\u0928\u094d\u092f\u0948 \u0928\u092e\u094b \u0928\u092e:\u0965",
            "\u0928\u092e\u0938\u094d\u0924\u0947\u093d\u0938\u094d\u0924\u0941 \u092e\u0939\u093e\u092e\u093e\u092f\u0947 \u0936\u094d\u0930\u0940\u092a\u0940\u0920\u0947 \u0938\u0941\u0930\u092a\u0942\u091c\u093f\u0924\u0947 \u0964\n\u0936\u0919\u094d\u0916\u091a\u0915\u094d\u0930\u0917\u0926\u093e\u0939\u0938\u094d\u0924\u0947 \u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u093f \u0928\u092e\u094b\u093d\u0938\u094d\u0924\u0941\u0924\u0947 \u0965\u0967\u0965\n\n\u0928\u092e\u0938\u094d\u0924\u0947 \u0917\u0930\u0941\u0921\u093e\u0930\u0942\u0922\u0947 \u0915\u094b\u0932\u093e\u0938\u0941\u0930\u092d\u092f\u0902\u0915\u0930\u093f \u0964\n\u0938\u0930\u094d\u0935\u092a\u093e\u092a\u0939\u0930\u0947 \u0926\u0947\u0935\u093f \u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u093f \u0928\u092e\u094b\u093d\u0938\u094d\u0924\u0941\u0924\u0947 \u0965\u0968\u0965\n\n\u0938\u0930\u094d\u0935\u091c\u094d\u091e\u0947 \u0938\u0930\u094d\u0935\u0935\u0930\u0926\u0947 \u0938\u0930\u094d\u0935\u0926\u0941\u0937\u094d\u091f\u092d\u092f\u0902\u0915\u0930\u093f \u0964\n\u0938\u0930\u094d\u0935\u0926\u0941\u0903\u0916\u0939\u0930\u0947 \u0926\u0947\u0935\u093f \u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u093f \u0928\u092e\u094b\u093d\u0938\u094d\u0924\u0941\u0924\u0947 \u0965\u0969\u0965\n\n\u0938\u093f\u0926\u094d\u0927\u093f\u092c\u0941\u0926\u094d\u0927\u093f\u092a\u094d\u0930\u0926\u0947 \u0926\u0947\u0935\u093f \u092d\u0941\u0915\u094d\u0924\u093f\u092e\u0941\u0915\u094d\u0924\u093f\u092a\u094d\u0930\u0926\u093e\u092f\u093f\u0928\u093f \u0964\n\u092e\u0928\u094d\u0924\u094d\u0930\u092e\u0942\u0930\u094d\u0924\u0947 \u0938\u0926\u093e \u0926\u0947\u0935\u093f \u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u093f \u0928\u092e\u094b\u093d\u0938\u094d\u0924\u0941\u0924\u0947 \u0965\u096a\u0965\n\n\u0906\u0926\u094d\u092f\u0928\u094d\u0924\u0930\u0939\u093f\u0924\u0947 \u0926\u0947\u0935\u093f \u0906\u0926\u094d\u092f\u0936\u0915\u094d\u0924\u093f\u092e\u0939\u0947\u0936\u094d\u0935\u0930\u093f \u0964\n\u092f\u094b\u0917\u091c\u0947 \u092f\u094b\u0917\u0938\u092e\u094d\u092d\u0942\u0924\u0947 \u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u093f \u0928\u092e\u094b\u093d\u0938\u094d\u0924\u0941\u0924\u0947 \u0965\u096b\u0965\n\n\u0938\u094d\u0925\u0942\u0932\u0938\u0942\u0915\u094d\u0937\u094d\u092e\u092e\u0939\u093e\u0930\u094c\u0926\u094d\u0930\u0947 \u092e\u0939\u093e\u0936\u0915\u094d\u0924\u093f\u092e\u0939\u094b\u0926\u0930\u0947 \u0964\n\u092e\u0939\u093e\u092a\u093e\u092a\u0939\u0930\u0947 \u0926\u0947\u0935\u093f \u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u093f \u0928\u092e\u094b\u093d\u0938\u094d\u0924\u0941\u0924\u0947 \u0965\u096c\u0965\n\n\u092a\u0926\u094d\u092e\u093e\u0938\u0928\u0938\u094d\u0925\u093f\u0924\u0947 \u0926\u0947\u0935\u093f \u092a\u0930\u092c\u094d\u0930\u0939\u094d\u092e\u0938\u094d\u0935\u0930\u0942\u092a\u093f\u0923\u093f \u0964\n\u092a\u0930\u092e\u0947\u0936\u093f \u091c\u0917\u0928\u094d\u092e\u093e\u0924\u0930\u094d\u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u093f \u0928\u092e\u094b\u093d\u0938\u094d\u0924\u0941\u0924\u0947 \u0965\u096d\u0965\n\n\u0936\u094d\u0935\u0947\u0924\u093e\u092e\u094d\u092c\u0930\u0927\u0930\u0947 \u0926\u0947\u0935\u093f \u0928\u093e\u0928\u093e\u0932\u0919\u094d\u0915\u093e\u0930\u092d\u0942\u0937\u093f\u0924\u0947 \u0964\n\u091c\u0917\u0924\u094d\u0938\u094d\u0925\u093f\u0924\u0947 \u091c\u0917\u0928\u094d\u092e\u093e\u0924\u0930\u094d\u092e\u0939\u093e\u0932\u0915\u094d\u0937\u094d\u092e\u093f \u0928\u092e\u094b\u093d\u0938\u094d\u0924\u0941\u0924\u0947 \u0965\u096e\u0965",
            "\u0965 \u0950 \u0965",
            "\u0965 \u0950 \u0965"
    };

    /**
     * Set by the last repeat step. onCompletion then replays without limit, and the labels drop
     * the total count and total time. Stop clears it.
     */
    private boolean isInfiniteCount = false;

    // False for the track that is already selected, so picking it again does not restart it
    private boolean canSelectTrack0 = false;
    /**
     * After any markTrackNSelected call, exactly one of these eight flags is false: the one for
     * the track just chosen.
     */
    private boolean canSelectTrack1 = true;
    private boolean canSelectTrack2 = true;
    private boolean canSelectTrack3 = true;
    private boolean canSelectTrack4 = true;
    private boolean canSelectTrack5 = true;
    private boolean canSelectTrack6 = true;
    private boolean canSelectTrack7 = true;

    // ── BroadcastReceiver — phone state ───────────────────────────────────────
    private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the state extra is read; a broadcast without extras changes nothing.
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;

            // The state string is compared with the TelephonyManager constants; any other value,
            // or none, leaves playback alone.
            String state = bundle.getString(TelephonyManager.EXTRA_STATE);

            if (state != null) {
                // Ringing and off-hook both pause, so music stays paused from the first ring until
                // the call ends. Idle restarts only what resumePlayers finds flagged as active.
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    pauseAllPlayers();
                } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    resumePlayers();
                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    pauseAllPlayers();
                }
            }
        }
    };

    // ── Cycles the active button background every 100 ms ──────────────────────
    private final Handler activeCycleHandler = new Handler();
    /**
     * Steps activeCycleButton's background one frame every 100 ms while the circle animation runs.
     * The circle toggle and onResume post it; onPause, onDestroy, back handling and the toggle
     * remove it.
     */
    private final Runnable activeCycleRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // From 6 the increment gives 7, which wraps to 0, so the frames run 0 to 6 and
                // round again. The guard always passes because the counter is never left at 7.
                if (cycleIndex < 7) {
                    cycleIndex++;
                    if (cycleIndex == 7) cycleIndex = 0;
                    activeCycleButton.setBackgroundResource(cycleDrawables[cycleIndex]);
                }
                // Reposting from inside run keeps the chain alive until removeCallbacks cancels
                // it. A thrown exception skips the repost and ends the chain.
                activeCycleHandler.postDelayed(this, 100L);
            }
            catch (Exception ex) { Log.e("MPA", String.valueOf(ex)); }
        }
    };

    // ── Cycles the idle button background every 100 ms ────────────────────────
    private final Handler idleCycleHandler = new Handler();
    /**
     * Same frame stepping for idleCycleButton while the circle animation is off, using the shared
     * cycleIndex.
     */
    private final Runnable idleCycleRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (cycleIndex < 7) {
                    cycleIndex++;
                    if (cycleIndex == 7) cycleIndex = 0;
                    idleCycleButton.setBackgroundResource(cycleDrawables[cycleIndex]);
                }
                // Reposted every 100 ms until onPause, onDestroy, back handling or the circle
                // toggle removes it.
                idleCycleHandler.postDelayed(this, 100L);
            }
            catch (Exception ex) { Log.e("MPA", String.valueOf(ex)); }
        }
    };

    // ── Slide-show: advances background every slideshowIntervalMs ms ──────────
    private final Handler slideshowHandler = new Handler();
    private final Runnable slideshowRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // backgroundIndex wraps 0–12 over the 13 backgrounds. setWallpaper uses the same
                // index, so it sets the background currently on screen. The delay is read at each
                // repost, so a new slideshowIntervalMs applies from the next slide.
                if (backgroundIndex < 13) {
                    backgroundIndex++;
                    if (backgroundIndex == 13) backgroundIndex = 0;
                    backgroundImage.setBackgroundResource(backgroundIds[backgroundIndex]);
                }
                slideshowHandler.postDelayed(this, slideshowIntervalMs);
            }
            catch (Exception ex) { Log.e("MPA", String.valueOf(ex)); }
        }
    };

    // ── Updates the count and time labels every 100 ms ─────────────────────────
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Keeps the spinner position in step with the track on every tick, so reopening the
            // music dialog preselects the playing track.
            mantraSpinnerIndex   = currentIndex;
            // Duration and position are read from the mantra player on each tick.
            long totalMs         = mantraPlayer.getDuration();
            long positionMs      = mantraPlayer.getCurrentPosition();
            // Length of the whole cycle: for a 60,000 ms track and maxCount 11 the total is
            // 660,000 ms.
            long totalRepeatMs   = totalMs * maxCount;

            // Stored so onCompletion can turn the last polled position into the offset of the
            // finished repeats.
            lastPositionMs       = positionMs;
            elapsedMs            = segmentOffsetMs + positionMs;

            // In infinite mode there is no total, so only the running count and the elapsed time
            // are shown.
            if (isInfiniteCount) {
                countLabel.setText(String.format("Count: %s", currentCount));
                timeLabel.setText(String.format("%s", durationFormatter.formatDuration(elapsedMs)));
            } else {
                countLabel.setText(String.format("Count: %s / %s", currentCount, maxCount));
                timeLabel.setText(String.format("%s / %s", durationFormatter.formatDuration(elapsedMs), durationFormatter.formatDuration(totalRepeatMs)));
            }
            // Reposts itself. playTrack removes any pending tick before a new prepare, and
            // onPrepared starts one new chain, so one chain runs per prepared track.
            progressHandler.postDelayed(this, 100L);
        }
    };

    /**
     * Shows a toast naming the app and opens the system screen for modifying system settings for
     * this package, with request code 2; onActivityResult reports the outcome by toast. When the
     * permission is already held it does nothing, so callers can call it without checking first.
     */
    private void requestWriteSettings() {
        // Check to see whether the app may write system settings
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this, "Please enable this permission for " + this.getApplicationInfo().loadLabel(this.getPackageManager()).toString(), Toast.LENGTH_LONG).show();
            // Open the specific App Info page
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Returns true at the first permission that is not granted, and false when all are granted. An
     * empty list counts as nothing missing.
     */
    private boolean hasMissingPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes lyrics visibility, the language flags, the never-ask flag and the sound and language
     * spinner positions. It uses a synchronous commit, so the values are on disk before onDestroy
     * clears the static indices. The mantra index, repeat count and interval are not saved.
     */
    private void savePreferences() {
        try {
            prefsEditor.putBoolean("isNever", neverAskAgain);
            prefsEditor.putBoolean("isLyrics", isLyricsVisible);
            prefsEditor.putBoolean("isH", isHindi);
            prefsEditor.putBoolean("isE", isEnglish);
            prefsEditor.putInt("sm", musicSpinnerIndex);
            prefsEditor.putInt("sl", languageSpinnerIndex);
            prefsEditor.commit();
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Reports the first launch once per app data. The first call finds no RanBefore flag, stores
     * true and returns true. apply updates the in-memory preferences at once, so any later call,
     * even in the same session, returns false.
     */
    private boolean isFirstRun(){
        SharedPreferences sharedPrefs = getPreferences(MODE_PRIVATE);
        boolean ranBefore = sharedPrefs.getBoolean("RanBefore", false);
        if (!ranBefore) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("RanBefore", true);
            editor.apply();
        }
        return !ranBefore;
    }

    /**
     * True when an active network exists and reports itself available. Used to decide whether to
     * load ads at start, and whether onMenuClicked should try to load the interstitial again.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores what savePreferences wrote, with defaults of never-ask on, lyrics shown, Hindi and
     * no ambient sound. onCreate calls it before the title and lyrics are set, and onResume calls
     * it again to pick up values saved in onPause.
     */
    private void loadPreferences() {
        try {
            neverAskAgain = prefs.getBoolean("isNever", true);
            isLyricsVisible = prefs.getBoolean("isLyrics", true);
            isHindi = prefs.getBoolean("isH", true);
            isEnglish = prefs.getBoolean("isE", false);
            musicSpinnerIndex = prefs.getInt("sm",0);
            languageSpinnerIndex = prefs.getInt("sl",0);
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Rebuilds the canSelectTrack flags from currentIndex so that only the playing track is
     * unselectable. An index outside 0 to 7 leaves the flags unchanged.
     */
    private void applyCurrentTrackFlags() {
        try {
            if (currentIndex == 0) {
                markTrack0Selected();
            }
            else if (currentIndex == 1) {
                markTrack1Selected();
            }
            else if (currentIndex == 2) {
                markTrack2Selected();
            }
            else if (currentIndex == 3) {
                markTrack3Selected();
            }
            else if (currentIndex == 4) {
                markTrack4Selected();
            }
            else if (currentIndex == 5) {
                markTrack5Selected();
            }
            else if (currentIndex == 6) {
                markTrack6Selected();
            }
            else if (currentIndex == 7) {
                markTrack7Selected();
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Sets the lyrics for currentIndex in the chosen language and scrolls to the top, or hides the
     * view. A fresh ScrollingMovementMethod is attached on every visible update. The hidden branch
     * leaves the old text in place; the info long press sets the text again before showing.
     */
    private void updateLyricsView() {
        try {
            if (isLyricsVisible) {
                lyricsView.setVisibility(View.VISIBLE);
                if (isHindi) {
                    lyricsView.setText(hindiLyrics[currentIndex]);
                }
                else {
                    lyricsView.setText(englishLyrics[currentIndex]);
                }
                lyricsView.scrollTo(0, 0);
                lyricsView.setMovementMethod(new ScrollingMovementMethod());
            }
            else {
                lyricsView.setVisibility(View.INVISIBLE);
                lyricsView.scrollTo(0, 0);
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * The adaptive size has to be set on the AdView before loadAd, which uses the shared
     * adRequest.
     */
    private void loadBannerAd() {
        AdSize adSize = getAdaptiveBannerSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    /**
     * Creates a fresh interstitial for the unit id in the string resources and starts loading it.
     * The listener here does nothing; onMenuClicked checks isReady and replaces the listener
     * before showing the ad.
     */
    private void loadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(getResources().getString(StringIds.interstitialAdUnit));
        interstitialAd.setListener( new MaxAdListener() {

            @Override public void onAdLoaded(final MaxAd maxAd) { }

            @Override public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override public void onAdDisplayed(final MaxAd maxAd) { }

            @Override public void onAdHidden(final MaxAd maxAd) { }

            @Override public void onAdClicked(final MaxAd maxAd) { }

            @Override public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) { }
        } );
        interstitialAd.loadAd();
    }

    /**
     * Builds a new, non-cancelable dialog with three spinners and a close button on each call.
     * Each spinner is preselected from its static index before its listener is attached. The
     * spinner still reports that selection once it is laid out, so each listener must cope with
     * being called with the current value.
     */
    private void showMusicDialog() {
        try {
            // API 36 and up use a separate dialog theme; the same split appears in every dialog
            // builder here.
            if (Build.VERSION.SDK_INT >= 36) {
                musicDialog = new Dialog(MPA.this, StyleIds.dialogThemeApi36);
            }
            else {
                musicDialog = new Dialog(MPA.this, StyleIds.dialogTheme);
            }
            musicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            musicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            musicDialog.setContentView(LayoutIds.dialogMusic);
            musicDialog.setTitle("");
            musicDialog.setCanceledOnTouchOutside(false);
            musicDialog.setCancelable(false);
            musicDialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
            musicDialog.show();
        }
        catch (NullPointerException ex) {
            Log.e("MPA", String.valueOf(ex));
            return;
        }

        try {
            soundSpinner = musicDialog.findViewById(ViewIds.soundSpinner);
            soundSpinner.setSelection(musicSpinnerIndex);

            soundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Selections are matched by their text, so these literals must equal the
                    // entries of the spinner's array resource.
                    musicSelection = adapterView.getItemAtPosition(i).toString();

                    // None pauses both loops. Rain and Shruti each pause the other loop and start
                    // their own, so this spinner leaves at most one ambient sound playing. Both
                    // loops restart themselves from completion listeners set in onCreate.
                    if (musicSelection.equals("None")) {
                        if (rainPlayer != null && rainPlayer.isPlaying()) {
                            rainPlayer.pause();
                        }
                        if (shrutiPlayer != null && shrutiPlayer.isPlaying()) {
                            shrutiPlayer.pause();
                        }
                        musicSpinnerIndex = 0;
                    }
                    else if (musicSelection.equals("Rain")) {
                        if (shrutiPlayer != null && shrutiPlayer.isPlaying()) {
                            shrutiPlayer.pause();
                        }
                        if (rainPlayer != null) {
                            rainPlayer.start();
                        }
                        musicSpinnerIndex = 1;
                    }
                    else if (musicSelection.equals("Shruti")) {
                        if (rainPlayer != null && rainPlayer.isPlaying()) {
                            rainPlayer.pause();
                        }
                        if (shrutiPlayer != null) {
                            shrutiPlayer.start();
                        }
                        musicSpinnerIndex = 2;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }

        try {
            mantraSpinner = musicDialog.findViewById(ViewIds.mantraSpinner);
            mantraSpinner.setSelection(mantraSpinnerIndex);

            mantraSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Marking the playing track unselectable first means that the spinner's first
                    // report of the current track, or picking that track again, does not restart
                    // it. Only a different track passes its flag test.
                    applyCurrentTrackFlags();
                    mantraSelection = adapterView.getItemAtPosition(i).toString();

                    // Each branch plays the track, makes it current, shows the home and stop
                    // buttons and marks it selected. playTrack is given the index directly, so it
                    // does not depend on currentIndex being set first.
                    if (mantraSelection.equals("Lakshmi Gayatri Mantra Song")) {
                        if (canSelectTrack0) {
                            playTrack(0);
                            currentIndex = 0;
                            showControls();
                            mantraSpinnerIndex = 0;
                            markTrack0Selected();
                        }
                    }
                    else if (mantraSelection.equals("Lakshmi Gayatri Mantra Chants")) {
                        if (canSelectTrack1) {
                            playTrack(1);
                            currentIndex = 1;
                            showControls();
                            mantraSpinnerIndex = 1;
                            markTrack1Selected();
                        }
                    }
                    else if (mantraSelection.equals("Lakshmi Beej Mantra")) {
                        if (canSelectTrack2) {
                            playTrack(2);
                            currentIndex = 2;
                            showControls();
                            mantraSpinnerIndex = 2;
                            markTrack2Selected();
                        }
                    }
                    else if (mantraSelection.equals("Mahalakshmi Mantra")) {
                        if (canSelectTrack3) {
                            playTrack(3);
                            currentIndex = 3;
                            showControls();
                            mantraSpinnerIndex = 3;
                            markTrack3Selected();
                        }
                    }
                    else if (mantraSelection.equals("Lakshmi Mantra for Money")) {
                        if (canSelectTrack4) {
                            playTrack(4);
                            currentIndex = 4;
                            showControls();
                            mantraSpinnerIndex = 4;
                            markTrack4Selected();
                        }
                    }
                    else if (mantraSelection.equals("Mahalakshmi Ashtakam")) {
                        if (canSelectTrack5) {
                            playTrack(5);
                            currentIndex = 5;
                            showControls();
                            mantraSpinnerIndex = 5;
                            markTrack5Selected();
                        }
                    }
                    else if (mantraSelection.equals("Om Mantra-1")) {
                        if (canSelectTrack6) {
                            playTrack(6);
                            currentIndex = 6;
                            showControls();
                            mantraSpinnerIndex = 6;
                            markTrack6Selected();
                        }
                    }
                    else if (mantraSelection.equals("Om Mantra-2") && canSelectTrack7) {
                        playTrack(7);
                        currentIndex = 7;
                        showControls();
                        mantraSpinnerIndex = 7;
                        markTrack7Selected();
                    }

                    // Title and lyrics are refreshed even when the flag test skipped playback, so
                    // they match currentIndex after any selection.
                    updateLyricsView();
                    if (isHindi) {
                        titleView.setText(hindiTitles[currentIndex]);
                    }
                    else {
                        titleView.setText(titles[currentIndex]);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }

        try {
            languageSpinner = musicDialog.findViewById(ViewIds.languageSpinner);
            languageSpinner.setSelection(languageSpinnerIndex);

            languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    languageSelection = adapterView.getItemAtPosition(i).toString();

                    // The Hindi and English branches set both language flags and the spinner
                    // position. The lyrics text is replaced only while lyrics are visible, but the
                    // title changes in either case.
                    if (languageSelection.equals("Hindi")) {
                        isHindi = true;
                        isEnglish = false;
                        languageSpinnerIndex = 0;
                        if (isLyricsVisible) {
                            lyricsView.setVisibility(View.VISIBLE);
                            lyricsView.setText(hindiLyrics[currentIndex]);
                            lyricsView.scrollTo(0, 0);
                        }
                        titleView.setText(hindiTitles[currentIndex]);
                    }
                    else if (languageSelection.equals("English")) {
                        isHindi = false;
                        isEnglish = true;
                        languageSpinnerIndex = 1;
                        if (isLyricsVisible) {
                            lyricsView.setVisibility(View.VISIBLE);
                            lyricsView.setText(englishLyrics[currentIndex]);
                            lyricsView.scrollTo(0, 0);
                        }
                        titleView.setText(titles[currentIndex]);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }

        try {
            // Close only dismisses the dialog and resumes the banner. Players and slideshow were
            // already resumed by the menu's music button that opened this dialog.
            Button closeButton = musicDialog.findViewById(ViewIds.musicDialogCloseButton);

            closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            musicDialog.dismiss();

                            if (bannerAd != null) {
                                bannerAd.resume();
                            }
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );
        }
        catch (NullPointerException ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Shown when a requested permission is refused with no rationale left to show. The user can
     * close it, or jump to the app's settings page, which also dismisses it.
     */
    private void showPermissionDeniedDialog() {
        try {
            if (Build.VERSION.SDK_INT >= 36) {
                infoDialog = new Dialog(MPA.this, StyleIds.dialogThemeApi36);
            }
            else {
                infoDialog = new Dialog(MPA.this, StyleIds.dialogTheme);
            }
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            infoDialog.setContentView(LayoutIds.dialogPermissionDenied);
            infoDialog.setTitle("");
            infoDialog.setCanceledOnTouchOutside(true);
            infoDialog.setCancelable(true);
            infoDialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
            infoDialog.show();

            ImageView closeImage = infoDialog.findViewById(ViewIds.closeImage);

            closeImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            infoDialog.dismiss();
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            Button settingsButton = infoDialog.findViewById(ViewIds.settingsButton);

            settingsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            openAppSettings();
                            infoDialog.dismiss();
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );
        }
        catch (NullPointerException ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Explains the phone-state permission after it is refused with no rationale left. It offers
     * close, never-ask and app settings.
     */
    private void showPhoneStateDialog() {
        try {
            if (Build.VERSION.SDK_INT >= 36) {
                infoDialog = new Dialog(MPA.this, StyleIds.dialogThemeApi36);
            }
            else {
                infoDialog = new Dialog(MPA.this, StyleIds.dialogTheme);
            }
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            infoDialog.setContentView(LayoutIds.dialogPhoneState);
            infoDialog.setTitle("");
            infoDialog.setCanceledOnTouchOutside(true);
            infoDialog.setCancelable(true);
            infoDialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
            infoDialog.show();

            ImageView closeImage = infoDialog.findViewById(ViewIds.closeImage);

            closeImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            infoDialog.dismiss();
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            Button neverAskButton = infoDialog.findViewById(ViewIds.neverAskButton);

            neverAskButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Only the in-memory flag changes here; it reaches disk on the next
                            // savePreferences, which runs in onPause.
                            neverAskAgain = false;
                            infoDialog.dismiss();
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            Button settingsButton = infoDialog.findViewById(ViewIds.settingsButton);

            settingsButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            openAppSettings();
                            infoDialog.dismiss();
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );
        }
        catch (NullPointerException ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    // Pause all currently playing players (for phone call)
    private void pauseAllPlayers() {
        // Pauses the mantra, the effect and both ambient loops, but leaves isMusicPlaying,
        // isEffectOn and musicSpinnerIndex alone, so resumePlayers can restart what was active.
        // Tap sounds are not touched.
        if (mantraPlayer != null && mantraPlayer.isPlaying()) {
            mantraPlayer.pause();
        }
        if (effectPlayer != null && effectPlayer.isPlaying()) {
            effectPlayer.pause();
        }
        if (rainPlayer != null && rainPlayer.isPlaying()) {
            rainPlayer.pause();
        }
        if (shrutiPlayer != null && shrutiPlayer.isPlaying()) {
            shrutiPlayer.pause();
        }
    }

    // Start an audio track from raw resources
    public void playTrack(int index) {
        // Opens the raw resource as a file descriptor into the app package. index must be 0 to 7,
        // or the array access throws before the try is reached.
        AssetFileDescriptor afd = getResources().openRawResourceFd(rawAudioIds[index]);

        try {
            // Cancels any pending progress tick, so the labels stop updating until onPrepared
            // starts a single new chain.
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.removeCallbacksAndMessages(null);

            mantraPlayer.reset(); // Always reset before setting new source
            // Offset and declared length select this resource's bytes within the package file that
            // holds them.
            mantraPlayer.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getDeclaredLength()
            );
            // The descriptor can be closed once setDataSource returns; the player keeps its own
            // reference.
            afd.close();
            mantraPlayer.prepareAsync(); // Use async to avoid blocking UI thread
            // Preparation finishes later, and its callback is delivered on the main looper after
            // this method returns, so this listener is in place by then.
            mantraPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start(); // Start when ready
                    // Starting clears isCompleted, shows the playing icon and begins the label
                    // updates.
                    isMusicPlaying = true;
                    isCompleted = false;
                    playButton.setBackgroundResource(DrawableIds.playerPlaying);
                    scheduleProgressUpdate();
                }
            });
        }
        catch (IllegalArgumentException | IllegalStateException | IOException ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    // Start the count / time label updates
    public void scheduleProgressUpdate() {
        // The first tick runs 100 ms after preparation finishes; each tick then reposts itself.
        progressHandler.postDelayed(progressRunnable, 100L);
    }

    /**
     * Stops every player that is playing, then releases the mantra player and sets it to null, so
     * later playback would need a new MediaPlayer. The effect overlay and button are reset to off.
     * Back handling and onDestroy call it.
     */
    private void stopAllPlayers() {
        if (leftSoundPlayer != null && leftSoundPlayer.isPlaying()) {
            leftSoundPlayer.stop();
        }
        if (rightSoundPlayer != null && rightSoundPlayer.isPlaying()) {
            rightSoundPlayer.stop();
        }
        if (extraSoundPlayer != null && extraSoundPlayer.isPlaying()) {
            extraSoundPlayer.stop();
        }
        if (rainPlayer != null && rainPlayer.isPlaying()) {
            rainPlayer.stop();
        }
        if (shrutiPlayer != null && shrutiPlayer.isPlaying()) {
            shrutiPlayer.stop();
        }
        if (mantraPlayer != null) {
            if (mantraPlayer.isPlaying()) {
                mantraPlayer.stop();

                isMusicPlaying = false;
                // The paused icon is set only if the track was playing at that moment.
                playButton.setBackgroundResource(DrawableIds.playerPaused);
            }
            mantraPlayer.release();
            mantraPlayer = null;
        }
        effectImage.clearAnimation();
        effectImage.setVisibility(View.INVISIBLE);
        if (effectPlayer != null && effectPlayer.isPlaying()) {
            effectPlayer.stop();
        }
        effectButton.setBackgroundResource(DrawableIds.effectOff);
        isEffectOn = false;
    }

    /**
     * Opens the system details page for this package in a new task that is kept out of history and
     * out of the recents list.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    private void startSlideshow() {
        // An earlier post is removed first, so only one chain runs.
        slideshowHandler.removeCallbacks(slideshowRunnable);
        slideshowHandler.postDelayed(slideshowRunnable, slideshowIntervalMs);
    }

    // Resume the players that were active before the interruption
    private void resumePlayers() {
        // The mantra restarts only if it was playing and the player still exists.
        if (isMusicPlaying && mantraPlayer != null) {
            mantraPlayer.start();
        }
        if (isEffectOn && effectPlayer != null) {
            effectPlayer.start();
        }

        // The ambient sound follows the spinner choice rather than what was playing, so after None
        // nothing starts.
        if (musicSpinnerIndex == 1 && rainPlayer != null) {
            rainPlayer.start();
        }
        else if (musicSpinnerIndex == 2 && shrutiPlayer != null) {
            shrutiPlayer.start();
        }
    }

    /**
     * Builds the confirmation dialog for ringtoneChoice 1 to 5. It sets the matching message, adds
     * the wallpaper target and scaling tabs for choice 5, and wires cancel and confirm. Confirm
     * runs the matching save, opens the alarm screen, opens the contact picker or sets the
     * wallpaper.
     */
    private void showRingtoneDialog() {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= 36) {
                actionDialog = new Dialog(MPA.this, StyleIds.dialogThemeApi36);
            }
            else {
                actionDialog = new Dialog(MPA.this, StyleIds.dialogTheme);
            }
            actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            actionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            actionDialog.setContentView(LayoutIds.dialogAction);
            actionDialog.setTitle("");
            actionDialog.setCanceledOnTouchOutside(false);
            actionDialog.setCancelable(false);
            actionDialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
            actionDialog.show();

            // The banner is paused 1000 ms after the dialog appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bannerAd != null) {
                        bannerAd.pause();
                    }
                }
            }, 1000L);

            TextView messageView = actionDialog.findViewById(ViewIds.actionMessage);

            // The message text follows the stored choice; a choice outside 1 to 5 leaves the
            // layout's default text.
            if (ringtoneChoice == 1) {
                messageView.setText(getResources().getString(StringIds.ringtoneMessage));
            }
            else if (ringtoneChoice == 2) {
                messageView.setText(getResources().getString(StringIds.alarmMessage));
            }
            else if (ringtoneChoice == 3) {
                messageView.setText(getResources().getString(StringIds.contactMessage));
            }
            else if (ringtoneChoice == 4) {
                messageView.setText(getResources().getString(StringIds.notificationMessage));
            }
            else if (ringtoneChoice == 5) {
                messageView.setText(getResources().getString(StringIds.wallpaperMessage));

                // The tab rows appear only on API 24 and up, the same split setWallpaper uses
                // before it reads wallpaperTarget and wallpaperScaling.
                if (sdkVersion >= 24) {
                    RelativeLayout wallpaperRowOne = actionDialog.findViewById(ViewIds.wallpaperRowOne);
                    wallpaperRowOne.setVisibility(View.VISIBLE);
                    RelativeLayout wallpaperRowTwo = actionDialog.findViewById(ViewIds.wallpaperRowTwo);
                    wallpaperRowTwo.setVisibility(View.VISIBLE);

                    TabLayout targetTabs = actionDialog.findViewById(ViewIds.wallpaperTargetTabs);
                    // The static target is first seeded from the tab already selected, so
                    // confirming without touching the tabs still uses what the tabs show.
                    wallpaperTarget = targetTabs.getSelectedTabPosition();
                    targetTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // Tab positions map one to one: 0 home screen, 1 lock screen, 2 both.
                            switch (tab.getPosition()) {
                                case 0:
                                    wallpaperTarget = 0;
                                    break;

                                case 1:
                                    wallpaperTarget = 1;
                                    break;

                                case 2:
                                    wallpaperTarget = 2;
                                    break;

                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }
                    });

                    // The scaling value is seeded from the selected tab in the same way.
                    TabLayout scaleTabs = actionDialog.findViewById(ViewIds.wallpaperScaleTabs);
                    wallpaperScaling = scaleTabs.getSelectedTabPosition();
                    scaleTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // 0 keeps the slide's aspect ratio; 1 stretches the slide to the
                            // screen.
                            switch (tab.getPosition()) {
                                case 0:
                                    wallpaperScaling = 0;
                                    break;

                                case 1:
                                    wallpaperScaling = 1;
                                    break;
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }
                    });
                }
            }

            Button cancelButton = actionDialog.findViewById(ViewIds.actionCancelButton);

            cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Clicks within 1000 ms of the last accepted one are dropped.
                            if (SystemClock.elapsedRealtime() - lastClickMs < 1000) {
                                return;
                            }
                            lastClickMs = SystemClock.elapsedRealtime();

                            // Cancel undoes what the options dialog paused: the banner, the
                            // players and the slideshow.
                            actionDialog.dismiss();

                            if (bannerAd != null) {
                                bannerAd.resume();
                            }

                            resumePlayers();

                            startSlideshow();
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            // Confirm acts on the stored choice; for choice 3 the dialog is closed later by
            // onActivityResult.
            Button confirmButton = actionDialog.findViewById(ViewIds.actionConfirmButton);

            confirmButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (SystemClock.elapsedRealtime() - lastClickMs < 1000) {
                                return;
                            }
                            lastClickMs = SystemClock.elapsedRealtime();

                            // Ringtone: copy the current track and set it as ringtone, toast on
                            // success, then close and restore the banner, players and slideshow.
                            if (ringtoneChoice == 1) {
                                boolean save = saveRingtone(rawAudioIds[currentIndex]);

                                if (save) {
                                    Toast.makeText(MPA.this.getApplicationContext(), "Ringtone has been set!", Toast.LENGTH_SHORT).show();
                                }
                                actionDialog.dismiss();

                                if (bannerAd != null) {
                                    bannerAd.resume();
                                }

                                resumePlayers();

                                startSlideshow();
                            }
                            else if (ringtoneChoice == 2) {
                                // Alarm: after the tone is set, the system set-alarm screen opens.
                                // The banner and slideshow are left to onResume, which runs when
                                // the user comes back.
                                boolean save = saveAlarmTone(rawAudioIds[currentIndex]);

                                if (save) {
                                    Toast.makeText(MPA.this.getApplicationContext(), "Alarm tone has been set!", Toast.LENGTH_SHORT).show();
                                }
                                actionDialog.dismiss();

                                resumePlayers();

                                try {
                                    Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                                    // The new-task flag is required because the activity is
                                    // started from the application context. Without a clock app
                                    // the exception is logged.
                                    alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MPA.this.getApplicationContext().startActivity(alarmIntent);
                                }
                                catch (ActivityNotFoundException ex) {
                                    Log.e("MPA", String.valueOf(ex));
                                }
                            }
                            else if (ringtoneChoice == 3) {
                                // Contact tone: only the picker opens here. The dialog stays up
                                // until onActivityResult with code 3 finishes the assignment and
                                // dismisses it.
                                launchContactPicker();
                            }
                            else if (ringtoneChoice == 4) {
                                // Notification: a trimmed copy of the track is set as the
                                // notification sound.
                                boolean save = saveNotificationTone(rawAudioIds[currentIndex]);

                                if (save) {
                                    Toast.makeText(MPA.this.getApplicationContext(), "Notification tone has been set!", Toast.LENGTH_SHORT).show();
                                }
                                actionDialog.dismiss();

                                if (bannerAd != null) {
                                    bannerAd.resume();
                                }

                                resumePlayers();

                                startSlideshow();
                            }
                            else if (ringtoneChoice == 5) {
                                // Wallpaper: the slide currently shown becomes the wallpaper,
                                // using the tabs' target and scaling.
                                setWallpaper();
                                actionDialog.dismiss();

                                if (bannerAd != null) {
                                    bannerAd.resume();
                                }

                                resumePlayers();

                                startSlideshow();
                            }
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );
        }
        catch (NullPointerException ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Waits 2000 ms, then slides the side buttons in from the screen edges and the bottom rows up
     * from below, each over 500 ms with ease-in-out, and makes them visible.
     */
    private void startIntroAnimations() {
        try {
            introHandler = new Handler();
            Runnable introRunnable = new Runnable() {
                @Override
                public void run() {
                    // Starts one button width to the left and ends at the layout position; the
                    // mirrored animation below starts one width to the right.
                    leftSlideAnimation = new TranslateAnimation(
                            -getResources().getDimension(DimenIds.buttonSize), 0,
                            0, 0
                    );
                    leftSlideAnimation.setDuration(500);
                    leftSlideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    leftSoundButton.startAnimation(leftSlideAnimation);

                    leftSlideAnimation.setFillEnabled(true);
                    leftSlideAnimation.setFillAfter(true);

                    rightSlideAnimation = new TranslateAnimation(
                            getResources().getDimension(DimenIds.buttonSize), 0,
                            0, 0
                    );
                    rightSlideAnimation.setDuration(500);
                    rightSlideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    rightSoundButton.startAnimation(rightSlideAnimation);

                    rightSlideAnimation.setFillEnabled(true);
                    rightSlideAnimation.setFillAfter(true);

                    // The two bottom rows start layoutOffset below their place and rise into it;
                    // the repeat and interval rows come in from the left and the right.
                    Animation bottomOneSlideAnimation = new TranslateAnimation(
                            0, 0,
                            getResources().getDimension(DimenIds.layoutOffset), 0
                    );
                    bottomOneSlideAnimation.setDuration(500);
                    bottomOneSlideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    bottomLayoutOne.startAnimation(bottomOneSlideAnimation);

                    bottomOneSlideAnimation.setFillEnabled(true);
                    bottomOneSlideAnimation.setFillAfter(true);

                    Animation repeatSlideAnimation = new TranslateAnimation(
                            -getResources().getDimension(DimenIds.layoutOffset), 0,
                            0, 0
                    );
                    repeatSlideAnimation.setDuration(500);
                    repeatSlideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    repeatLayout.startAnimation(repeatSlideAnimation);

                    repeatSlideAnimation.setFillEnabled(true);
                    repeatSlideAnimation.setFillAfter(true);

                    Animation bottomTwoSlideAnimation = new TranslateAnimation(
                            0, 0,
                            getResources().getDimension(DimenIds.layoutOffset), 0
                    );
                    bottomTwoSlideAnimation.setDuration(500);
                    bottomTwoSlideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    bottomLayoutTwo.startAnimation(bottomTwoSlideAnimation);

                    bottomTwoSlideAnimation.setFillEnabled(true);
                    bottomTwoSlideAnimation.setFillAfter(true);

                    Animation intervalSlideAnimation = new TranslateAnimation(
                            getResources().getDimension(DimenIds.layoutOffset), 0,
                            0, 0
                    );
                    intervalSlideAnimation.setDuration(500);
                    intervalSlideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    intervalLayout.startAnimation(intervalSlideAnimation);

                    intervalSlideAnimation.setFillEnabled(true);
                    intervalSlideAnimation.setFillAfter(true);

                    // The extra and flower buttons come in from the left and the right by their
                    // own button sizes.
                    Animation extraSlideAnimation = new TranslateAnimation(
                            -getResources().getDimension(DimenIds.extraButtonSize), 0,
                            0, 0
                    );
                    extraSlideAnimation.setDuration(500);
                    extraSlideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    extraSoundButton.startAnimation(extraSlideAnimation);

                    extraSlideAnimation.setFillEnabled(true);
                    extraSlideAnimation.setFillAfter(true);

                    Animation flowerSlideAnimation = new TranslateAnimation(
                            getResources().getDimension(DimenIds.flowerButtonSize), 0,
                            0, 0
                    );
                    flowerSlideAnimation.setDuration(500);
                    flowerSlideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    flowerButton.startAnimation(flowerSlideAnimation);

                    flowerSlideAnimation.setFillEnabled(true);
                    flowerSlideAnimation.setFillAfter(true);

                    // Views become visible in the same run that starts their animations.
                    leftSoundButton.setVisibility(View.VISIBLE);
                    rightSoundButton.setVisibility(View.VISIBLE);

                    bottomLayoutOne.setVisibility(View.VISIBLE);
                    bottomLayoutTwo.setVisibility(View.VISIBLE);
                    repeatLayout.setVisibility(View.VISIBLE);
                    intervalLayout.setVisibility(View.VISIBLE);

                    extraSoundButton.setVisibility(View.VISIBLE);
                    flowerButton.setVisibility(View.VISIBLE);
                }
            };
            introHandler.postDelayed(introRunnable, 2000L);
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    // Cancel slide-show timer immediately
    private void stopSlideshow() {
        // Removes the slideshow runnable and every other pending message on this handler.
        slideshowHandler.removeCallbacks(slideshowRunnable);
        slideshowHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows and animates the home and stop buttons only when they are hidden, so repeated calls do
     * not replay the animation.
     */
    private void showControls() {
        try {
            if (!areControlsVisible) {
                homeButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                homeButton.startAnimation(controlsShowAnimation);
                stopButton.startAnimation(controlsShowAnimation);
                areControlsVisible = true;
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Starts a fresh cycle: count back to 1 and all timing values at zero. maxCount and infinite
     * mode are kept.
     */
    private void resetPlayback() {
        try {
            currentCount = 1;
            lastPositionMs = 0;
            segmentOffsetMs = 0;
            elapsedMs = 0;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Resets the cycle only when the count is already past maxCount. With maxCount 5, a count of 6
     * resets to 1, while a count of 5 is kept.
     */
    private void resetIfFinished() {
        try {
            if (currentCount > maxCount) {
                currentCount = 1;
                lastPositionMs = 0;
                segmentOffsetMs = 0;
                elapsedMs = 0;
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Non-cancelable welcome dialog that only its OK button closes.
     */
    private void showFirstRunDialog() {
        try {
            if (Build.VERSION.SDK_INT >= 36) {
                firstRunDialog = new Dialog(MPA.this, StyleIds.dialogThemeApi36);
            }
            else {
                firstRunDialog = new Dialog(MPA.this, StyleIds.dialogTheme);
            }
            firstRunDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            firstRunDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            firstRunDialog.setContentView(LayoutIds.dialogFirstRun);
            firstRunDialog.setTitle("");
            firstRunDialog.setCanceledOnTouchOutside(false);
            firstRunDialog.setCancelable(false);
            firstRunDialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
            firstRunDialog.show();

            Button okButton = firstRunDialog.findViewById(ViewIds.firstRunOkButton);

            okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            firstRunDialog.dismiss();
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Pauses the banner, stops the slideshow and pauses players. With a ready interstitial it
     * shows the ad and opens the options dialog once the ad is hidden or fails to display.
     * Otherwise it opens the options dialog at once, first loading an interstitial for a later tap
     * when online, none exists and MA.interstitialShown is false.
     */
    private void onMenuClicked() {
        try {
            if (bannerAd != null) {
                bannerAd.pause();
            }
            stopSlideshow();
            pauseAllPlayers();

            // An ad is shown only once it has loaded and while MA.interstitialShown is false.
            if (interstitialAd != null && interstitialAd.isReady() && !MA.interstitialShown) {
                interstitialAd.showAd(this);
                // This listener replaces the empty one from loadInterstitialAd and opens the
                // options dialog when the ad closes or cannot be shown.
                interstitialAd.setListener( new MaxAdListener() {

                    @Override public void onAdLoaded(final MaxAd maxAd) { }

                    @Override public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

                    @Override public void onAdDisplayed(final MaxAd maxAd) { }

                    @Override public void onAdHidden(final MaxAd maxAd) {
                        // Once set, neither onCreate nor this method loads or shows another
                        // interstitial.
                        MA.interstitialShown = true;

                        if (interstitialAd != null) {
                            interstitialAd = null;
                        }
                        showOptionsDialog();
                    }

                    @Override public void onAdClicked(final MaxAd maxAd) { }

                    @Override public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                        showOptionsDialog();
                    }
                });
            }
            else {
                if (isNetworkAvailable() && interstitialAd == null && !MA.interstitialShown) {
                    loadInterstitialAd();
                }
                showOptionsDialog();
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Advances the colour, wrapping 6 to 0, and shows it on the flower button. A running shower is
     * ended first, its 51 flowers cleared and hidden, so the new colour applies from the next
     * shower.
     */
    private void changeFlowerColor() {
        try {
            flowerButton.startAnimation(flowerStopAnimation);

            // Example: index 6 becomes 7, which wraps to 0 and selects flower1.
            if (++flowerColorIndex == 7) {
                flowerColorIndex = 0;
            }

            if (isFlowerActive) {
                for (int i = 0; i <= 50; ++i) {
                    flowerButtons[i].clearAnimation();
                    flowerButtons[i].setVisibility(View.INVISIBLE);
                }
                if (flowerColorIndex == 0) {
                    flowerButton.setBackgroundResource(DrawableIds.flower1);
                }
                else if (flowerColorIndex == 1) {
                    flowerButton.setBackgroundResource(DrawableIds.flower2);
                }
                else if (flowerColorIndex == 2) {
                    flowerButton.setBackgroundResource(DrawableIds.flower3);
                }
                else if (flowerColorIndex == 3) {
                    flowerButton.setBackgroundResource(DrawableIds.flower4);
                }
                else if (flowerColorIndex == 4) {
                    flowerButton.setBackgroundResource(DrawableIds.flower5);
                }
                else if (flowerColorIndex == 5) {
                    flowerButton.setBackgroundResource(DrawableIds.flower6);
                }
                else if (flowerColorIndex == 6) {
                    flowerButton.setBackgroundResource(DrawableIds.flower7);
                }
                isFlowerActive = false;
                return;
            }

            if (flowerColorIndex == 0) {
                flowerButton.setBackgroundResource(DrawableIds.flower1);
            }
            else if (flowerColorIndex == 1) {
                flowerButton.setBackgroundResource(DrawableIds.flower2);
            }
            else if (flowerColorIndex == 2) {
                flowerButton.setBackgroundResource(DrawableIds.flower3);
            }
            else if (flowerColorIndex == 3) {
                flowerButton.setBackgroundResource(DrawableIds.flower4);
            }
            else if (flowerColorIndex == 4) {
                flowerButton.setBackgroundResource(DrawableIds.flower5);
            }
            else if (flowerColorIndex == 5) {
                flowerButton.setBackgroundResource(DrawableIds.flower6);
            }
            else if (flowerColorIndex == 6) {
                flowerButton.setBackgroundResource(DrawableIds.flower7);
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Paints all 51 flowers in the current colour, then starts a 3500 ms drop for a subset of
     * them. Each dropping flower keeps a fixed x and falls from 0 to a depth on a downward
     * parabola: zero at both ends of the span and flowerOffsetY at the middle. setFillAfter leaves
     * each flower at its end point.
     */
    private void startFlowerIn() {
        try {
            flowerButton.startAnimation(flowerStartAnimation);

            isFlowerActive = true;

            for (int i = 0; i <= 50; ++i) {
                if (flowerColorIndex == 0) {
                    flowerButtons[i].setBackgroundResource(DrawableIds.flower1);
                }
                else if (flowerColorIndex == 1) {
                    flowerButtons[i].setBackgroundResource(DrawableIds.flower2);
                }
                else if (flowerColorIndex == 2) {
                    flowerButtons[i].setBackgroundResource(DrawableIds.flower3);
                }
                else if (flowerColorIndex == 3) {
                    flowerButtons[i].setBackgroundResource(DrawableIds.flower4);
                }
                else if (flowerColorIndex == 4) {
                    flowerButtons[i].setBackgroundResource(DrawableIds.flower5);
                }
                else if (flowerColorIndex == 5) {
                    flowerButtons[i].setBackgroundResource(DrawableIds.flower6);
                }
                else if (flowerColorIndex == 6) {
                    flowerButtons[i].setBackgroundResource(DrawableIds.flower7);
                }
            }

            // Offsets are measured only when flowerStep is even, which happens on every other
            // shower.
            if (flowerStep % 2 == 0) {
                flowerOffsetX    = (int) (flowerLayout.getWidth() - flowerWidth);
                flowerOffsetY    = (int) (flowerLayout.getHeight() - flowerHeight - 50.0F);
            }

            // Spread the flowers along a parabola across the layout
            for (int i = 0; i <= 50; ++i) {
                ++flowerStep;

                // All outer flowers, indices 0 to 15 and 35 to 50, drop; in the middle band 16 to
                // 34 only even indices do, through the second test below. That gives 32 plus 10,
                // or 42 falling flowers.
                if (i < 16 || i > 34) {
                    // With flowerOffsetX 1000 and flowerOffsetY 800, flower 10 sits at x 200. (200
                    // minus 500) squared is 90,000; times 4 times 800 over 1,000,000 is 288, so it
                    // falls 800 minus 288, or 512 pixels. Flower 25 at x 500 falls the full 800
                    // and flower 0 falls 0. The long cast does the product in long arithmetic.
                    flowerAnimations[i] = new TranslateAnimation(
                            Animation.ABSOLUTE, i * flowerOffsetX / 50,
                            Animation.ABSOLUTE, i * flowerOffsetX / 50,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, -(long) flowerOffsetY * (i * flowerOffsetX / 50 - flowerOffsetX / 2) * (i * flowerOffsetX / 50 - flowerOffsetX / 2) * 4 / (flowerOffsetX * flowerOffsetX) + flowerOffsetY
                    );

                    flowerAnimations[i].setDuration(3500);
                    flowerButtons[i].startAnimation(flowerAnimations[i]);
                    flowerAnimations[i].setFillAfter(true);
                    flowerButtons[i].setVisibility(View.VISIBLE);
                }

                // Even indices in the outer bands pass both tests, so a second animation is built
                // and started for them, replacing the first.
                if (i % 2 == 0) {
                    flowerAnimations[i] = new TranslateAnimation(
                            Animation.ABSOLUTE, i * flowerOffsetX / 50,
                            Animation.ABSOLUTE, i * flowerOffsetX / 50,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, -(long) flowerOffsetY * (i * flowerOffsetX / 50 - flowerOffsetX / 2) * (i * flowerOffsetX / 50 - flowerOffsetX / 2) * 4 / (flowerOffsetX * flowerOffsetX) + flowerOffsetY
                    );
                    flowerAnimations[i].setDuration(3500);
                    flowerButtons[i].startAnimation(flowerAnimations[i]);
                    flowerAnimations[i].setFillAfter(true);
                    flowerButtons[i].setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Ends the shower: clears and hides all 51 flowers, restores the button's colour drawable and
     * marks the shower inactive.
     */
    private void stopFlowerAnimation() {
        try {
            flowerButton.startAnimation(flowerStopAnimation);

            for (int i = 0; i <= 50; ++i) {
                flowerButtons[i].clearAnimation();
                flowerButtons[i].setVisibility(View.INVISIBLE);
            }
            if (flowerColorIndex == 0) {
                flowerButton.setBackgroundResource(DrawableIds.flower1);
            }
            else if (flowerColorIndex == 1) {
                flowerButton.setBackgroundResource(DrawableIds.flower2);
            }
            else if (flowerColorIndex == 2) {
                flowerButton.setBackgroundResource(DrawableIds.flower3);
            }
            else if (flowerColorIndex == 3) {
                flowerButton.setBackgroundResource(DrawableIds.flower4);
            }
            else if (flowerColorIndex == 4) {
                flowerButton.setBackgroundResource(DrawableIds.flower5);
            }
            else if (flowerColorIndex == 5) {
                flowerButton.setBackgroundResource(DrawableIds.flower6);
            }
            else if (flowerColorIndex == 6) {
                flowerButton.setBackgroundResource(DrawableIds.flower7);
            }
            isFlowerActive = false;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Fills the flower array in index order, so flowerButtons[i] is the view with id flower i. The
     * loops over 0 to 50 elsewhere rely on all 51 being bound.
     */
    private void bindFlowerButtons() {
        try {
            flowerButtons[0] = findViewById(ViewIds.flower0);
            flowerButtons[1] = findViewById(ViewIds.flower1);
            flowerButtons[2] = findViewById(ViewIds.flower2);
            flowerButtons[3] = findViewById(ViewIds.flower3);
            flowerButtons[4] = findViewById(ViewIds.flower4);
            flowerButtons[5] = findViewById(ViewIds.flower5);
            flowerButtons[6] = findViewById(ViewIds.flower6);
            flowerButtons[7] = findViewById(ViewIds.flower7);
            flowerButtons[8] = findViewById(ViewIds.flower8);
            flowerButtons[9] = findViewById(ViewIds.flower9);
            flowerButtons[10] = findViewById(ViewIds.flower10);
            flowerButtons[11] = findViewById(ViewIds.flower11);
            flowerButtons[12] = findViewById(ViewIds.flower12);
            flowerButtons[13] = findViewById(ViewIds.flower13);
            flowerButtons[14] = findViewById(ViewIds.flower14);
            flowerButtons[15] = findViewById(ViewIds.flower15);
            flowerButtons[16] = findViewById(ViewIds.flower16);
            flowerButtons[17] = findViewById(ViewIds.flower17);
            flowerButtons[18] = findViewById(ViewIds.flower18);
            flowerButtons[19] = findViewById(ViewIds.flower19);
            flowerButtons[20] = findViewById(ViewIds.flower20);
            flowerButtons[21] = findViewById(ViewIds.flower21);
            flowerButtons[22] = findViewById(ViewIds.flower22);
            flowerButtons[23] = findViewById(ViewIds.flower23);
            flowerButtons[24] = findViewById(ViewIds.flower24);
            flowerButtons[25] = findViewById(ViewIds.flower25);
            flowerButtons[26] = findViewById(ViewIds.flower26);
            flowerButtons[27] = findViewById(ViewIds.flower27);
            flowerButtons[28] = findViewById(ViewIds.flower28);
            flowerButtons[29] = findViewById(ViewIds.flower29);
            flowerButtons[30] = findViewById(ViewIds.flower30);
            flowerButtons[31] = findViewById(ViewIds.flower31);
            flowerButtons[32] = findViewById(ViewIds.flower32);
            flowerButtons[33] = findViewById(ViewIds.flower33);
            flowerButtons[34] = findViewById(ViewIds.flower34);
            flowerButtons[35] = findViewById(ViewIds.flower35);
            flowerButtons[36] = findViewById(ViewIds.flower36);
            flowerButtons[37] = findViewById(ViewIds.flower37);
            flowerButtons[38] = findViewById(ViewIds.flower38);
            flowerButtons[39] = findViewById(ViewIds.flower39);
            flowerButtons[40] = findViewById(ViewIds.flower40);
            flowerButtons[41] = findViewById(ViewIds.flower41);
            flowerButtons[42] = findViewById(ViewIds.flower42);
            flowerButtons[43] = findViewById(ViewIds.flower43);
            flowerButtons[44] = findViewById(ViewIds.flower44);
            flowerButtons[45] = findViewById(ViewIds.flower45);
            flowerButtons[46] = findViewById(ViewIds.flower46);
            flowerButtons[47] = findViewById(ViewIds.flower47);
            flowerButtons[48] = findViewById(ViewIds.flower48);
            flowerButtons[49] = findViewById(ViewIds.flower49);
            flowerButtons[50] = findViewById(ViewIds.flower50);
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Copies the current track into the app's Alarms folder under its title, registers it in the
     * MediaStore and makes it the default alarm. Below API 29 the row points at the file through
     * DATA; from 29 on a row is inserted under the Alarms relative path and the bytes are copied
     * into it. It returns false when reading, writing or copying fails or a null pointer is
     * caught, and true otherwise, including when the insert returns no Uri.
     */
    private boolean saveAlarmTone(int rawAudioResId) {
        File savedFile;
        ContentResolver resolver;
        Uri newUri;
        try {
            InputStream inputStream = getBaseContext().getResources().openRawResource(rawAudioIds[currentIndex]);
            byte[] buffer;

            try {
                // The buffer is sized from available() and filled by a single read of the resource
                // stream.
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
            }
            catch (IOException ex) {
                return false;
            }

            String outputName = titles[currentIndex] + ".mp3";
            // The app-specific folder needs no storage permission. The same title gives the same
            // name, so saving a track again overwrites its earlier copy.
            File outFile = new File(getExternalFilesDir(Environment.DIRECTORY_ALARMS), outputName);
            String destinationPath = outFile.getPath();

            try {
                if (!outFile.exists()) {
                    outFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(destinationPath);
                fos.write(buffer);
                fos.flush();
                fos.close();
            }
            catch (FileNotFoundException ex) {
                return false;
            }
            catch (IOException ex) {
                return false;
            }

            // Asks the media scanner to look at the written path.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(destinationPath)));

            savedFile = new File(destinationPath);
            resolver = getApplicationContext().getContentResolver();
            ContentValues audioValues = new ContentValues();
            int sdk = Build.VERSION.SDK_INT;

            // From API 29 the row is described by display name and relative path; below it, by the
            // absolute file path in DATA.
            if (sdk >= 29) {
                // Scoped storage
                audioValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputName);
                audioValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                audioValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_ALARMS);
                audioValues.put(MediaStore.Audio.Media.IS_ALARM, true);
            }
            else {
                // Android 9 & below
                audioValues.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
                audioValues.put(MediaStore.MediaColumns.TITLE, outputName);
                audioValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputName);
                audioValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                audioValues.put(MediaStore.Audio.Media.IS_ALARM, true);
            }

            // Legacy path: any row already pointing at this file is deleted so the insert does not
            // add a second one. The new row then becomes the default alarm in both RingtoneManager
            // and Settings.System.
            if (sdk < 29) {
                Uri srcUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
                if (srcUri != null) {
                    // The path is wrapped in double quotes inside the selection string rather than
                    // passed as a selection argument.
                    String where = MediaStore.MediaColumns.DATA + "=\"" + savedFile.getAbsolutePath() + "\"";
                    resolver.delete(srcUri, where, null);
                }
                Uri insertUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
                if (insertUri != null) {
                    Uri insertedUri = resolver.insert(insertUri, audioValues);
                    try {
                        // Writing defaults needs the system-settings permission that the options
                        // dialog checks before this dialog opens. A failure is logged and the
                        // method still returns true.
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, insertedUri);
                        if (insertedUri != null) {
                            Settings.System.putString(resolver, Settings.System.ALARM_ALERT, insertedUri.toString());
                        }
                    }
                    catch (Throwable ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
                return true;
            }

            // On API 29 only, rows whose title equals the track title are deleted before
            // inserting; on later versions each save inserts a new row.
            if (sdk == 29) {
                String selection = MediaStore.MediaColumns.TITLE + " = \"" + titles[currentIndex] + "\"";
                resolver.delete(MediaStore.Audio.Media.getContentUri("external_primary"), selection, null);
            }
            // With no Uri there is nothing to write into, and the method returns true without
            // setting the alarm.
            newUri = resolver.insert(MediaStore.Audio.Media.getContentUri("external_primary"), audioValues);
            if (newUri == null) {
                return true;
            }
        }
        catch (NullPointerException ex) {
            return false;
        }

        // Write bytes into the new MediaStore entry
        try (OutputStream out = resolver.openOutputStream(newUri)) {
            int size = (int) savedFile.length();
            byte[] bytes = new byte[size];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(savedFile));
                buf.read(bytes, 0, size);
                buf.close();
                out.write(bytes);
                out.close();
                out.flush();
            }
            catch (IOException ex) {
                return false;
            }
        }
        catch (Exception ex) {
            return false;
        }

        // Both the RingtoneManager default and the Settings.System value point at the new row. A
        // failure is logged and true is still returned.
        try {
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
            Settings.System.putString(resolver, Settings.System.ALARM_ALERT, newUri.toString());
        }
        catch (Throwable ex) {
            Log.e("MPA", String.valueOf(ex));
        }
        return true;
    }

    /**
     * Same flow as saveAlarmTone into the Notifications folder, but only the first part of the
     * track is kept: available() divided by the track's entry in rawAudioDivisors. For example
     * 4,000,000 available bytes with divisor 5 keep 800,000, and track 5 with divisor 80 keeps
     * 50,000.
     */
    private boolean saveNotificationTone(int rawAudioResId) {
        File savedFile;
        ContentResolver resolver;
        Uri newUri;
        try {
            InputStream inputStream = getBaseContext().getResources().openRawResource(rawAudioIds[currentIndex]);
            byte[] buffer;

            try {
                buffer = new byte[inputStream.available() / rawAudioDivisors[currentIndex]];
                inputStream.read(buffer);
                inputStream.close();
            }
            catch (IOException ex) {
                return false;
            }

            // The millisecond time stamp makes each save a new file and a new row.
            String outputName = "Nt" + System.currentTimeMillis() + ".mp3";
            File outFile = new File(getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS), outputName);
            String destinationPath = outFile.getPath();

            try {
                if (!outFile.exists()) {
                    outFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(destinationPath);
                fos.write(buffer);
                fos.flush();
                fos.close();
            }
            catch (FileNotFoundException ex) {
                return false;
            }
            catch (IOException ex) {
                return false;
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(destinationPath)));

            savedFile = new File(destinationPath);
            resolver = getApplicationContext().getContentResolver();
            ContentValues audioValues = new ContentValues();
            int sdk = Build.VERSION.SDK_INT;

            if (sdk >= 29) {
                // Scoped storage
                audioValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputName);
                audioValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                audioValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_NOTIFICATIONS);
                audioValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            }
            else {
                // Android 9 & below
                audioValues.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
                audioValues.put(MediaStore.MediaColumns.TITLE, outputName);
                audioValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputName);
                audioValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                audioValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            }

            if (sdk < 29) {
                Uri srcUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
                if (srcUri != null) {
                    String where = MediaStore.MediaColumns.DATA + "=\"" + savedFile.getAbsolutePath() + "\"";
                    resolver.delete(srcUri, where, null);
                }
                Uri insertUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
                if (insertUri != null) {
                    Uri insertedUri = resolver.insert(insertUri, audioValues);
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, insertedUri);
                        if (insertedUri != null) {
                            Settings.System.putString(resolver, Settings.System.NOTIFICATION_SOUND, insertedUri.toString());
                        }
                    }
                    catch (Throwable ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
                // Legacy path returns true whether or not setting the default succeeded.
                return true;
            }

            // On API 29 the earlier notification tones, named "Nt" and a time stamp, are removed
            // before inserting.
            if (sdk == 29) {
                String selection = MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?";
                resolver.delete(MediaStore.Audio.Media.getContentUri("external_primary"), selection, new String[] {"Nt%.mp3"});
            }
            newUri = resolver.insert(MediaStore.Audio.Media.getContentUri("external_primary"), audioValues);
            if (newUri == null) {
                return true;
            }
        }
        catch (NullPointerException ex) {
            return false;
        }

        // Write bytes into the new MediaStore entry
        try (OutputStream out = resolver.openOutputStream(newUri)) {
            int size = (int) savedFile.length();
            byte[] bytes = new byte[size];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(savedFile));
                buf.read(bytes, 0, size);
                buf.close();
                out.write(bytes);
                out.close();
                out.flush();
            }
            catch (IOException ex) {
                return false;
            }
        }
        catch (Exception ex) {
            return false;
        }

        // Set it as the notification sound
        try {
            // The new row becomes the notification sound through RingtoneManager and
            // Settings.System.
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
            Settings.System.putString(resolver, Settings.System.NOTIFICATION_SOUND, newUri.toString());
        }
        catch (Throwable ex) {
            Log.e("MPA", String.valueOf(ex));
        }
        return true;
    }

    /**
     * Same flow as saveAlarmTone for the phone ringtone, using the Ringtones folder and
     * IS_RINGTONE. Unlike the other two save methods it is public.
     */
    public boolean saveRingtone(int rawAudioResId) {
        File savedFile;
        ContentResolver resolver;
        Uri newUri;
        try {
            InputStream inputStream = getBaseContext().getResources().openRawResource(rawAudioIds[currentIndex]);
            byte[] buffer;

            try {
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
            }
            catch (IOException ex) {
                return false;
            }

            String outputName = titles[currentIndex] + ".mp3";
            File outFile = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), outputName);
            String destinationPath = outFile.getPath();

            try {
                if (!outFile.exists()) {
                    outFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(destinationPath);
                fos.write(buffer);
                fos.flush();
                fos.close();
            }
            catch (FileNotFoundException ex) {
                return false;
            }
            catch (IOException ex) {
                return false;
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(destinationPath)));

            savedFile = new File(destinationPath);
            resolver = getApplicationContext().getContentResolver();
            ContentValues audioValues = new ContentValues();
            int sdk = Build.VERSION.SDK_INT;

            if (sdk >= 29) {
                // Scoped storage
                audioValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputName);
                audioValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                audioValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                audioValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            }
            else {
                // Android 9 & below
                audioValues.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
                audioValues.put(MediaStore.MediaColumns.TITLE, outputName);
                audioValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputName);
                audioValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                audioValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                // Legacy rows are also marked as not music.
                audioValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            }

            if (sdk < 29) {
                Uri srcUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
                if (srcUri != null) {
                    String where = MediaStore.MediaColumns.DATA + "=\"" + savedFile.getAbsolutePath() + "\"";
                    resolver.delete(srcUri, where, null);
                }
                Uri insertUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
                if (insertUri != null) {
                    Uri insertedUri = resolver.insert(insertUri, audioValues);
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, insertedUri);
                        if (insertedUri != null) {
                            Settings.System.putString(resolver, Settings.System.RINGTONE, insertedUri.toString());
                        }
                        // On the legacy path true is returned whether or not setting the default
                        // succeeded.
                        return true;
                    }
                    catch (Throwable ex) {
                        Log.e("MPA", String.valueOf(ex));
                        return true;
                    }
                }
                return true;
            }

            if (sdk == 29) {
                String selection = MediaStore.MediaColumns.TITLE + " = \"" + titles[currentIndex] + "\"";
                resolver.delete(MediaStore.Audio.Media.getContentUri("external_primary"), selection, null);
            }
            newUri = resolver.insert(MediaStore.Audio.Media.getContentUri("external_primary"), audioValues);
            if (newUri == null) {
                return true;
            }
        }
        catch (NullPointerException ex) {
            return false;
        }

        // Write bytes into the new MediaStore entry
        try (OutputStream out = resolver.openOutputStream(newUri)) {
            int size = (int) savedFile.length();
            byte[] bytes = new byte[size];
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(savedFile.getAbsolutePath()));
                buf.read(bytes, 0, size);
                buf.close();
                out.write(bytes);
                out.close();
                out.flush();
            }
            catch (IOException ex) {
                return false;
            }
        }
        catch (Exception ex) {
            return false;
        }

        try {
            // The new row becomes the phone ringtone in both RingtoneManager and Settings.System;
            // a failure is logged.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            Settings.System.putString(resolver, Settings.System.RINGTONE, newUri.toString());
        }
        catch (Throwable ex) {
            Log.e("MPA", String.valueOf(ex));
        }
        return true;
    }

    /**
     * Opens the system contact picker with request code 3; onActivityResult performs the
     * assignment.
     */
    private void launchContactPicker() {
        try {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, 3);
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Starts ALA with the open transition.
     */
    private void openInfoActivity() {
        try {
            Intent infoIntent = new Intent(MPA.this, ALA.class);
            startActivity(infoIntent);

            // API 34 and up use overrideActivityTransition; older versions use
            // overridePendingTransition.
            if (Build.VERSION.SDK_INT >= 34) {
                MPA.this.overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, AnimIds.openEnter, AnimIds.openExit);
            }
            else {
                MPA.this.overridePendingTransition(AnimIds.openEnter, AnimIds.openExit);
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Marks track 0 as current: its flag false, all others true. The seven methods below do the
     * same for their own track.
     */
    private void markTrack0Selected() {
        try {
            canSelectTrack0 = false;
            canSelectTrack1 = true;
            canSelectTrack2 = true;
            canSelectTrack3 = true;
            canSelectTrack4 = true;
            canSelectTrack5 = true;
            canSelectTrack6 = true;
            canSelectTrack7 = true;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    private void markTrack1Selected() {
        try {
            canSelectTrack0 = true;
            canSelectTrack1 = false;
            canSelectTrack2 = true;
            canSelectTrack3 = true;
            canSelectTrack4 = true;
            canSelectTrack5 = true;
            canSelectTrack6 = true;
            canSelectTrack7 = true;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    private void markTrack2Selected() {
        try {
            canSelectTrack0 = true;
            canSelectTrack1 = true;
            canSelectTrack2 = false;
            canSelectTrack3 = true;
            canSelectTrack4 = true;
            canSelectTrack5 = true;
            canSelectTrack6 = true;
            canSelectTrack7 = true;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    private void markTrack3Selected() {
        try {
            canSelectTrack0 = true;
            canSelectTrack1 = true;
            canSelectTrack2 = true;
            canSelectTrack3 = false;
            canSelectTrack4 = true;
            canSelectTrack5 = true;
            canSelectTrack6 = true;
            canSelectTrack7 = true;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    private void markTrack4Selected() {
        try {
            canSelectTrack0 = true;
            canSelectTrack1 = true;
            canSelectTrack2 = true;
            canSelectTrack3 = true;
            canSelectTrack4 = false;
            canSelectTrack5 = true;
            canSelectTrack6 = true;
            canSelectTrack7 = true;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    private void markTrack5Selected() {
        try {
            canSelectTrack0 = true;
            canSelectTrack1 = true;
            canSelectTrack2 = true;
            canSelectTrack3 = true;
            canSelectTrack4 = true;
            canSelectTrack5 = false;
            canSelectTrack6 = true;
            canSelectTrack7 = true;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    private void markTrack6Selected() {
        try {
            canSelectTrack0 = true;
            canSelectTrack1 = true;
            canSelectTrack2 = true;
            canSelectTrack3 = true;
            canSelectTrack4 = true;
            canSelectTrack5 = true;
            canSelectTrack6 = false;
            canSelectTrack7 = true;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    private void markTrack7Selected() {
        try {
            canSelectTrack0 = true;
            canSelectTrack1 = true;
            canSelectTrack2 = true;
            canSelectTrack3 = true;
            canSelectTrack4 = true;
            canSelectTrack5 = true;
            canSelectTrack6 = true;
            canSelectTrack7 = false;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Rebuilds the flags from mantraSpinnerIndex. prev and next adjust that index along with
     * currentIndex before calling it. Values outside 0 to 7 change nothing.
     */
    private void applySelectedTrackFlags() {
        try {
            if (mantraSpinnerIndex == 0) {
                markTrack0Selected();
            }
            else if (mantraSpinnerIndex == 1) {
                markTrack1Selected();
            }
            else if (mantraSpinnerIndex == 2) {
                markTrack2Selected();
            }
            else if (mantraSpinnerIndex == 3) {
                markTrack3Selected();
            }
            else if (mantraSpinnerIndex == 4) {
                markTrack4Selected();
            }
            else if (mantraSpinnerIndex == 5) {
                markTrack5Selected();
            }
            else if (mantraSpinnerIndex == 6) {
                markTrack6Selected();
            }
            else if (mantraSpinnerIndex == 7) {
                markTrack7Selected();
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Sets the slide now on screen as wallpaper. On API 24 and up, scaling 0 keeps the slide's
     * aspect ratio at screen width and any other value stretches it to the full screen, and the
     * target picks home, lock or both. Below 24 the slide is stretched and set with the plain
     * overload. Failures are only logged.
     */
    private void setWallpaper() {
        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            // Determine the screen width and height
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();

            try {
                // If reading the size fails, the fields keep their earlier values.
                display.getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            }
            catch (Exception ex) {
                Log.e("MPA", String.valueOf(ex));
            }

            Bitmap currentBitmap = BitmapFactory.decodeResource(getResources(), backgroundIds[backgroundIndex]);
            // Width over height of the slide. With a 1080-pixel-wide screen and a 1200 by 1600
            // slide the ratio is 0.75, and the kept-ratio bitmap is 1080 by 1440.
            float aspectRatio = (float) currentBitmap.getWidth() / currentBitmap.getHeight();
            int width = screenWidth;
            int height = (int) (width / aspectRatio);
            int sdk = Build.VERSION.SDK_INT;

            if (sdk >= 24) {
                if (wallpaperScaling == 0) {
                    wallpaperBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height, true);
                }
                else {
                    wallpaperBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), backgroundIds[backgroundIndex]), screenWidth, screenHeight, true);
                }
            }
            else {
                wallpaperBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), backgroundIds[backgroundIndex]), screenWidth, screenHeight, true);
            }
            // One offset step in each direction, and a desired size equal to the screen.
            myWallpaperManager.setWallpaperOffsetSteps(1, 1);
            myWallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);

            try {
                if (sdk >= 24) {
                    if (wallpaperTarget == 0) {
                        // FLAG_SYSTEM targets the home screen and FLAG_LOCK the lock screen;
                        // target 2 uses the plain overload, which the toast reports as both
                        // screens.
                        myWallpaperManager.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        Toast.makeText(this, "Wallpaper has been set on home screen!", Toast.LENGTH_SHORT).show();
                    }
                    else if (wallpaperTarget == 1) {
                        myWallpaperManager.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK);
                        Toast.makeText(this, "Wallpaper has been set on lock screen!", Toast.LENGTH_SHORT).show();
                    }
                    else if (wallpaperTarget == 2) {
                        myWallpaperManager.setBitmap(wallpaperBitmap);
                        Toast.makeText(this, "Wallpaper has been set on both screen!", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    myWallpaperManager.setBitmap(wallpaperBitmap);
                    Toast.makeText(this, "Wallpaper has been set successfully!", Toast.LENGTH_SHORT).show();
                }
            }
            catch (IOException ex) {
                Log.e("MPA", String.valueOf(ex));
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Builds the menu dialog with music, ringtone, alarm, contact tone, notification, wallpaper
     * and close buttons, and a second after showing it pauses the banner and stops the slideshow.
     * The four tone buttons store their ringtoneChoice, check the runtime permissions (code 1) and
     * then system-settings access, and open the confirmation dialog only when both are held. The
     * wallpaper button skips those checks.
     */
    private void showOptionsDialog() {
        try {
            if (Build.VERSION.SDK_INT >= 36) {
                optionsDialog = new Dialog(MPA.this, StyleIds.dialogThemeApi36);
            }
            else {
                optionsDialog = new Dialog(MPA.this, StyleIds.dialogTheme);
            }
            optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            optionsDialog.setContentView(LayoutIds.dialogOptions);
            optionsDialog.setTitle("");
            optionsDialog.setCanceledOnTouchOutside(false);
            optionsDialog.setCancelable(false);
            optionsDialog.getWindow().getAttributes().windowAnimations = StyleIds.dialogAnimation;
            optionsDialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bannerAd != null) {
                        bannerAd.pause();
                    }
                    stopSlideshow();
                }
            }, 1000L);

            Button musicButton = optionsDialog.findViewById(ViewIds.optionMusicButton);

            musicButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (SystemClock.elapsedRealtime() - lastClickMs < 1000) {
                                return;
                            }
                            lastClickMs = SystemClock.elapsedRealtime();

                            // The music button closes the menu, restarts players and slideshow,
                            // then opens the sound and track dialog; the banner stays paused until
                            // that dialog closes.
                            optionsDialog.dismiss();

                            resumePlayers();

                            startSlideshow();

                            showMusicDialog();
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            Button ringtoneButton = optionsDialog.findViewById(ViewIds.optionRingtoneButton);

            ringtoneButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (SystemClock.elapsedRealtime() - lastClickMs < 1000) {
                                return;
                            }
                            lastClickMs = SystemClock.elapsedRealtime();

                            // The choice is stored first. When a permission request or the
                            // settings screen interrupts, the menu stays open and the user taps
                            // again once access is granted.
                            ringtoneChoice = 1;

                            // The runtime permissions come first, with request code 1;
                            // system-settings access is checked only when none is missing.
                            if (hasMissingPermissions(MPA.this, requestedPermissions)) {
                                ActivityCompat.requestPermissions(
                                        MPA.this,
                                        requestedPermissions,
                                        1
                                );
                            } else {
                                if (!Settings.System.canWrite(MPA.this)) {
                                    requestWriteSettings();
                                }
                                else {
                                    optionsDialog.dismiss();

                                    showRingtoneDialog();
                                }
                            }
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            Button alarmButton = optionsDialog.findViewById(ViewIds.optionAlarmButton);

            alarmButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (SystemClock.elapsedRealtime() - lastClickMs < 1000) {
                                return;
                            }
                            lastClickMs = SystemClock.elapsedRealtime();

                            ringtoneChoice = 2;

                            if (hasMissingPermissions(MPA.this, requestedPermissions)) {
                                ActivityCompat.requestPermissions(
                                        MPA.this,
                                        requestedPermissions,
                                        1
                                );
                            } else {
                                if (!Settings.System.canWrite(MPA.this)) {
                                    requestWriteSettings();
                                }
                                else {
                                    optionsDialog.dismiss();

                                    showRingtoneDialog();
                                }
                            }
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            Button contactButton = optionsDialog.findViewById(ViewIds.optionContactButton);

            contactButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (SystemClock.elapsedRealtime() - lastClickMs < 1000) {
                                return;
                            }
                            lastClickMs = SystemClock.elapsedRealtime();

                            ringtoneChoice = 3;

                            if (hasMissingPermissions(MPA.this, requestedPermissions)) {
                                ActivityCompat.requestPermissions(
                                        MPA.this,
                                        requestedPermissions,
                                        1
                                );
                            } else {
                                if (!Settings.System.canWrite(MPA.this)) {
                                    requestWriteSettings();
                                }
                                else {
                                    optionsDialog.dismiss();

                                    showRingtoneDialog();
                                }
                            }
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            Button notificationButton = optionsDialog.findViewById(ViewIds.optionNotificationButton);

            notificationButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (SystemClock.elapsedRealtime() - lastClickMs < 1000) {
                                return;
                            }
                            lastClickMs = SystemClock.elapsedRealtime();

                            ringtoneChoice = 4;

                            if (hasMissingPermissions(MPA.this, requestedPermissions)) {
                                ActivityCompat.requestPermissions(
                                        MPA.this,
                                        requestedPermissions,
                                        1
                                );
                            } else {
                                if (!Settings.System.canWrite(MPA.this)) {
                                    requestWriteSettings();
                                }
                                else {
                                    optionsDialog.dismiss();

                                    showRingtoneDialog();
                                }
                            }
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            Button wallpaperButton = optionsDialog.findViewById(ViewIds.optionWallpaperButton);

            wallpaperButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (SystemClock.elapsedRealtime() - lastClickMs < 1000) {
                                return;
                            }
                            lastClickMs = SystemClock.elapsedRealtime();

                            // Wallpaper needs neither runtime permissions nor system-settings
                            // access here.
                            ringtoneChoice = 5;

                            optionsDialog.dismiss();

                            showRingtoneDialog();
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );

            Button closeButton = optionsDialog.findViewById(ViewIds.optionCloseButton);

            closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (SystemClock.elapsedRealtime() - lastClickMs < 1000) {
                                return;
                            }
                            lastClickMs = SystemClock.elapsedRealtime();

                            // Close undoes what opening the menu paused.
                            optionsDialog.dismiss();

                            resumePlayers();

                            startSlideshow();

                            if (bannerAd != null) {
                                bannerAd.resume();
                            }
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                }
            );
        }
        catch (NullPointerException ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Calculate the adaptive banner ad size based on the screen width.
     *
     * @return The adaptive banner ad size based on the screen width.
     */
    private AdSize getAdaptiveBannerSize() {
        // Converts the display width from pixels to dp for the adaptive size: 1080 pixels at
        // density 2.625 gives 411 after truncation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Handles two request codes. Code 2 reports by toast whether system-settings access is now
     * held. Code 3 with RESULT_OK copies the current track into the Ringtones folder and the
     * MediaStore without changing any device default, sets that Uri as the picked contact's custom
     * ringtone and closes the confirmation dialog. Any other result returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ContentResolver resolver;
        Uri newUri;
        try {
            super.onActivityResult(requestCode, resultCode, intent);

            // Code 2 only reports; the user taps the option again to go on.
            if (requestCode == 2) {
                // Check to see if this permission is given or not
                if (Settings.System.canWrite(this)) {
                    Toast.makeText(this, "System settings changed, Please click again for use it!", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "Please enable system settings for use it!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // A cancelled pick returns here and leaves the confirmation dialog open, so the user
            // can pick again or cancel.
            if (requestCode != 3 || resultCode != RESULT_OK) {
                return;
            }

            // The copy and MediaStore steps repeat those of saveRingtone, up to the point where a
            // default would be set.
            InputStream inputStream = getBaseContext().getResources().openRawResource(rawAudioIds[currentIndex]);
            byte[] buffer;

            try {
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
            }
            catch (IOException ex) {
                return;
            }

            String outputName = titles[currentIndex] + ".mp3";
            File outFile = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), outputName);
            String destinationPath = outFile.getPath();

            try {
                if (!outFile.exists()) {
                    outFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(destinationPath);
                fos.write(buffer);
                fos.flush();
                fos.close();
            }
            catch (FileNotFoundException ex) {
                return;
            }
            catch (IOException ex) {
                return;
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(destinationPath)));

            File savedFile = new File(destinationPath);
            resolver = getApplicationContext().getContentResolver();
            ContentValues audioValues = new ContentValues();
            int sdk = Build.VERSION.SDK_INT;

            if (sdk >= 29) {
                // Scoped storage
                audioValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputName);
                audioValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                audioValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                audioValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            }
            else {
                // Android 9 & below
                audioValues.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
                audioValues.put(MediaStore.MediaColumns.TITLE, outputName);
                audioValues.put(MediaStore.MediaColumns.DISPLAY_NAME, outputName);
                audioValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                audioValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            }

            // Legacy path: the inserted row points at the file, and its Uri becomes the contact
            // ringtone.
            if (sdk < 29) {
                Uri srcUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
                if (srcUri != null) {
                    String where = MediaStore.MediaColumns.DATA + "=\"" + savedFile.getAbsolutePath() + "\"";
                    resolver.delete(srcUri, where, null);
                }
                Uri insertUri = MediaStore.Audio.Media.getContentUriForPath(savedFile.getAbsolutePath());
                if (insertUri != null) {
                    newUri = resolver.insert(insertUri, audioValues);
                }
                else {
                    newUri = null;
                }
            }
            else {
                if (sdk == 29) {
                    String selection = MediaStore.MediaColumns.TITLE + " = \"" + titles[currentIndex] + "\"";
                    resolver.delete(MediaStore.Audio.Media.getContentUri("external_primary"), selection, null);
                }
                // From API 29 the inserted row gets its bytes copied from the saved file; a failed
                // copy is logged or ignored and the contact step still runs.
                newUri = resolver.insert(MediaStore.Audio.Media.getContentUri("external_primary"), audioValues);

                // Write bytes into the new MediaStore entry
                if (newUri != null) {
                    try (OutputStream out = resolver.openOutputStream(newUri)) {
                        int size = (int) savedFile.length();
                        byte[] bytes = new byte[size];
                        try {
                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(savedFile));
                            buf.read(bytes, 0, size);
                            buf.close();
                            out.write(bytes);
                            out.close();
                            out.flush();
                        }
                        catch (IOException ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }
                    }
                    catch (Exception ignored) {

                    }
                }
            }
        }
        catch (NullPointerException ex) {
            Log.e("MPA", String.valueOf(ex));
            return;
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
            return;
        }

        // Finally, assign it as the picked contact's ringtone
        try {
            // Both early returns above skip this block, so resolver and newUri are always
            // assigned when it runs.
            Uri contact = intent.getData();
            // The last path segment of the picked contact's Uri is stored under RAW_CONTACT_ID in
            // the update values.
            String rawContactId = contact != null ? contact.getLastPathSegment() : null;
            String[] projection = new String[]{
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER
            };
            Cursor cursor;
            if (contact != null) {
                // The picked contact is queried for id, name and phone flag; the first row
                // supplies the id for the update Uri and the name for the toast.
                cursor = resolver.query(contact, projection, null, null, null);
            }
            else {
                cursor = null;
            }
            if (cursor != null) {
                cursor.moveToFirst();
            }
            String contactId = cursor != null ? cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)) : null;
            String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
            cursor.close();
            ContentValues values = new ContentValues();

            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            // The custom ringtone is written only when a MediaStore Uri was obtained.
            if (newUri != null) values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());

            // The update targets the contact's row in ContactsContract.Contacts, found by the id
            // read above.
            resolver.update(contactUri, values, null, null);
            Toast.makeText(MPA.this, "Ringtone assigned to: " + contactName, Toast.LENGTH_LONG).show();

            // After the assignment the dialog closes, and the slideshow, banner and players that
            // the menu paused are restored.
            actionDialog.dismiss();

            startSlideshow();

            if (bannerAd != null) {
                bannerAd.resume();
            }

            resumePlayers();
        }
        catch (NullPointerException ex) {
            Log.e("MPA", String.valueOf(ex));
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Back handling up to SDK 34; from SDK 35 on the callback registered in onCreate does the cleanup.
     */
    @Override
    public void onBackPressed() {
        // From API 35 the callback registered in onCreate handles back, so this body runs only up
        // to 34. It pauses the banner, saves preferences, stops and releases players, stops the
        // slideshow and all handler chains, resets the cycle with maxCount 11, unregisters the
        // phone receiver, finishes and plays the close transition.
        if (Build.VERSION.SDK_INT <= 34) {
            if (bannerAd != null) {
                bannerAd.pause();
            }
            savePreferences();
            stopAllPlayers();
            stopSlideshow();
            resetPlayback();
            resetIfFinished();
            maxCount = 11;

            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.removeCallbacksAndMessages(null);

            activeCycleHandler.removeCallbacks(activeCycleRunnable);   // stop cycling button background
            activeCycleHandler.removeCallbacksAndMessages(null);

            idleCycleHandler.removeCallbacks(idleCycleRunnable);       // stop cycling button background
            idleCycleHandler.removeCallbacksAndMessages(null);

            try {
                if (this.telephonyManager != null) {
                    unregisterReceiver(this.phoneStateReceiver); // stop listening for calls
                }
            }
            catch (Exception ex) {
                Log.e("MPA", String.valueOf(ex));
            }

            // finish is called directly, and the close transition is applied to it right after.
            super.finish();

            // API 34 uses overrideActivityTransition; earlier versions use
            // overridePendingTransition.
            if (Build.VERSION.SDK_INT == 34) {
                MPA.this.overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, AnimIds.closeEnter, AnimIds.closeExit);
            }
            else {
                MPA.this.overridePendingTransition(AnimIds.closeEnter, AnimIds.closeExit);
            }
        }
    }

    /**
     * Called by the mantra player at the end of each play. Example: with maxCount 11, at count 3
     * it sets the offset from the last polled position and replays as count 4; at count 11 the
     * cycle ends, the play button shows paused and both labels revert.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // Below maxCount, or endlessly in infinite mode, the same track is replayed through
            // playTrack, which resets the player. At maxCount the cycle ends and both labels fall
            // back to the placeholder string.
            if (isInfiniteCount || currentCount < maxCount) {
                segmentOffsetMs = lastPositionMs * currentCount;
                currentCount++;
                playTrack(currentIndex);
            }
            else {
                isCompleted = true;
                playButton.setBackgroundResource(DrawableIds.playerPaused);
                isMusicPlaying = false;

                // resetPlayback puts the count back to 1, so the next play tap starts a new full
                // cycle.
                resetPlayback();

                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.removeCallbacksAndMessages(null);

                countLabel.setText(getResources().getString(StringIds.progressPlaceholder));
                timeLabel.setText(getResources().getString(StringIds.progressPlaceholder));
            }
        } catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Sets up the whole screen inside one try; an exception anywhere is logged and the rest of
     * setup is skipped. Order matters: preferences load before the title and lyrics are set, and
     * the mantra player exists with its completion listener before playTrack runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Replaces the process-wide default handler for uncaught exceptions with a
            // CrashReportHandler each time the activity is created.
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
            configuration = getResources().getConfiguration();
            setContentView(LayoutIds.activityPlayer);

            int sdkVersion = Build.VERSION.SDK_INT;
            // On API 36 and up the window draws edge to edge and the root view is padded by the
            // system bar insets.
            if (sdkVersion >= 36) {
                // Edge-to-edge: pad the root view by the system bar insets
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                View rootView = findViewById(ViewIds.rootLayout);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                rootView.requestLayout();

                ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                        // Only top and bottom padding are set; returning CONSUMED stops the insets
                        // from reaching child views.
                        view.setPadding(0, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                        return WindowInsetsCompat.CONSUMED;
                    }
                });
            }
            // Open transition for API 34 and up; below 34 nothing is set here.
            if (sdkVersion >= 34) {
                MPA.this.overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, AnimIds.openEnter, AnimIds.openExit);
            }

            // Create an ad request
            adRequest = new AdRequest.Builder().build();

            adContainer = findViewById(ViewIds.adContainer);
            // The banner view is created in code and becomes the only child of the container.
            bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(StringIds.bannerAdUnit));
            adContainer.removeAllViews();
            adContainer.addView(bannerAd);

            // Online at start: the placeholder is cleared, the banner loads, and an interstitial
            // loads unless one was already shown.
            if (isNetworkAvailable()) {
                adContainer.setBackgroundResource(0);
                loadBannerAd();
                if (!MA.interstitialShown) {
                    loadInterstitialAd();
                }
            }
            else {
                // Offline at start: only the placeholder is shown. The banner is not loaded later,
                // while onMenuClicked can still load the interstitial.
                adContainer.setBackgroundResource(DrawableIds.adPlaceholder);
            }

            // API 33 and up ask for READ_MEDIA_AUDIO in place of the storage permissions; both
            // lists include the contacts permissions used by the contact-ringtone option.
            if (sdkVersion >= 33) {
                requestedPermissions = new String[] {
                        "android.permission.WRITE_CONTACTS",
                        "android.permission.READ_CONTACTS",
                        "android.permission.READ_MEDIA_AUDIO"
                };
            }
            else {
                requestedPermissions = new String[] {
                        "android.permission.WRITE_CONTACTS",
                        "android.permission.READ_CONTACTS",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                };
            }

            // Preferences and the editor must exist before loadPreferences runs and before onPause
            // can call savePreferences.
            notificationHelper = new NotificationHelper(this);
            prefs = getPreferences(MODE_PRIVATE);
            prefsEditor = prefs.edit();
            // The saved language and lyrics setting apply to the title and lyrics set below.
            loadPreferences();

            playButton = findViewById(ViewIds.playButton);
            idleCycleButton = findViewById(ViewIds.idleCycleButton);
            circleToggleButton = findViewById(ViewIds.circleToggleButton);
            effectButton = findViewById(ViewIds.effectButton);
            homeButton = findViewById(ViewIds.homeButton);
            stopButton = findViewById(ViewIds.stopButton);
            prevButton = findViewById(ViewIds.prevButton);
            nextButton = findViewById(ViewIds.nextButton);
            menuButton = findViewById(ViewIds.menuButton);
            infoButton = findViewById(ViewIds.infoButton);
            bottomLayoutOne = findViewById(ViewIds.bottomLayoutOne);
            repeatLayout = findViewById(ViewIds.repeatLayout);
            bottomLayoutTwo = findViewById(ViewIds.bottomLayoutTwo);
            intervalLayout = findViewById(ViewIds.intervalLayout);
            titleView = findViewById(ViewIds.titleText);
            lyricsView = findViewById(ViewIds.lyricsText);
            countLabel = findViewById(ViewIds.countText);
            timeLabel = findViewById(ViewIds.timeText);
            repeatLabel = findViewById(ViewIds.repeatText);
            intervalLabel = findViewById(ViewIds.intervalText);
            Resources resources = getResources();
            flowerLayout = findViewById(ViewIds.flowerLayout);
            flowerButton = findViewById(ViewIds.flowerButton);
            flowerWidth = resources.getDimension(DimenIds.buttonSize);
            flowerHeight = resources.getDimension(DimenIds.buttonSize);
            extraSoundButton = findViewById(ViewIds.extraSoundButton);
            leftSoundButton = findViewById(ViewIds.leftSoundButton);
            rightSoundButton = findViewById(ViewIds.rightSoundButton);
            effectImage = findViewById(ViewIds.effectImage);
            circleLayout = findViewById(ViewIds.circleLayout);
            activeExtraButton = findViewById(ViewIds.activeExtraButton);
            activeCycleButton = findViewById(ViewIds.activeCycleButton);
            backgroundImage = findViewById(ViewIds.backgroundImage);
            // The first slide shows until the track's slide replaces it a few steps below.
            backgroundImage.setBackgroundResource(backgroundIds[0]);
            bindFlowerButtons();

            // The six side players are created already prepared from raw resources.
            // MediaPlayer.create returns null on failure, and the handlers check for null before
            // using them.
            extraSoundPlayer = MediaPlayer.create(this, RawIds.extraSound);
            leftSoundPlayer = MediaPlayer.create(this, RawIds.sideSound);
            rightSoundPlayer = MediaPlayer.create(this, RawIds.sideSound);
            effectPlayer = MediaPlayer.create(this, RawIds.effectSound);
            rainPlayer = MediaPlayer.create(this, RawIds.rain);
            shrutiPlayer = MediaPlayer.create(this, RawIds.shruti);

            // The receiver listens for phone-state changes only when the telephony service exists;
            // the same null check guards unregistering.
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                registerReceiver(this.phoneStateReceiver, filter);
            }
            // The phone-state answer arrives in onRequestPermissionsResult with code 4, which also
            // decides whether the first-run dialog appears.
            if (hasMissingPermissions(this, phoneStatePermissions)) {
                ActivityCompat.requestPermissions(this, phoneStatePermissions, 4);
            }

            startIntroAnimations();
            pulseAnimation = AnimationUtils.loadAnimation(this, AnimIds.pulse);
            // The starting track comes from MA.selectedMantra.
            currentIndex = MA.selectedMantra;
            mantraPlayer = new MediaPlayer();
            durationFormatter = new DurationFormatter();
            // This activity is the completion listener, so onCompletion drives the repeat cycle.
            mantraPlayer.setOnCompletionListener(this);
            controlsShowAnimation = AnimationUtils.loadAnimation(this, AnimIds.controlsIn);
            controlsHideAnimation = AnimationUtils.loadAnimation(this, AnimIds.controlsOut);
            playTrack(currentIndex);
            backgroundImage.setBackgroundResource(backgroundIds[currentIndex]);
            // Spinner, slide and track start at the same index; for track 5 the screen shows
            // background6, and the first slideshow tick moves to background7.
            mantraSpinnerIndex = backgroundIndex = currentIndex;

            // Same steps as showControls, run inline.
            if (!areControlsVisible) {
                homeButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                homeButton.startAnimation(controlsShowAnimation);
                stopButton.startAnimation(controlsShowAnimation);
                areControlsVisible = true;
            }
            // isMusicPlaying is set here even though the track starts only when preparation
            // finishes.
            if (!isMusicPlaying) {
                titleView.setVisibility(View.VISIBLE);
                countLabel.setVisibility(View.VISIBLE);
                timeLabel.setVisibility(View.VISIBLE);
                isMusicPlaying = true;
            }
            // Title language follows the preferences loaded above.
            if (isHindi) {
                titleView.setText(hindiTitles[currentIndex]);
            }
            else {
                titleView.setText(titles[currentIndex]);
            }
            updateLyricsView();

            // Loop the ambient sounds
            rainPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (rainPlayer != null) {
                        rainPlayer.start();
                    }
                }
            });
            shrutiPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (shrutiPlayer != null) {
                        shrutiPlayer.start();
                    }
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Menu taps are debounced by the shared 1000 ms click stamp.
                        if (SystemClock.elapsedRealtime() - lastClickMs >= 1000L) {
                            lastClickMs = SystemClock.elapsedRealtime();
                            onMenuClicked();
                        }
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            leftSoundAnimation = AnimationUtils.loadAnimation(this, AnimIds.tap);
            leftSoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        leftSoundButton.startAnimation(leftSoundAnimation);
                        if (leftSoundPlayer != null) {
                            leftSoundPlayer.start();
                        }
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            rightSoundAnimation = AnimationUtils.loadAnimation(this, AnimIds.tap);
            rightSoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        rightSoundButton.startAnimation(rightSoundAnimation);
                        if (rightSoundPlayer != null) {
                            rightSoundPlayer.start();
                        }
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            extraSoundAnimation = AnimationUtils.loadAnimation(this, AnimIds.bounce);
            extraSoundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        extraSoundButton.startAnimation(extraSoundAnimation);
                        if (extraSoundPlayer != null) {
                            extraSoundPlayer.start();
                        }
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            flowerStartAnimation = AnimationUtils.loadAnimation(this, AnimIds.bounce);
            flowerStopAnimation = AnimationUtils.loadAnimation(this, AnimIds.shrink);
            // A DebouncedClickListener separates taps: a double tap changes the colour and a
            // single tap starts or stops the shower. A long press also changes the colour.
            flowerButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDoubleClick(View view) {
                    changeFlowerColor();
                }

                @Override
                public void onSingleClick(View view) {
                    if (!isFlowerActive) {
                        startFlowerIn();
                        return;
                    }
                    stopFlowerAnimation();
                }
            });
            flowerButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    changeFlowerColor();
                    return true;
                }
            });

            circleToggleButton.setOnClickListener(new View.OnClickListener() {
                // The screen width is read once, when the listener is created; on a 1080-pixel
                // screen the animation gets 324.
                final float screenWidthPx = Resources.getSystem().getDisplayMetrics().widthPixels;

                @Override
                public void onClick(View view) {
                    try {
                        // Switching on hides the idle button, stops its cycle, starts an endless
                        // 6000 ms linear circle animation and the active cycle; switching off
                        // reverses each step.
                        if (!isCircleOn) {
                            circleToggleButton.setBackgroundResource(DrawableIds.circleOn);
                            idleCycleButton.setVisibility(View.INVISIBLE);
                            idleCycleHandler.removeCallbacks(idleCycleRunnable);
                            idleCycleHandler.removeCallbacksAndMessages(null);
                            circleAnimation = new CircleMoveAnimation(circleLayout, (float) (screenWidthPx * 0.3));
                            circleAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {}

                                @Override
                                public void onAnimationRepeat(Animation animation) {}

                                @Override
                                public void onAnimationStart(Animation animation) {}
                            });
                            circleAnimation.setDuration(6000L);
                            circleAnimation.setStartOffset(-10L);
                            circleAnimation.setFillAfter(true);
                            circleAnimation.setFillEnabled(true);
                            circleAnimation.setRepeatCount(Animation.INFINITE);
                            circleAnimation.setRepeatMode(-1);
                            circleAnimation.setInterpolator(new LinearInterpolator());
                            activeExtraButton.setVisibility(View.VISIBLE);
                            activeCycleButton.setVisibility(View.VISIBLE);
                            circleLayout.setAnimation(circleAnimation);
                            circleLayout.startAnimation(circleAnimation);
                            activeCycleHandler.postDelayed(activeCycleRunnable, 100L);
                            isCircleOn = true;
                            return;
                        }
                        // Turning off clears the animation, stops the active cycle and brings the
                        // idle button and its cycle back.
                        circleLayout.clearAnimation();
                        activeCycleHandler.removeCallbacks(activeCycleRunnable);
                        activeCycleHandler.removeCallbacksAndMessages(null);
                        activeExtraButton.setVisibility(View.INVISIBLE);
                        activeCycleButton.setVisibility(View.INVISIBLE);
                        circleToggleButton.setBackgroundResource(DrawableIds.circleOff);
                        idleCycleButton.setVisibility(View.VISIBLE);
                        idleCycleHandler.postDelayed(idleCycleRunnable, 100L);
                        isCircleOn = false;
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            effectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Turning on shows and animates the overlay and starts the looping sound.
                        // Turning off hides the overlay and pauses the sound, so it resumes from
                        // the same point next time.
                        if (!isEffectOn) {
                            effectImage.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(MPA.this, AnimIds.effect);
                            effectImage.startAnimation(animation);
                            if (effectPlayer != null) {
                                effectPlayer.start();
                            }
                            effectButton.setBackgroundResource(DrawableIds.effectOn);
                            isEffectOn = true;
                            return;
                        }
                        effectImage.clearAnimation();
                        effectImage.setVisibility(View.INVISIBLE);
                        if (effectPlayer != null && effectPlayer.isPlaying()) {
                            effectPlayer.pause();
                        }
                        effectButton.setBackgroundResource(DrawableIds.effectOff);
                        isEffectOn = false;
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            // The effect sound restarts itself on completion, so it loops until paused.
            effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (effectPlayer != null) {
                        effectPlayer.start();
                    }
                }
            });

            // Steps back one track, wrapping from 0 to 7, then refreshes title and lyrics and
            // starts a new count cycle.
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (currentIndex > 0) {
                            // playTrack takes the target index, so currentIndex moves after the
                            // call; from track 3 it plays track 2 and then sets currentIndex to 2.
                            playTrack(currentIndex - 1);
                            currentIndex--;
                            mantraSpinnerIndex = mantraSpinnerIndex - 1;
                            applySelectedTrackFlags();
                        }
                        else {
                            // At track 0 the last track plays and both indices become 7.
                            playTrack(rawAudioIds.length - 1);
                            mantraSpinnerIndex = currentIndex = rawAudioIds.length - 1;
                            markTrack7Selected();
                        }
                        isMusicPlaying = true;
                        if (!areControlsVisible) {
                            homeButton.setVisibility(View.VISIBLE);
                            stopButton.setVisibility(View.VISIBLE);
                            homeButton.startAnimation(controlsShowAnimation);
                            stopButton.startAnimation(controlsShowAnimation);
                            areControlsVisible = true;
                        }
                        updateLyricsView();
                        if (isHindi) {
                            titleView.setText(hindiTitles[currentIndex]);
                        }
                        else {
                            titleView.setText(titles[currentIndex]);
                        }
                        // resetPlayback starts a new count cycle for the new track.
                        resetPlayback();
                        resetIfFinished();
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            // Pauses when playing. Otherwise: after stop hid the controls it starts track 0 and
            // shows them; after a finished cycle it replays the current track through playTrack;
            // else it resumes the paused player.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (mantraPlayer != null && mantraPlayer.isPlaying()) {
                            mantraPlayer.pause();
                            isMusicPlaying = false;
                            playButton.setBackgroundResource(DrawableIds.playerPaused);
                            return;
                        }
                        if (!areControlsVisible) {
                            // Stop has already set currentIndex to 0, so track 0 matches the title
                            // shown.
                            playTrack(0);
                            homeButton.setVisibility(View.VISIBLE);
                            stopButton.setVisibility(View.VISIBLE);
                            homeButton.startAnimation(controlsShowAnimation);
                            stopButton.startAnimation(controlsShowAnimation);
                            areControlsVisible = true;
                            return;
                        }
                        // A completed player is re-prepared through playTrack instead of being
                        // restarted directly.
                        if (isCompleted) {
                            playTrack(currentIndex);
                            return;
                        }
                        if (mantraPlayer != null) {
                            mantraPlayer.start();
                            playButton.setBackgroundResource(DrawableIds.playerPlaying);
                        }
                        isMusicPlaying = true;
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            // Steps forward one track, wrapping from 7 to 0, then refreshes title and lyrics and
            // starts a new count cycle.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (currentIndex < rawAudioIds.length - 1) {
                            playTrack(currentIndex + 1);
                            currentIndex++;
                            mantraSpinnerIndex = mantraSpinnerIndex + 1;
                            applySelectedTrackFlags();
                        }
                        else {
                            playTrack(0);
                            currentIndex = 0;
                            mantraSpinnerIndex = 0;
                            markTrack0Selected();
                        }
                        isMusicPlaying = true;
                        if (!areControlsVisible) {
                            homeButton.setVisibility(View.VISIBLE);
                            stopButton.setVisibility(View.VISIBLE);
                            homeButton.startAnimation(controlsShowAnimation);
                            stopButton.startAnimation(controlsShowAnimation);
                            areControlsVisible = true;
                        }
                        updateLyricsView();
                        if (isHindi) {
                            titleView.setText(hindiTitles[currentIndex]);
                        }
                        else {
                            titleView.setText(titles[currentIndex]);
                        }
                        resetPlayback();
                        resetIfFinished();
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Sends the user to the home screen; this activity stays alive and onPause
                        // shows the notification.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MPA.this.startActivity(intent);
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            // Returns the screen to its start state: controls hidden, track 0 and the first slide,
            // repeat back to 11, infinite mode off and both labels at the placeholder.
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        areControlsVisible = false;
                        if (mantraPlayer != null && mantraPlayer.isPlaying()) {
                            mantraPlayer.pause();
                            // The player is left stopped. The next play tap finds the controls
                            // hidden and goes through playTrack, which resets the player before
                            // giving it a new source.
                            mantraPlayer.stop();
                            playButton.setBackgroundResource(DrawableIds.playerPaused);
                        }
                        isMusicPlaying = false;
                        currentIndex = 0;
                        mantraSpinnerIndex = 0;
                        backgroundImage.setBackgroundResource(backgroundIds[0]);
                        backgroundIndex = 0;
                        homeButton.startAnimation(controlsHideAnimation);
                        stopButton.startAnimation(controlsHideAnimation);
                        homeButton.setVisibility(View.INVISIBLE);
                        stopButton.setVisibility(View.INVISIBLE);
                        progressHandler.removeCallbacks(progressRunnable);
                        progressHandler.removeCallbacksAndMessages(null);
                        // The repeat label is reset and pulsed only when the count differs from
                        // 11.
                        if (maxCount != 11) {
                            repeatLabel.setText("11");
                            repeatLabel.startAnimation(pulseAnimation);
                        }
                        if (isInfiniteCount) {
                            isInfiniteCount = false;
                        }
                        updateLyricsView();
                        if (isHindi) {
                            titleView.setText(hindiTitles[currentIndex]);
                        }
                        else {
                            titleView.setText(titles[currentIndex]);
                        }
                        // Both labels show the placeholder until the next track prepares and the
                        // progress chain starts again.
                        timeLabel.setText(getResources().getString(StringIds.progressPlaceholder));
                        countLabel.setText(getResources().getString(StringIds.progressPlaceholder));
                        repeatStep = 2;
                        maxCount = 11;
                        resetPlayback();
                        resetIfFinished();
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (SystemClock.elapsedRealtime() - lastClickMs >= 1000L) {
                            lastClickMs = SystemClock.elapsedRealtime();
                            openInfoActivity();
                        }
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            // Long press toggles the lyrics
            infoButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!isLyricsVisible) {
                        isLyricsVisible = true;
                        lyricsView.setVisibility(View.VISIBLE);
                        lyricsView.scrollTo(0, 0);
                    }
                    else {
                        isLyricsVisible = false;
                        lyricsView.setVisibility(View.INVISIBLE);
                    }
                    // The text is set in both branches, so it is current when the lyrics are shown
                    // again.
                    if (isHindi) {
                        lyricsView.setText(hindiLyrics[currentIndex]);
                    }
                    else {
                        lyricsView.setText(englishLyrics[currentIndex]);
                    }
                    return true;
                }
            });

            // Cycles the slide-show interval: 1, 3, 5, 10, 20 s, paused
            intervalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        intervalLabel.startAnimation(pulseAnimation);
                        // The step advances before matching. From the default 3, taps give 4 (10
                        // s), 5 (20 s), 6 (paused, back to 0), 1 (1 s), 2 (3 s) and 3 (5 s).
                        intervalStep++;
                        if (intervalStep == 1) {
                            // Each interval change removes the running chain before starting a new
                            // one, so the new delay applies from the first tick.
                            stopSlideshow();
                            slideshowIntervalMs = 1000L;
                            intervalLabel.setText("1");
                            startSlideshow();
                        }
                        else if (intervalStep == 2) {
                            stopSlideshow();
                            slideshowIntervalMs = 3000L;
                            intervalLabel.setText("3");
                            startSlideshow();
                        }
                        else if (intervalStep == 3) {
                            stopSlideshow();
                            slideshowIntervalMs = 5000L;
                            intervalLabel.setText("5");
                            startSlideshow();
                        }
                        else if (intervalStep == 4) {
                            stopSlideshow();
                            slideshowIntervalMs = 10000L;
                            intervalLabel.setText("10");
                            startSlideshow();
                        }
                        else if (intervalStep == 5) {
                            stopSlideshow();
                            slideshowIntervalMs = 20000L;
                            intervalLabel.setText("20");
                            startSlideshow();
                        }
                        else if (intervalStep == 6) {
                            // Pausing sets the label to "||" and resets the step, so the next tap
                            // gives 1 second.
                            stopSlideshow();
                            intervalLabel.setText("||");
                            intervalStep = 0;
                        }
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            // Cycles the repeat count: 5, 11, 21, 28, 51, 108, infinite
            repeatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        repeatLabel.startAnimation(pulseAnimation);
                        // From the default 2, taps give 3 (21), 4 (28), 5 (51), 6 (108), 7
                        // (infinite, back to 0), 1 (5) and 2 (11).
                        repeatStep++;
                        if (repeatStep == 1) {
                            isInfiniteCount = false;
                            maxCount = 5;
                            // Only the steps into 5 and into infinite restart the cycle outright;
                            // the others keep the running count and reset it only if it already
                            // passes the new maximum.
                            resetPlayback();
                            resetIfFinished();
                            repeatLabel.setText("5");
                        }
                        else if (repeatStep == 2) {
                            isInfiniteCount = false;
                            maxCount = 11;
                            resetIfFinished();
                            repeatLabel.setText("11");
                        }
                        else if (repeatStep == 3) {
                            isInfiniteCount = false;
                            maxCount = 21;
                            resetIfFinished();
                            repeatLabel.setText("21");
                        }
                        else if (repeatStep == 4) {
                            isInfiniteCount = false;
                            maxCount = 28;
                            resetIfFinished();
                            repeatLabel.setText("28");
                        }
                        else if (repeatStep == 5) {
                            isInfiniteCount = false;
                            maxCount = 51;
                            resetIfFinished();
                            repeatLabel.setText("51");
                        }
                        else if (repeatStep == 6) {
                            isInfiniteCount = false;
                            maxCount = 108;
                            resetIfFinished();
                            repeatLabel.setText("108");
                        }
                        else if (repeatStep == 7) {
                            // maxCount keeps its last value, 108 in the usual order, but is not
                            // checked while infinite.
                            isInfiniteCount = true;
                            resetPlayback();
                            resetIfFinished();
                            repeatLabel.setText("\u221e");
                            repeatStep = 0;
                        }
                    }
                    catch (Exception ex) {
                        Log.e("MPA", String.valueOf(ex));
                    }
                }
            });

            // From API 35 back is handled by this callback: it runs the cleanup sequence, then the
            // default back behaviour, which finishes the activity, and then the close transition.
            if (sdkVersion >= 35) {
                getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, new OnBackInvokedCallback() {
                    @Override
                    public void onBackInvoked() {
                        if (bannerAd != null) {
                            bannerAd.pause();
                        }
                        savePreferences();
                        stopAllPlayers();
                        stopSlideshow();
                        resetPlayback();
                        resetIfFinished();
                        maxCount = 1;

                        progressHandler.removeCallbacks(progressRunnable);
                        progressHandler.removeCallbacksAndMessages(null);

                        activeCycleHandler.removeCallbacks(activeCycleRunnable);
                        activeCycleHandler.removeCallbacksAndMessages(null);

                        idleCycleHandler.removeCallbacks(idleCycleRunnable);
                        idleCycleHandler.removeCallbacksAndMessages(null);

                        try {
                            if (telephonyManager != null) {
                                unregisterReceiver(phoneStateReceiver);
                            }
                        }
                        catch (Exception ex) {
                            Log.e("MPA", String.valueOf(ex));
                        }

                        MPA.super.onBackPressed();
                        MPA.this.overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, AnimIds.closeEnter, AnimIds.closeExit);
                    }
                });
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }
    }

    /**
     * Saves preferences, then stops and releases every player, clears the static spinner indices
     * and the repeat cycle, removes all handler chains, unregisters the receiver, destroys the
     * banner and cancels the notification. Saving comes first so the spinner positions are stored
     * before they are cleared.
     */
    @Override
    public void onDestroy() {
        savePreferences();
        stopAllPlayers();
        // stopAllPlayers releases only the mantra player; the others are released here.
        for (MediaPlayer sound : new MediaPlayer[] {extraSoundPlayer, leftSoundPlayer, rightSoundPlayer, effectPlayer, rainPlayer, shrutiPlayer}) {
            if (sound != null) {
                sound.release();
            }
        }
        musicSpinnerIndex = 0;
        mantraSpinnerIndex = 0;
        resetPlayback();
        resetIfFinished();
        maxCount = 11;

        stopSlideshow();

        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.removeCallbacksAndMessages(null);

        activeCycleHandler.removeCallbacks(activeCycleRunnable);   // stop cycling button background
        activeCycleHandler.removeCallbacksAndMessages(null);

        idleCycleHandler.removeCallbacks(idleCycleRunnable);       // stop cycling button background
        idleCycleHandler.removeCallbacksAndMessages(null);

        try {
            if (this.telephonyManager != null) {
                unregisterReceiver(this.phoneStateReceiver); // stop listening for calls
            }
        }
        catch (Exception ex) {
            Log.e("MPA", String.valueOf(ex));
        }

        // The banner is destroyed only here; onPause and the dialogs only pause it.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        notificationHelper.cancelNotifications();
        super.onDestroy();
    }

    /**
     * Saves preferences and stops the slideshow and both cycles while the screen is hidden. The
     * players keep going, and a notification is shown until onResume cancels it.
     */
    @Override
    protected void onPause() {
        savePreferences();

        stopSlideshow();

        activeCycleHandler.removeCallbacks(activeCycleRunnable);   // stop cycling button background
        activeCycleHandler.removeCallbacksAndMessages(null);

        idleCycleHandler.removeCallbacks(idleCycleRunnable);       // stop cycling button background
        idleCycleHandler.removeCallbacksAndMessages(null);

        if (bannerAd != null) {
            bannerAd.pause();
        }

        notificationHelper.showNotification();
        super.onPause();
    }

    /**
     * Code 1 is the tone permissions from the options dialog. A refusal with no rationale opens
     * the denied dialog, each refusal with a rationale shows a toast, and when all are granted the
     * system-settings step follows; the user then taps the option again. Code 4 is the phone-state
     * request: granting it, or refusing with a rationale, shows the first-run dialog on the first
     * launch; refusing with no rationale shows the phone-state dialog unless never-ask was chosen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean allowed = true;
            boolean permanentlyDenied = false;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allowed = false;

                    // No rationale after a refusal means the system will not ask again, so the
                    // user is sent toward settings.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        permanentlyDenied = true;
                    } else {
                        Toast.makeText(this, "Permission denied, Please accept all permission for use it!", Toast.LENGTH_LONG).show();
                    }
                }
            }
            if (permanentlyDenied) {
                showPermissionDeniedDialog();
            }
            if (allowed){
                requestWriteSettings();
            }
        } else if (requestCode == 4 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // isFirstRun flips its flag on the first call, so the welcome dialog appears only
                // once.
                if (isFirstRun()) {
                    showFirstRunDialog();
                }
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    if (neverAskAgain) {
                        showPhoneStateDialog();
                    }
                } else {
                    Toast.makeText(this, "Please allow permission if you want to pause music during phone call!", Toast.LENGTH_LONG).show();

                    if (isFirstRun()) {
                        showFirstRunDialog();
                    }
                }
            }
        }
    }

    /**
     * Restarts what onPause stopped: the banner, the preferences, the slideshow and both cycle
     * chains; it also cancels the notification.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (bannerAd != null) {
            bannerAd.resume();
        }

        // Reloading picks up any value saved in onPause.
        loadPreferences();

        // Restart the slide-show timer each time the activity returns
        startSlideshow();

        notificationHelper.cancelNotifications();

        // Both cycle chains are posted every time, whichever cycle button is visible.
        activeCycleHandler.postDelayed(activeCycleRunnable, 100L);
        idleCycleHandler.postDelayed(idleCycleRunnable, 100L);
    }

}
