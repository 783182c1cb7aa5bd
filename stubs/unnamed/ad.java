/*
 * Stand-in for the activity library's edge-to-edge impl for API 29: the system adds no contrast
 * scrim of its own.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class ad extends zc {
    @Override
    public void b(pw status, pw nav, Window window, View view, boolean statusDark, boolean navDark) {
        super.b(status, nav, window, view, statusDark, navDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
