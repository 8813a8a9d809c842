package com.telmemex.isuper.zigbeelight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The plugs of the gateway. getDeviceList() returns the same list as getPlugs().
 */
public class PlugList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List plugs = new ArrayList();

	public List getPlugs() {
		return plugs;
	}

	public void setPlugs(List plugs) {
		this.plugs = plugs;
	}

	public List getDeviceList() {
		return plugs;
	}
}
