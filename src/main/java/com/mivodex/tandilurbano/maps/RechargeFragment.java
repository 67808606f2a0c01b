/*
 * Shows recharge points as markers in markersFolder and a position marker in positionOverlay on a
 * retained map. onResume draws a fixed list of 22 points. The refresh menu item asks the server
 * instead, and RechargeCallback passes the reply to drawPuestos. The locate button, shown only
 * when a GPS provider exists, calls locateUser, which draws the last stored fix and makes sure the
 * shared MainActivity.tracker is a RechargeLocationListener for this instance. That listener then
 * redraws the position on each fix, asks for its street and saves it for the next build of the
 * view. onStop removes both overlays, and onResume adds them back in the same order.
 */
package com.mivodex.tandilurbano.maps;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.androidquery.callback.AjaxStatus;
import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.model.Place;
import com.mivodex.tandilurbano.utils.MapHelper;
import com.mivodex.tandilurbano.utils.Preferences;
import com.mivodex.tandilurbano.utils.TypefaceSpan;

import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * onCreate must run before onCreateView, since preferences, query and context are set there.
 * mapView, positionOverlay and preferences have package access because RechargeLocationListener
 * uses them directly.
 */
public class RechargeFragment extends BaseFragment implements SectionProvider {
    /**
     * Holds the recharge markers. drawPuestos empties and refills it.
     */
    private org.osmdroid.bonuspack.a.b_2 markersFolder = null;
    MapView mapView = null;
    org.osmdroid.views.a_2 mapController;
    private AQuery query;
    private ProgressBar progressBar;

    private ImageButton locateButton;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    /**
     * Holds at most one position marker, because locateUser and RechargeLocationListener both
     * clear it before adding one.
     */
    org.osmdroid.bonuspack.b.c positionOverlay = null;

    Preferences preferences;

    private MenuItem refreshItem;
    private View rootView;
    private Context context;



    //------------ Constructor
    public RechargeFragment () {
    }

    /**
     * Stores the position that getSectionId returns. The no-argument constructor leaves sectionId
     * as inherited.
     */
    public RechargeFragment (int position) {
        super();
        this.sectionId = position;
    }


