/*
 * Holds one push-notification topic of a team as Gson reads it from JSON, plus a subscription flag
 * the app can change through setSubscribed.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class PushTopic {

    long id;

    @SerializedName("equipe")
    long teamId;

    @SerializedName("tipo")
    String type;

    @SerializedName("tipo_display")
    String displayType;

    /**
     * With no SerializedName, Gson fills this only from a JSON key named subcribed; otherwise it
     * stays false until setSubscribed is called.
     */
    boolean subcribed;

    public String getDisplayType() {
        return displayType;
    }

    public long getId() {
        return id;
    }

    public long getTeamId() {
        return teamId;
    }

    public String getType() {
        return type;
    }

    public boolean isSubscribed() {
        return subcribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subcribed = subscribed;
    }
}
