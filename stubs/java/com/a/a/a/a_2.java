// Stand-in for a support preference fragment (obfuscated name): a support Fragment that shows a
// framework PreferenceScreen in a ListView, through the framework's PreferenceManager.
package com.a.a.a;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

@SuppressWarnings("deprecation")
public class a_2 extends Fragment {
    private ListView list;
    private PreferenceScreen screen;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(b());
        list.setId(android.R.id.list);
        return list;
    }

    /** Adds the preferences of an XML resource. */
    public void c(int xmlId) {
        screen = new PreferenceManager(b(), 100).inflateFromResource(b(), xmlId, screen);
        screen.bind(list);
    }

    /** Finds a preference by key. */
    public Preference a(CharSequence key) {
        return screen == null ? null : screen.findPreference(key);
    }
}
