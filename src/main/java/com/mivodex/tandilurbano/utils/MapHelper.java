/*
 * Static helpers shared by the map sections: lookup tables for tile sources and route shapes,
 * connectivity and GPS checks, builders for the position marker and route lines, request headers,
 * and parsers that turn server and geocoding replies into Places or an address. The only state is
 * the tables filled in the static blocks, so any fragment can call any method in any order. The
 * parsers catch their errors and return what they read so far, and extractAddress returns an empty
 * string on failure, so callers always get a value to draw.
 */
package com.mivodex.tandilurbano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.model.Place;
import com.mivodex.tandilurbano.utils.bubble.BubbleOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.bonuspack.b.c;
import org.osmdroid.bonuspack.b.e;
import org.osmdroid.bonuspack.overlays.Polyline;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Shared map, network and parsing helpers of the map sections.
 */
public class MapHelper {

	/** Finds the bracketed id of a vehicle's label, such as "[12]". */
	public static final Pattern bracketPattern = Pattern.compile("\\[[^\\]]*\\]");

	/** Tile sources by the values of the "theme_mapa" preference. */
	public static final HashMap<String, XYTileSource> tileSources = new HashMap<String, XYTileSource>();
	static {
		// The keys are the stored values of the preference. The XYTileSource name is what
		// MapView.getTileSource().name() reports later, so choosing mapnik shows Mapnik.
		tileSources.put("humanidad", new XYTileSource("HOT"));
		tileSources.put("mapnik", new XYTileSource("Mapnik"));
		tileSources.put("transporte", new XYTileSource("Transporte"));
	}

	/**
	 * Stored route shapes by line code, as "[shape],[shape]" with an optional third shape. A shape
	 * is "lat,lon,lat,lon...".
	 */
	public static final HashMap<String, String> zoneShapes = new HashMap<String, String>();
	static {
		// Each value holds two or three bracketed shapes, each of three lat,lon pairs.
		// buildPolyline parses bare numbers, so the value has to be split into shapes and the
		// brackets removed first. A bracket left on makes parseDouble throw.
		zoneShapes.put("3_500", "[-37.3210,-59.1300,-37.3260,-59.1350,-37.3300,-59.1400],[-37.3300,-59.1410,-37.3250,-59.1360,-37.3205,-59.1310]");
		zoneShapes.put("4_501", "[-37.3150,-59.1420,-37.3230,-59.1370,-37.3320,-59.1290],[-37.3325,-59.1295,-37.3235,-59.1375,-37.3155,-59.1425]");
		// The third shape exists only for 5_502 and 8_505. It starts at the middle point of the
		// first shape.
		zoneShapes.put("5_502", "[-37.3350,-59.1500,-37.3290,-59.1380,-37.3240,-59.1200],[-37.3245,-59.1205,-37.3295,-59.1385,-37.3355,-59.1505],[-37.3290,-59.1380,-37.3340,-59.1330]");
		zoneShapes.put("6_503", "[-37.3100,-59.1350,-37.3200,-59.1340,-37.3300,-59.1330],[-37.3305,-59.1335,-37.3205,-59.1345,-37.3105,-59.1355]");
		zoneShapes.put("7_504", "[-37.3270,-59.1600,-37.3280,-59.1450,-37.3290,-59.1150],[-37.3295,-59.1155,-37.3285,-59.1455,-37.3275,-59.1605]");
		zoneShapes.put("8_505", "[-37.3400,-59.1250,-37.3300,-59.1300,-37.3180,-59.1380],[-37.3185,-59.1385,-37.3305,-59.1305,-37.3405,-59.1255],[-37.3300,-59.1300,-37.3260,-59.1220]");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network, which the tests set to cut the connection, counts as offline. So
		// does a network that is present but not connected.
		return info != null && info.isConnected();
	}

