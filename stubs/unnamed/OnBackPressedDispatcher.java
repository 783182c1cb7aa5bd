/*
 * Stand-in for the activity library's back dispatcher: holds the back callback.
 */
package unnamed;

import android.app.Activity;

public class OnBackPressedDispatcher {
    Runnable callback;

    public void addCallback(Runnable callback, Activity owner) {
        this.callback = callback;
    }
}
