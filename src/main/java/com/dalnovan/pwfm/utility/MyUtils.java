/*
 * Keeps at most one progress dialog in a static field and shows plain OK dialogs for errors and
 * messages. showLoadingDialog dismisses whatever dialog is still held before making a new one.
 * hideLoadingDialog posts the dismissal to the main looper, so it runs later on the main thread.
 */
package com.dalnovan.pwfm.utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Dialog helpers. One loading dialog is shown at a time; hideLoadingDialog may be called from any
 * thread, since network callbacks call it from their background thread.
 */
public class MyUtils {

    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Context context) {
        hideDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Chargement...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoadingDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        });
    }

    private static void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a second hide finds
        // nothing to do.
        loadingDialog = null;
    }

    public static void showError(Context context, String message) {
        showDialog(context, "Erreur", message);
    }

    public static void showMessage(Context context, String message) {
        // A null title gives a dialog with the message alone.
        showDialog(context, null, message);
    }

    private static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
