/*
 * Tests the settings screens by starting each activity and clicking its views. Each test then
 * checks the saved preferences, toasts, started activities or ads, and that changes reach a
 * KeyboardService created beforehand in the same application. Because PreferenceUtils is one
 * shared instance, the screens and the keyboard read and write the same values the test reads
 * here. PickerShadow records whether the input-method picker was shown, and ClickShadow records
 * the volume of the last key click. Screens default to a 360 dp wide window, and one test widens
 * it to 600 dp.
 */
package com.cyrerex.keyboard;

import static com.cyrerex.keyboard.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.utils.AdClass;
import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The settings app: home menu, themes, sound and vibration, suggestions, size, more and help. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp", shadows = {TestSupport.PickerShadow.class, TestSupport.ClickShadow.class})
public class SettingsTest {

    private Application app;
    private PreferenceUtils preferences;
    private EditText editor;

    @Before
    public void setUp() {
        app = app();
        // This is the same instance that the screens and the keyboard use.
        preferences = PreferenceUtils.getInstance(app);
        editor = new EditText(app);
        // As the splash and the intro's Settings button leave the ads before the settings open.
        AdClass ads = AdClass.getDefaultInstance(app);
        ads.loadNewAd();
        ads.setmAdview();
    }

    // A banner is showing when the frame's first child is an AdView.
    private static boolean showsBanner(Activity screen) {
        return ((FrameLayout) screen.findViewById(R.id.banner_container_frame)).getChildAt(0) instanceof AdView;
    }

    // Counts interstitial shows by their log messages under that tag; the theme test clears the
    // log before counting.
    private static long interstitialsShown() {
        return ShadowLog.getLogsForTag("Intersetial").stream().filter(log -> log.msg.startsWith("showInterstitialAd")).count();
    }

    @Test
    public void homeTilesOpenEachScreenUnderTheBanner() {
        // The device is online by default, so the home screen shows the banner.
        HomeActivity home = start(HomeActivity.class);
        assertTrue(showsBanner(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_container).getVisibility());
        RecyclerView tiles = home.findViewById(R.id.home_recycler);
        // Each tile position must open the screen at the same index in this array.
        Class<?>[] screens = {ThemeSelectionActivity.class, SoundVibrationActivity.class,
                SuggestionActivity.class, KeyboardSizeActivity.class, MoreActivity.class};
        assertEquals(screens.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_image).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // The switch-keyboard button opens the system's input-method picker.
        home.findViewById(R.id.btn_switch_keyboard).performClick();
        assertTrue(PickerShadow.shown);
    }

