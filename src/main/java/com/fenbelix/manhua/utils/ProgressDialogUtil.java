/*
 * Keeps at most one loading dialog: showing a new one first hides the previous one, and dismiss
 * does nothing when none is shown.
 */
package com.fenbelix.manhua.utils;

import android.app.Activity;

/**
 * The one loading dialog on screen, shown with LoadingProgressUtil.
 */
public class ProgressDialogUtil {
    private static LoadingProgressUtil sDialog;

    public static void showDefaultDialog(Activity activity) {
        dismiss();
        sDialog = new LoadingProgressUtil(activity);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            sDialog.hide();
            sDialog = null;
        }
    }
}
