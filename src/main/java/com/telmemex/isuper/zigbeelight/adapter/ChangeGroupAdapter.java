/*
 * Lists every plug with a checkbox that marks whether it belongs to one group, so the group's
 * membership can be edited. getView shows each Plug's name and group number. It checks the box
 * when the plug's group number equals the adapter's groupNo. A GroupCheckListener made for each
 * row writes the change back to the Plug, saves, and refreshes the list.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.model.Plug;

import java.util.List;

public final class ChangeGroupAdapter extends BaseAdapter {
	/**
	 * Package-private so GroupCheckListener can read the group being edited.
	 */
	String groupNo;
	private List plugs;
	private Context context;
	private String tag = "PlugListAdapter";
	
	public ChangeGroupAdapter(List plugs, Context context,String groupNo) {
		this.plugs = plugs;
		this.context = context;
		this.groupNo = groupNo;
	}
	
	@Override
	public final int getCount() {
		return plugs.size();
	}

	@Override
	public final Object getItem(int position) {
		return plugs.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {

		// A recycled row is reused when one is given; the context must be an Activity for the
		// inflater cast.
		if (view == null) {
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.changegroupitem, null);
		}
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView group = (TextView) view.findViewById(R.id.group);
		CheckBox isChecked = (CheckBox) view.findViewById(R.id.isChecked);

		Plug plug = ((Plug) plugs.get(position));
		name.setText(plug.getName());
		group.setText(plug.getGroupNo());
		// The check state is set on every bind, so a recycled row never keeps the previous plug's
		// check; getGroupNo must not return null here.
		if (plug.getGroupNo().equals(groupNo)) {
			isChecked.setChecked(true);
		} else {
			isChecked.setChecked(false);
		}
		// A new listener on each bind ties the box to the plug this row now shows.
		isChecked.setOnClickListener(new GroupCheckListener(this,isChecked,plug));
		
		return view;
	}
}
