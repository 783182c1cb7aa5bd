/*
 * Stand-in for the activity library's base activity: saved-state providers, listeners run on
 * create, and the back dispatcher.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

public class AppCompatActivity extends Activity {
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController();
    public final BackDispatcherHolder backDispatcher = new BackDispatcherHolder();
    private final ArrayList<AppCompatContextListener> createListeners = new ArrayList<>();

    /** Adds a listener run in onCreate before the rest. */
    public final void addOnContextAvailableListener(AppCompatContextListener listener) {
        createListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (AppCompatContextListener listener : createListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final SavedStateRegistry registry = savedStateRegistryController.savedStateRegistry;
        // In this stub, each provider's bundle goes straight into outState under its own key; the
        // AndroidX registry instead gathers them into one bundle stored under a single key of its
        // own.
        for (Map.Entry<String, AppCompatStateProvider> provider : registry.providers.entrySet()) {
            outState.putBundle(provider.getKey(), provider.getValue().saveState());
        }
    }

    @Override
    public void onBackPressed() {
        final Runnable callback = backDispatcher.get().callback;
        if (callback != null) {
            callback.run();
        } else {
            super.onBackPressed();
        }
    }

    public static final class SavedStateRegistryController {
        public final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
    }

    public static final class BackDispatcherHolder {
        private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher();

        public OnBackPressedDispatcher get() {
            return dispatcher;
        }
    }
}
