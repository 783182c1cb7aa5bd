/*
 * Stand-in for the bridge runtime's script runner: evaluates a script on the bridge's WebView,
 * logging it under "Capacitor/Eval".
 */
package unnamed;

import android.util.Log;
import android.webkit.ValueCallback;

public class e6 implements Runnable {
    private final m6 bridge;
    private final String js;
    private final ValueCallback<String> callback;

    public e6(m6 bridge, String js, ValueCallback<String> callback, byte kind) {
        this.bridge = bridge;
        this.js = js;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.d(CapacitorLog.buildTag("Eval"), js);
        bridge.k.evaluateJavascript(js, callback);
    }
}
