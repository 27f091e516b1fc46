/*
 * Holds a place chosen on the map: name, address, city and latitude/longitude. Being Serializable,
 * it can travel in an intent extra between screens.
 */
package com.telrivo.bean;

import java.io.Serializable;

/**
 * A place picked on the map: name, address, city and coordinates.
 */
public class BaiduSearchBean implements Serializable {

	/**
	 * A fixed version id keeps the serialized form stable for readers of the same class.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private String city;
	/**
	 * Doubles default to 0.0, so an unset position reads as 0.0, 0.0.
	 */
	private double latitude;
	private double longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * city can be set but this class has no getter for it.
	 */
	public void setCity(String city) {
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
