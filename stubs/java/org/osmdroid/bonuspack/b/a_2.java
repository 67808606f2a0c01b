// Stand-in for the bonus pack's default info window (obfuscated name): shows a marker's title and
// snippet in the views with ids bubble_title and bubble_description, looked up by name.
package org.osmdroid.bonuspack.b;

import android.content.Context;
import android.widget.TextView;

import org.osmdroid.views.MapView;

public class a_2 extends d {
    private final int titleId;
    private final int descriptionId;

    public a_2(int layoutId, MapView mapView) {
        super(layoutId, mapView);
        Context context = mapView.getContext();
        titleId = context.getResources().getIdentifier("id/bubble_title", null, context.getPackageName());
        descriptionId = context.getResources().getIdentifier("id/bubble_description", null, context.getPackageName());
    }

    @Override
    public void a(Object item) {
        e marker = (e) item;
        ((TextView) f.findViewById(titleId)).setText(marker.getTitle());
        ((TextView) f.findViewById(descriptionId)).setText(marker.f());
    }

    @Override
    public void a() { }
}
