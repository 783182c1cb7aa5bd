/*
 * Stand-in for the activity library's base activity: saved-state providers, listeners run on
 * create, and the back dispatcher.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

public class n2 extends Activity {
    public final SavedStateController e = new SavedStateController();
    public final BackDispatcherHolder u = new BackDispatcherHolder();
    private final ArrayList<m2> createListeners = new ArrayList<>();

    /** Adds a listener run in onCreate before the rest. */
    public final void e(m2 listener) {
        createListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (m2 listener : createListeners) {
            listener.a(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Map.Entry<String, l2> provider : e.d.providers.entrySet()) {
            outState.putBundle(provider.getKey(), provider.getValue().a());
        }
    }

    @Override
    public void onBackPressed() {
        final Runnable callback = u.a().callback;
        if (callback != null) {
            callback.run();
        } else {
            super.onBackPressed();
        }
    }

    public static final class SavedStateController {
        public final x3 d = new x3();
    }

    public static final class BackDispatcherHolder {
        private final pr dispatcher = new pr();

        public pr a() {
            return dispatcher;
        }
    }
}
