/*
 * Describes a show read by Gson: its id, a second external id, a title and three logo URLs whose
 * JSON keys name square sizes of 208, 316 and 424 pixels.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class Show {

    private long id;

    @SerializedName("id_globo_videos")
    private long globoVideosId;

    @SerializedName("titulo")
    private String title;

    /**
     * Low, medium and high map to the 208, 316 and 424 logos. Nothing here falls back between
     * them, so callers pick one and must handle null.
     */
    @SerializedName("logo_208x208")
    private String bannerLow;

    @SerializedName("logo_316x316")
    private String bannerMedium;

    @SerializedName("logo_424x424")
    private String bannerHigh;

    public Show(long id, long globoVideosId, String title, String bannerLow, String bannerMedium, String bannerHigh) {
        this.id = id;
        this.globoVideosId = globoVideosId;
        this.title = title;
        this.bannerLow = bannerLow;
        this.bannerMedium = bannerMedium;
        this.bannerHigh = bannerHigh;
    }

    public long getId() {
        return id;
    }

    public long getGloboVideosId() {
        return globoVideosId;
    }

    public String getTitle() {
        return title;
    }

    public String getBannerLow() {
        return bannerLow;
    }

    public String getBannerMedium() {
        return bannerMedium;
    }

    public String getBannerHigh() {
        return bannerHigh;
    }

}
