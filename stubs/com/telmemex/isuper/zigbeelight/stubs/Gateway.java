// Stand-in for the Zigbee gateway device and its cloud relay, for runs and tests on this machine.
// It is not the real thing: it keeps a few lamps and timers in memory and speaks only the
// messages the app sends (LAN link on TCP/UDP 18600, cloud relay through a Moquette broker).
package com.telmemex.isuper.zigbeelight.stubs;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class Gateway {

	public static final String MAC = "00124b0001a2b3c4";
	public static final int PORT = 18600;
	public static final int BROKER_PORT = 18830;

	private static Gateway running;

	/** Every command or query received over TCP or the cloud, in order, as received. */
	public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	/** index -> { name, model, status, ieee } */
	private final Map<String, String[]> lamps = new LinkedHashMap<String, String[]>();
	/** each { id, index, from, to, status, repeat, comments } */
	private final List<String[]> timers = new ArrayList<String[]>();
	private long nextId = 1;

	private Server broker;
	private ServerSocket tcp;
	private DatagramSocket udp;
	private MqttClient cloud;
	private final List<Socket> links = Collections.synchronizedList(new ArrayList<Socket>());

	private Gateway() {
		reset();
	}

	public static synchronized Gateway start() {
		if (running != null) {
			return running;
		}
		Gateway g = new Gateway();
		try {
			Properties p = new Properties();
			p.setProperty("host", "127.0.0.1");
			p.setProperty("port", String.valueOf(BROKER_PORT));
			p.setProperty("websocket_port", "disabled");
			p.setProperty("allow_anonymous", "true");
			p.setProperty("persistence_enabled", "false");
			g.broker = new Server();
			g.broker.startServer(p);

			g.tcp = new ServerSocket();
			g.tcp.setReuseAddress(true);
			g.tcp.bind(new InetSocketAddress("127.0.0.1", PORT));
			daemon(g::acceptLoop, "gateway-tcp");

			g.udp = new DatagramSocket(null);
			g.udp.setReuseAddress(true);
			g.udp.bind(new InetSocketAddress("127.0.0.1", PORT));
			daemon(g::udpLoop, "gateway-udp");

			// Moquette 0.17 may drop a link whose SUBSCRIBE comes right after its CONNACK: connect again on a new client
			for (int tries = 1;; tries++) {
				try {
					g.cloud = new MqttClient("tcp://127.0.0.1:" + BROKER_PORT, "gateway-stand-in", new MemoryPersistence());
					g.cloud.setCallback(g.new CloudCallback());
					g.cloud.connect();
					g.cloud.subscribe(new String[] { MAC, "gethomealarm", "addhomealarm", "updatehomealarm", "delhomealarm" },
							new int[] { 1, 1, 1, 1, 1 });
					break;
				} catch (MqttException e) {
					if (tries == 3) {
						throw e;
					}
				}
			}
		} catch (Exception e) {
			g.stop();
			throw new IllegalStateException("stand-in gateway did not start", e);
		}
		running = g;
		return g;
	}

	// Not synchronized: Paho's disconnect waits for a cloud message that may be waiting for this lock.
	public void stop() {
		try {
			if (cloud != null && cloud.isConnected()) {
				cloud.disconnect(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		close(tcp);
		close(udp);
		for (Socket s : new ArrayList<Socket>(links)) {
			close(s);
		}
		if (broker != null) {
			broker.stopServer();
		}
		synchronized (Gateway.class) {
			if (running == this) {
				running = null;
			}
		}
	}

	public synchronized void reset() {
		clearLamps();
		lamps.put("0001", new String[] { "Lamp 1", "M1", "01", "00124b0000000001" });
		lamps.put("0002", new String[] { "Lamp 2", "M1", "00", "00124b0000000002" });
		timers.clear();
		nextId = 1;
		commands.clear();
	}

	public synchronized void clearLamps() {
		lamps.clear();
	}

	public synchronized String lampName(String index) {
		String[] lamp = lamps.get(index);
		return lamp == null ? null : lamp[0];
	}

	public synchronized List<String> timers(String index) {
		List<String> result = new ArrayList<String>();
		for (String[] t : timers) {
			if (t[1].equals(index)) {
				result.add(t[2] + "," + t[3] + "," + t[4] + "," + t[5] + "," + t[0] + "," + t[6]);
			}
		}
		return result;
	}

	/** Splits what one read or message brought into commands; returns their answers, or "". */
	private String handleAll(String text) {
		StringBuilder answer = new StringBuilder();
		for (String c : text.split("(?=##)|(?=setsecurity,)")) {
			if (c.length() > 0) {
				String a = handle(c);
				if (a != null) {
					answer.append(a);
				}
			}
		}
		return answer.toString();
	}

	/** One LAN command or query: a query returns its answer, a command returns null. */
	private synchronized String handle(String c) {
		commands.add(c);
		if (c.startsWith("##0B")) {
			StringBuilder sb = new StringBuilder("lamp,getlamp");
			for (Map.Entry<String, String[]> e : lamps.entrySet()) {
				String[] l = e.getValue();
				sb.append("##").append(e.getKey()).append(',').append(l[0]).append(',').append(l[1]).append(',').append(l[2]);
			}
			return sb.append("%%").toString();
		}
		if (c.startsWith("##0E")) {
			StringBuilder sb = new StringBuilder("lamp,getieee");
			for (Map.Entry<String, String[]> e : lamps.entrySet()) {
				sb.append("##").append(e.getKey()).append(',').append(e.getValue()[3]);
			}
			return sb.append("%%").toString();
		}
		if (c.startsWith("##06") && c.length() > 10) {
			// ##06 <index> <two-digit length> <name>,<group>,<attribute>
			String[] lamp = lamps.get(c.substring(4, 8));
			if (lamp != null) {
				lamp[0] = c.substring(10).split(",", -1)[0];
			}
		} else if (c.startsWith("##05") && c.length() >= 12) {
			// ##05 <index> 02 <level>: level 00 is off, any other level on; FFFF is every lamp
			String index = c.substring(4, 8);
			String status = "00".equals(c.substring(10, 12)) ? "00" : "01";
			for (Map.Entry<String, String[]> e : lamps.entrySet()) {
				if ("FFFF".equals(index) || e.getKey().equals(index)) {
					e.getValue()[2] = status;
				}
			}
		}
		return null;
	}

	/** One cloud timer message, payload "lamp,<mac>,..."; returns its answer. */
	private synchronized String handleAlarm(String topic, String payload) {
		commands.add(topic + " " + payload);
		String[] f = payload.split(",", 7);
		if ("gethomealarm".equals(topic)) {
			StringBuilder sb = new StringBuilder("lamp,gethomealarm##");
			for (String[] t : timers) {
				if (f.length > 2 && t[1].equals(f[2])) {
					sb.append(t[2]).append(',').append(t[3]).append(',').append(t[4]).append(',').append(t[5]).append(',').append(t[0]).append('}');
				}
			}
			return sb.toString();
		}
		if ("addhomealarm".equals(topic) && f.length > 5) {
			String id = String.valueOf(nextId++);
			timers.add(new String[] { id, f[2], f[3], f[4], f[5], "0", f.length > 6 ? f[6] : "" });
			return "lamp,addhomealarm##" + id;
		}
		String id = f.length > 2 ? f[2] : "";
		for (String[] t : timers) {
			if (t[0].equals(id)) {
				if ("delhomealarm".equals(topic)) {
					timers.remove(t);
				} else if (f.length > 5) {
					t[2] = f[3];
					t[3] = f[4];
					t[4] = f[5];
					t[6] = f.length > 6 ? f[6] : "";
				}
				return "lamp," + topic + "##" + id;
			}
		}
		return "lamp," + topic + "%%";
	}

	private void acceptLoop() {
		while (!tcp.isClosed()) {
			try {
				Socket s = tcp.accept();
				links.add(s);
				daemon(() -> serve(s), "gateway-link");
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket s) {
		byte[] buffer = new byte[4096];
		try {
			InputStream in = s.getInputStream();
			int n;
			while ((n = in.read(buffer)) >= 0) {
				String answer = handleAll(new String(buffer, 0, n));
				if (answer.length() > 0) {
					s.getOutputStream().write(answer.getBytes());
					s.getOutputStream().flush();
				}
			}
		} catch (IOException e) {
			// link closed by the app or by stop()
		} finally {
			links.remove(s);
			close(s);
		}
	}

	/** Answers each discovery datagram with the gateway's MAC, sent back to the asker. */
	private void udpLoop() {
		byte[] buffer = new byte[1024];
		while (!udp.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buffer, buffer.length);
				udp.receive(in);
				byte[] reply = MAC.getBytes();
				udp.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private final class CloudCallback implements MqttCallback {
		@Override
		public void connectionLost(Throwable cause) {
		}

		@Override
		public void messageArrived(String topic, MqttMessage message) throws Exception {
			String payload = new String(message.getPayload());
			String answer = MAC.equals(topic) ? handleAll(payload) : handleAlarm(topic, payload);
			if (answer.length() > 0) {
				cloud.publish("sub:" + MAC, answer.getBytes(), 1, false);
			}
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
		}
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
