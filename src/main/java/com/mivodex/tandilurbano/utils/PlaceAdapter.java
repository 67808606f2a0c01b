/*
 * Binds Branch items to list rows, filling a name view and an address view in each row. A row view
 * is inflated only when none is passed in for reuse, and its contents are rewritten through AQuery
 * on every call.
 */
package com.mivodex.tandilurbano.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.model.Branch;

import java.util.List;

/**
 * Adaptador personalizado para la lista de lugares
 */
public class PlaceAdapter<T> extends ArrayAdapter<T> {
	Context context;
	AQuery aQuery;
	int layoutId;

	public PlaceAdapter(Context context, int layoutId, List<T> items,
						AQuery aq) {
		super(context, layoutId, items);
		this.context = context;
		aQuery = aq;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = aQuery.inflate(convertView, layoutId, parent);
		}

		AQuery query = aQuery.recycle(convertView);

		// Items must be Branch objects whatever T is declared as, or this cast throws.
		Branch item = (Branch)getItem(position);

		query.id(R.id.nombre).text(item.getName());
		query.id(R.id.direccion).text(item.getAddress());

		return convertView;
	}
}
