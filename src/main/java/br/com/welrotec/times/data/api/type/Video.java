/*
 * Describes one video as Gson reads it from JSON: ids, text, a date, a view count, lists of
 * publishings, media and tags, thumbnails and several URLs for different qualities and players.
 * All state is set once, by the constructor or by Gson, and only read through getters. No method
 * derives or checks anything. A video may point at a match by id, and at its show both by id and
 * as a nested Show object.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Video {

    private long id;
    @SerializedName("id_globo_videos")
    private long idGloboVideos;
    @SerializedName("titulo")
    private String title;
    @SerializedName("descricao")
    private String description;
    /**
     * This is a boxed Long rather than a long, so a video tied to no match can hold null; callers
     * must check before unboxing.
     */
    @SerializedName("partida")
    private Long matchId;
    @SerializedName("duracao")
    private String duration;
    /**
     * Gson parses this with the date handling of the Gson instance in use, which must accept the
     * format the server sends.
     */
    @SerializedName("data")
    private Date date;
    /**
     * Holds only the id of the show; the whole Show, when sent, arrives separately in fullShow.
     */
    @SerializedName("programa")
    private long showId;
    /**
     * The view count comes from the hits key; a missing key leaves 0.
     */
    @SerializedName("hits")
    private long views;
    /**
     * Each list is kept as given, so it is null when the JSON omits its key, and the getters hand
     * out the same list object.
     */
    @SerializedName("editoria")
    private List<Publishing> publishings;
    @SerializedName("thumbnail_320x200")
    private String thumbnailMedium;
    @SerializedName("thumbnail_640x360")
    private String thumbnailLarge;
    @SerializedName("midias")
    private List<Media> medias;
    private List<Tag> tags;
    private String url;
    /**
     * Low and high variants exist for both the plain URL and the playback URL. Nothing here picks
     * between them, so the caller chooses by quality.
     */
    @SerializedName("url_baixa")
    private String urlLow;
    @SerializedName("url_alta")
    private String urlHigh;
    @SerializedName("url_playback_baixa")
    private String playbackUrlLow;
    @SerializedName("url_playback_alta")
    private String playbackUrlHigh;
    /**
     * The URL for showing the video in a web view, kept apart from the stream URLs.
     */
    @SerializedName("url_webview")
    private String webviewUrl;
    @SerializedName("programa_completo")
    private Show fullShow;

    public Video(long id, long idGloboVideos, String title, String description, Long matchId, String duration,
                 Date date, long showId, long views, List<Publishing> publishings, String thumbnailMedium,
                 String thumbnailLarge, List<Media> medias, List<Tag> tags, String url, String urlLow,
                 String urlHigh, String playbackUrlLow, String playbackUrlHigh, String webviewUrl, Show fullShow) {
        this.id = id;
        this.idGloboVideos = idGloboVideos;
        this.title = title;
        this.description = description;
        this.matchId = matchId;
        this.duration = duration;
        this.date = date;
        this.showId = showId;
        this.views = views;
        this.publishings = publishings;
        this.thumbnailMedium = thumbnailMedium;
        this.thumbnailLarge = thumbnailLarge;
        this.medias = medias;
        this.tags = tags;
        this.url = url;
        this.urlLow = urlLow;
        this.urlHigh = urlHigh;
        this.playbackUrlLow = playbackUrlLow;
        this.playbackUrlHigh = playbackUrlHigh;
        this.webviewUrl = webviewUrl;
        this.fullShow = fullShow;
    }

    public long getId() {
        return id;
    }

    public long getIdGloboVideos() {
        return idGloboVideos;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Long getMatchId() {
        return matchId;
    }

    public String getDuration() {
        return duration;
    }

    public Date getDate() {
        return date;
    }

    public long getShowId() {
        return showId;
    }

    public long getViews() {
        return views;
    }

    public List<Publishing> getPublishings() {
        return publishings;
    }

    public String getThumbnailMedium() {
        return thumbnailMedium;
    }

    public String getThumbnailLarge() {
        return thumbnailLarge;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlLow() {
        return urlLow;
    }

    public String getUrlHigh() {
        return urlHigh;
    }

    public String getPlaybackUrlLow() {
        return playbackUrlLow;
    }

    public String getPlaybackUrlHigh() {
        return playbackUrlHigh;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public Show getFullShow() {
        return fullShow;
    }
}
