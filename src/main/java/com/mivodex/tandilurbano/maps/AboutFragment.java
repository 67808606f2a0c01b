/*
 * Shows a static screen with the installed version name and the disclaimer text, laid out from
 * R.layout.about. c() creates the AQuery that a() later recycles onto the inflated view, so c()
 * has to run before a(). k() refreshes the toolbar subtitle and makes i() visible, and l() hides
 * it again.
 */
package com.mivodex.tandilurbano.maps;

import android.app.ActionBar;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v7.app.g;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.androidquery.AQuery;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.utils.TypefaceSpan;

public class AboutFragment extends BaseFragment implements SectionProvider {

	/**
	 * Created once in c() from b(); a() reuses it through recycle() on each newly inflated view.
	 */
	private AQuery query;

	public AboutFragment() {
	}

	public AboutFragment(int sectionId) {
		this.sectionId = sectionId;
	}

	@Override
	public String getTitle() {
		return "About";
	}

	/**
	 * Clears FLAG_KEEP_SCREEN_ON so the screen may time out here, then passes
	 * NAVIGATION_MODE_STANDARD and the subtitle to g().b(); the typeface span covers the whole
	 * subtitle, from 0 to length().
	 */
	public void updateToolbar() {
		b().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		((g) b()).g().b(ActionBar.NAVIGATION_MODE_STANDARD);
		subtitle = new SpannableString(a(R.string.subtitulo_about));
		subtitle.setSpan(new TypefaceSpan(b(), "RobotoCondensed-Regular.ttf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((g) b()).g().b(subtitle);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about, container, false);
		AQuery main_query = query.recycle(view);

		// If the package manager cannot find this app's own package, the version field is set to
		// an empty string instead of failing.
		try {
			main_query.id(R.id.version_app).text(b().getPackageManager().getPackageInfo(b().getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			main_query.id(R.id.version_app).text("");
		}
		main_query.id(R.id.contenido_app).text(b(R.string.disclaimer));

		return view;
	}

	@Override
	public void a(Menu menu, MenuInflater inflater) {
		super.a(menu, inflater);

		// Removes every item left in the menu after the superclass call, so no options show on
		// this screen.
		menu.clear();
	}

	@Override
	public void c(final Bundle savedInstanceState) {
		super.c(savedInstanceState);

		query = new AQuery(b());

		b(false);
		c(true);
	}

	@Override
	public void k() {
		super.k();

		updateToolbar();

		i().setVisibility(View.VISIBLE);

	}

	@Override
	public void l() {
		super.l();

		i().setVisibility(View.GONE);

	}

	@Override
	public int getSectionId() {
		return sectionId;
	}
}
