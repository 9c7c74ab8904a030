/*
 * Loads one ad banner into a holder view, then slides its parent container up from the bottom and
 * back down five seconds later. The setters must provide the holder, parent and size before
 * show(). A caller's AdListener, if given, takes over the load event, and it must then call
 * showAds() itself. The showing flag blocks overlapping requests until a load fails or the banner
 * closes. The animating flag keeps a second close from starting while one is still running.
 */
package br.com.welrotec.times.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import br.com.welrotec.times.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.concurrent.TimeUnit;

public class AdsUtils {

    /**
     * Holder that gets the freshly built ad view. Its old children are cleared on every request.
     */
    private FrameLayout     mAdView;
    /**
     * Container that is made visible, animated and hidden. It is a separate view from the holder.
     */
    private FrameLayout     mAdParent;
    private AdSize          mAdSize;
    private Context         mContext;
    private AdListener      mAdListener;
    /**
     * Set when a request starts and cleared by a failed load or by closeBanner, so show() does
     * nothing while an ad is pending or on screen.
     */
    private boolean         showing = false;
    /**
     * True from the start to the end of the closing slide, so closeBanner is not re-entered
     * mid-animation.
     */
    private boolean         animating = false;

    public AdsUtils(Context context) {
        mContext = context;
    }

    public AdsUtils setAdView(FrameLayout adView) {
        mAdView = adView;
        return this;
    }

    public AdsUtils setAdParent(FrameLayout adParent) {
        mAdParent = adParent;
        return this;
    }

    public AdsUtils setAdSize(AdSize adSize) {
        mAdSize = adSize;
        return this;
    }

    public AdsUtils setAdListener(AdListener adListener) {
        mAdListener = adListener;
        return this;
    }

    public void show() {
        if (!showing) {
            showing = true;
            try {
                PublisherAdView adView = new PublisherAdView(mContext);
                // The unit id joins two string resources with a slash between them.
                adView.setAdUnitId(
                    mContext.getString(R.string.ad_unit_id) + "/" + mContext.getString(R.string.ga_name));
                adView.setAdSizes(mAdSize);

                PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();

                // Removing old children means each call leaves exactly one ad view in the holder.
                mAdView.removeAllViews();
                mAdView.addView(adView);
                adView.loadAd(adRequest);

                // Captured at request time, so later setAdListener calls do not affect an ad
                // already loading.
                final AdListener listener = mAdListener;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // With no caller listener the banner slides in automatically. A caller
                        // listener replaces that step.
                        if (listener != null) listener.onAdLoaded();
                        else showAds();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        showing = false;  // the next show() asks again
                        if (listener != null) listener.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // Only forwarded, because the banner's visibility is not changed when the
                        // ad is opened.
                        if (listener != null) listener.onAdOpened();
                    }
                });
            } catch (Exception e) {
                Log.e("Exception error", "Error");
            }
        }
    }

    public void showAds() {
        // The Y delta runs from 1.0 to 0.0 of the parent's height, so the container rises from one
        // full parent height below into place over 1000 ms.
        mAdParent.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(TimeUnit.SECONDS.toMillis(1));
        mAdParent.startAnimation(anim);

        // 5000 ms after the slide starts, which is 4000 ms after it finishes, the banner is
        // closed.
        mAdParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeBanner();
            }
        }, 5000);
    }

    public void closeBanner() {
        // Skips the close if the container is already GONE or a close slide is running, so the
        // delayed call and manual calls can overlap without harm.
        if (!(mAdParent.getVisibility() == View.GONE) && !animating) {
            // Cleared right away rather than at the end of the animation, so show() may start a
            // new request while the banner is still sliding out.
            showing = false;
            TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the container only after the slide ends, otherwise it would vanish
                    // before moving.
                    mAdParent.setVisibility(View.GONE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            anim.setDuration(TimeUnit.SECONDS.toMillis(1));
            mAdParent.startAnimation(anim);
        }
    }
}
