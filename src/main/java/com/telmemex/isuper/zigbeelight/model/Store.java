/*
 * getRecords returns the live list, which starts empty, so callers add to and remove from it
 * directly.
 */
package com.telmemex.isuper.zigbeelight.model;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide color records.
 */
public class Store {

	private List<AlarmRecord> records = new ArrayList<AlarmRecord>();

	public List<AlarmRecord> getRecords() {
		return records;
	}
}
