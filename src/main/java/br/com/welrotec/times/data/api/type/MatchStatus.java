/*
 * Match states as the API writes them; Match.isOngoing treats every constant except FINISHED,
 * CANCELLED and NOT_STARTED as in progress.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public enum MatchStatus {
    @SerializedName("Partida encerrada")
    FINISHED,

    @SerializedName("Partida cancelada")
    CANCELLED,

    @SerializedName("Partida não iniciada")
    NOT_STARTED,

    @SerializedName("Primeiro tempo")
    FIRST_HALF,

    @SerializedName("Segundo tempo")
    SECOND_HALF,

    @SerializedName("Intervalo 1")
    HALF_TIME,

    @SerializedName("Disputa de Pênaltis")
    PENALTY_DISPUTE
}
