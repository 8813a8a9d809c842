package com.telmemex.isuper.zigbeelight.model;

import java.io.Serializable;

/**
 * A lamp's name and model keyed by its ieee address in DataStore's plug name map.
 */
public class LampInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String indexAddress;
	private String name;
	private String ieee;
	private String model;

	public void setIndexAddress(String indexAddress) {
		this.indexAddress = indexAddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIeee() {
		return ieee;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
