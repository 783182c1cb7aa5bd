/*
 * Stand-in for the activity library's edge-to-edge impl below API 28: no cutout mode; content laid
 * behind the bars through system UI flags.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class EdgeToEdgeBase {
    /** Sets the cutout mode. */
    public void adjustLayoutInDisplayCutoutMode(Window window) {
    }

    /** Colours the bars with the styles' scrims, then lays the content behind them. */
    public void setUp(SystemBarStyle status, SystemBarStyle nav, Window window, View view, boolean statusDark, boolean navDark) {
        window.setStatusBarColor(statusDark ? status.darkScrim : status.lightScrim);
        window.setNavigationBarColor(navDark ? nav.darkScrim : nav.lightScrim);
        layOutBehindBars(window, view, statusDark, navDark);
    }

    /** Lays the content behind the bars, with dark icons on light bars. */
    protected void layOutBehindBars(Window window, View view, boolean statusDark, boolean navDark) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (!statusDark) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (!navDark) flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        view.setSystemUiVisibility(flags);
    }
}
