/*
 * Passes each reply body straight to MapHelper.showAddress together with the owner's stopOverlay;
 * the URL and status are ignored, and a null body is passed on as is.
 */
package com.mivodex.tandilurbano.maps;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.mivodex.tandilurbano.utils.MapHelper;

class RoadCallback extends AjaxCallback<String> {

    final RouteMapFragment owner;

    RoadCallback(RouteMapFragment owner) {
        this.owner = owner;
    }

    public void onRoadResponse(final String url, final String json, AjaxStatus status) {
        MapHelper.showAddress(this.owner.stopOverlay, json);
    }

    @Override
    public void callback(String url, String json, AjaxStatus status) {
        onRoadResponse(url, json, status);
    }

}
