/*
 * Serializable lamp record held in a PlugList and saved with it to pluglist.obj. Its fields are
 * plain strings with no validation, and some getters read under other names: getHost, getMac,
 * getState, and getAddress beside getIndexAddress. groupNo and attribute stay null until init sets
 * them to empty strings. alarmList starts as an empty list, so callers can add to it without a
 * null check.
 */
package com.telmemex.isuper.zigbeelight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One lamp of the gateway. The index address "FFFF" is the all-lamps entry.
 */
public class Plug implements DeviceInfo, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String hostAddress;
	private String macAddress;
	private String indexAddress;
	private String model;
	private String status;
	private String groupNo;
	private String attribute;
	/**
	 * setAlarmList stores the given list without copying and accepts null, which getAlarmList then
	 * returns.
	 */
	private List alarmList = new ArrayList();

	/**
	 * Sets the defaults: no group and no attribute.
	 */
	public void init() {
		groupNo = "";
		attribute = "";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public String getMac() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	@Override
	public String getIndexAddress() {
		return indexAddress;
	}

	/**
	 * Reads the same field as getIndexAddress, for callers outside the DeviceInfo interface.
	 */
	public String getAddress() {
		return indexAddress;
	}

	public void setIndexAddress(String indexAddress) {
		this.indexAddress = indexAddress;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getState() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
	}

	public String getAttribute() {
		return attribute;
	}

	public List getAlarmList() {
		return alarmList;
	}

	public void setAlarmList(List alarmList) {
		this.alarmList = alarmList;
	}
}
