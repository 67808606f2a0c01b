/*
 * Immutable: all three fields are final and set once in the constructor. OtherAppClickListener
 * reads only getId, and the list rows use the other two.
 */
package com.mivodex.tandilurbano.model;

/**
 * An entry of the other apps list: its name, a description shown under it and the package id of
 * its store page.
 */
public class Branch {
	private final String name;
	private final String address;
	private final String id;

	public Branch(String name, String address, String id) {
		this.name = name;
		this.address = address;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getId() {
		return id;
	}
}