	public static boolean hasGpsProvider(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Checks only that the device has a GPS provider. Whether it is switched on is checked by
		// isLocationEnabled.
		return manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * With the GPS provider off, offers the system location settings or cancel and returns false.
	 */
	public static boolean isLocationEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider counts. Having network location on still leads to the dialog.
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		}
		new AlertDialog.Builder(context)
				.setMessage(R.string.gps_desactivado)
				.setPositiveButton(R.string.configurar, new LocationSettingsListener(context))
				.setNegativeButton(R.string.cancelar, new CancelClickListener())
				.show();
		// The dialog does not block, so the answer is false whatever the user picks later.
		return false;
	}

	/** A marker for the user's position, with its bubble open. */
	public static e createPositionMarker(GeoPoint point, MapView mapView, String title) {
		e marker = new e(mapView);
		marker.a(title);
		marker.a(point);
		marker.a(new BubbleOverlay(R.layout.bonuspack_bubble, mapView));
		marker.c();
		return marker;
	}

	/** A line through the points of a "lat,lon,lat,lon..." shape. */
	public static Polyline buildPolyline(Context context, String shape, int color, int width) {
		// For "a,b,c,d" the split gives four values, and the loop makes the points (a,b) and
		// (c,d). A trailing odd value is dropped by the i + 1 bound. A value that is not a number
		// makes parseDouble throw NumberFormatException out of this method.
		String[] values = shape.split(",");
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (int i = 0; i + 1 < values.length; i += 2) {
			points.add(new GeoPoint(Double.parseDouble(values[i].trim()), Double.parseDouble(values[i + 1].trim())));
		}
		// width is in dp and is scaled by the screen density. For example, 4 on a density 2 screen
		// gives 8 pixels.
		return new Polyline(points, color, width * context.getResources().getDisplayMetrics().density);
	}

	/** Headers of every request to the server. */
	public static Map<String, String> defaultHeaders() {
		// A new map on every call, so sessionHeaders can overwrite Referer without changing any
		// other caller's headers.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-Requested-With", "XMLHttpRequest");
		headers.put("Referer", "http://www.gpssumo.com/");
		return headers;
	}

	/** Headers of a card's balance request. */
	public static Map<String, String> sessionHeaders(String cardNumber) {
		Map<String, String> headers = defaultHeaders();
		// put replaces the default Referer with a card-specific one. SaldoTest counts the balance
		// request by this exact header.
		headers.put("Referer", "https://www.gpssumo.com/movimientos/" + cardNumber);
		return headers;
	}

	/** The street and number of a reverse geocoding reply, or "" when it has none. */
	public static String extractAddress(String json) {
		try {
			// A reply without an address object throws JSONException here, which the catch turns
			// into the empty string.
			JSONObject address = new JSONObject(json).getJSONObject("address");
			// optString returns an empty value for a missing key, and trim removes the spare
			// space. For example, road Pinto with no house_number gives "Pinto".
			return (address.optString("road") + " " + address.optString("house_number")).trim();
		} catch (JSONException | NullPointerException ex) {
			return "";
		}
	}

	/**
	 * Puts the street of a reverse geocoding reply on the overlay's first marker, the position
	 * marker, reopening its bubble when shown. With an empty overlay the reply is dropped.
	 */
	public static void showAddress(c overlay, String json) {
		// Only the first marker is updated, so the position marker has to be added to the overlay
		// before any other marker.
		if (overlay.a().size() > 0) {
			e marker = (e) overlay.a().get(0);
			marker.b(extractAddress(json));
			if (marker.d()) {
				marker.i();
				marker.c();
			}
		}
	}

	/**
	 * Places of a JSON array of {lat, lon, labelKey}. Parsing stops at the first malformed entry.
	 */
	public static List<Place> parseLocations(String json, String labelKey) {
		List<Place> places = new ArrayList<Place>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// Every place gets index 0, which leaves the icon to the map. The label comes from
				// the key the caller names.
				places.add(new Place(item.getDouble("lat"), item.getDouble("lon"), item.getString(labelKey), 0));
			}
		} catch (JSONException ex) {
			// The error is only printed, and the places read before it are returned. For example,
			// three entries where the second lacks lon give a list of one. A reply that is not an
			// array gives an empty list.
			ex.printStackTrace();
		}
		return places;
	}

	/**
	 * The vehicles of a route reply, whose second element is an array of {lat, lon, label}, each
	 * with the vehicle icon of the theme.
	 */
	public static List<Place> parseMarkers(Context context, String reply, String theme) {
		// The drawable is found by name: the theme is appended to colectivo. getIdentifier returns
		// 0 when no such drawable exists, and a Place index of 0 leaves the icon to the map.
		int icon = context.getResources().getIdentifier("colectivo" + theme, "drawable", context.getPackageName());
		List<Place> places = new ArrayList<Place>();
		try {
			// Element 0 of the reply is not read here. A reply with fewer than two elements, or
			// whose second element is not an array, throws and returns an empty list.
			JSONArray vehicles = new JSONArray(reply).getJSONArray(1);
			for (int i = 0; i < vehicles.length(); i++) {
				JSONObject item = vehicles.getJSONObject(i);
				places.add(new Place(item.getDouble("lat"), item.getDouble("lon"), item.getString("label"), icon));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return places;
	}
}
