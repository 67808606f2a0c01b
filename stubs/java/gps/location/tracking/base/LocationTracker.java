// Stand-in for a location tracking library: listens to the LocationManager's GPS provider from its
// constructor and calls onLocationFound for each fix until stopListening.
package gps.location.tracking.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public abstract class LocationTracker implements LocationListener {
    private final LocationManager manager;

    public LocationTracker(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
    }

    public void stopListening() { manager.removeUpdates(this); }

    public abstract void onLocationFound(Location location);

    @Override
    public void onLocationChanged(Location location) { onLocationFound(location); }
}
