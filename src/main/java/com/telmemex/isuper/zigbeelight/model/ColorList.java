package com.telmemex.isuper.zigbeelight.model;

import java.io.Serializable;
import java.util.List;

/**
 * The flash colors FlashActivity saves, a list of maps.
 */
public class ColorList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List colors;

	public List getColors() {
		return colors;
	}

	public void setColors(List colors) {
		this.colors = colors;
	}
}
