/*
 * Stand-in for the activity library's edge-to-edge runner: applies the impl's set-up with the bar
 * styles, each dark or light as the view's resources are in night mode or not.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class vc implements Runnable {
    private final yc impl;
    private final pw status;
    private final pw nav;
    private final Activity activity;
    private final View view;

    public vc(yc impl, pw status, pw nav, Activity activity, View view) {
        this.impl = impl;
        this.status = status;
        this.nav = nav;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        final Resources resources = view.getResources();
        impl.b(status, nav, activity.getWindow(), view, status.c.a(resources), nav.c.a(resources));
    }
}
