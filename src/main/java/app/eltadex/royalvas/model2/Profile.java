package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * One gallery entry: its type ("IMAGE" or "VIDEO"), media link and video cover, stored as given.
 * verified starts false until setVerified runs.
 */
public class Profile implements Serializable {

    private String cover;
    private String mediaUrl;
    private String type;

    private boolean verified;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
