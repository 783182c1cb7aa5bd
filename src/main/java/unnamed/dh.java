/*
 * The back callback: the bridge's WebView goes back through its history when it can, else the
 * activity finishes.
 */
package unnamed;

import app.fenvalio.MainActivity;

public class dh implements Runnable {
    private final MainActivity activity;

    public dh(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final var bridge = activity.bridge;
        if (bridge != null && bridge.k.canGoBack()) {
            bridge.k.goBack();
        } else {
            activity.finish();
        }
    }
}
