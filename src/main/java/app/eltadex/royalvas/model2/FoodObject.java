package app.eltadex.royalvas.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.io.Serializable;

/**
 * Maps to the Parse class "Food". The object id is kept in the object's Parse state, and this
 * class's own field keeps a copy of the last id set.
 */
@ParseClassName("Food")
public class FoodObject extends ParseObject implements Serializable {

    private String objectIdValue;

    @Override
    public String getObjectId() {
        return super.getObjectId();
    }

    @Override
    public void setObjectId(String objectId) {
        super.setObjectId(objectId);
        objectIdValue = objectId;
    }
}
