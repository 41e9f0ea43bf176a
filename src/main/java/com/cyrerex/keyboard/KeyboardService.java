/*
 * Runs an on-screen QWERTY keyboard. Key events arrive in onKey, which commits text to the current
 * input connection, tracks the letters of the word being typed in typedWord and refreshes a
 * horizontal suggestion strip from a dictionary loaded once in onCreate. onCreateInputView builds
 * the view and then applies the saved size, background, and sound, vibration and suggestion
 * settings. The same three updaters run again whenever settings change, and each returns early or
 * skips its view work while the view does not yet exist. Sound and vibration settings are cached
 * in fields, so onKey sees a change only after onUpdateSoundVibrationDictionarySettings runs.
 */
package com.cyrerex.keyboard;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.adapter.CustomSuggestionAdapter;
import com.cyrerex.keyboard.listener.OnCustomSuggestionListener;
import com.cyrerex.keyboard.listener.OnUpdateKeyboardInfoListener;
import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * The keyboard: a suggestion strip above the keys. The settings screens reach it through
 * MyApplication, which calls it as its OnUpdateKeyboardInfoListener.
 */
public class KeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        OnUpdateKeyboardInfoListener, OnCustomSuggestionListener {

    /** The settings key's code in res/xml/qwerty.xml. */
    private static final int KEYCODE_SETTINGS = -100;

    /**
     * The views and the adapter stay null until onCreateInputView, which is why every updater and
     * updateSuggestions checks them before use.
     */
    private View inputView;
    private KeyboardView keyboardView;
    private RecyclerView suggestionStrip;
    private CustomSuggestionAdapter suggestionAdapter;
    /**
     * Holds every whitespace-separated token of the raw dictionary resource in file order, with
     * duplicates kept; it is filled once in onCreate and only read afterwards.
     */
    private final ArrayList<String> dictionary = new ArrayList<>();
    /**
     * Holds the letters typed since the last non-letter key; it is both the suggestion prefix and
     * the count of characters that a chosen suggestion deletes.
     */
    private final StringBuilder typedWord = new StringBuilder();

    /**
     * These are copies of the saved settings, refreshed only by
     * onUpdateSoundVibrationDictionarySettings.
     */
    private boolean isSoundOn, isVibrationOn;
    private float soundAmount;
    private int vibrationAmount;

