/*
 * Shows parking meters as markers on a retained map section. onCreate creates the request helper
 * and the preferences. onCreateView builds the map once and reuses it afterwards. Each onResume
 * sends a request, and ParkingCallback parses the reply and hands it to drawParkings. Every marker
 * is given the one static bubbleOverlay, and drawParkings keeps the label of the item shown in
 * that bubble so the matching marker is picked out again after a redraw. onStop takes every
 * overlay off the map and onResume puts parkingOverlay back, so the overlay and its markers
 * outlive the stop. The refresh menu item sends the same request on demand.
 */
package com.mivodex.tandilurbano.maps;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.as;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.model.Place;
import com.mivodex.tandilurbano.utils.MapHelper;
import com.mivodex.tandilurbano.utils.Preferences;
import com.mivodex.tandilurbano.utils.TypefaceSpan;
import com.mivodex.tandilurbano.utils.bubble.BubbleOverlay;

import java.util.HashMap;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * onCreate must run before onCreateView, because the view code reads preferences and context,
 * which are set there.
 */
public class ParkingFragment extends BaseFragment implements SectionProvider {

    private MapView mapView = null;
    org.osmdroid.views.a_2 mapController;
    private org.osmdroid.bonuspack.b.c parkingOverlay;
    private AQuery query;

    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private View rootView;
    /**
     * Static, so one window is shared by every marker and every instance of this class.
     * onCreateView replaces it only when it builds a new root view.
     */
    private static BubbleOverlay bubbleOverlay = null; //shared infowindow
    private Context context;
    private ProgressBar progressBar;
    private MenuItem refreshItem;
    private Preferences preferences;
    /**
     * Label of the item shown in the shared bubble at the last redraw, or null. Only drawParkings
     * reads and writes it.
     */
    private String selectedLabel = null;

    public ParkingFragment () {
    }

    /**
     * Stores the position that getSectionId returns. The no-argument constructor leaves sectionId
     * as inherited.
     */
    public ParkingFragment (int position) {
        super();
        this.sectionId = position;
    }


    private static HashMap<String,String> descriptions = new HashMap<>() ;
    static {
        descriptions.put("A", "Zona A: La primer hora cuesta $ 8,92, la segunda hora $ 11,89 y a partir de la tercer hora $ 17,84.");
        descriptions.put("B","Zona B: La primer hora cuesta $ 7,80, la segunda hora $ 10,40 y a partir de la tercer hora $ 15,61.");
        descriptions.put("C","Zona C: La primer hora cuesta $ 6,69, la segunda hora $ 8,92 y a partir de la tercer hora $ 13,38.");
        descriptions.put("D","Zona D: La primer hora cuesta $ 7,80, la segunda hora $ 10,40 y a partir de la tercer hora $ 15,61.");
        descriptions.put("L","Estacionamiento liberado.");
        descriptions.put("N","Último reporte del parquímetro > 30min.");
        descriptions.put("0","<br>Disponibilidad: No hay lugar disponible.");
        descriptions.put("1","<br>Disponibilidad: Al menos 1 lugar disponible.");
        descriptions.put("3","<br>Disponibilidad: 3 o más lugares disponibles.");
        descriptions.put("5","<br>Disponibilidad: 5 o más lugares disponibles.");
        descriptions.put("99","");
    }

    /**
     * Without a network, only a toast is shown and the markers stay as they are. Otherwise the
     * request gives up after 15000 ms, query.progress ties progressBar to it, and ParkingCallback
     * later calls drawParkings or shows a timeout toast.
     */
    private void fetchParkings() {
        if (MapHelper.isNetworkAvailable(getActivity())) {
            AjaxCallback<String> cb = new ParkingCallback (this);
            cb.url("http://www.gpssumo.com/ajax/ebus_dev/park_serialize").type(String.class).timeout(15000);
            query.progress(progressBar).ajax(cb);
        } else
            Toast.makeText(getActivity(), R.string.no_conexion, Toast.LENGTH_LONG).show();
    }


    /**
     * Receives the parsed list from ParkingCallback. An empty list leaves the map with no parking
     * markers.
     */
    void drawParkings (List<Place> parkings) {
        // remember the marker whose bubble is open so it can be reopened after redrawing
        selectedLabel = null;
        // The first marker stands for all of them, since each one is given the same bubbleOverlay.
        // With no markers yet, there is no label to keep.
        if (parkingOverlay.a().size() > 0) {
            org.osmdroid.bonuspack.b.d infoWindow = ((org.osmdroid.bonuspack.b.e) parkingOverlay.a().get(0)).h();
            if (infoWindow.d())
                selectedLabel = ((BubbleOverlay) infoWindow).getItem().getShortLabel();
            else
                selectedLabel = null;
        }
        // Markers are rebuilt from scratch on every reply, so places missing from the new list
        // disappear.
        parkingOverlay.a().clear();

        for (Place p : parkings ) {
            org.osmdroid.bonuspack.b.e marker = new org.osmdroid.bonuspack.b.e(mapView);
            marker.a(getString(R.string.parquimetro));
            marker.b(p.getLabel());
            marker.a(p.toGeoPoint());
            marker.a(bubbleOverlay);
            marker.a(getResources().getDrawable(R.drawable.park_map));
            marker.a(0.5f, 1f);

            // Only a new marker whose label matches the kept one gets c(). A place that dropped
            // out of the list is simply not picked again.
            if (selectedLabel != null && marker.e().equals(selectedLabel))
               marker.c();

            parkingOverlay.a(marker);
        }
        // Forces a redraw so the new markers appear without waiting for a map gesture.
        mapView.invalidate();
    }


