// Until the player branch is merged: stands in for the AndroidAnnotations output of PlayerVideo (kept out of the
// build, it needs the player library), so VideoDetailActivity compiles. It names the same activity and extra;
// delete this directory with the merge.
package br.com.welrotec.times.ui.activity;

import android.content.Context;
import android.content.Intent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class PlayerVideo_ {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        IntentBuilder_(Context context) {
            super(context, new Intent().setClassName(context, PlayerVideo_.class.getName()));
        }

        public IntentBuilder_ videoJSON(String videoJSON) {
            return super.extra("videoJSON", videoJSON);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            context.startActivity(intent);
            return new PostActivityStarter(context);
        }
    }
}
