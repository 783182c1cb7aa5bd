/*
 * Stand-in for the activity library's own on-create listener; no state of its exists here, so it
 * does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class m2 {
    public m2(Activity activity) {
    }

    public void a(Context context) {
    }
}
