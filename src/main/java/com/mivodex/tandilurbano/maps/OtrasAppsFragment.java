/*
 * Shows a fixed list of six other apps, each a Branch built from a name, a description and an
 * identifier string, using PlaceAdapter rows and OtherAppClickListener for taps. c() builds
 * otherApps and the AQuery before a() creates the list view, so the adapter gets a filled list as
 * long as c() ran first. k() refreshes the toolbar and shows i(), and l() hides it.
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
import com.mivodex.tandilurbano.model.Branch;
import com.mivodex.tandilurbano.utils.PlaceAdapter;
import com.mivodex.tandilurbano.utils.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class OtrasAppsFragment extends BaseFragment implements SectionProvider {

	private AQuery query;
	/**
	 * Row order follows insertion order in c(); package-private, so other classes in this package
	 * can read it.
	 */
	List<Branch> otherApps;

	public OtrasAppsFragment() {
	}

	public OtrasAppsFragment(int sectionId) {
		this.sectionId = sectionId;
	}

	@Override
	public String getTitle() {
		return "OtrasApps";
	}

	public void updateToolbar() {
		((g) b()).g().b(ActionBar.NAVIGATION_MODE_STANDARD);
		// Clears FLAG_KEEP_SCREEN_ON so the screen may time out normally here.
		b().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		subtitle = new SpannableString(a(R.string.subtitulo_otrasapps));
		subtitle.setSpan(new TypefaceSpan(b(), "RobotoCondensed-Regular.ttf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((g) b()).g().b(subtitle);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.listado_otrasapps, container, false);

		// The id listado_movimientos is looked up inside listado_otrasapps, so that layout must
		// contain a ListView with this id.
		ListView listView = (ListView) view.findViewById(R.id.listado_movimientos);
		listView.setAdapter(new PlaceAdapter(b(), R.layout.item_beneficio, otherApps, this.query));
		listView.setOnItemClickListener(new OtherAppClickListener(this));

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

		// A new list is made on every c(), so repeated calls replace rather than append; accented
		// letters are written as unicode escapes.
		otherApps = new ArrayList<Branch>();
		otherApps.add(new Branch("Bah\u00eda Urbana", "Recorridos de l\u00edneas, consulta de saldo y dem\u00e1s informaci\u00f3n del transporte p\u00fablico de la ciudad de Bah\u00eda Blanca.", "com.example.bahiaurbana"));
		otherApps.add(new Branch("Cines de Bah\u00eda Blanca", "Cartelera de Cines Del Centro Visual, Visi\u00f3n y CinemaCenter Bah\u00eda Blanca con informaci\u00f3n de las pel\u00edculas, im\u00e1genes y trailers.", "com.sample.cinesbb"));
		otherApps.add(new Branch("Clasificados de Bah\u00eda Blanca", "Aplicaci\u00f3n no oficial de Clasificados de La Nueva.", "com.example.clasificadosbb"));
		otherApps.add(new Branch("Clima de Bah\u00eda Blanca (Widget)", "Informaci\u00f3n meteorol\u00f3gica de la ciudad de Bah\u00eda Blanca al instante con pron\u00f3stico extendido de 5 d\u00edas.", "com.example.climabb"));
		otherApps.add(new Branch("Farmacias de Bah\u00eda Blanca", "Farmacias de turno de Bah\u00eda Blanca y zona. Cat\u00e1logo completo con tel\u00e9fonos y direcciones.", "com.sample.farmaciasbb"));
		otherApps.add(new Branch("Precios de Medicamentos", "Cat\u00e1logo de precios y presentaciones de los medicamentos que se comercializan en la Rep\u00fablica Argentina.", "com.example.preciosmedicamentos"));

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
