/*
 * Stand-in for the bridge runtime's JSON object: puts that return the object itself.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class rm extends JSONObject {
    public rm() {
    }

    public rm(String json) throws JSONException {
        super(json);
    }

    public rm e(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public rm f(String key, String value) {
        return e(key, value);
    }

    /** The seek position in seconds. */
    public rm b(double position) {
        return e("position", position);
    }
}
