/*
 * Turns a tap on the other apps list into a view intent. The row position indexes the owner's
 * otherApps list, and that entry's id becomes the package id in the store URI.
 */
package com.mivodex.tandilurbano.maps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the store page of the tapped app.
 */
class OtherAppClickListener implements AdapterView.OnItemClickListener {

	final OtrasAppsFragment owner;

	OtherAppClickListener(OtrasAppsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String packageId = owner.otherApps.get(position).getId();
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
	}
}
