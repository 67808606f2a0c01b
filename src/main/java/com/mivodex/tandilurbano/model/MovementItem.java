/*
 * Stores one card movement as the raw strings the server sent and builds each list row's text from
 * them. Nothing is parsed or formatted here, so amounts keep the server's decimal comma. The
 * detail getters join their two lines with <br>, which the row renders as a line break.
 */
package com.mivodex.tandilurbano.model;

/**
 * One movement of a card, with the fields of the server's reply. The detail and balance getters
 * return HTML for the movements list.
 */
public class MovementItem {
	private final String transaction;
	private final String type;
	private final String date;
	private final String time;
	private final String line;
	private final String ticket;
	private final String trips;
	private final String amount;
	private final String balance;
	private final String tripBalance;
	private final String route;

	public MovementItem(String transaction, String type, String date, String time, String line,
			String ticket, String trips, String amount, String balance, String tripBalance, String route) {
		this.transaction = transaction;
		this.type = type;
		this.date = date;
		this.time = time;
		this.line = line;
		this.ticket = ticket;
		this.trips = trips;
		this.amount = amount;
		this.balance = balance;
		this.tripBalance = tripBalance;
		this.route = route;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getCoinDebitDetail() {
		return "L\u00ednea " + line + " (" + route + ")<br>Boleto " + ticket + ": $ " + amount;
	}

	/**
	 * Same layout as the coin debit, but it ends in the trip count, as in "Boleto Estudiantil: 1
	 * viaje(s)".
	 */
	public String getTripDebitDetail() {
		return "L\u00ednea " + line + " (" + route + ")<br>Boleto " + ticket + ": " + trips + " viaje(s)";
	}

	public String getParkingEntryDetail() {
		return "Transacci\u00f3n " + transaction;
	}

	/**
	 * Unlike the entry detail, the exit adds the charged amount on a second line, as in
	 * "Transacción 1005" then "Importe: $ 13,38".
	 */
	public String getParkingExitDetail() {
		return "Transacci\u00f3n " + transaction + "<br>Importe: $ " + amount;
	}

	public String getCreditDetail() {
		return "Carga de $ " + amount + "<br>Viajes: " + trips;
	}

	/**
	 * Bold through <b>. A balance of 141,50 shows as "$ 141,50".
	 */
	public String getBalance() {
		return "<b>$ " + balance + "</b>";
	}

	public String getTripBalance() {
		return "<b>" + tripBalance + " viajes</b>";
	}
}
