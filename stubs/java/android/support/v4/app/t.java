// Stand-in for the support library's fragment manager (obfuscated name): hands on to the framework's.
package android.support.v4.app;

import android.app.FragmentManager;

public class t {
    private final FragmentManager manager;

    t(FragmentManager manager) { this.manager = manager; }

    /** Begins a transaction. */
    public FragmentTransaction a() { return new FragmentTransaction(manager.beginTransaction()); }
}
