package com.telmemex.isuper.zigbeelight.logging;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Finds the gateway: one UDP datagram to port 18600 at the Wi-Fi broadcast address, and the
 * address that answers.
 */
public class WifiAdmin
{
	private static final int PORT = 18600;
	private static final int TIMEOUT = 1500;
	private static final byte[] DISCOVER = "discover".getBytes();

	private final WifiManager wifiManager;

	public WifiAdmin(Context context)
	{
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** The answering gateway's address, or text starting with "Error:". */
	public String sendPackage()
	{
		try
		{
			DhcpInfo dhcp = wifiManager.getDhcpInfo();
			if (dhcp == null || dhcp.ipAddress == 0)
			{
				return "Error: no wifi address";
			}
			// Android gives the ints little-endian: the lowest byte is the first octet.
			int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
			byte[] octets = new byte[4];
			for (int k = 0; k < 4; k++)
			{
				octets[k] = (byte) (broadcast >> (k * 8));
			}
			try (DatagramSocket socket = new DatagramSocket())
			{
				socket.setBroadcast(true);
				socket.setSoTimeout(TIMEOUT);
				socket.send(new DatagramPacket(DISCOVER, DISCOVER.length, InetAddress.getByAddress(octets), PORT));
				DatagramPacket answer = new DatagramPacket(new byte[256], 256);
				socket.receive(answer);
				String host = answer.getAddress().getHostAddress();
				Logger.log("WifiAdmin", "gateway answered from " + host);
				return host;
			}
		}
		catch (Exception e)
		{
			return "Error:" + e;
		}
	}
}
