/*
 * Carries the video URL of a transmission, read from the video_url key, and is Serializable for
 * Java serialization.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transmission implements Serializable {

    @SerializedName("video_url")
    private String videoUrl;

    public Transmission(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
