package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * Plain holder of summary strings; every field stays null until its setter runs. All fields are
 * Strings, so the object serializes without custom handling.
 */
public class Summary implements Serializable {

    private String title;
    private String subtitle;

    private String note;
    private String image;

    private String label;
    private String caption;

    private String footer;


    public String getImage() {
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCaption() {
        return caption;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFooter() {
        return footer;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
