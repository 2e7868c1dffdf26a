package app.eltadex.royalvas.tools;

import com.parse.ParseObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A Serializable copy of a ParseObject's String fields, so it can travel in an Intent. A null
 * object gives an empty copy.
 */
public class ObjectWrapper implements Serializable {
    private HashMap<String, String> values = new HashMap<>();

    public ObjectWrapper(ParseObject object) {
        if (object != null) {
            for (String key : object.keySet()) {
                if (object.get(key) instanceof String) {
                    values.put(key, object.getString(key));
                }
            }
        }
    }

    public String getString(String key) {
        return values.get(key);
    }
}
