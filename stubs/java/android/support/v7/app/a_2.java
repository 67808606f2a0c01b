// Stand-in for the support library's action bar (obfuscated name): hands on to the framework's.
package android.support.v7.app;

import android.app.ActionBar;
import android.widget.SpinnerAdapter;

@SuppressWarnings("deprecation")
public class a_2 {
    private final ActionBar bar;

    a_2(ActionBar bar) { this.bar = bar; }

    /** Navigation mode. */
    public void b(int mode) { bar.setNavigationMode(mode); }

    /** Subtitle. */
    public void b(CharSequence subtitle) { bar.setSubtitle(subtitle); }

    /** List navigation. */
    public void a(SpinnerAdapter adapter, final d listener) {
        bar.setListNavigationCallbacks(adapter, listener::a);
    }

    /** Selected navigation item. */
    public void a(int position) { bar.setSelectedNavigationItem(position); }
}
