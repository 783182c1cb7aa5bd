/*
 * Stand-in for the bridge runtime's callback for a window event's result, which nothing needs.
 */
package unnamed;

import android.webkit.ValueCallback;

public class WindowEventCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
    }
}
