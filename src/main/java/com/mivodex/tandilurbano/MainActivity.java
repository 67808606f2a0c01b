/*
 * Keeps two stacks in step: the fragment manager's back stack and the static fragmentStack.
 * openSection empties both and pushes one section, and onBackPressed pops one entry from each. The
 * activity reads the top of fragmentStack each time it builds the menu or handles a click.
 * Choosing a row in the section list calls openSection again with that row's index. The static
 * fields belong to the class, not to one activity, so a recreated activity sees the same stack,
 * handler, tracker and last location.
 */
package com.mivodex.tandilurbano;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.mivodex.tandilurbano.maps.AboutFragment;
import com.mivodex.tandilurbano.maps.ConfiguracionFragment;
import com.mivodex.tandilurbano.maps.OtrasAppsFragment;
import com.mivodex.tandilurbano.maps.ParkingFragment;
import com.mivodex.tandilurbano.maps.RechargeFragment;
import com.mivodex.tandilurbano.maps.RouteMapFragment;
import com.mivodex.tandilurbano.maps.SaldoFragment;
import com.mivodex.tandilurbano.utils.Preferences;

import java.util.Stack;

import gps.location.tracking.base.LocationTracker;

/**
 * Holds the sections in its content frame. The section list opens from the action bar's home
 * button; the section of the "default_screen" preference opens at start. The fragments build no
 * menu of their own, so the activity hands its menu and item clicks to the top of fragmentStack.
 */
public class MainActivity extends android.support.v7.app.g {

	/** Runs the route polling of RouteMapFragment. */
	public static Handler handler = new Handler(Looper.getMainLooper());
	/** The shown section, with the screens opened from it above. */
	public static Stack<Fragment> fragmentStack = new Stack<Fragment>();
	/** The location tracker, started by a map's GPS button once for that map. */
	public static LocationTracker tracker = null;
	/**
	 * Static like the tracker, so it outlives one activity. The tests set it back to null before
	 * each case.
	 */
	public static Location lastLocation = null;

	public static void noop() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The preference stores the index as a string. When it is missing, "0" opens the route
		// map, and any index outside 1 to 6 also reaches the route map through newSection's
		// default. A value that is not a number makes parseInt throw during onCreate.
		openSection(Integer.parseInt(new Preferences(this).getString("default_screen", "0")));
	}

	/**
	 * The index is the dialog row position passed on unchanged, so its order follows
	 * R.array.secciones. Every index outside 1 to 6, including 0, 7 and negative values, gives a
	 * RouteMapFragment.
	 */
	static Fragment newSection(int sectionId) {
		switch (sectionId) {
			case 1: return new SaldoFragment(sectionId);
			case 2: return new RechargeFragment(sectionId);
			case 3: return new ParkingFragment(sectionId);
			case 4: return new ConfiguracionFragment(sectionId);
			case 5: return new OtrasAppsFragment(sectionId);
			case 6: return new AboutFragment(sectionId);
			default: return new RouteMapFragment(sectionId);
		}
	}

	/** Replaces whatever is shown with a new fragment of the section. */
	public void openSection(int sectionId) {
		FragmentManager manager = getFragmentManager();
		// Pops every entry, not only the top one, so screens opened above the old section go as
		// well. The clear on the next line gives fragmentStack the same depth.
		manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentStack.clear();
		Fragment fragment = newSection(sectionId);
		fragmentStack.push(fragment);
		// The replace is not added to the back stack, so the section is the bottom entry. Back
		// from it finds a count of 0 and leaves through super.onBackPressed.
		manager.beginTransaction().replace(R.id.content_frame, fragment).commit();
		// The menu is rebuilt from the new top fragment in onCreateOptionsMenu.
		invalidateOptionsMenu();
	}

	void showSections() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.secciones)
				.setItems(R.array.secciones, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the position of the tapped row and is used directly as the
						// section id.
						openSection(which);
					}
				})
				.show();
	}

	/** Back from a screen opened above a section shows that section again. */
	@Override
	public void onBackPressed() {
		// A count above zero means a screen sits above the section. Each such screen has one entry
		// on both stacks.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStackImmediate();
			// Popped to match the fragment manager. lastElement then reads the fragment below,
			// which the bottom section always provides because it has no back stack entry.
			fragmentStack.pop();
			fragmentStack.lastElement().k();
			invalidateOptionsMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A fragment that is pushed but not yet added is skipped. The menu stays empty until the
		// next invalidate.
		if (!fragmentStack.isEmpty() && fragmentStack.lastElement().isAdded()) {
			fragmentStack.lastElement().onCreateOptionsMenu(menu, getMenuInflater());
		}
		// Returns true so the menu is shown, even when it is empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The activity handles the home item itself: it opens the section list rather than going
		// up.
		if (item.getItemId() == android.R.id.home) {
			showSections();
			return true;
		}
		// Any other item goes to the top fragment. With an empty stack the click is reported as
		// not handled.
		return !fragmentStack.isEmpty() && fragmentStack.lastElement().onOptionsItemSelected(item);
	}
}
