package com.telmemex.isuper.zigbeelight.model;

/**
 * A device of the gateway, as read by the screens that only need its index address.
 */
public interface DeviceInfo {

	String getIndexAddress();
}
