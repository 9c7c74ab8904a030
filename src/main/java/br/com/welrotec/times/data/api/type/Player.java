/*
 * Player mapped by Gson, with its name read from the JSON key nome. Being Serializable, it can be
 * put into a Bundle.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Player implements Serializable {

    private long id;
    @SerializedName("nome") private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
