/*
 * Describes one item with a name, an app value and three image variants (plain, framed and white),
 * decoded by Gson. All fields are final, yet Gson still sets them by reflection. The constructor
 * sets them when an item is built in code.
 */
package br.com.welrotec.times.data.api.type;

import com.google.gson.annotations.SerializedName;

public class PremiereItem {

    @SerializedName("nome") private final String name;
    private final String app;
    @SerializedName("imagem") private final String image;
    @SerializedName("imagem_moldura") private final String frameImage;
    @SerializedName("imagem_branca") private final String whiteImage;

    public PremiereItem(String name, String app, String image, String frameImage, String whiteImage) {
        this.name = name;
        this.app = app;
        this.image = image;
        this.frameImage = frameImage;
        this.whiteImage = whiteImage;
    }

    public String getName() {
        return name;
    }

    public String getApp() {
        return app;
    }

    public String getImage() {
        return image;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public String getWhiteImage() {
        return whiteImage;
    }
}
