/*
 * Lists AlarmEntry timers, one row each, with a title, subtitle, description and an on/off
 * checkbox. Binding a row attaches three listeners that receive this adapter and the entry. The
 * title, MAC list, host address and single-thread executor are kept in package-private fields next
 * to the list and context.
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
import com.telmemex.isuper.zigbeelight.model.AlarmEntry;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TimeAdapter extends BaseAdapter {
	List times;
	Context context;
	/**
	 * One worker thread, so tasks submitted here run one at a time, in order.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(1);
	String hostAddress;
	String title;
	String[] macs;
	private String tag = "MyAdapter";

	public TimeAdapter(List times, String title, String[] macs,
			String hostAddress, Context context) {
		this.times = times;
		this.context = context;
		this.title = title;
		this.macs = macs;
		this.hostAddress = hostAddress;
	}

	@Override
	public final int getCount() {
		return times.size();
	}

	@Override
	public final Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.time_item, null);
		}
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		TextView textView2 = (TextView) view.findViewById(R.id.textView2);
		TextView textView3 = (TextView) view.findViewById(R.id.textView3);

		CheckBox status = (CheckBox) view.findViewById(R.id.status);
		// A position past the end of the list returns the row without binding it.
		if (this.times.size() <= position) {
			return view;
		}

		AlarmEntry time = ((AlarmEntry) times.get(position));

		// Status 0 leaves the box unchecked, and any other value checks it.
		if (((AlarmEntry) times.get(position)).getStatus() == 0) {
			status.setChecked(false);
		} else {
			status.setChecked(true);
		}

		textView1.setText(time.getTitle());
		textView2.setText(time.getSubtitle());
		textView3.setText(time.getDescription());
		// Each bind makes new listeners, so a recycled row acts on the entry it now shows; the
		// long-click listener also gets the row position.
		status.setOnClickListener(new ToggleClickListener(this,status,time));
		view.setOnClickListener(new TimerEditListener(this,time));
		view.setOnLongClickListener(new DeleteLongClickListener(this,time,position));
		return view;
	}
}
