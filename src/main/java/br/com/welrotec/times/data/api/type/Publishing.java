/*
 * Describes one publishing section as decoded by Gson: its name, whether it is hidden, which
 * content kinds it offers, the teams and championships it covers, and an html string.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Publishing {
    private long id;
    @SerializedName("oculta") private boolean hidden;
    @SerializedName("nome") private String  name;
    /**
     * Boxed so a missing key stays null; each getter turns null into false through
     * Boolean.TRUE.equals, e.g. null gives false and TRUE gives true.
     */
    @SerializedName("tem_noticias") private Boolean hasNews;
    @SerializedName("tem_videos") private Boolean hasVideos;
    @SerializedName("tem_classificacao") private Boolean hasStandings;
    @SerializedName("equipes") private List<Team> teams;
    @SerializedName("futebol_campeonatos") private List<Championship> championships;
    private String html;

    /**
     * Takes primitive flags, so objects built here always hold non-null values.
     */
    public Publishing(long id, boolean hidden, String name, boolean hasNews, boolean hasVideos, boolean hasStandings, List<Team> teams, List<Championship> championships, String html) {
        this.id = id;
        this.hidden = hidden;
        this.name = name;
        this.hasNews = hasNews;
        this.hasVideos = hasVideos;
        this.hasStandings = hasStandings;
        this.teams = teams;
        this.championships = championships;
        this.html = html;
    }

    public long getId() {
        return id;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getName() {
        return name;
    }

    public boolean isHasNews() {
        return Boolean.TRUE.equals(hasNews);
    }

    public boolean isHasVideos() {
        return Boolean.TRUE.equals(hasVideos);
    }

    public boolean isHasStandings() {
        return Boolean.TRUE.equals(hasStandings);
    }

    public List<Team> getTeams() {
        return teams;
    }

    public List<Championship> getChampionships() {
        return championships;
    }

    public String getHtml() {
        return html;
    }
}