    @Override
    public String getTitle() {
        return "Parquimetros";
    }

    /**
     * Called from onResume each time the section shows, so the subtitle and the tile theme follow
     * the current settings.
     */
    public void setupActionBar() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((android.support.v7.app.g) getActivity()).g().b(ActionBar.NAVIGATION_MODE_STANDARD);
        // The font span covers the whole subtitle, from 0 to its length.
        subtitle = new SpannableString( getString(R.string.subtitulo_parquimetros) );
        subtitle.setSpan (new TypefaceSpan(getActivity(), "RobotoCondensed-Regular.ttf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((android.support.v7.app.g) getActivity()).g().b(subtitle);

        // Reading the theme again here lets a change made in settings take effect on the next
        // resume. "humanidad" is the key used when none is stored.
        mapView.setTileSource(MapHelper.tileSources.get(preferences.getString("theme_mapa", "humanidad") ));
    }

    /**
     * Because the instance is retained, a second call reuses rootView. It must be detached from
     * its old parent first, if it still has one, since a view can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {

            // Inflated without attaching, because the framework adds the returned view to
            // container itself.
            rootView = inflater.inflate(R.layout.parquimetros_mapa, container, false);

            mapView = (MapView) rootView.findViewById(R.id.openmapview);
            mapView.setTilesScaledToDpi(true);
            mapView.setMultiTouchControls(true);
            // The layout's own zoomin and zoomout buttons, wired below, take the place of the
            // built-in controls.
            mapView.setBuiltInZoomControls(false);

            mapView.setTileSource(MapHelper.tileSources.get(preferences.getString("theme_mapa", "humanidad") ));

            // A new window is made only together with a new map, since it is built on this
            // mapView.
            bubbleOverlay = new BubbleOverlay(R.layout.bonuspack_bubble, mapView);

            mapController = (org.osmdroid.views.a_2) mapView.getController();
            mapController.a(16);
            // Default view of the map, applied each time the view is first built.
            GeoPoint center = new GeoPoint(-37.328735, -59.136943);
            mapController.b(center);

            // The overlay object lasts as long as the instance. onStop removes it from the map and
            // onResume adds it back.
            parkingOverlay = new org.osmdroid.bonuspack.b.c(context);
            mapView.getOverlays().add(parkingOverlay);

            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            // Tints the spinner's drawable with a fixed colour using MULTIPLY.
            progressBar.getIndeterminateDrawable().setColorFilter(0xffcc333f, android.graphics.PorterDuff.Mode.MULTIPLY);

            zoomInButton = (ImageButton) rootView.findViewById(R.id.zoomin);
            zoomInButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mapController.a();
                }
            });

            zoomOutButton = (ImageButton) rootView.findViewById(R.id.zoomout);
            zoomOutButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mapController.b();
                }
            });

        }

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by other sections, so only this section's refresh item
        // shows.
        menu.clear();

        // onOptionsItemSelected matches on Menu.FIRST + 998. RechargeFragment uses + 999, so the
        // two refresh items stay distinct.
        refreshItem = menu.addSubMenu(0, Menu.FIRST + 998, 0, getString(R.string.actualizar)).getItem();
        refreshItem.setIcon(R.drawable.ic_action_refresh);
        as.a(refreshItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Refresh sends the same request as onResume.
            case (Menu.FIRST + 998):
                fetchParkings();
                handled = true;
                break;
            default:
                // Any other id goes to the base class, and its result is returned unchanged.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These run before onCreateView, which reads preferences and context.
        context = getActivity();
        query = new AQuery(context);
        preferences = new Preferences(getActivity());

        setHasOptionsMenu(false);
        // Retaining the instance keeps rootView, mapView and the overlay across configuration
        // changes. The reuse branch of onCreateView depends on this.
        setRetainInstance(true);

    }

    /**
     * Shows the view, puts back the overlay that onStop took off the map, and asks the server
     * again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
        // Undoes the GONE set in onPause.
        this.getView().setVisibility(View.VISIBLE);
        // The list is empty only after onStop. A resume without a stop finds the overlay still in
        // place and must not add it twice.
        if (mapView.getOverlays().isEmpty())
            mapView.getOverlays().add(parkingOverlay);
        fetchParkings();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.getTileProvider().f();
        // Hidden while paused; onResume shows it again.
        this.getView().setVisibility(View.GONE);
        // Passing null removes every pending callback and message on the shared MainActivity
        // handler, not only the ones this class posted.
        MainActivity.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the map's list of overlays is emptied; the markers stay inside parkingOverlay.
        mapView.getOverlays().clear();
        mapView.getTileProvider().f();
        // Only asks the VM to collect garbage; it neither waits for nor guarantees a collection.
        System.gc();

    }

    @Override
    public int getSectionId() {
        return sectionId;
    }

}