    @Override
    public void onCreate() {
        super.onCreate();
        ((MyApplication) getApplication()).setOnThemeUpdateListener(this);

        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.dictionary));
        while (scanner.hasNext()) {
            dictionary.add(scanner.next());
        }
        scanner.close();
    }

    @Override
    public View onCreateInputView() {
        inputView = getLayoutInflater().inflate(R.layout.keyboard_view, null);
        keyboardView = inputView.findViewById(R.id.keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);

        suggestionStrip = inputView.findViewById(R.id.suggestion_strip);
        suggestionStrip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty and must exist before onUpdateCandidateBackground below, which
        // calls into it.
        suggestionAdapter = new CustomSuggestionAdapter(this, new ArrayList<>(), this);
        suggestionStrip.setAdapter(suggestionAdapter);

        // Size level 3 is used when none is saved, giving rows of (32 + 8 × 3) = 56 dp.
        onChangeSize(PreferenceUtils.getInstance(this).getIntValue(Constants.KEYBOARD_SIZE_KEY, 3));
        onUpdateCandidateBackground();
        onUpdateSoundVibrationDictionarySettings();
        return inputView;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // A new field starts a new word, so the old prefix and its suggestions are dropped.
        typedWord.setLength(0);
        updateSuggestions();
    }

    /**
     * The background is SELECTED_THEME: a custom image's Uri or a built-in background's drawable
     * name; "not", or an image that can't be read, keeps the plain background.
     */
    @Override
    public void onUpdateCandidateBackground() {
        if (inputView == null) {
            return;
        }
        String theme = PreferenceUtils.getInstance(this).getCurrentTheme(Constants.SELECTED_THEME);
        Uri uri = Uri.parse(theme);
        // "not" is checked first because it has no scheme either and would otherwise be looked up
        // as a drawable name.
        if (theme.equals("not")) {
            inputView.setBackgroundResource(R.color.keyboard_background);
        } else if (uri.getScheme() == null) {
            // A value without a scheme, such as bg_snow, is resolved as a drawable resource in
            // this package.
            inputView.setBackgroundResource(getResources().getIdentifier(theme, "drawable", getPackageName()));
        } else {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                inputView.setBackground(new BitmapDrawable(getResources(), bitmap));
            } catch (Exception ex) {
                inputView.setBackgroundResource(R.color.keyboard_background);
            }
        }
        // Lets the adapter restyle its suggestions for the new background; after a light
        // background such as bg_sunshine, the strip's text is black.
        suggestionAdapter.updateSuggestionColor();
    }

    @Override
    public void onUpdateSoundVibrationDictionarySettings() {
        PreferenceUtils preferences = PreferenceUtils.getInstance(this);
        // When nothing is saved, sound and vibration are off, the volume is 1f, the vibration
        // lasts Constants.VIBRATION_AMOUNT_DEFAULT ms and suggestions are shown.
        isSoundOn = preferences.getBoolanValue(Constants.SOUND_KEY, false);
        soundAmount = preferences.getFloatValue(Constants.SOUND_AMOUNT_KEY, 1f);
        isVibrationOn = preferences.getBoolanValue(Constants.VIBRATION_KEY, false);
        vibrationAmount = preferences.getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT);
        boolean isSuggestionsOn = preferences.getBoolanValue(Constants.SUGGESTIONS_KEY, true);
        // The strip does not exist before onCreateInputView; that method applies the visibility
        // once the view is built.
        if (suggestionStrip != null) {
            suggestionStrip.setVisibility(isSuggestionsOn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rebuilds the keys with rows that grow with the size level, 1 (smallest) to 5 (largest).
     */
    @Override
    public void onChangeSize(int keyboardSize) {
        if (keyboardView == null) {
            return;
        }
        // The result is in pixels: size 1 gives 40 dp and size 5 gives 72 dp, times the screen
        // density, so a density of 2 at size 5 yields 144 px.
        final int rowHeight = (int) ((32 + 8 * keyboardSize) * getResources().getDisplayMetrics().density);
        // A fresh Keyboard is built on each call so that the new height applies; the
        // createRowFromXml override sets every row's default height as it is parsed, replacing the
        // height the XML gives.
        keyboardView.setKeyboard(new Keyboard(this, R.xml.qwerty) {
            @Override
            protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
                Row row = super.createRowFromXml(res, parser);
                row.defaultHeight = rowHeight;
                return row;
            }
        });
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The click and the vibration come first, for every key including delete and the settings
        // key, and even when no input connection exists.
        if (isSoundOn) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, soundAmount);
        }
        if (isVibrationOn) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(vibrationAmount);
        }
        if (primaryCode == KEYCODE_SETTINGS) {
            // The launch is marked as coming from the keyboard before HomeActivity starts;
            // FLAG_ACTIVITY_NEW_TASK is needed because a service, not an activity, starts it.
            PreferenceUtils.getInstance(this).setValue(Constants.IS_FROM_KEYBOARD, true);
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Returning here commits nothing to the editor.
            return;
        }
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // One character before the cursor is removed; the word shortens only while it has
            // letters, so deleting past its start leaves it empty.
            inputConnection.deleteSurroundingText(1, 0);
            if (typedWord.length() > 0) {
                typedWord.setLength(typedWord.length() - 1);
            }
        } else {
            // The key code is committed as a single character.
            String text = String.valueOf((char) primaryCode);
            inputConnection.commitText(text, 1);
            // Letters extend the word, while a space, digit or punctuation mark ends it, so after
            // "he " the strip empties.
            if (Character.isLetter(primaryCode)) {
                typedWord.append(text);
            } else {
                typedWord.setLength(0);
            }
        }
        updateSuggestions();
    }

    /**
     * Replaces the word being typed with the chosen suggestion.
     */
    @Override
    public void onSelectSuggestion(Object suggestion) {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        // This assumes the cursor sits right after the typed word: with "he" typed, two characters
        // are removed and "hello" is committed in their place.
        inputConnection.deleteSurroundingText(typedWord.length(), 0);
        inputConnection.commitText(suggestion.toString(), 1);
        // Clearing the word empties the strip through updateSuggestions.
        typedWord.setLength(0);
        updateSuggestions();
    }

    /**
     * Offers the dictionary's words that begin with the word being typed.
     */
    private void updateSuggestions() {
        // The adapter is null until onCreateInputView, so a call from onStartInput before the view
        // exists does nothing.
        if (suggestionAdapter == null) {
            return;
        }
        ArrayList<String> words = new ArrayList<>();
        // The prefix is lower-cased so "He" matches as "he"; dictionary words are compared as
        // stored, case-sensitively.
        String prefix = typedWord.toString().toLowerCase();
        // An empty word offers nothing, so the strip clears rather than listing the whole
        // dictionary.
        if (!prefix.isEmpty()) {
            for (String word : dictionary) {
                if (word.startsWith(prefix)) {
                    words.add(word);
                }
            }
        }
        // The same words are passed twice, the second time as a separate Object list.
        suggestionAdapter.setSuggestionsList(words, new ArrayList<Object>(words));
    }

    @Override
    public void onText(CharSequence text) {
        // Multi-character key text is committed whole and leaves typedWord and the suggestions as
        // they are.
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection != null) {
            inputConnection.commitText(text, 1);
        }
    }

    /**
     * Press, release and swipe events take no action; all feedback and typing happen in onKey.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
