/*
 * Serializable holder for a city id and name. The accessors use the name city_name while the field
 * is cityName, and toString prints both values.
 */
package com.evtedex.transfer.model;

import java.io.Serializable;

public class Cityinfo implements Serializable {
	private String id;
	private String cityName;

	public String getCity_name() {
		return cityName;
	}

	public String getId() {
		return id;
	}

	public void setCity_name(String city_name) {
		this.cityName = city_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "Cityinfo [id=" + id + ", city_name=" + cityName + "]";
	}
}
