/*
 * Holds one row of match statistics decoded by Gson. The Portuguese keys map to right/wrong pairs
 * for passes, crosses, dribbles, tackles, launches and shots, plus fouls, penalties, corners,
 * offsides and possession. Each row names a team and a player. The counts are boxed and stay null
 * when their key is absent, so callers must check them before unboxing. The raw JsonObject can be
 * attached through setJson and read back with getJson.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class MatchStats {

    private long id;
    /**
     * The match is referenced by its numeric id only.
     */
    @SerializedName("partida") private long matchId;
    @SerializedName("escanteio") private Integer corner;
    /**
     * A primitive float, so a missing key reads as 0 rather than null, unlike the counts.
     */
    @SerializedName("perc_posse_bola") private float ballPossession;
    @SerializedName("impedimento") private Integer offside;
    @SerializedName("equipe") private Team team;
    @SerializedName("cruzamento_errado") private Integer wrongCross;
    @SerializedName("cruzamento_certo") private Integer rightCross;
    @SerializedName("passe_certo") private Integer rightPass;
    @SerializedName("drible_certo") private Integer rightDribble;
    @SerializedName("desarme_certo") private Integer rightDisarm;
    @SerializedName("lancamento_certo") private Integer rightLaunch;
    @SerializedName("finalizacao_certa") private Integer rightFinalization;
    @SerializedName("finalizacao_errada") private Integer wrongFinalization;
    @SerializedName("penalti_recebido") private Integer penaltyReceived;
    @SerializedName("penalti_cometido") private Integer penaltyCommitted;
    @SerializedName("falta_cometida") private Integer foulCommitted;
    @SerializedName("falta_recebida") private Integer foulReceived;
    @SerializedName("desarme_errado") private Integer wrongDisarm;
    @SerializedName("drible_errado") private Integer wrongDribble;
    @SerializedName("lancamento_errado") private Integer wrongLaunch;
    @SerializedName("passe_errado") private Integer wrongPass;
    /**
     * Null when Gson finds no "jogador" key.
     */
    @SerializedName("jogador") private Player player;

    private JsonObject mJson;

    public Integer getRightDisarm() {
        return rightDisarm;
    }

    public Integer getWrongDisarm() {
        return wrongDisarm;
    }

    public Integer getRightFinalization() {
        return rightFinalization;
    }

    public Integer getWrongFinalization() {
        return wrongFinalization;
    }

    public Integer getRightDribble() {
        return rightDribble;
    }

    public Integer getWrongDribble() {
        return wrongDribble;
    }

    public Integer getFoulCommitted() {
        return foulCommitted;
    }

    public Integer getFoulReceived() {
        return foulReceived;
    }

    public Integer getRightLaunch() {
        return rightLaunch;
    }

    public Integer getWrongLaunch() {
        return wrongLaunch;
    }

    public Integer getPenaltyCommitted() {
        return penaltyCommitted;
    }

    public Integer getPenaltyReceived() {
        return penaltyReceived;
    }

    public Integer getRightPass() {
        return rightPass;
    }

    public Integer getWrongPass() {
        return wrongPass;
    }

    public Integer getRightCross() {
        return rightCross;
    }

    public Integer getWrongCross() {
        return wrongCross;
    }

    public Integer getCorner() {
        return corner;
    }

    public Integer getOffside() {
        return offside;
    }

    public float getBallPossession() {
        return ballPossession;
    }

    public long getId() {
        return id;
    }

    public Team getTeam() {
        return team;
    }

    public long getMatchId() {
        return matchId;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Keeps the given reference, and getJson returns that same object.
     */
    public void setJson(JsonObject json) {
        mJson = json;
    }

    public JsonObject getJson() {
        return mJson;
    }
}
