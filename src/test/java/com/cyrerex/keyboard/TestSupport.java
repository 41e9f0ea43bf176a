package com.cyrerex.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.utils.AdClass;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.acra.util.ProcessFinisher;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The device a phone gives the app, and the system's parts that Robolectric leaves unseen. */
final class TestSupport {

    static final String THIS_KEYBOARD = "com.cyrerex.keyboard/.KeyboardService";

    private TestSupport() {
    }

    /** A first start: another package's keyboard is the default and no singleton is left over. */
    static Application app() {
        ReflectionHelpers.setStaticField(AdClass.class, "adClass", null);
        PickerShadow.shown = false;
        ClickShadow.volume = -1;
        Application app = RuntimeEnvironment.getApplication();
        setDefaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        return app;
    }

    static void setDefaultKeyboard(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    static void enableThisKeyboard() {
        InputMethodManager manager = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
        shadowOf(manager).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo("com.cyrerex.keyboard", KeyboardService.class.getName(), "Keyboard", null)));
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the intent names, as the system does. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The keyboard's input view: its suggestion strip above its keys. */
    static View inputView(KeyboardService keyboard) {
        View inputView = (View) keyboard.getWindow().findViewById(R.id.suggestion_strip).getParent();
        layout(inputView);
        return inputView;
    }

    /** Lays the view out at the width of this device's screen, as its window would. */
    static void layout(View view) {
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Creates the keyboard as Android does, shows its input view and attaches it to the editor. */
    static KeyboardService keyboard(EditText editor) {
        KeyboardService keyboard = Robolectric.setupService(KeyboardService.class);
        View inputView = keyboard.onCreateInputView();
        keyboard.setInputView(inputView);
        layout(inputView);
        EditorInfo info = new EditorInfo();
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
        return keyboard;
    }

    static void clickItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /** Sees the input-method picker that the system would show. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    /** Hears the key click that the system would play. */
    @Implements(AudioManager.class)
    public static class ClickShadow extends ShadowAudioManager {
        static float volume = -1;

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            ClickShadow.volume = volume;
        }
    }

    /** Keeps the test's JVM alive where ACRA ends the crashed app's process. */
    @Implements(ProcessFinisher.class)
    public static class ProcessFinisherShadow {
        static boolean ended;

        @Implementation
        protected void endApplication() {
            ended = true;
        }
    }
}
