/*
 * Stand-in for the activity library's back dispatcher: holds the back callback.
 */
package unnamed;

import android.app.Activity;

public class pr {
    Runnable callback;

    public void a(Runnable callback, Activity owner) {
        this.callback = callback;
    }
}
