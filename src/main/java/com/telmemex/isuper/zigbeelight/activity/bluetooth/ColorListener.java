package com.telmemex.isuper.zigbeelight.activity.bluetooth;

/**
 * 颜色选择监听器
 */

public interface ColorListener {
}
