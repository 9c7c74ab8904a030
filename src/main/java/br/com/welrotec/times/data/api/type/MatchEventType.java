/*
 * Card colours as the API writes them, decoded by Gson.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public enum MatchEventType {
    @SerializedName("Amarelo")
    YELLOW_CARD,

    @SerializedName("Vermelho")
    RED_CARD
}
