/*
 * A marker interface with no methods, so implementing it requires nothing.
 */
package com.cyrerex.keyboard.listener;

public interface OnKeyboardStateListener {
}
