/*
 * The back callback: the bridge's WebView goes back through its history when it can, else the
 * activity finishes.
 */
package unnamed;

import app.fenvalio.MainActivity;

public class BackCallback implements Runnable {
    private final MainActivity activity;

    public BackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final var bridge = activity.bridge;
        if (bridge != null && bridge.webView.canGoBack()) {
            bridge.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
