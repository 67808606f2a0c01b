package com.mivodex.tandilurbano.utils.bubble;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.osmdroid.bonuspack.b.e;
import org.osmdroid.views.MapView;

/**
 * Burbuja de información que además muestra la imagen de la marca
 */
public class BubbleOverlay extends org.osmdroid.bonuspack.b.a_2 {

	private e item; // la marca asociada
	int bubbleImageId = 0;

	/**
	 * @param mapView el MapView asociado
	 */
	public BubbleOverlay(int layoutId, MapView mapView) {
		super(layoutId, mapView);
		// Looked up by name at runtime. The bubble layout must contain a view with id
		// bubble_image, or the lookup below gets no view.
		bubbleImageId=mapView.getContext().getResources().getIdentifier("id/bubble_image", null, mapView.getContext().getPackageName());
	}

	@Override
	public void a() {
		super.a();
		// Cleared after super.a() so getItem returns null.
		item = null;
	}

	@Override
	public void a(Object marker) {
		super.a(marker);
		// marker must be an e. A null b() hides the image view instead of showing an old drawable.
		item = (e)marker;
		ImageView imageView = (ImageView)f.findViewById(bubbleImageId);
		Drawable image = item.b();
		if (image != null){
			imageView.setImageDrawable(image);
			imageView.setVisibility(View.VISIBLE);
		}
		else
			imageView.setVisibility(View.GONE);
	}

	/**
	 * @return la marca asociada
	 */
	public e getItem() {
		return item;
	}
}
