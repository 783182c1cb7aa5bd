/*
 * Stand-in for the activity library's night-mode check.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

public class NightModeCheck {
    public boolean isDark(Resources resources) {
        return (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
    }
}
