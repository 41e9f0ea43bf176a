/*
 * Handles the exit dialog's "No" button in ThemeSelectionActivity by dismissing the dialog, so the
 * activity stays open.
 */
package com.cyrerex.keyboard;

import android.content.DialogInterface;

class ThemeSelectionDismissListener implements DialogInterface.OnClickListener {
    final ThemeSelectionActivity activity;

    ThemeSelectionDismissListener(ThemeSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
