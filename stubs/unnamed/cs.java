/*
 * Stand-in for the bridge runtime's plugin call: one call from the page, its options, and its
 * answer, sent back to the page through the bridge's j6.
 */
package unnamed;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class cs {
    public final j6 a;
    /** The plugin id. */
    public final String b;
    /** The page's callback id. */
    public final String c;
    /** The method name. */
    public final String d;
    /** The options. */
    public final rm e;

    public cs(j6 answers, String pluginId, String callbackId, String methodName, rm options) {
        this.a = answers;
        this.b = pluginId;
        this.c = callbackId;
        this.d = methodName;
        this.e = options;
    }

    public String g(String key, String defaultValue) {
        final Object value = e.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Boolean c(String key, Boolean defaultValue) {
        final Object value = e.opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Double d(String key, Double defaultValue) {
        final Object value = e.opt(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    public pm b(String key) {
        final Object value = e.opt(key);
        if (!(value instanceof JSONArray)) return null;
        final JSONArray array = (JSONArray) value;
        final List<Object> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.opt(i));
        }
        return new pm(values);
    }

    public void i() {
        i(null);
    }

    public void i(rm data) {
        a.a(this, data, null);
    }

    public void h(String message, String code, Exception error) {
        final rm failure = new rm().f("message", message);
        if (code != null) failure.f("code", code);
        a.a(this, null, failure);
    }
}
