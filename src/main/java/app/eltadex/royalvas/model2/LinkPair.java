package app.eltadex.royalvas.model2;

import java.io.Serializable;

/**
 * A place's map position, latitude from Parse key "a" and longitude from "b", and its name. They
 * are stored as given, with no parsing or validation, and may be null.
 */
public class LinkPair implements Serializable {

    private String latitude;
    private String longitude;
    private String name;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }
}
