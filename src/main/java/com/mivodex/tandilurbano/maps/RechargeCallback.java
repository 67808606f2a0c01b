package com.mivodex.tandilurbano.maps;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.utils.MapHelper;

class RechargeCallback extends AjaxCallback {
    final RechargeFragment fragment;

    RechargeCallback(RechargeFragment rechargeFragment) {
        this.fragment = rechargeFragment;
    }

    /**
     * str is the URL and str2 the body. A null body only shows a toast and leaves the current
     * markers. A reply that lands after the user has left the section is dropped.
     */
    public void onPuestosResponse(String str, String str2, AjaxStatus ajaxStatus) {
        if (!this.fragment.isAdded())
            return;
        if (str2 != null) {
            this.fragment.drawPuestos(MapHelper.parseLocations(str2, "direccion"));
        } else {
            Toast.makeText(this.fragment.getActivity(), R.string.time_out, 1).show();
        }
    }

    @Override
    public void callback(String str, Object obj, AjaxStatus ajaxStatus) {
        // The cast holds because fetchPuestos requests String.class.
        onPuestosResponse(str, (String) obj, ajaxStatus);
    }
}
