/*
 * Stand-in for the bridge runtime's plugin call: one call from the page, its options, and its
 * answer, sent back to the page through the bridge's MessageHandler.
 */
package unnamed;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class PluginCall {
    public final MessageHandler msgHandler;
    /** The plugin id. */
    public final String pluginId;
    /** The page's callback id. */
    public final String callbackId;
    /** The method name. */
    public final String methodName;
    /** The options. */
    public final JSObject data;

    public PluginCall(MessageHandler answers, String pluginId, String callbackId, String methodName, JSObject options) {
        this.msgHandler = answers;
        this.pluginId = pluginId;
        this.callbackId = callbackId;
        this.methodName = methodName;
        this.data = options;
    }

    public String getString(String key, String defaultValue) {
        final Object value = data.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        final Object value = data.opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Double getDouble(String key, Double defaultValue) {
        final Object value = data.opt(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    public JSArray getArray(String key) {
        final Object value = data.opt(key);
        if (!(value instanceof JSONArray)) return null;
        final JSONArray array = (JSONArray) value;
        final List<Object> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.opt(i));
        }
        return new JSArray(values);
    }

    public void resolve() {
        resolve(null);
    }

    public void resolve(JSObject data) {
        msgHandler.sendResponseMessage(this, data, null);
    }

    /**
     * The exception argument is ignored in this stub, while Capacitor's PluginCall logs it with
     * the message before sending the rejection to the page.
     */
    public void reject(String message, String code, Exception error) {
        final JSObject failure = new JSObject().put("message", message);
        if (code != null) failure.put("code", code);
        msgHandler.sendResponseMessage(this, null, failure);
    }
}
