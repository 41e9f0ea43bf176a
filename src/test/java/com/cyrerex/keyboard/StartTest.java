/*
 * Robolectric tests for the splash screen, the intro slides and the steps that enable and pick
 * this keyboard, run on SplashActivity and MainActivity. Each test begins from app() in setUp and
 * advances a virtual clock with idle(). Activities started by the code under test are read back
 * through nextStarted(). PickerShadow takes the place of the system's input-method picker and
 * records whether it was asked to show. Broadcasts that only the system can send are delivered by
 * calling the receiver directly.
 */
package com.cyrerex.keyboard;

import static com.cyrerex.keyboard.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.keyboard.utils.AdClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Splash, the intro screen and the steps that enable and select the keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PickerShadow.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        // Frames follow the clock, as on a device, so the intro's endless fades don't hold it still.
        ShadowChoreographer.setPaused(true);
        // app() clears the AdClass singleton and the picker flag and makes another package's
        // keyboard the default, so each test begins as a first start whatever ran before it.
        app = app();
    }

    @Test
    public void splashRequestsAnInterstitialAndOpensMainAfterTwoSeconds() {
        SplashActivity splash = start(SplashActivity.class);
        // The InterstitialAd stub loads as soon as it is asked, so the ad already counts as loaded
        // once the splash has requested it.
        assertTrue(AdClass.getDefaultInstance(app).isAdLoaded());

        // Idling 1900 ms and then 100 ms more reaches exactly 2000 ms, so the delay is checked
        // from both sides: nothing has started before that point and MainActivity has started at
        // it.
        idle(1900);
        assertNull(nextStarted());
        idle(100);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void introSlidesCycleEveryThreeSeconds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ImageView image = main.findViewById(R.id.anim_imageview);
        TextView text = main.findViewById(R.id.mTextView);
        int[][] slides = {
                {R.drawable.theme_screen, R.string.keyboard_theme_text, R.id.indicator_1},
                {R.drawable.emoji_sreeb, R.string.keyboard_emoji_text, R.id.indicator_2},
                {R.drawable.font_screen, R.string.keyboard_font_text, R.id.indicator_3},
                {R.drawable.theme_screen, R.string.keyboard_theme_text, R.id.indicator_1}};
        // The first 100 ms lets the first slide appear. Each pass of the loop then checks the
        // image, the text and the indicator with zero left padding before moving three seconds on.
        // The fourth row repeats the first, so the slides must wrap back to the start after the
        // font slide.
        idle(100);
        for (int[] slide : slides) {
            assertEquals(slide[0], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(app.getString(slide[1]), text.getText().toString());
            assertEquals(0, main.findViewById(slide[2]).getPaddingLeft());
            idle(3000);
        }
        controller.destroy();
        // After destroy, main.handler must no longer hold the slide runnable.
        assertFalse(main.handler.hasCallbacks(main.runnable));
    }

    @Test
    public void privacyPolicyOpensTheLinkAndIsQuietWithoutABrowser() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_privacy).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app-privacy.example/privacy-policy.html", view.getDataString());

        // With checkActivities on, an intent that no activity can handle fails, as it does on a
        // device with no browser. The second click must then start nothing and let no exception
        // escape.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.btn_privacy).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void enableOpensInputSettingsAndTheButtonsFollowOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_enable).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_select).getVisibility());

        main.findViewById(R.id.btn_enable).performClick();
        // The settings screen is started for a result, so it is read from the activity's shadow
        // and not through nextStarted().
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        enableThisKeyboard();
        // Pausing and resuming stands in for coming back from settings. Afterwards exactly one
        // receiver must be registered for ACTION_INPUT_METHOD_CHANGED.
        controller.pause().resume();
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED)).size());
        assertEquals(View.GONE, main.findViewById(R.id.btn_enable).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_select).getVisibility());
    }

    @Test
    public void selectShowsThePickerOnlyOnceEnabled() {
        MainActivity main = start(MainActivity.class);
        // Nothing has been enabled yet, so the click only shows the toast and PickerShadow.shown
        // stays false.
        main.findViewById(R.id.btn_select).performClick();
        assertEquals("Please enable keyboard first", ShadowToast.getTextOfLatestToast());
        assertFalse(PickerShadow.shown);

        enableThisKeyboard();
        main.findViewById(R.id.btn_select).performClick();
        assertTrue(PickerShadow.shown);
    }

    @Test
    public void choosingThisKeyboardShowsSettingsAndAnotherRestartsMain() {
        enableThisKeyboard();
        MainActivity main = start(MainActivity.class);

        // The system delivers this broadcast; an app can't send it.
        setDefaultKeyboard(THIS_KEYBOARD);
        // Each direct onReceive call follows a change to the default input method in
        // Settings.Secure. The two calls therefore differ only in which keyboard is the default.
        main.myReceiver.onReceive(main, new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_setting).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_select).getVisibility());

        setDefaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        main.myReceiver.onReceive(main, new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
