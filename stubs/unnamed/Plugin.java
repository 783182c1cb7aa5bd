/*
 * Stand-in for the bridge runtime's plugin base: the plugin's activity and events, and the
 * lifecycle hooks the activity forwards, which do nothing unless a plugin overrides them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.getcapacitor.annotation.CapacitorPlugin;

public class Plugin {
    Bridge bridge;

    String id() {
        return getClass().getAnnotation(CapacitorPlugin.class).name();
    }

    public Activity getActivity() {
        return bridge.context;
    }

    public Context getContext() {
        return bridge.context;
    }

    /** Sends an event of this plugin to the page. */
    public void notifyListeners(String eventName, JSObject data) {
        bridge.messageHandler.sendEvent(id(), eventName, data);
    }

    public void load() {
    }

    public void handleOnStart() {
    }

    public void handleOnStop() {
    }

    public void handleOnPause() {
    }

    public void handleOnResume() {
    }

    public void handleOnRestart() {
    }

    public void handleOnDestroy() {
    }

    public void handleOnNewIntent(Intent intent) {
    }

    public void handleOnConfigurationChanged(Configuration newConfig) {
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean hasRequiredPermissions() {
        return true;
    }

    public boolean hasDefinedRequiredPermissions() {
        return false;
    }

    /** The kept call's options when that call is this plugin's, else null. */
    public Bundle saveInstanceState() {
        final PluginCall call = bridge.pluginCallForLastActivity;
        if (call == null || !call.pluginId.equals(id())) return null;
        final Bundle state = new Bundle();
        state.putString("options", call.data.toString());
        return state;
    }

    public void restoreState(Bundle state) {
    }
}
