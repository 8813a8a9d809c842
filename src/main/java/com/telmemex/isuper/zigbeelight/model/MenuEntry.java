/*
 * Spinner item bean. getTitle and getName both return title, and getIconRes returns whatever int
 * setIcon stored.
 */
package com.telmemex.isuper.zigbeelight.model;

/**
 * One item of the navigation spinner.
 */
public class MenuEntry {

	private String title;
	private String description;
	private int icon;

	public String getTitle() {
		return title;
	}

	public String getName() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIconRes() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
