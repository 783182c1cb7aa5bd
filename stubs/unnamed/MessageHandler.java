/*
 * Stand-in for the bridge runtime's message handler: takes a page message, builds its call and has
 * the bridge invoke it; as the bridge's messageHandler it sends answers and events back to the
 * page.
 */
package unnamed;

import android.os.Handler;
import android.webkit.ValueCallback;

import org.json.JSONException;

public class MessageHandler implements ValueCallback<String> {
    public final Bridge bridge;

    public MessageHandler(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onReceiveValue(String json) {
        try {
            final JSObject message = new JSObject(json);
            bridge.callPluginMethod(new PluginCall(
                this,
                message.getString("pluginId"),
                message.getString("callbackId"),
                message.getString("methodName"),
                new JSObject(message.optString("options", "{}"))
            ));
        } catch (JSONException e) {
            CapacitorLog.errorWithException("Unable to read the page's message", e);
        }
    }

    /** Answers the call: with data when error is null, else with the error. */
    public void sendResponseMessage(PluginCall call, JSObject data, JSObject error) {
        final JSObject answer = new JSObject()
            .put("callbackId", call.callbackId)
            .put("pluginId", call.pluginId)
            .put("methodName", call.methodName)
            .put("success", Boolean.valueOf(error == null));
        if (error == null) {
            answer.put("data", data == null ? new JSObject() : data);
        } else {
            answer.put("error", error);
        }
        send(answer);
    }

    /** Sends a plugin's event to the page. */
    public void sendEvent(String pluginId, String eventName, JSObject data) {
        send(new JSObject().put("pluginId", pluginId).put("eventName", eventName).put("data", data));
    }

    private void send(JSObject message) {
        new Handler(bridge.context.getMainLooper())
            .post(new JavascriptRunner(bridge, "window.Capacitor.fromNative(" + message + ")", null));
    }
}
