package com.cyrerex.keyboard.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyrerex.keyboard.R;
import com.cyrerex.keyboard.model.Theme;

import java.util.ArrayList;

public class Constants {

    public static final String IS_FROM_KEYBOARD = "IS_FROM_KEYBOARD";
    public static final String SELECTED_THEME = "SELECTED_THEME";
    public static final String THEME_KEY = "THEME_KEY";
    public static final String SOUND_KEY = "SOUND_KEY";
    public static final String SOUND_AMOUNT_KEY = "SOUND_AMOUNT_KEY";
    public static final String VIBRATION_KEY = "VIBRATION_KEY";
    public static final String VIBRATION_AMOUNT_KEY = "VIBRATION_AMOUNT_KEY";
    public static final String SUGGESTIONS_KEY = "SUGGESTIONS_KEY";
    public static final String KEYBOARD_SIZE_KEY = "KEYBOARD_SIZE_KEY";

    /** Milliseconds a key press vibrates for until the user picks another amount. */
    public static final int VIBRATION_AMOUNT_DEFAULT = 30;

    public enum THEME_DATA {
        SUGGESTION_TEXT_COLOR
    }

    /** Backgrounds of the built-in themes that are light, so text on them is drawn dark. */
    private static final String[] LIGHT_BACKGROUNDS = {"bg_sunshine", "bg_snow"};

    public static boolean IsNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static ArrayList<Theme> GetThemeArray() {
        ArrayList<Theme> themes = new ArrayList<>();
        themes.add(new Theme(R.drawable.thumb_ocean, "Ocean", "bg_ocean"));
        themes.add(new Theme(R.drawable.thumb_forest, "Forest", "bg_forest"));
        themes.add(new Theme(R.drawable.thumb_sunshine, "Sunshine", "bg_sunshine"));
        themes.add(new Theme(R.drawable.thumb_snow, "Snow", "bg_snow"));
        return themes;
    }

    /**
     * Answers the asked property of a theme: a built-in theme's background name, a custom image's
     * Uri or "not". Text is white on the dark themes, on images and on the plain keyboard.
     */
    public static Object GetThemeDataNew(Context context, String theme, THEME_DATA data, Object view,
                                         Object drawable, int width, int height, Object extra) {
        for (String light : LIGHT_BACKGROUNDS) {
            if (light.equals(theme)) {
                return Color.BLACK;
            }
        }
        return Color.WHITE;
    }
}
