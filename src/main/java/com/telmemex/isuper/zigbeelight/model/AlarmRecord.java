package com.telmemex.isuper.zigbeelight.model;

/**
 * One hex color value sent to the lamps.
 */
public class AlarmRecord {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
