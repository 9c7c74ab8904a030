/*
 * Describes one phase of a championship as decoded by Gson, and is Serializable as Match holds it.
 * It links to its championship by id only and flags whether it is the current phase and whether it
 * has standings. Format, order, type and classification type are typed Object, so Gson stores
 * whatever JSON value it finds there. Callers must therefore check the runtime type of those four
 * fields.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Phase implements Serializable {

    private long id;
    @SerializedName("id_footstats") private long footstatsId;
    /**
     * Boxed so a missing key stays null, while the primitive footstatsId reads 0 instead.
     */
    @SerializedName("id_ge") private Long geId;
    @SerializedName("campeonato") private Long championshipId;
    @SerializedName("atual") private boolean current;
    private String disclaimer;
    /**
     * Gson fills Object fields with its generic types, e.g. a JSON 3 becomes the Double 3.0 and a
     * JSON object becomes a map.
     */
    @SerializedName("formato") private Object format;
    @SerializedName("nome") private String name;
    @SerializedName("ordem") private Object order;
    private String slug;
    @SerializedName("tipo") private Object type;
    @SerializedName("tipo_classificacao") private Object classificationType;
    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("tem_classificacao") private boolean hasStandings;

    public Phase(long id, long footstatsId, Long geId, Long championshipId, boolean current, String disclaimer, Object format,
                 String name, Object order, String slug, Object type, Object classificationType, boolean hasStandings) {
        this.id = id;
        this.footstatsId = footstatsId;
        this.geId = geId;
        this.championshipId = championshipId;
        this.current = current;
        this.disclaimer = disclaimer;
        this.format = format;
        this.name = name;
        this.order = order;
        this.slug = slug;
        this.type = type;
        this.classificationType = classificationType;
        this.hasStandings = hasStandings;
    }

    public long getId() {
        return id;
    }

    public long getFootstatsId() {
        return footstatsId;
    }

    public Long getGeId() {
        return geId;
    }

    public Long getChampionshipId() {
        return championshipId;
    }

    public boolean isCurrent() {
        return current;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public Object getFormat() {
        return format;
    }

    public String getName() {
        return name;
    }

    public Object getOrder() {
        return order;
    }

    public String getSlug() {
        return slug;
    }

    public Object getType() {
        return type;
    }

    public Object getClassificationType() {
        return classificationType;
    }

    public boolean isHasStandings() {
        return hasStandings;
    }
}
