/*
 * Stand-in for the bridge runtime's JSON array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JSArray extends JSONArray {
    public JSArray(Collection values) {
        super(values);
    }

    /** The array's values, in order. */
    public List<Object> toList() throws JSONException {
        final List<Object> values = new ArrayList<>();
        for (int i = 0; i < length(); i++) {
            values.add(get(i));
        }
        return values;
    }
}
