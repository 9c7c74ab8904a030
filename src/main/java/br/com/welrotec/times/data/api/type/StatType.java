/*
 * Names a kind of statistic and flags whether it applies to players, teams or both. Equality uses
 * only id and name, which lets TeamStatsService dedupe types from two lists with contains.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class StatType {

    private long id;
    @SerializedName("nome")
    private String name;
    @SerializedName("tipo_jogador")
    private boolean isPlayerType;
    @SerializedName("tipo_equipe")
    private boolean isTeamType;

    public StatType(long id, String name, boolean isPlayerType, boolean isTeamType) {
        this.id = id;
        this.name = name;
        this.isPlayerType = isPlayerType;
        this.isTeamType = isTeamType;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPlayerType() {
        return isPlayerType;
    }

    public boolean isTeamType() {
        return isTeamType;
    }

    /**
     * Compares id and name only, so two StatTypes that differ just in the player or team flags are
     * equal; a null name equals only another null name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatType statType = (StatType) o;

        if (id != statType.id) return false;
        return !(name != null ? !name.equals(statType.name) : statType.name != null);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its halves, then mixes in the name hash,
        // using the same fields equals compares; for example, id 5 with a null name gives 31*5+0 =
        // 155.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
