/*
 * Static helpers built on Java serialization. Every save goes through writeObject and every load
 * through readObject, and both log failures instead of throwing. Callers therefore see a failed
 * load only as null or as state left unchanged. The plug list, data store and group names each use
 * a fixed file in the files directory of ZigbeeLightApp.appContext, which must be set before those
 * calls. Colour lists go to a path the caller gives.
 */
package com.telmemex.isuper.zigbeelight.logging;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.ColorList;
import com.telmemex.isuper.zigbeelight.model.DataStore;
import com.telmemex.isuper.zigbeelight.model.PlugList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Hex formatting, the quit dialog and the app's saved state (serialized objects in the app's files
 * folder).
 */
public final class CommonUtil
{
	private static final String PLUG_LIST_FILE = "pluglist.obj";
	private static final String DATA_STORE_FILE = "datastore.obj";
	private static final String GROUP_NAMES_FILE = "groupnames.obj";

	public static String toHexByte(int value)
	{
		// Uppercase, zero-padded to two digits: 11 gives "0B" and 255 gives "FF". Larger values
		// give more digits, e.g. 256 gives "100".
		return String.format(Locale.US, "%02X", value);
	}

	public static void savePlugList(PlugList plugList)
	{
		writeObject(appFile(PLUG_LIST_FILE), plugList);
	}

	public static void save(PlugList plugList)
	{
		savePlugList(plugList);
	}

	public static void save(DataStore dataStore)
	{
		writeObject(appFile(DATA_STORE_FILE), dataStore);
	}

	/**
	 * Writes the plug list to pluglist.obj, the same as savePlugList.
	 */
	public static void saveStore(PlugList plugList)
	{
		savePlugList(plugList);
	}

	/** Loads the saved plug list into ZigbeeLightApp.statusStore; nothing saved leaves it as it is. */
	public static void refreshPlugList()
	{
		// A missing, unreadable or wrongly typed file fails the instanceof check below, so
		// statusStore keeps its current value.
		Object saved = readObject(appFile(PLUG_LIST_FILE));
		if (saved instanceof PlugList)
		{
			ZigbeeLightApp.statusStore = (PlugList) saved;
		}
	}

	/** Saves the group names, which are the map's keys. */
	public static void savePlugGroupNames(HashMap groups)
	{
		ArrayList<String> names = new ArrayList<String>();
		for (Object key : groups.keySet())
		{
			// A null key is stored as the text "null". The map's values are dropped, so loading
			// restores names only.
			names.add(String.valueOf(key));
		}
		writeObject(appFile(GROUP_NAMES_FILE), names);
	}

	/**
	 * Same as savePlugGroupNames.
	 */
	public static void saveGroups(HashMap groups)
	{
		savePlugGroupNames(groups);
	}

	/** Each saved group name mapped to an empty list, or null when none were saved. */
	public static HashMap loadPlugGroupNames()
	{
		Object saved = readObject(appFile(GROUP_NAMES_FILE));
		// Also covers a missing or unreadable file, since readObject returns null for both.
		if (!(saved instanceof List))
		{
			return null;
		}
		HashMap groups = new HashMap();
		for (Object name : (List) saved)
		{
			// Duplicate names collapse into one key; each key gets its own new empty list.
			groups.put(name, new ArrayList());
		}
		return groups;
	}

	public static void saveObjectToPath(String path, ColorList colors)
	{
		writeObject(new File(path), colors);
	}

	public static ColorList readObjectFromPath(String path)
	{
		Object saved = readObject(new File(path));
		// Gives null when the file is missing, unreadable or holds another type.
		return saved instanceof ColorList ? (ColorList) saved : null;
	}

	public static void showQuitDialog(Activity activity)
	{
		new AlertDialog.Builder(activity)
			.setTitle("Quit")
			.setMessage("Do you want to quit?")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Only the Yes button exits; the null listener on No just lets the dialog
					// close.
					ZigbeeLightApp.getInstance().exitApp();
				}
			})
			.setNegativeButton("No", null)
			.show();
	}

	private static File appFile(String name)
	{
		return new File(ZigbeeLightApp.appContext.getFilesDir(), name);
	}

	private static void writeObject(File file, Object object)
	{
		// FileOutputStream replaces any existing file. If a write fails midway, the file is left
		// short and a later readObject logs and returns null. Try-with-resources closes the stream
		// on both paths.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
		{
			out.writeObject(object);
		}
		catch (Exception e)
		{
			Logger.error("CommonUtil", "cannot save " + file + ": " + e);
		}
	}

	private static Object readObject(File file)
	{
		// A missing file returns null without logging, so the first run stays quiet.
		if (!file.exists())
		{
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
		{
			// Any exception here is logged and turned into null. That includes
			// InvalidClassException, which is thrown when a saved class no longer matches.
			return in.readObject();
		}
		catch (Exception e)
		{
			Logger.error("CommonUtil", "cannot read " + file + ": " + e);
			return null;
		}
	}
}
