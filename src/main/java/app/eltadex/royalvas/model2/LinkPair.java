package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * A link with its label and caption. The url is stored as given, with no parsing or validation,
 * and may be null.
 */
public class LinkPair implements Serializable {

    private String url;
    private String label;
    private String caption;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
