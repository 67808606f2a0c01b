package com.mivodex.tandilurbano.maps;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.mivodex.tandilurbano.utils.MapHelper;

/**
 * Puts an address extracted from the response onto the first stop marker.
 */
class RoadCallback extends AjaxCallback<String> {

    final RouteMapFragment owner;

    RoadCallback(RouteMapFragment owner) {
        this.owner = owner;
    }

    public void onRoadResponse(final String url, final String json, AjaxStatus status) {
        String address = MapHelper.extractAddress(json);
        // Only item 0 is updated. With an empty overlay the response is dropped.
        if (this.owner.stopOverlay.a().size() > 0) {
            final org.osmdroid.bonuspack.b.e item = (org.osmdroid.bonuspack.b.e) this.owner.stopOverlay.a().get(0);
            item.b(address);
            if (item.d()) {
                item.i();
                item.c();
            }
        }
    }

    @Override
    public void callback(String url, String json, AjaxStatus status) {
        onRoadResponse(url, json, status);
    }

}
