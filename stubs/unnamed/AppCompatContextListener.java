/*
 * Stand-in for the activity library's own on-create listener; no state of its exists here, so it
 * does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class AppCompatContextListener {
    public AppCompatContextListener(Activity activity) {
    }

    public void onContextAvailable(Context context) {
    }
}
