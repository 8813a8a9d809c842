/*
 * ColorCache calls this once with the tapped swatch's colour, alpha forced to 0xFF.
 */
package com.telmemex.isuper.zigbeelight.logging;

public interface ColorPickListener
{
	void onColorPicked(int color);
}
