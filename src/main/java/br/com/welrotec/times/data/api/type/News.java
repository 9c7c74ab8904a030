/*
 * Holds one news item decoded by Gson from the API: title, date, images, description, three URL
 * variants, its publishing sections, body and CSS. Fields without @SerializedName (id, thumbnail,
 * url, css) match JSON keys of the same name. All fields are exposed through getters only.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class News {

    private long id;
    @SerializedName("titulo") private String title;
    @SerializedName("data") private Date date;
    private String thumbnail;
    @SerializedName("imagem") private String image;
    @SerializedName("descricao") private String description;
    private String url;
    @SerializedName("url_mobile") private String urlMobile;
    @SerializedName("url_desktop") private String urlDesktop;
    /**
     * Each entry is a Publishing section; the list is null when the key is absent.
     */
    @SerializedName("editoria") private List<Publishing> publishings;
    @SerializedName("corpo") private String body;
    /**
     * Not taken by the constructor, so only Gson sets it from a "css" key, and it stays null for
     * objects built in code.
     */
    private String css;

    public News(long id, String title, Date date, String thumbnail, String image, String description, String url, String urlMobile, String urlDesktop, List<Publishing> publishings, String body) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.thumbnail = thumbnail;
        this.image = image;
        this.description = description;
        this.url = url;
        this.urlMobile = urlMobile;
        this.urlDesktop = urlDesktop;
        this.publishings = publishings;
        this.body = body;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlMobile() {
        return urlMobile;
    }

    public String getUrlDesktop() {
        return urlDesktop;
    }

    public List<Publishing> getPublishings() {
        return publishings;
    }

    public String getBody() {
        return body;
    }

    public String getCss() {
        return css;
    }
}
