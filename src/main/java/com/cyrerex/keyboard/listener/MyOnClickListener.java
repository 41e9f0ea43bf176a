/*
 * A single no-argument callback for listeners that need no event data.
 */
package com.cyrerex.keyboard.listener;

public interface MyOnClickListener {
    void onClick();
}
