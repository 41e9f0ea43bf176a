/*
 * Keeps one app-wide emoji provider in a static field: install replaces it, and getProvider
 * returns the last one installed, or null before any install.
 */
package com.cyrerex.keyboard.emojies;

import com.cyrerex.keyboard.emojies.google.GoogleEmojiProvider;

/**
 * Holds the emoji provider installed for the app.
 */
public final class EmojiManager {

    private static GoogleEmojiProvider provider;

    private EmojiManager() {
    }

    public static void install(GoogleEmojiProvider emojiProvider) {
        provider = emojiProvider;
    }

    public static GoogleEmojiProvider getProvider() {
        return provider;
    }
}