    @Test
    public void offlineHomeHidesTheBanner() {
        // With no active network, the banner container is hidden.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HomeActivity home = start(HomeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void pickingAThemeSavesItRedrawsTheKeyboardAndShowsAnAdEveryThirdTap() {
        KeyboardService keyboard = keyboard(editor);
        // The editor is cleared and "h" is typed so that the strip has a suggestion whose colour
        // can be checked later.
        editor.setText("");
        keyboard.onKey('h', null);
        ThemeSelectionActivity screen = start(ThemeSelectionActivity.class);
        assertTrue(showsBanner(screen));
        RecyclerView themes = screen.findViewById(R.id.rvTheme);
        assertEquals(Constants.GetThemeArray().size(), themes.getAdapter().getItemCount());
        // The log is cleared so that only interstitials shown by the taps below are counted.
        ShadowLog.clear();

        // Position 2 is Sunshine, whose background name is bg_sunshine.
        clickItem(themes, 2);
        assertEquals(2, preferences.getIntValue(Constants.THEME_KEY, 0));
        assertEquals("bg_sunshine", preferences.getCurrentTheme(Constants.SELECTED_THEME));
        assertEquals("Sunshine Theme Selected!", ShadowToast.getTextOfLatestToast());
        // Lays the list out again so its radio buttons show the new selection.
        layout(themes);
        assertTrue(((RadioButton) themes.getChildAt(2).findViewById(R.id.radioBtn)).isChecked());
        assertFalse(((RadioButton) themes.getChildAt(0).findViewById(R.id.radioBtn)).isChecked());
        View keys = inputView(keyboard);
        // The running keyboard picked up the new background without being rebuilt.
        assertEquals(R.drawable.bg_sunshine, shadowOf(keys.getBackground()).getCreatedFromResId());
        RecyclerView strip = keys.findViewById(R.id.suggestion_strip);
        // bg_sunshine is a light background, so the suggestion text turns black.
        assertEquals(Color.BLACK, ((TextView) strip.getChildAt(0)).getCurrentTextColor());

        // The first two taps show no interstitial and the third shows one; an ad is loaded again
        // afterwards.
        assertEquals(0, interstitialsShown());
        clickItem(themes, 1);
        assertEquals(0, interstitialsShown());
        clickItem(themes, 0);
        assertEquals(1, interstitialsShown());
        assertTrue(AdClass.getDefaultInstance(app).isAdLoaded());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryImageComesBackCroppedSquareAsTheTheme() throws Exception {
        KeyboardService keyboard = keyboard(editor);
        ThemeSelectionActivity screen = start(ThemeSelectionActivity.class);
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.btn_custom_theme).performClick();
        // Picking a custom image first asks for storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Discards anything the click started, so the next check sees only what the cancelled
        // request does.
        shadow.getNextStartedActivityForResult();
        // A cancelled request delivers empty results: nothing is picked.
        screen.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once permission is granted, the screen starts a chooser whose wrapped intent is
        // ACTION_PICK.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A wide photo: red and blue edges about a green centre.
        Bitmap photo = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.GREEN);
        // Only the left 100 × 100 square is painted red; columns 100 to 299 stay green.
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's Uri comes back as the picked image, and the screen then starts a crop
        // request.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Runs the crop activity and feeds its result code and intent back to the theme screen.
        Activity cropper = start(crop);
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertEquals("Theme has been updated successfully", ShadowToast.getTextOfLatestToast());
        // The saved theme is the cropped file's Uri, whose path is decoded directly.
        Bitmap theme = BitmapFactory.decodeFile(Uri.parse(preferences.getCurrentTheme(Constants.SELECTED_THEME)).getPath());
        assertEquals(100, theme.getWidth());
        assertEquals(100, theme.getHeight());
        // Green at pixel (0, 0) shows that the 100 × 100 square was not cut from the red left edge
        // of the 300 × 100 photo.
        assertEquals(Color.GREEN, theme.getPixel(0, 0));
        // The running keyboard now draws the 100-pixel image as its background.
        assertEquals(100, ((BitmapDrawable) inputView(keyboard).getBackground()).getBitmap().getWidth());
        // The preview screen shows the saved image too.
        TestImageActivity preview = start(TestImageActivity.class);
        Bitmap shown = ((BitmapDrawable) preview.findViewById(R.id.testIV).getBackground()).getBitmap();
        assertEquals(100, shown.getWidth());
        assertEquals(100, shown.getHeight());
    }

    @Test
    public void themeAndSizeScreensAskBeforeLeaving() {
        // Both screens share the confirm-on-leave dialog.
        for (Class<? extends Activity> type : Arrays.asList(ThemeSelectionActivity.class, KeyboardSizeActivity.class)) {
            Activity screen = start(type);
            screen.findViewById(R.id.back_btn).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Do you really want to exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The negative button closes the dialog and keeps the screen open.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle(0);
            assertFalse(dialog.isShowing());
            assertFalse(screen.isFinishing());

            // The system back raises the same dialog, and its positive button finishes the screen.
            screen.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void soundAndVibrationSaveAndReachTheKeyboard() {
        KeyboardService keyboard = keyboard(editor);
        SoundVibrationActivity screen = start(SoundVibrationActivity.class);
        View soundBar = screen.findViewById(R.id.layout_sound_seekbar);
        View vibrationBar = screen.findViewById(R.id.layout_vibration_seekbar);
        // The amount bars stay hidden until their switch is on.
        assertEquals(View.INVISIBLE, soundBar.getVisibility());
        assertEquals(View.INVISIBLE, vibrationBar.getVisibility());

        ((Switch) screen.findViewById(R.id.switch_sound)).performClick();
        ((Switch) screen.findViewById(R.id.switch_vibration)).performClick();
        assertTrue(preferences.getBoolanValue(Constants.SOUND_KEY, false));
        assertTrue(preferences.getBoolanValue(Constants.VIBRATION_KEY, false));
        assertEquals(View.VISIBLE, soundBar.getVisibility());
        assertEquals(View.VISIBLE, vibrationBar.getVisibility());

        SeekBar sound = screen.findViewById(R.id.sound_seekbar);
        // Progress 40 is saved as 0.4f and previewed as a click at that volume once the drag ends.
        sound.setProgress(40);
        // Calls the listener's onStopTrackingTouch directly, as lifting a finger off the bar
        // would.
        shadowOf(sound).getOnSeekBarChangeListener().onStopTrackingTouch(sound);
        assertEquals(0.4f, preferences.getFloatValue(Constants.SOUND_AMOUNT_KEY, 1f), 0.001f);
        assertEquals(0.4f, ClickShadow.volume, 0.001f);
        SeekBar vibration = screen.findViewById(R.id.vibration_seekbar);
        // Progress 70 is saved as milliseconds and previewed as a 70 ms vibration.
        vibration.setProgress(70);
        shadowOf(vibration).getOnSeekBarChangeListener().onStopTrackingTouch(vibration);
        assertEquals(70, preferences.getIntValue(Constants.VIBRATION_AMOUNT_KEY, 0));
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertEquals(70, shadowOf(vibrator).getMilliseconds());

        // The volume is reset to -1 so that only the next key click can change it; the 100 ms wait
        // outlasts the 70 ms preview vibration, so isVibrating reflects the key press alone.
        ClickShadow.volume = -1;
        idle(100);
        keyboard.onKey('a', null);
        // The keyboard saw the new settings without being rebuilt.
        assertEquals(0.4f, ClickShadow.volume, 0.001f);
        assertTrue(shadowOf(vibrator).isVibrating());

        ((Switch) screen.findViewById(R.id.switch_sound)).performClick();
        ((Switch) screen.findViewById(R.id.switch_vibration)).performClick();
        assertEquals(View.INVISIBLE, soundBar.getVisibility());
        ClickShadow.volume = -1;
        idle(100);
        keyboard.onKey('a', null);
        // With both switches off, the key gives no click and no vibration.
        assertEquals(-1, ClickShadow.volume, 0f);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void suggestionsOffHidesTheKeyboardStrip() {
        KeyboardService keyboard = keyboard(editor);
        View strip = inputView(keyboard).findViewById(R.id.suggestion_strip);
        assertEquals(View.VISIBLE, strip.getVisibility());
        SuggestionActivity screen = start(SuggestionActivity.class);
        Switch suggestions = screen.findViewById(R.id.switch_show_suggestions);
        // The switch is on when nothing is saved, matching the keyboard's default.
        assertTrue(suggestions.isChecked());

        suggestions.performClick();
        assertFalse(preferences.getBoolanValue(Constants.SUGGESTIONS_KEY, true));
        // The already-built keyboard hides its strip as soon as the switch is turned off.
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp")
    public void aSizeTileSavesTheLevelAndResizesTheKeyboard() {
        KeyboardService keyboard = keyboard(editor);
        KeyboardView keys = inputView(keyboard).findViewById(R.id.keyboard);
        float density = app.getResources().getDisplayMetrics().density;
        KeyboardSizeActivity screen = start(KeyboardSizeActivity.class);
        assertTrue(showsBanner(screen));
        RecyclerView tiles = screen.findViewById(R.id.keyboard_size_recycler);
        // The 600 dp width offers five size tiles, while the default 360 dp width offers four.
        assertEquals(5, tiles.getAdapter().getItemCount());

        // Tile 0 saves level 1, giving rows of 32 + 8 × 1 = 40 dp.
        clickItem(tiles, 0);
        assertEquals(1, preferences.getIntValue(Constants.KEYBOARD_SIZE_KEY, 0));
        assertEquals("Smallest Size Selected", ShadowToast.getTextOfLatestToast());
        assertEquals((int) (40 * density), keys.getKeyboard().getKeys().get(0).height);
        // Tile 4 saves level 5, giving 72 dp rows.
        clickItem(tiles, 4);
        assertEquals(5, preferences.getIntValue(Constants.KEYBOARD_SIZE_KEY, 0));
        assertEquals("Largest Size Selected", ShadowToast.getTextOfLatestToast());
        assertEquals((int) (72 * density), keys.getKeyboard().getKeys().get(0).height);
    }

    @Test
    public void aNarrowScreenOffersFourSizes() {
        KeyboardSizeActivity screen = start(KeyboardSizeActivity.class);
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.keyboard_size_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void moreOpensHelpAndEachBackLeadsOn() throws Exception {
        MoreActivity more = start(MoreActivity.class);
        more.findViewById(R.id.btn_help).performClick();
        // Help finishes More, so going back from Help starts a new MoreActivity.
        Activity help = start(nextStarted());
        assertTrue(help instanceof HelpActivity);
        help.findViewById(R.id.back_btn).performClick();
        Activity moreAgain = start(nextStarted());
        assertTrue(moreAgain instanceof MoreActivity);
        // Help's back button finishes Help after starting MoreActivity.
        assertTrue(help.isFinishing());
        // More's back button always leads to HomeActivity.
        moreAgain.findViewById(R.id.back_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void previewSaysWhenNoThemeIsChosen() {
        // With no theme saved, the stored value is "not", and the preview shows a toast instead of
        // an image.
        start(TestImageActivity.class);
        assertEquals("Not select Image", ShadowToast.getTextOfLatestToast());
    }
}
