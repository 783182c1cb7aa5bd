/*
 * Stand-in for the bridge runtime's launch state: the saved bundle, the plugin classes and
 * instances, the listener list and the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class l6 {
    public Bundle a;
    public final ArrayList<Class<? extends bs>> b = new ArrayList<>();
    public final ArrayList<bs> c = new ArrayList<>();
    public final ArrayList<Object> d = new ArrayList<>();
    public final Activity e;

    public l6(Activity activity) {
        this.e = activity;
    }
}
