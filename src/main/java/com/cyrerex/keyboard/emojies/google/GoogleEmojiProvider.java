package com.cyrerex.keyboard.emojies.google;

/**
 * The emoji set in Google's style, the one the app installs.
 */
public class GoogleEmojiProvider {
}
