/*
 * Stand-in for the bridge runtime's "js.error" handler: logs the page's error.
 */
package unnamed;

import android.webkit.ValueCallback;

public class JsErrorHandler implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String json) {
        CapacitorLog.errorWithTag(CapacitorLog.buildTag("Console"), json, null);
    }
}
