/*
 * Shows one row per group name, taken from the keys of a map from group name to a list of Plug
 * objects. groupNames mirrors those keys and is rebuilt from the map in the constructor and on
 * every notifyDataSetChanged, so the row order follows the HashMap's iteration order. A row tap
 * opens the group. A long-press offers rename, edit and delete, and those listeners change groups
 * and groupNames directly.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GroupListAdapter extends BaseAdapter {
	/**
	 * Package-private fields are read and changed by the group listeners in this package.
	 */
	HashMap groups;
	ArrayList groupNames = new ArrayList();
	Context context;
	ExecutorService executor = Executors.newFixedThreadPool(1);
	private String tag = "PlugListAdapter";
	
	public GroupListAdapter(HashMap groups, Context context) {
	   ArrayList names = new ArrayList();
	   Set set = groups.entrySet();
	   Iterator iterator = set.iterator();
	   while(iterator.hasNext()){
		   Map.Entry entry = (Map.Entry)iterator.next();
		   // Appending "" turns each key into a String.
		   names.add(entry.getKey()+"");
	   }
	   groupNames.clear();
	   groupNames.addAll(names);
		this.groups = groups;
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		return groupNames.size();
	}

	@Override
	public final Object getItem(int position) {
		return groupNames.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.groupplug_item, null);
		}
		TextView textView = (TextView) view.findViewById(R.id.name);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		final String name = (String) groupNames.get(position);
			imageView.setBackgroundResource(R.drawable.lamp1);
			textView.setText(name);
			// The listeners are recreated on every bind, so their name and position match the row
			// now shown.
			view.setOnLongClickListener(new GroupLongClickListener(this,name,position));
			view.setOnClickListener(new GroupItemClickListener(this,name));
		return view;
	}
	
	public final void notifyDataSetChanged(){
		super.notifyDataSetChanged();
		// Rebuilds groupNames from the map's keys so that renames and deletes made on the map show
		// up in the list.
		ArrayList names = new ArrayList();
		   Set set = groups.entrySet();
		   Iterator iterator = set.iterator();
		   while(iterator.hasNext()){
			   Map.Entry entry = (Map.Entry)iterator.next();
			   names.add(entry.getKey()+"");
		   }
		   groupNames.clear();
		   groupNames.addAll(names);
	}
}
