/*
 * Hands a picked suggestion back to its listener, which KeyboardService implements.
 */
package com.cyrerex.keyboard.listener;

public interface OnCustomSuggestionListener {
    void onSelectSuggestion(Object suggestion);
}
