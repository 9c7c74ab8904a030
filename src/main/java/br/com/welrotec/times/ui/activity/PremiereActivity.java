/*
 * Shows a promotional screen for a separate app: a circular reveal background grows from a
 * location passed in by the caller, and the toolbar and content animate in only when it finishes.
 * Alongside this, a background call fetches a JSON list of operators, and their logos are loaded
 * into up to nine fixed image slots on the UI thread. The image and the button both open the other
 * app if it is installed, or its store page otherwise, and log which path was taken to analytics.
 */
package br.com.welrotec.times.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.analytics.GA;
import br.com.welrotec.times.data.api.type.PremiereItem;
import br.com.welrotec.times.ui.view.RevealBackgroundView;
import br.com.welrotec.times.util.Converter;
import br.com.welrotec.times.util.IntentUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EActivity(R.layout.activity_premiere)
public class PremiereActivity extends BaseActionbarActivity implements RevealBackgroundView.OnStateChangeListener {

    private static final int ANIM_DURATION_TOOLBAR = 300;

    @ViewById
    RevealBackgroundView revealBackground;

    @ViewById
    TextView body;

    @ViewById
    Toolbar toolbar;

    @ViewById
    View content;

    /**
     * Screen coordinates handed over by the caller; the reveal animation starts from this point.
     */
    @Extra
    int[] revealStartLocation;

    @Bean
    GA ga;

    @AfterViews
    void afterViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        body.setText(Html.fromHtml(getString(R.string.text_premiere_1)));

        revealBackground.setOnStateChangeListener(this);
        // The reveal waits for the first pre-draw, when the view has been measured. The listener
        // removes itself so the animation starts only once, and returning false skips that one
        // frame so the unrevealed view is not drawn first.
        revealBackground.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        revealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                        revealBackground.startFromLocation(revealStartLocation);
                        return false;
                    }
                });
        loadOperators();
    }

    /**
     * Runs on a worker thread because execute() blocks on the network. Errors are only logged,
     * which leaves the image slots empty.
     */
    @Background
    void loadOperators() {


        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(System.getProperty("times.premiere.host", "https://auth.tvprovider.example") + "/oauth/autorizadores?client_id=CLIENT_ID_PLACEHOLDER")
                    .build();

            Response response = client.newCall(request).execute();

            Type listType = new TypeToken<ArrayList<PremiereItem>>() {
            }.getType();
            // Gson returns null for an empty body, hence the check before the list is handed on.
            List<PremiereItem> items = new Gson().fromJson(response.body().string(), listType);

            if (items != null) loadImages(items);
        } catch (IOException | JsonParseException error) {
            Timber.e(error, "Failed to retrieve cable operators list");
        }
    }

    /**
     * Marshalled to the UI thread so Glide can bind into the image views.
     */
    @UiThread
    void loadImages(List<PremiereItem> items) {
        // At most nine items are shown, and item i goes to img(i+1). With 12 items, items 0 to 8
        // fill img1 to img9; with 4 items, only img1 to img4 are filled.
        for (int i = 0; i < ((items.size() > 9) ? 9 : items.size()); i++) {
            Glide.with(this).load(items.get(i).getImage())
                    .into((ImageView) findViewById(getResources().getIdentifier("img" + (i + 1), "id", getPackageName())));
        }
    }

    @Override
    public void onStateChange(int state) {
        // The toolbar and content stay hidden while the reveal runs and appear only once it has
        // finished.
        if (RevealBackgroundView.STATE_FINISHED == state) {
            toolbar.setVisibility(View.VISIBLE);

            int sizeDP = 56; // your size in dp
            int sizePX = Converter.dpToPx(sizeDP);

            // The toolbar starts one bar height above its place and slides down to 0 over 300 ms,
            // while the content fades from transparent to opaque over 450 ms with deceleration.
            toolbar.setTranslationY(-sizePX);
            toolbar.animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR);

            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(450);

            content.setVisibility(View.VISIBLE);
            content.setAnimation(animation);
            content.animate();
        } else {
            // Any state other than finished keeps both hidden, so they don't show through the
            // growing reveal.
            toolbar.setVisibility(View.INVISIBLE);
            content.setVisibility(View.INVISIBLE);
        }
    }

    @Click({R.id.image_premiere, R.id.button_go_to_premiere})
    public void premiereNavigation() {
        // Either opens the installed app through its launch intent or sends the user to the store
        // URL; the analytics label records which.
        if (IntentUtils.isAppInstalled(this, getString(R.string.premiere_package))) {
            Intent launchIntent = getPackageManager()
                    .getLaunchIntentForPackage(getString(R.string.premiere_package));
            startActivity(launchIntent);
            ga.trackEvent(getString(R.string.ga_category_go_to_premiere), getString(R.string.ga_label_premiere_downloaded));
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.premiere_store_url)));
            startActivity(intent);
            ga.trackEvent(getString(R.string.ga_category_go_to_premiere), getString(R.string.ga_label_premiere_go_to_store));
        }
    }

}
