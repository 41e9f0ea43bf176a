/*
 * The calls by which settings changes reach the running keyboard, which implements them.
 */
package com.cyrerex.keyboard.listener;

public interface OnUpdateKeyboardInfoListener {
    void onUpdateCandidateBackground();

    void onUpdateSoundVibrationDictionarySettings();

    void onChangeSize(int keyboardSize);
}
