/*
 * Stand-in for the bridge runtime's message handler: takes a page message, builds its call and has
 * the bridge invoke it; as the bridge's n it sends answers and events back to the page.
 */
package unnamed;

import android.os.Handler;
import android.webkit.ValueCallback;

import org.json.JSONException;

public class j6 implements ValueCallback<String> {
    public final m6 a;

    public j6(m6 bridge) {
        this.a = bridge;
    }

    @Override
    public void onReceiveValue(String json) {
        try {
            final rm message = new rm(json);
            a.a(new cs(
                this,
                message.getString("pluginId"),
                message.getString("callbackId"),
                message.getString("methodName"),
                new rm(message.optString("options", "{}"))
            ));
        } catch (JSONException e) {
            CapacitorLog.errorWithException("Unable to read the page's message", e);
        }
    }

    /** Answers the call: with data when error is null, else with the error. */
    public void a(cs call, rm data, rm error) {
        final rm answer = new rm()
            .f("callbackId", call.c)
            .f("pluginId", call.b)
            .f("methodName", call.d)
            .e("success", error == null);
        if (error == null) {
            answer.e("data", data == null ? new rm() : data);
        } else {
            answer.e("error", error);
        }
        send(answer);
    }

    /** Sends a plugin's event to the page. */
    public void b(String pluginId, String eventName, rm data) {
        send(new rm().f("pluginId", pluginId).f("eventName", eventName).e("data", data));
    }

    private void send(rm message) {
        new Handler(a.b.getMainLooper())
            .post(new e6(a, "window.Capacitor.fromNative(" + message + ")", null, (byte) 0));
    }
}
