/*
 * Shared base for the screen fragments: c() stores the tracker returned by p.a(b()), and k()
 * passes the key &cd with getTitle() and then at.b().a() to the tracker's a() methods, so
 * subclasses must let super.c() run before super.k().
 */
package com.mivodex.tandilurbano.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;

import com.google.b.a.a.at;
import com.google.b.a.a.bg;
import com.google.b.a.a.p;
import com.mivodex.tandilurbano.MainActivity;

public abstract class BaseFragment extends Fragment {

    public SpannableString subtitle;
    public int sectionId;
    public bg tracker;

    public abstract String getTitle();

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        tracker = p.a(b());
    }

    @Override
    public void k() {
        super.k();
        tracker.a("&cd", getTitle());
        tracker.a(at.b().a());
        MainActivity.noop();
    }

}
