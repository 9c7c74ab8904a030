/*
 * Opens a titled list of every activity that can handle a given intent, reports the picked app's
 * label to an optional callback, then launches the intent at that activity. The Builder collects
 * the context, intent and listener, and show() hands the package manager's matches to the adapter
 * as the list rows. Clicking a row queries the package manager again, and the clicked position
 * picks the match to launch.
 */
package br.com.welrotec.times.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.ui.view.ShareAdapter;
import br.com.welrotec.times.util.IntentUtils;

import com.afollestad.materialdialogs.MaterialDialog;

public class ShareDialog {

    public static class Builder {
        private final Context context;
        /**
         * Must be set through withIntent before show(), because both the query and the launch use
         * it.
         */
        private Intent intent;
        private OnShareOptionSelected listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder withListener(OnShareOptionSelected listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            new MaterialDialog.Builder(context)
                .title(R.string.share)
                .adapter(new ShareAdapter(context,
                    IntentUtils.getSharingApps(context, intent)), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog,
                                            View view, int i, CharSequence charSequence) {

                        // The list is fetched again here, not reused from the adapter, so position
                        // i is matched against this fresh query's order.
                        ResolveInfo resolveInfo = IntentUtils.getSharingApps(context, intent).get(i);

                        // The listener is optional, and it gets the application label of the
                        // chosen entry before the activity starts.
                        if (listener != null) {
                            listener.onSelected(
                                IntentUtils.getResolveInfoLabel(context, resolveInfo));
                        }

                        materialDialog.dismiss();

                        // Pins the same Intent object to the chosen package and activity, so the
                        // launch skips the system chooser.
                        intent.setClassName(resolveInfo.activityInfo.packageName,
                                            resolveInfo.activityInfo.name);
                        context.startActivity(intent);
                    }
                }).show();
        }
    }

    public interface OnShareOptionSelected {
        void onSelected(String app);
    }
}
