/*
 * Serializable bean with no checks or conversions. Several accessors share one field. setStatus
 * and setOnOff both write status, and getIndex and getAlarmId both read id. getTitle, getSubtitle
 * and getDescription return fromTime, toTime and comments.
 */
package com.telmemex.isuper.zigbeelight.model;

import java.io.Serializable;

/**
 * One timer of a plug: start and end time ("H:mm"), on/off status and the server's id.
 */
public class AlarmEntry implements Serializable {

	/**
	 * A fixed serialVersionUID keeps saved entries readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String fromTime;
	private String toTime;
	private int status;
	private long id;
	private String repeat;
	private String comments;

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public String getToTime() {
		return toTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setOnOff(int onOff) {
		status = onOff;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIndex() {
		return id;
	}

	public long getAlarmId() {
		return id;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getTitle() {
		return fromTime;
	}

	public String getSubtitle() {
		return toTime;
	}

	public String getDescription() {
		return comments;
	}
}
