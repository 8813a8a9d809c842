/*
 * Lists plugs and sends commands to them. Each row shows the plug's name, opens CircleModeActivity
 * on a tap and a rename dialog on a long-press. sendToPlug writes a command over TCP to port 18600
 * of the host. It keeps one socket and stream open between calls and reconnects when the link
 * address changes or the link is gone. If no link is open afterwards, the command goes to
 * ZigbeeLightApp.sendMessage instead. Rename commands reach sendToPlug on the executor's single
 * worker thread.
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
import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.model.Plug;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PlugAdapter extends BaseAdapter {
	ExecutorService executor = Executors.newFixedThreadPool(1);
	private List plugs;
	Context context;
	private String tag = "PlugListAdapter";
	/**
	 * socket and output hold the open link that is shared across sendToPlug calls.
	 */
	Socket socket = null;
	OutputStream output = null;
	/**
	 * currentLink holds the link address of the latest call and previousLink the one before it;
	 * "-1" means no call has been made yet.
	 */
	private String currentLink = "-1";
	private String previousLink = "-1";

	public PlugAdapter(List plugs, Context context) {
		this.plugs = plugs;
		this.context = context;
	}
	
	/**
	 * Closes the stream and the socket, leaves socket null and clears
	 * ZigbeeLightApp.networkAvailable, so later sendToPlug calls skip TCP until something sets the
	 * flag again.
	 */
	private void closeConnection(){
		if (output != null) {
			try {
				output.close();
			} catch (IOException ie) {
				ie.printStackTrace();
				output = null;
			}
		}
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (IOException e) {
				e.printStackTrace();
				socket = null;
			}
		}
		ZigbeeLightApp.networkAvailable = false;
		
	}

	/**
	 * Sends the command over a TCP link to the host, reusing the open link while the
	 * link address is unchanged; falls back to ZigbeeLightApp.sendMessage when no link is open.
	 */
	public final void sendToPlug(String host, String address, String command, String linkAddress){
		Logger.debug(tag, "hello"+command+" "+linkAddress);
	    previousLink = currentLink;			
		currentLink = linkAddress;
		try {
			SocketAddress remoteAddress;
			// When the network flag is false, no connection is tried, and the finally block
			// decides whether to fall back.
			if (!ZigbeeLightApp.networkAvailable) {
			} else {
				do {
					// Reconnects on the first call, when the link address changed, or when the
					// socket or stream is gone; e.g. calls for MAC A and then A again reuse the
					// socket, and a following call for B opens a new one.
					if ("-1".equals(previousLink) || 
							!previousLink.equals(currentLink) ||
							 socket == null ||
							 output == null) {
						Logger.log("first to set  tcp link"+linkAddress);
						remoteAddress = new InetSocketAddress(host,18600);
						socket = new Socket();
						socket.setSoTimeout(2500);
						socket.setReuseAddress(true);
						socket.connect(remoteAddress);
						Logger.debug(tag, "Connecting...");
						output = socket.getOutputStream();
						output.write(command.getBytes());
						output.flush();
					} else {
						Logger.log("Already set tcp link:"+linkAddress);
						output.write(command.getBytes());
						output.flush();
					}
				} while (false);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			Logger.error(tag,"UnknownHostException:"+e.getMessage());
			closeConnection();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error(tag,"IOException:"+e.getMessage());
			closeConnection();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(tag,"Exception:"+e.getMessage());
			closeConnection();
		} finally {
			// After a failure closeConnection has nulled socket, so the command goes through
			// sendMessage with "sub:" and the link address instead.
			if (output == null || socket == null) {
				ZigbeeLightApp.sendMessage(address, "sub:"+linkAddress,command, context);	
			}
		}
	    HashMap statusMap = ZigbeeLightApp.dataStore.getStatusMap();
			if (statusMap != null) {
				Set set = statusMap.entrySet();
				Iterator iterator = set.iterator();
				
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					String key = String.valueOf(entry.getKey());
					boolean flag = Boolean.parseBoolean(String.valueOf(entry.getValue()));
				}
			} else {
				// A missing status map is replaced by an empty one, so the data store holds a map
				// before it is saved.
				statusMap = new HashMap();
			}
			ZigbeeLightApp.dataStore.setStatusMap(statusMap);
			CommonUtil.save(ZigbeeLightApp.dataStore);
	}

	public final int getCount() {
		return plugs.size();
	}

	public final Object getItem(int position) {
		return plugs.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.plug_item, null);
		}
		TextView textView = (TextView) view.findViewById(R.id.name);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		// A position past the end of the list returns the row without binding it.
		if (this.plugs.size() <= position) {
			return view;
		}
		Plug plug = ((Plug) plugs.get(position));
		if ("FFFF".equals(plug.getIndexAddress())) {
			imageView.setBackgroundResource(R.drawable.lamp2);
		} else {
			imageView.setBackgroundResource(R.drawable.lamp1);
		}

		view.setOnClickListener(new PlugClickListener(this,plug));

		view.setOnLongClickListener(new PlugLongClickListener(this,plug,textView));
		plug.getState();
		textView.setText(plug.getName());
		return view;
	}
}
