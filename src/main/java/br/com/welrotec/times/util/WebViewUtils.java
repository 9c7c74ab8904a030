/*
 * Shows a dialog with the open_in_browser message. Only OK fires a VIEW intent for the URL; Cancel
 * simply dismisses the dialog.
 */
package br.com.welrotec.times.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import br.com.welrotec.times.R;

public class WebViewUtils {

    // Asks before leaving the app for the browser
    public static void showPopupAndRedirect(final Activity activity, final String url) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.open_in_browser)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uri.parse does not validate the text, and startActivity throws
                        // ActivityNotFoundException if no app can handle the intent.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
