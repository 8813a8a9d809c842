/*
 * Adapts a list of MenuEntry items for a spinner. Each row shows the entry's title and icon in the
 * simple_spinner_item layout.
 */
package com.telmemex.isuper.zigbeelight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmemex.isuper.zigbeelight.R;
import com.telmemex.isuper.zigbeelight.model.MenuEntry;

import java.util.List;

public final class SpinnerItemAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * textView and imageView are overwritten on every getView, so they point at the views of the
	 * row bound most recently.
	 */
	private TextView textView;
	private ImageView imageView;
	
	public SpinnerItemAdapter(Context c, List entries){
		this.context=c;
		inflater=LayoutInflater.from(c);
		this.items=entries;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		MenuEntry entry=null;
		if (view == null){
			view = inflater.inflate(R.layout.simple_spinner_item,null);
		}
		// A position past the end returns the view unbound, so a freshly inflated row then shows
		// the layout's defaults.
		if(this.items.size() <= position){
			return view;
		}
		entry=(MenuEntry)items.get(position);
		textView=(TextView)view.findViewById(R.id.textView);
		imageView=(ImageView)view.findViewById(R.id.imageView);
		textView.setText(entry.getTitle());
		// The entry's icon resource id is set as the image's background.
		imageView.setBackgroundResource(entry.getIconRes());
		return view;
	}

}
