/*
 * Stand-in for the activity library's edge-to-edge impl for API 35: content into every cutout.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class cd extends bd {
    @Override
    public void a(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
