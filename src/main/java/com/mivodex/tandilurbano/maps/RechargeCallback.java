package com.mivodex.tandilurbano.maps;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.utils.MapHelper;

class RechargeCallback extends AjaxCallback<String> {
    final RechargeFragment fragment;

    RechargeCallback(RechargeFragment rechargeFragment) {
        this.fragment = rechargeFragment;
    }

    /**
     * A null body only shows a toast and leaves the current markers. A reply that lands after the
     * user has left the section is dropped.
     */
    public void onPuestosResponse(String url, String json, AjaxStatus status) {
        if (!this.fragment.isAdded())
            return;
        if (json != null) {
            this.fragment.drawPuestos(MapHelper.parseLocations(json, "direccion"));
        } else {
            Toast.makeText(this.fragment.getActivity(), R.string.time_out, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void callback(String url, String json, AjaxStatus status) {
        onPuestosResponse(url, json, status);
    }
}
