/*
 * Match halves as the API names them, with getValue giving a number for each.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public enum Period {

    @SerializedName("Segundo tempo")
    SECOND_HALF,

    @SerializedName("Primeiro tempo")
    FIRST_HALF,

    @SerializedName("Partida não iniciada")
    MATCH_NOT_STARTED;

    /**
     * Maps second half to 2, first half to 1 and not started to 0; -1 is reached only by a
     * constant that has no case here.
     */
    public int getValue() {
        switch (this) {
            case SECOND_HALF:
                return 2;
            case FIRST_HALF:
                return 1;
            case MATCH_NOT_STARTED:
                return 0;
            default:
                return -1;
        }
    }
}
