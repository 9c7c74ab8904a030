// Stand-in for the Globosat app-version check library (not served here): the "new version available" dialog.
package br.com.globosat.android.commons.avc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import br.com.globosat.android.commons.avc.Result;

public class AvcDialogUtils {

    public static void showUserDialog(final Activity activity, Result result, final OnIgnoreListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Nova versão disponível")
                .setMessage("Uma nova versão (" + result.getLatestVersion() + ") está disponível. Você está usando a versão "
                        + result.getInstalledVersion() + ".")
                .setCancelable(false)
                .setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            Log.w("AVC", "no store app to open", e);
                        }
                    }
                })
                .setNegativeButton("Ignorar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.proceed();
                    }
                })
                .show();
    }
}
