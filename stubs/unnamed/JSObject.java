/*
 * Stand-in for the bridge runtime's JSON object: puts that return the object itself.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {
    public JSObject() {
    }

    public JSObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** The seek position in seconds. */
    public JSObject putPosition(double position) {
        return put("position", Double.valueOf(position));
    }
}
