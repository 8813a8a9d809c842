/*
 * Sends one command string to hostAddress on TCP port 18600. It opens a socket and stream on the
 * activity only when either is missing, and reuses them on later sends. A successful write posts
 * WifiIconRunnable to the handler. Any exception is logged and closeConnections is called, after
 * which the finally block decides whether the cloud path runs.
 */
package com.telmemex.isuper.zigbeelight.activity.bluetooth;

import com.telmemex.isuper.zigbeelight.ZigbeeLightApp;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

final class SocketSendRunnable implements Runnable {

    final BaseActivity activity;
    private final String message;
    private final String destination;

    SocketSendRunnable(final BaseActivity activity, final String message, final String destination) {

        this.activity = activity;
        this.message = message;
        this.destination = destination;
    }

    /**
     * Writes the command over the local socket; when no connection is open afterwards,
     * the command goes through the cloud instead.
     */
    @Override
    public final void run() {
        try {
            Logger.debug("BaseActivity", "hello:" + message + "mac: " +
                    activity.macAddress + " host:" + activity.hostAddress +
                    " isFirstUseWifi：" + ZigbeeLightApp.networkAvailable);

            if (ZigbeeLightApp.networkAvailable) {
                if (activity.outputStream == null || activity.socket == null) {
                    // setSoTimeout limits only reads, to 2500 ms; connect is called without a
                    // timeout argument, so it waits as long as the platform allows.
                    final InetSocketAddress sockaddr = new InetSocketAddress(activity.hostAddress, 18600);
                    activity.socket = new Socket();
                    activity.socket.setSoTimeout(2500);
                    // The reuse-address option must be set before connect binds the socket to take
                    // effect.
                    activity.socket.setReuseAddress(true);
                    activity.socket.connect(sockaddr);
                    Logger.debug("BaseActivity", "Connecting...");
                    // The stream is stored on the activity, so later runs skip this block while
                    // both fields stay set.
                    activity.outputStream = activity.socket.getOutputStream();
                }
                // getBytes uses the platform default charset and no terminator is added, so
                // message must carry any framing the receiver needs.
                activity.outputStream.write(message.getBytes());
                activity.outputStream.flush();
                // Posted to the handler so WifiIconRunnable sets networkType to 0 and shows the
                // wifi icon on the handler's thread.
                activity.handler.post(new WifiIconRunnable(this));
            }
        } catch (final UnknownHostException e) {
            e.printStackTrace();
            Logger.error("BaseActivity", "UnknownHostException:");
            // All three catch blocks do the same thing; closeConnections runs before the finally
            // block checks the socket and stream fields.
            activity.closeConnections();
        } catch (final IOException e) {
            e.printStackTrace();
            Logger.error("BaseActivity", "IOException:");
            activity.closeConnections();
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.error("BaseActivity", "Exception:");
            activity.closeConnections();
        } finally {
            // Runs after any catch block. If no socket or stream is set here, the message goes
            // through ZigbeeLightApp.sendMessage with destination and "sub:" plus the MAC instead.
            if (activity.outputStream == null || activity.socket == null) {
                Logger.debug("BaseActivity", "hello:ZigbeeLightApp " + message + "mac: " +
                        activity.macAddress + " host:" + activity.hostAddress);
                ZigbeeLightApp.sendMessage(destination, "sub:" + activity.macAddress, message, activity.context);
            }

        }
    }

}
