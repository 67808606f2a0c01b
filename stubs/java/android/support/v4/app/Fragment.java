// Stand-in for the support library's Fragment, whose members keep their obfuscated names. It hands
// on to the framework's android.app.Fragment: each framework lifecycle method calls its short
// name, and the short name calls the framework's super, so a subclass may override either.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    public final Activity b() { return getActivity(); }

    public final Resources c() { return getResources(); }

    public final t d() { return new t(getFragmentManager()); }

    public final View i() { return getView(); }

    public final CharSequence a(int resId) { return getText(resId); }

    public final String b(int resId) { return getString(resId); }

    public final void b(boolean hasMenu) { setHasOptionsMenu(hasMenu); }

    public final void c(boolean retain) { setRetainInstance(retain); }

    @Override public void onCreate(Bundle savedInstanceState) { c(savedInstanceState); }

    public void c(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { a(menu, inflater); }

    public void a(Menu menu, MenuInflater inflater) { super.onCreateOptionsMenu(menu, inflater); }

    @Override public void onResume() { k(); }

    public void k() { super.onResume(); }

    @Override public void onPause() { l(); }

    public void l() { super.onPause(); }

    @Override public void onStop() { m(); }

    public void m() { super.onStop(); }

    @Override public void onDestroy() { n(); }

    public void n() { super.onDestroy(); }
}
