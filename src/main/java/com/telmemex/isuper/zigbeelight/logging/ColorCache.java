/*
 * Each call to show builds a new dialog. It lays out a horizontal row of eight equal-width
 * swatches, one per COLORS entry, and creates the AlertDialog before the swatches so every click
 * handler can close it. The tapped colour goes to the ColorPickListener given at construction.
 */
package com.telmemex.isuper.zigbeelight.logging;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog with a row of colour swatches; tapping one reports the opaque colour and closes it.
 */
public class ColorCache
{
	private static final int[] COLORS = { Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.WHITE };

	private final Context context;
	private final String title;
	private final ColorPickListener listener;

	public ColorCache(Context context, String title, ColorPickListener listener)
	{
		this.context = context;
		this.title = title;
		this.listener = listener;
	}

	public void show()
	{
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(row).create();
		// Converts 48 dp to pixels, so a density-2.0 screen gets 96 px.
		int height = (int) (48 * context.getResources().getDisplayMetrics().density);
		for (final int color : COLORS)
		{
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The OR sets alpha to 0xFF. It leaves these opaque constants unchanged, and
					// any colour added to COLORS without alpha still arrives opaque.
					listener.onColorPicked(color | 0xFF000000);
					dialog.dismiss();
				}
			});
			// Width 0 with weight 1 splits the row evenly among the swatches.
			row.addView(swatch, new LinearLayout.LayoutParams(0, height, 1));
		}
		dialog.show();
	}
}
