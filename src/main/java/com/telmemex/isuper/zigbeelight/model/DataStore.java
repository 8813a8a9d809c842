/*
 * Serializable holder of two raw HashMaps, written by CommonUtil.save to datastore.obj. Both stay
 * null until set, and the getters return the live maps, so edits appear in the next save.
 */
package com.telmemex.isuper.zigbeelight.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Saved maps: lamp names by ieee address, and plug status.
 */
public class DataStore implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap plugNameMap;
	private HashMap statusMap;

	public HashMap getPlugNameMap() {
		return plugNameMap;
	}

	public void setPlugNameMap(HashMap plugNameMap) {
		this.plugNameMap = plugNameMap;
	}

	public HashMap getStatusMap() {
		return statusMap;
	}

	public void setStatusMap(HashMap statusMap) {
		this.statusMap = statusMap;
	}
}
