/*
 * Binds a card's movement records to list rows. Each row shows the type, the date and time, a
 * direction sign, a detail line and a balance. The sign, the detail getter and the balance getter
 * are chosen from the trimmed type text. Rows are reused through AQuery, so every branch writes
 * all three of those fields.
 */
package com.mivodex.tandilurbano.utils;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.model.MovementItem;

import java.util.List;

/**
 * Adaptador personalizado para la lista de movimientos
 */
public class MovementAdapter<T> extends ArrayAdapter<T> {
	Context context;
	AQuery aQuery;
	int layoutId;

	public MovementAdapter(Context context, int layoutId, List<T> items,
						AQuery aq) {
		super(context, layoutId, items);
		this.context = context;
		aQuery = aq;
		this.layoutId = layoutId;
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated only when the list has none to reuse; otherwise the given view
		// is rebound.
		if (convertView == null) {
			convertView = aQuery.inflate(convertView, layoutId, parent);
		}

		AQuery query = aQuery.recycle(convertView);

		// The items must be MovementItem objects whatever T is declared as, or this cast throws.
		MovementItem item = (MovementItem) getItem(position);

		// Trimmed so that spaces around the type still match the exact comparisons below.
		String tipo = item.getType().trim();

		query.id(R.id.mov_tipo).text(tipo);
		query.id(R.id.mov_fecha_hora).text(item.getDate() + " " + item.getTime());

		// Debito
		if (tipo.equals("DEBITO MONEDA") || tipo.equals("DEBITO PASAJE FRECUENTE")) {
			query.id(R.id.signo).text("-");
			query.id(R.id.detalle_extra).text(Html.fromHtml(item.getCoinDebitDetail()));
			query.id(R.id.saldo).text(Html.fromHtml(item.getBalance()));
		} else if (tipo.equals("DEBITO VIAJE") || tipo.indexOf("DEBITO ABONO") != -1) {
			query.id(R.id.signo).text("-");
			query.id(R.id.detalle_extra).text(Html.fromHtml(item.getTripDebitDetail()));
			query.id(R.id.saldo).text(Html.fromHtml(item.getTripBalance()));
			// Salidas de estacionamiento
		} else if (tipo.equals("SALIDA ESTACIONAMIENTO")) {
			query.id(R.id.signo).text("<-");
			query.id(R.id.detalle_extra).text(Html.fromHtml(item.getParkingExitDetail()));
			query.id(R.id.saldo).text(Html.fromHtml(item.getBalance()));
		// Ingresos a estacionamientos
		} else if (tipo.equals("INGRESO ESTACIONAMIENTO") || tipo.equals("REINGRESO ESTACIONAMIENTO")) {
			query.id(R.id.signo).text("->");
			query.id(R.id.detalle_extra).text(Html.fromHtml(item.getParkingEntryDetail()));
			query.id(R.id.saldo).text(Html.fromHtml(item.getBalance()));
		// Recargas
		} else if (tipo.equals("CREDITO MONEDA")) {
			query.id(R.id.signo).text("+");
			query.id(R.id.detalle_extra).text(Html.fromHtml(item.getCreditDetail()));
			query.id(R.id.saldo).text(Html.fromHtml(item.getBalance()));
		// Saldo a Favor
		} else if (tipo.equals("CREDITO VIAJE") || tipo.indexOf("CREDITO ABONO") != -1) {
			query.id(R.id.signo).text("+");
			query.id(R.id.detalle_extra).text(Html.fromHtml(item.getCreditDetail()));
			query.id(R.id.saldo).text(Html.fromHtml(item.getTripBalance()));
		} else {
			query.id(R.id.signo).text("");
			query.id(R.id.detalle_extra).text("");
			query.id(R.id.saldo).text(Html.fromHtml(item.getBalance()));
		}

		return convertView;
	}
}
