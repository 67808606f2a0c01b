package com.mivodex.tandilurbano.maps;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.utils.MapHelper;

/**
 * Passes the AQuery result to the fragment. It holds a strong reference to the fragment for as
 * long as the request lasts.
 */
class ParkingCallback extends AjaxCallback<String> {
    final ParkingFragment fragment;

    ParkingCallback(ParkingFragment parkingFragment) {
        this.fragment = parkingFragment;
    }

    /**
     * A null body, as on timeout or failure, only shows a toast and leaves the current markers.
     * The value "ad" names the label field for parseLocations. A reply that lands after the user
     * has left the section is dropped.
     */
    public void onParkingResponse(String url, String json, AjaxStatus status) {
        if (!this.fragment.isAdded())
            return;
        if (json != null) {
            this.fragment.drawParkings(MapHelper.parseLocations(json, "ad"));
        } else {
            Toast.makeText(this.fragment.getActivity(), R.string.time_out, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void callback(String url, String json, AjaxStatus status) {
        onParkingResponse(url, json, status);
    }
}
