/*
 * Stand-in for the activity library's own saved-state provider; no state of its exists here, so
 * it provides an empty bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class AppCompatStateProvider {
    public AppCompatStateProvider(Activity activity) {
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
