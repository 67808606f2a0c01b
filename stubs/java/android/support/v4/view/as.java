// Stand-in for the support library's menu item helper (obfuscated name).
package android.support.v4.view;

import android.view.MenuItem;

public class as {
    /** Sets how the item shows in the action bar. */
    public static void a(MenuItem item, int actionEnum) { item.setShowAsAction(actionEnum); }
}
