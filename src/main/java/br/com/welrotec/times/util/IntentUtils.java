/*
 * Package-manager helpers that resolve an intent to its matching activities and read their labels
 * and icons. They also test whether a package is installed.
 */
package br.com.welrotec.times.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public class IntentUtils {

    /**
     * Returns null when no activity matches. Otherwise the matches are sorted by display name and
     * the first label is returned.
     */
    public static String getAppName(Context context, Intent intent) {
        String appName = null;
        List<ResolveInfo> resolveInfos =
                context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(
                    context.getPackageManager()));

            appName = resolveInfos.get(0).loadLabel(context.getPackageManager()).toString();
        }

        return appName;
    }

    public static List<ResolveInfo> getSharingApps(Context context, Intent intent) {
        // Flag 0 means no match filtering, and the list order is whatever the package manager
        // gives.
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Uses the application's label, not the activity's, so two activities from one app show the
     * same name.
     */
    public static String getResolveInfoLabel(Context context,  ResolveInfo resolveInfo) {
        return resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getResolveInfoImage(Context context, ResolveInfo resolveInfo) {
        return resolveInfo.activityInfo.applicationInfo.loadIcon(context.getPackageManager());
    }

    /**
     * Any package the manager finds counts as installed. Only NameNotFoundException turns the
     * result false.
     */
    public static boolean isAppInstalled(Context ctx, String packagename) {
        boolean returnValue = true;
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            returnValue = false;
        }
        return returnValue;
    }
}
