package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class TeamStat {

    @SerializedName("tipo")
    private StatType type;

    private String total;

    @SerializedName("equipe")
    private Team team;

    public TeamStat(StatType type, Team team) {
        this.type = type;
        // A total of the string "0" makes a stat one side lacks show as zero.
        this.total = "0";
        this.team = team;
    }

    public TeamStat() {
    }

    public String getTotal() {
        return total;
    }

    public Team getTeam() {
        return team;
    }

    public StatType getType() {
        return type;
    }

}
