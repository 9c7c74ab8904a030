// Stand-in for Youbora's IMA ads adapter (NPAW analytics, not served here): reports the AdsManager's ad start,
// pause, resume, stop and errors, with its ad tag, to its Plugin.
package com.npaw.ima;

import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

public class ImaAdapter extends PlayerAdapter<AdsManager> {
    private String adTag;

    public ImaAdapter(AdsManager adsManager) {
        super(adsManager, true);
        adsManager.addAdEventListener(event -> {
            switch (event.getType()) {
                case STARTED: fire("start tag=" + adTag); break;
                case PAUSED: fire("pause"); break;
                case RESUMED: fire("resume"); break;
                case COMPLETED: fire("stop"); break;
                default: break;
            }
        });
        adsManager.addAdErrorListener(event -> fire("error " + event.getError().getMessage()));
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }
}
