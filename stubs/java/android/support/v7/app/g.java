// Stand-in for the support library's activity with an action bar (obfuscated name): a framework
// Activity whose g() wraps the framework's action bar.
package android.support.v7.app;

import android.app.Activity;

public class g extends Activity {
    /** The action bar, or null when the theme has none. */
    public a_2 g() {
        // Builds a new wrapper on each call; the support library returns the same action bar
        // object every time.
        return getActionBar() == null ? null : new a_2(getActionBar());
    }
}
