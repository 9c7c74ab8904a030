/*
 * Serializable stadium mapped by Gson, whose name and state come from the JSON keys nome and
 * estado.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Stadium implements Serializable {

    @SerializedName("nome") private String name;
    @SerializedName("estado") private String state;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
