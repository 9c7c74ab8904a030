/*
 * Holds one player's total for a stat type, with the player's team, as decoded by Gson; total has
 * no @SerializedName, maps from a "total" key, and reads 0 if that key is absent.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class PlayerStat {
    private int total;
    @SerializedName("equipe") private Team team;
    @SerializedName("tipo") private StatType type;
    @SerializedName("jogador") private Player player;

    public PlayerStat(int total, Team team, StatType type, Player player) {
        this.total = total;
        this.team = team;
        this.type = type;
        this.player = player;
    }

    public int getTotal() {
        return total;
    }

    public Team getTeam() {
        return team;
    }

    public StatType getType() {
        return type;
    }

    public Player getPlayer() {
        return player;
    }
}
