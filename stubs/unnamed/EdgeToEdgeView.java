/*
 * Stand-in for the activity library's hidden helper view: re-applies the edge-to-edge set-up when
 * the configuration changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public class EdgeToEdgeView extends View {
    private final EdgeToEdgeApplier adjustor;

    public EdgeToEdgeView(EdgeToEdgeApplier adjustor, Context context) {
        super(context);
        this.adjustor = adjustor;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustor.run();
    }
}