    /**
     * Not called from onResume; only the refresh item sends this request. Without a network a
     * toast is shown instead. Otherwise the request times out after 15000 ms and progressBar is
     * tied to it.
     */
    private void fetchPuestos() {
        if (MapHelper.isNetworkAvailable(getActivity())) {
            AjaxCallback<String> cb = new RechargeCallback(this);
            cb.url("http://www.gpssumo.com/ajax/ebus_dev/pv_serialize").type(String.class).timeout(15000);
            query.progress(progressBar).ajax(cb);
        } else {
            Toast.makeText(getActivity(), R.string.no_conexion, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Center & show user location on map
     */
    final void locateUser() {
        // Stays null unless location is enabled and a fix is already stored. In that case only the
        // final redraw below happens.
        GeoPoint location = null;
        if (MapHelper.isLocationEnabled(getActivity())) {
            // MainActivity.lastLocation is shared across sections and set by
            // RechargeLocationListener on each fix.
            if (MainActivity.lastLocation != null) {
                location = new GeoPoint(MainActivity.lastLocation.getLatitude(), MainActivity.lastLocation.getLongitude());
            } else {
                Toast.makeText(getActivity(), R.string.esperandopos, Toast.LENGTH_LONG).show();
            }
            //Start GPS detection as not started yet for this map, stopping one of another map.
            if (!(MainActivity.tracker instanceof RechargeLocationListener) || ((RechargeLocationListener) MainActivity.tracker).fragment != this) {
                if (MainActivity.tracker != null) MainActivity.tracker.stopListening();
                MainActivity.tracker = new RechargeLocationListener(this, getActivity());
            }
        }

        //Show position on map
        if (location != null) {
            // Clearing first leaves a single position marker on the map.
            positionOverlay.a().clear();
            positionOverlay.a(MapHelper.createPositionMarker (location, mapView, ""));
            // The reply later fills the marker's text through cbNombreCalle.
            reverseGeocode(location);
            // With "mover_mapa" off, the marker is drawn but the view does not move to it.
            if ( preferences.getBoolean("mover_mapa") )
                mapView.getController().a(location);
        }

        mapView.invalidate();
    }


    /**
     * The icon is fetched once and shared by every marker made in this call. Emptying the folder
     * first means each call replaces all markers, and an empty list leaves none.
     */
    void drawPuestos(List<Place> markers) {
        Drawable markerIcon = getResources().getDrawable(R.drawable.puesto);
        markersFolder.a().clear();

        for (Place r : markers ) {
            org.osmdroid.bonuspack.b.e marker = new org.osmdroid.bonuspack.b.e(mapView);
            marker.b(r.getLabel());
            marker.a(context.getString(R.string.puesto));
            marker.a(r.toGeoPoint());
            marker.a(markerIcon);
            marker.a(0.5f, 1f);

            markersFolder.a(marker);
        }

        mapView.invalidate();
    }

    @Override
    public String getTitle() {
        return "PuestosRecarga";
    }

    /**
     * Runs from onResume each time. It reapplies the subtitle font and reads the tile theme again,
     * so a change made in settings shows on return.
     */
    public void setupActionBar() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((android.support.v7.app.g) getActivity()).g().b(ActionBar.NAVIGATION_MODE_STANDARD);
        subtitle = new SpannableString( getString(R.string.subtitulo_recarga) );
        subtitle.setSpan (new TypefaceSpan(getActivity(), "RobotoCondensed-Regular.ttf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((android.support.v7.app.g) getActivity()).g().b(subtitle);

        mapView.setTileSource(MapHelper.tileSources.get(preferences.getString("theme_mapa", "humanidad") ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Same retained-view reuse as in ParkingFragment: detach the view from its old parent, if
        // any, then return it without building it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {

            // Inflated without attaching; the framework adds the returned view to container.
            rootView = inflater.inflate(R.layout.recarga_mapa, container, false);

            mapView = (MapView) rootView.findViewById(R.id.openmapview);
            mapView.setTilesScaledToDpi(true);
            mapView.setMultiTouchControls(true);
            // Zoom goes through the layout's own buttons, wired below.
            mapView.setBuiltInZoomControls(false);

            mapView.setTileSource(MapHelper.tileSources.get(preferences.getString("theme_mapa", "humanidad") ));

            mapController = (org.osmdroid.views.a_2) mapView.getController();
            // Passes 15 where ParkingFragment passes 16 to the same call.
            mapController.a(15);
            // Same default center as ParkingFragment. The saved-position check below uses these
            // exact values to mean nothing was saved.
            GeoPoint center = new GeoPoint(-37.328735, -59.136943);
            mapController.b(center);

            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(0xffcc333f, android.graphics.PorterDuff.Mode.MULTIPLY);

            //Put markers folder on map
            markersFolder = new org.osmdroid.bonuspack.a.b_2(context);
            // The size comes in pixels from the font_size dimension, so it follows screen density.
            int txtSize = getResources().getDimensionPixelSize(R.dimen.font_size);
            markersFolder.b().setTextSize(txtSize);
            Bitmap bm = ((BitmapDrawable)getResources().getDrawable(R.drawable.m1)).getBitmap();
            markersFolder.a(bm);
            // Added before positionOverlay, so the position marker is drawn above the recharge
            // markers.
            mapView.getOverlays().add(markersFolder);

            //Overlay to use for centering position
            positionOverlay = new org.osmdroid.bonuspack.b.c(context);
            mapView.getOverlays().add(positionOverlay);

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


            //reload last center location.
            if ( preferences.getBoolean("centrar_mapa") ) {
                // The defaults equal the default center, so a key that was never saved reads back
                // as that center.
                double savedLatitude = preferences.getDouble( "saved_lat", -37.328735);
                double savedLongitude = preferences.getDouble("saved_long", -59.136943);
                // Both coordinates must differ from the defaults to recenter. For example, a saved
                // point whose latitude is exactly -37.328735 counts as unsaved, and only the toast
                // shows. RechargeLocationListener writes these keys on each fix.
                if ( savedLatitude != -37.328735 &&  savedLongitude != -59.136943)
                    mapController.a(new GeoPoint(savedLatitude, savedLongitude));
                else
                    Toast.makeText(getActivity(), R.string.no_posicion, Toast.LENGTH_LONG).show();
            }

            //Locate user position via GPS button
            locateButton = (ImageButton) rootView.findViewById(R.id.botongps);
            locateButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    locateUser();
                }
            });

            // Without a GPS provider the button is hidden, so locateUser cannot be reached from
            // here.
            if ( ! MapHelper.hasGpsProvider(getActivity()) )
                locateButton.setVisibility(View.GONE);
        }

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();

        // onOptionsItemSelected matches on Menu.FIRST + 999, which differs from ParkingFragment's
        // + 998.
        refreshItem = menu.addSubMenu(0, Menu.FIRST + 999, 0, getString(R.string.actualizar)).getItem();
        refreshItem.setIcon(R.drawable.ic_action_refresh);
        as.a(refreshItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);

    }


    /**
     * c() fills the {lat} placeholder and d() the {lon} one, each turned into text by string
     * concatenation. weakHandler makes AQuery call the public method named cbNombreCalle on this
     * object through a weak reference. Renaming that method therefore breaks the reply without a
     * compile error. No progress bar is tied to this request, and it times out after 7500 ms.
     */
    public void reverseGeocode(GeoPoint ubicacion) {
        AjaxCallback<String> cb = new AjaxCallback<String>();
        cb.url("http://open.mapquestapi.com/nominatim/v1/reverse?format=json&accept-language=es&lat={lat}&lon={lon}".replace("{lat}", ubicacion.c()+"")
                .replace("{lon}", ubicacion.d()+"")).type(String.class)
                .weakHandler(this, "cbNombreCalle").timeout(7500);
        query.ajax(cb);
    }

    /**
     * Puts the street of the reply on the position marker, reopening its bubble when shown.
     */
    public void cbNombreCalle(String url, String json, AjaxStatus status) {
        MapHelper.showAddress(positionOverlay, json);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The refresh item is the only path to the server for recharge points.
            case (Menu.FIRST + 999):
                fetchPuestos();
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

        context = getActivity();
        query = new AQuery(context);
        // Set here because onCreateView reads preferences and context before any click.
        preferences = new Preferences(getActivity());

        setHasOptionsMenu(false);
        // Retaining the instance lets onCreateView reuse rootView, mapView and both overlays
        // across configuration changes.
        setRetainInstance(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
        // Undoes the GONE set in onPause.
        this.getView().setVisibility(View.VISIBLE);
        // Puts back the overlays that onStop took off the map, in their first order.
        if (mapView.getOverlays().isEmpty()) {
            mapView.getOverlays().add(markersFolder);
            mapView.getOverlays().add(positionOverlay);
        }
        // Points come from a fixed list of 22 entries instead of the server, redrawn on every
        // resume. drawPuestos clears the folder first, so markers never pile up. Each entry
        // carries lat, lon and the "direccion" label key that parseLocations is told to use, the
        // same key RechargeCallback passes.
        drawPuestos(MapHelper.parseLocations("[{ 'lat' :'-37.326721' , 'lon' :'-59.134922' , 'direccion' :'9 de Julio 527' }," +
                "{ 'lat' :'-37.326938' , 'lon' :'-59.134389' , 'direccion' :'Pinto 721' }," +
                "{ 'lat' :'-37.326313' , 'lon' :'-59.136627' , 'direccion' :'San Mart\u00edn 612 - L. 8' }," +
                "{ 'lat' :'-37.325246' , 'lon' :'-59.135785' , 'direccion' :'9 de Julio 650' }," +
                "{ 'lat' :'-37.327856' , 'lon' :'-59.132436' , 'direccion' :'Belgrano 799' }," +
                "{ 'lat' :'-37.325246' , 'lon' :'-59.133833' , 'direccion' :'San Mart\u00edn 807' }," +
                "{ 'lat' :'-37.326679' , 'lon' :'-59.138230' , 'direccion' :'Yrigoyen 615' }," +
                "{ 'lat' :'-37.328618' , 'lon' :'-59.134464' , 'direccion' :'Belgrano 660' }," +
                "{ 'lat' :'-37.325360' , 'lon' :'-59.137405' , 'direccion' :'Rodriguez 685' }," +
                "{ 'lat' :'-37.328224' , 'lon' :'-59.137728' , 'direccion' :'Pinto 470 - Loc. C' }," +
                "{ 'lat' :'-37.320517' , 'lon' :'-59.132861' , 'direccion' :'Av. Espa\u00f1a 999' }," +
                "{ 'lat' :'-37.324280' , 'lon' :'-59.132785' , 'direccion' :'Gral. Paz 638' }," +
                "{ 'lat' :'-37.332937' , 'lon' :'-59.134434' , 'direccion' :'Constituci\u00f3n 510' }," +
                "{ 'lat' :'-37.328917' , 'lon' :'-59.135308' , 'direccion' :'Rodriguez 399' }," +
                "{ 'lat' :'-37.324255' , 'lon' :'-59.135050' , 'direccion' :'Sarmiento 773' }," +
                "{ 'lat' :'-37.324377' , 'lon' :'-59.141094' , 'direccion' :'Chacabuco 847' }," +
                "{ 'lat' :'-37.322263' , 'lon' :'-59.137549' , 'direccion' :'Av. Espa\u00f1a 699' }," +
                "{ 'lat' :'-37.315743' , 'lon' :'-59.135697' , 'direccion' :'Av. Col\u00f3n 1298' }," +
                "{ 'lat' :'-37.323715' , 'lon' :'-59.133625' , 'direccion' :'Sarmiento 871' }," +
                "{ 'lat' :'-37.322368' , 'lon' :'-59.133856' , 'direccion' :'Mitre 901' }," +
                "{ 'lat' :'-37.329128' , 'lon' :'-59.131864' , 'direccion' :'Maip\u00fa 791' }," +
                "{ 'lat' :'-37.324259' , 'lon' :'-59.114759' , 'direccion' :'Panam\u00e1 351 Loc. 2' }]",
                "direccion"));

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.getTileProvider().f();
        // Hidden while paused; onResume shows it again.
        this.getView().setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes both overlays from the map. Their markers stay inside them, ready for onResume
        // to add back.
        mapView.getOverlays().clear();
        mapView.getTileProvider().f();
        System.gc();

    }

    @Override
    public int getSectionId() {
        return sectionId;
    }
}
