/*
 * Stand-in for the activity library's edge-to-edge runner: applies the impl's set-up with the bar
 * styles, each dark or light as the view's resources are in night mode or not.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class EdgeToEdgeApplier implements Runnable {
    private final EdgeToEdgeBase impl;
    private final SystemBarStyle status;
    private final SystemBarStyle nav;
    private final Activity activity;
    private final View view;

    public EdgeToEdgeApplier(EdgeToEdgeBase impl, SystemBarStyle status, SystemBarStyle nav, Activity activity, View view) {
        this.impl = impl;
        this.status = status;
        this.nav = nav;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        final Resources resources = view.getResources();
        impl.setUp(status, nav, activity.getWindow(), view,
            status.nightMode.isDark(resources), nav.nightMode.isDark(resources));
    }
}
