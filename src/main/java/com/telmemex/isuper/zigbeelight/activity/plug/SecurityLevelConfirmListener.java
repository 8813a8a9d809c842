/*
 * Ok handler of the security-level dialog. It maps the checked radio button to a level and writes
 * "setsecurity,<level>" to the activity's output stream. Only after the write and flush succeed
 * does it store the level under "securityLevel" in preferences.
 */
package com.telmemex.isuper.zigbeelight.activity.plug;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.logging.Logger;

final class SecurityLevelConfirmListener implements DialogInterface.OnClickListener
{
	private final RadioGroup group;
	private final SharedPreferences preferences;
	final PlugListActivity activity;

	SecurityLevelConfirmListener(PlugListActivity activity, RadioGroup group, SharedPreferences preferences)
	{
		this.activity = activity;
		this.group = group;
		this.preferences = preferences;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		int checkedId = this.group.getCheckedRadioButtonId();
		if (checkedId == R.id.normalLevel)
		{
			// normalLevel gives 0 and highLevel gives 1. Any other id, including no selection,
			// gives 2, so choosing high sends "setsecurity,1".
			which = 0;
		}
		else if (checkedId == R.id.highLevel)
		{
			which = 1;
		}
		else
		{
			which = 2;
		}

		try
		{
			String command = "setsecurity," + which;
			this.activity.outputStream.write(command.getBytes());
			this.activity.outputStream.flush();
			Logger.log(command);
			SharedPreferences.Editor edit = this.preferences.edit();
			edit.putInt("securityLevel", which);
			edit.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
