/*
 * Carries one card event of a match from the API JSON: who received it, for which team, in which
 * period and minute, and its type. Type is the only mutable field; Match.getPlayerEvents rewrites
 * it to turn a second yellow into a red.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class MatchEvent {
    @SerializedName("equipe") private Team team;
    @SerializedName("jogador") private Player player;
    private long id;
    @SerializedName("id_footstats") private long footstatsId;
    /**
     * Refers to the match by its numeric id only.
     */
    @SerializedName("partida") private long match;
    @SerializedName("periodo") private Period period;
    @SerializedName("minuto") private int minute;
    @SerializedName("tipo") private MatchEventType type;

    public MatchEvent(Team team, Player player, long id, long footstatsId, long match, Period period, int minute, MatchEventType type) {
        this.team = team;
        this.player = player;
        this.id = id;
        this.footstatsId = footstatsId;
        this.match = match;
        this.period = period;
        this.minute = minute;
        this.type = type;
    }

    public Team getTeam() {
        return team;
    }

    public Player getPlayer() {
        return player;
    }

    public long getId() {
        return id;
    }

    public long getFootstatsId() {
        return footstatsId;
    }

    public long getMatch() {
        return match;
    }

    public Period getPeriod() {
        return period;
    }

    public int getMinute() {
        return minute;
    }

    public MatchEventType getType() {
        return type;
    }

    /**
     * Changes the event in place, so every holder of this object sees the new type.
     */
    public void setType(MatchEventType type) {
        this.type = type;
    }
}
