/*
 * Stand-in for the activity library's hidden helper view: re-applies the edge-to-edge set-up when
 * the configuration changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public class wc extends View {
    private final vc adjustor;

    public wc(vc adjustor, Context context) {
        super(context);
        this.adjustor = adjustor;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustor.run();
    }
}
