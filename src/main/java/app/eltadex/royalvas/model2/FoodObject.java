package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

/**
 * Maps to the Parse class "Food". The object id is kept in this class's own field.
 */
@ParseClassName("Food")
public class FoodObject extends ParseObject implements Serializable {

    private String objectIdValue;

    @Override
    public String getObjectId() {
        return objectIdValue;
    }

    @Override
    public void setObjectId(String objectId) {
        objectIdValue = objectId;
    }
}
