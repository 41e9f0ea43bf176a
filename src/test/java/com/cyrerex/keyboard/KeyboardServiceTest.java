/*
 * Tests KeyboardService by calling onKey directly, with an EditText as the editor the keyboard
 * writes into. Each test then checks the editor's text, the suggestion strip, the intent started
 * or the saved preferences. TestSupport's statically imported helpers create the app, the keyboard
 * and its input view, and ClickShadow keeps the volume of the last key click. The settings test
 * saves its preferences before creating the keyboard, because the service reads them while
 * building its view.
 */
package com.cyrerex.keyboard;

import static com.cyrerex.keyboard.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Typing with the keyboard: keys, suggestions, the settings key and the saved settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.ClickShadow.class)
public class KeyboardServiceTest {

    private Application app;
    private EditText editor;
    private KeyboardService keyboard;

    @Before
    public void setUp() {
        app = app();
        editor = new EditText(app);
    }

    private RecyclerView strip() {
        return inputView(keyboard).findViewById(R.id.suggestion_strip);
    }

    /**
     * Sends each character as its own key code, as a tap on that key would.
     */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            keyboard.onKey(key, new int[]{key});
        }
    }

    @Test
    public void typingOffersDictionaryWordsAndATapReplacesTheWord() {
        keyboard = keyboard(editor);
        // "he" is two letters, so it becomes the suggestion prefix.
        type("he");
        assertEquals("he", editor.getText().toString());

        RecyclerView strip = strip();
        int hello = -1;
        for (int i = 0; i < strip.getChildCount(); i++) {
            String word = ((TextView) strip.getChildAt(i)).getText().toString();
            assertTrue(word, word.startsWith("he"));
            if (word.equals("hello")) hello = i;
        }
        assertTrue(hello >= 0);
        // Tapping "hello" deletes the two typed letters and commits the word, leaving exactly
        // "hello" and an empty strip.
        strip.getChildAt(hello).performClick();
        assertEquals("hello", editor.getText().toString());
        assertEquals(0, strip.getAdapter().getItemCount());
    }

    @Test
    public void deleteShortensTheWordAndSpaceEndsIt() {
        keyboard = keyboard(editor);
        // No dictionary word begins with "hx", so the strip stays empty until the delete leaves
        // "h".
        type("hx");
        assertEquals(0, strip().getAdapter().getItemCount());
        keyboard.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("h", editor.getText().toString());
        assertTrue(strip().getAdapter().getItemCount() > 0);
        // A space is not a letter, so it ends the word and clears the suggestions.
        type(" ");
        assertEquals("h ", editor.getText().toString());
        assertEquals(0, strip().getAdapter().getItemCount());
    }

    @Test
    public void settingsKeyOpensHomeMarkedAsFromTheKeyboard() {
        keyboard = keyboard(editor);
        // -100 is the settings key, and onKey returns before committing anything, so the editor
        // stays empty.
        keyboard.onKey(-100, null);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(PreferenceUtils.getInstance(app).getBoolanValue(Constants.IS_FROM_KEYBOARD, false));
        assertEquals("", editor.getText().toString());
    }

    @Test
    public void savedSettingsApplyWhenTheKeyboardIsCreated() {
        PreferenceUtils preferences = PreferenceUtils.getInstance(app);
        // All settings are saved first because the keyboard reads them only while building its
        // view.
        preferences.setValue(Constants.SELECTED_THEME, "bg_snow");
        preferences.setValue(Constants.KEYBOARD_SIZE_KEY, 5);
        preferences.setValue(Constants.SOUND_KEY, true);
        preferences.setValue(Constants.SOUND_AMOUNT_KEY, 0.3f);
        preferences.setValue(Constants.VIBRATION_KEY, true);
        preferences.setValue(Constants.VIBRATION_AMOUNT_KEY, 70);
        keyboard = keyboard(editor);

        View view = inputView(keyboard);
        assertEquals(R.drawable.bg_snow, shadowOf(view.getBackground()).getCreatedFromResId());
        KeyboardView keys = view.findViewById(R.id.keyboard);
        // Size 5 gives rows of 32 + 8 × 5 = 72 dp.
        assertEquals((int) (72 * app.getResources().getDisplayMetrics().density), keys.getKeyboard().getKeys().get(0).height);

        type("he");
        assertEquals(0.3f, ClickShadow.volume, 0.001f);
        assertEquals(70, shadowOf(app.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        // bg_snow is one of the light backgrounds, so the suggestion text is black.
        assertEquals(Color.BLACK, ((TextView) strip().getChildAt(0)).getCurrentTextColor());
    }
}
