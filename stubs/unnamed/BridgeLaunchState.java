/*
 * Stand-in for the bridge runtime's launch state: the saved bundle, the plugin classes and
 * instances, the listener list and the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class BridgeLaunchState {
    public Bundle savedInstanceState;
    public final ArrayList<Class<? extends Plugin>> initialPlugins = new ArrayList<>();
    public final ArrayList<Plugin> pluginInstances = new ArrayList<>();
    public final ArrayList<Object> webViewListeners = new ArrayList<>();
    public final Activity activity;

    public BridgeLaunchState(Activity activity) {
        this.activity = activity;
    }
}
