/*
 * Lists the movements handed over by MovimientosCallback, one row per MovementItem through
 * MovementAdapter. The list arrives in the constructor, so a fragment made with the no-argument
 * constructor passes null to the adapter. c() creates the AQuery that a() hands to the adapter,
 * and k() and l() refresh the toolbar and toggle i().
 */
package com.mivodex.tandilurbano.maps;

import android.app.ActionBar;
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
import android.widget.ListView;

import com.androidquery.AQuery;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.model.MovementItem;
import com.mivodex.tandilurbano.utils.MovementAdapter;
import com.mivodex.tandilurbano.utils.TypefaceSpan;

import java.util.List;

public class MovimientosFragment extends BaseFragment implements SectionProvider {

	private AQuery query;
	/**
	 * Stays null unless the two-argument constructor supplied it.
	 */
	private List<MovementItem> movimientos = null;

	public MovimientosFragment() {
	}

	public MovimientosFragment(List<MovementItem> movimientos, int sectionId) {
		this.movimientos = movimientos;
		this.sectionId = sectionId;
	}

	@Override
	public String getTitle() {
		return "Movimientos";
	}

	/**
	 * Reuses the balance subtitle, so this screen reads as part of the balance section whose
	 * sectionId it also carries.
	 */
	public void updateToolbar() {
		((g) b()).g().b(ActionBar.NAVIGATION_MODE_STANDARD);
		b().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		subtitle = new SpannableString(a(R.string.subtitulo_saldo));
		subtitle.setSpan(new TypefaceSpan(b(), "RobotoCondensed-Regular.ttf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((g) b()).g().b(subtitle);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.listado_movimientos, container, false);

		ListView listView = (ListView) view.findViewById(R.id.listado_movimientos);
		listView.setAdapter(new MovementAdapter(b(), R.layout.item_movimiento, movimientos, this.query));

		return view;
	}

	@Override
	public void a(Menu menu, MenuInflater inflater) {
		super.a(menu, inflater);

		menu.clear();
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);

		query = new AQuery(b());

		b(false);
		c(true);
	}

	@Override
	public void k() {
		super.k();

		updateToolbar();

		// Guarded against a null i(), unlike the other screens, so k() and l() do not throw when
		// i() returns null.
		if (i() != null) {
			i().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void l() {
		super.l();

		if (i() != null) {
			i().setVisibility(View.GONE);
		}
	}

	@Override
	public int getSectionId() {
		return sectionId;
	}
}
