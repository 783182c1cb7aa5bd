/*
 * Stand-in for the bridge runtime's script runner: evaluates a script on the bridge's WebView,
 * logging it under "Capacitor/Eval".
 */
package unnamed;

import android.util.Log;
import android.webkit.ValueCallback;

public class JavascriptRunner implements Runnable {
    private final Bridge bridge;
    private final String js;
    private final ValueCallback<String> callback;

    public JavascriptRunner(Bridge bridge, String js, ValueCallback<String> callback) {
        this.bridge = bridge;
        this.js = js;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.d(CapacitorLog.buildTag("Eval"), js);
        bridge.webView.evaluateJavascript(js, callback);
    }
}
