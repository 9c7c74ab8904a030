/*
 * Holds a team as Gson reads it from JSON: name, short name, three color strings and several crest
 * image URLs. It implements Serializable, and every field is a String or a long, so a Team can be
 * written with Java serialization. All fields are set once and only read back.
 * getLargestCrestAvailable is the one method with logic: it walks the crest fields from large to
 * small and returns the first usable one.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Team implements Serializable {

    private long id;

    @SerializedName("nome")
    private String name;

    @SerializedName("sigla")
    private String shortname;

    /**
     * Colors are kept as raw strings; nothing here parses or checks their format.
     */
    @SerializedName("cor_primaria")
    private String primaryColor;

    @SerializedName("cor_secundaria")
    private String secondaryColor;

    @SerializedName("cor_texto")
    private String textColor;

    @SerializedName("escudo")
    private String crest;

    @SerializedName("escudo_grande")
    private String crestLarge;

    @SerializedName("escudo_medio")
    private String crestMedium;

    @SerializedName("escudo_pequeno")
    private String crestSmall;

    /**
     * The alternative crests are the 208 and 316 square variants named in the JSON keys, and
     * getLargestCrestAvailable never looks at them.
     */
    @SerializedName("escudo_alternativo_208x208")
    private String crestAlternativeSmall;

    @SerializedName("escudo_alternativo_316x316")
    private String crestAlternativeLarge;

    public Team(long id, String name, String shortname, String primaryColor, String secondaryColor, String textColor,
                String crest, String crestLarge, String crestMedium, String crestSmall, String crestAlternativeSmall, String crestAlternativeLarge) {
        this.id = id;
        this.name = name;
        this.shortname = shortname;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.textColor = textColor;
        this.crest = crest;
        this.crestLarge = crestLarge;
        this.crestMedium = crestMedium;
        this.crestSmall = crestSmall;
        this.crestAlternativeSmall = crestAlternativeSmall;
        this.crestAlternativeLarge = crestAlternativeLarge;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortname() {
        return shortname;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getCrest() {
        return crest;
    }

    public String getCrestLarge() {
        return crestLarge;
    }

    public String getCrestMedium() {
        return crestMedium;
    }

    public String getCrestSmall() {
        return crestSmall;
    }

    public String getCrestAlternativeSmall() {
        return crestAlternativeSmall;
    }

    public String getCrestAlternativeLarge() {
        return crestAlternativeLarge;
    }

    /**
     * Prefers crestLarge, then crestMedium, then crest, skipping any that is null or empty.
     * crestSmall is returned without a check, so the result can still be null or empty. For
     * example, with crestLarge empty and crestMedium set, crestMedium wins even when crest is also
     * set.
     */
    public String getLargestCrestAvailable() {
        if (crestLarge != null && !crestLarge.equals("")) {
            return crestLarge;
        } else if (crestMedium != null && !crestMedium.equals("")) {
            return crestMedium;
        } else if (crest != null && !crest.equals("")) {
            return crest;
        } else {
            return crestSmall;
        }
    }
}
