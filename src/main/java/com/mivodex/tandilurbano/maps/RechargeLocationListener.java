/*
 * Handles each new fix for its RechargeFragment: it replaces the single position marker, moves the
 * map when "mover_mapa" is set, asks for the street name and redraws. It also stores the fix in
 * MainActivity.lastLocation, which locateUser reads, and in "saved_lat" and "saved_long", which
 * onCreateView reads when "centrar_mapa" is set.
 */
package com.mivodex.tandilurbano.maps;

import android.content.Context;
import android.location.Location;

import com.mivodex.tandilurbano.MainActivity;
import com.mivodex.tandilurbano.utils.MapHelper;

import gps.location.tracking.base.LocationTracker;

import org.osmdroid.util.GeoPoint;

class RechargeLocationListener extends LocationTracker {
    final RechargeFragment fragment;

    RechargeLocationListener(RechargeFragment rechargeFragment, Context context) {
        super( context);
        this.fragment = rechargeFragment;
    }

    @Override
    public void onLocationFound(Location location) {
        GeoPoint punto;
		// Cleared first so that only one position marker remains.
		this.fragment.positionOverlay.a().clear();
        punto = new GeoPoint( location.getLatitude(), location.getLongitude());
        if ( this.fragment.preferences.getBoolean("mover_mapa") )
            this.fragment.mapView.getController().a(punto);

       this.fragment.positionOverlay.a(MapHelper.createPositionMarker(punto, this.fragment.mapView, ""));
       this.fragment.reverseGeocode(punto);
       this.fragment.mapView.invalidate();
       MainActivity.lastLocation = location;

       this.fragment.preferences.putDouble("saved_lat", location.getLatitude());
       this.fragment.preferences.putDouble("saved_long", location.getLongitude());
    }
}
