// Stand-in for Google Mobile Ads (DoubleClick) in Play services (not served here): a blank placeholder
// view; nothing is fetched, loadAd only reports loaded / no fill to the listener, later on the main looper.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sizes the view to the first size, in dp. */
    public void setAdSizes(AdSize... adSizes) {
        if (adSizes == null || adSizes.length == 0 || adSizes[0] == null) return;
        float density = getResources().getDisplayMetrics().density;
        int w = Math.round(adSizes[0].getWidth() * density);
        int h = Math.round(adSizes[0].getHeight() * density);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(w, h));
        } else {
            lp.width = w;
            lp.height = h;
            requestLayout();
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports, on the main looper, to the listener set by then: loaded, or error 3 (no fill) without an ad unit id. */
    public void loadAd(PublisherAdRequest request) {
        // Without an ad unit id this stub reports no fill; the real view throws
        // IllegalStateException.
        final boolean valid = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener == null) return;
                if (valid) listener.onAdLoaded();
                else listener.onAdFailedToLoad(3);
            }
        });
    }
}
