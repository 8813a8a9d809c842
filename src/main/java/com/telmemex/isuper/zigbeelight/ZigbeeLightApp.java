/*
 * Keeps the app-wide MQTT state in static fields and drives one send path. sendMessage either
 * reuses the live connection or calls autoConnect, which builds a new client, shows a connecting
 * dialog and connects with a ConnectedAction that replays the send afterwards. subscribeAndPublish
 * subscribes when the topic changes, and publish sends and then arms one receive. Every library
 * callback reaches the UI thread through wrapForUiThread. onCreate registers a connectivity
 * receiver that keeps networkAvailable updated, and exitApp finishes tracked activities, drops the
 * connection and kills the process.
 */
package com.telmemex.isuper.zigbeelight;

import org.fusesource.hawtbuf.Buffer;

import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.Future;
import org.fusesource.mqtt.client.FutureConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.telmemex.isuper.zigbeelight.model.DataStore;
import com.telmemex.isuper.zigbeelight.model.PlugList;
import com.telmemex.isuper.zigbeelight.model.Store;
import com.telmemex.isuper.zigbeelight.logging.CommonUtil;
import com.telmemex.isuper.zigbeelight.logging.Logger;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ZigbeeLightApp extends Application
{
    public static volatile boolean ready = true;
    public static volatile boolean connected = false;
    /**
     * True from the start of autoConnect until ConnectCallback reports either outcome; while it is
     * set, sendMessage will not start a second connect.
     */
    public static volatile boolean connecting = false;
    public static boolean reconnecting = false;
    static MQTT client = null;
    public static Store store = new Store();
    /**
     * The single shared connection. It is null until autoConnect runs and is set back to null when
     * sendMessage finds it disconnected or exitApp tears it down.
     */
    public static FutureConnection connection = null;
    static String serverUri = null;
    public static HashMap topicMap = new HashMap();
    public static Context appContext = null;
    public static PlugList statusStore = new PlugList();
    public static DataStore dataStore = new DataStore();
    private List activities = new LinkedList();
    private static Handler mainHandler = new Handler();
    /**
     * Shared by ShowProgressTask, DismissProgressTask and ConnectCallback; whichever of them
     * closes the dialog also sets this back to null.
     */
    static ProgressDialog progressDialog = null;
    public static MessageListener messageListener;
    /**
     * The last topic subscribed successfully; an empty string means the next send must subscribe
     * first.
     */
    static String connectedTopic = "";
    /**
     * 网络变化
     */
    public static boolean networkAvailable = true;
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    /**
     * Every future callback passes through here so that handlers can touch views; this relies on
     * appContext being an Activity.
     */
    private static Callback wrapForUiThread(Callback callback)
    {

        return new UiCallback(callback);
    }

    private static ZigbeeLightApp instance;

    /**
     * Returns a lazily created instance; onCreate triggers its creation.
     */
    public static ZigbeeLightApp getInstance()
    {
        if (instance == null)
        {
            instance = new ZigbeeLightApp();
        }
        return instance;
    }

    /**
     * Starts a fresh connection. It reads host and port from the "settings" preferences, posts the
     * dialog tasks and chains ConnectCallback so that listener runs after success. The connecting
     * flag is set first, so sendMessage calls made before the result go to subscribeAndPublish
     * rather than reconnecting.
     */
    private static void autoConnect(Context context, ConnectedAction listener)
    {
        connecting = true;
        Logger.info("auto to connect ");
        SharedPreferences setting = context.getSharedPreferences("settings",
                Context.MODE_PRIVATE);

        String serverIp = setting.getString("mqtt_host", "");
        String serverPort = setting.getString("mqtt_port", "");
        String userName = setting.getString("mqtt_uuuu", "");
        String password = setting.getString("mqtt_pppp", "");
        if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverPort)
                || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password))
        {
        }
        if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverPort)
                || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password))
        {
        }

        if (client != null)
        {
            client = null;
        }

        client = new MQTT();

        serverUri = "tcp://" + "203.0.113.10" + ":" + "22345";
        if (!TextUtils.isEmpty(serverIp) && !TextUtils.isEmpty(serverPort))
        {
            serverUri = "tcp://" + serverIp + ":" + serverPort;
        }
        // A malformed URI is only logged; the connection is still created and the connect is still
        // attempted.
        try
        {
            client.setHost(serverUri);
            Logger.info("Address set: " + serverUri);
        }
        catch (URISyntaxException e)
        {
            Logger.error("URISyntaxException connecting to " + serverUri + " - " + e);
        }

        // Each credential is set on the client only when its string is non-empty.
        String userNameT = "YOUR_MQTT_USERNAME";
        if (!userNameT.equals(""))
        {
            client.setUserName(userNameT);
            Logger.info("UserName set: [" + userNameT + "]");
        }

        String passwordT = "YOUR_MQTT_PASSWORD";
        if (!passwordT.equals(""))
        {
            client.setPassword(passwordT);
            Logger.info("Password set");
        }

        // The returned connection's methods return Futures; nothing goes over the network until
        // connect is called below.
        connection = client.futureConnection();

        // The show task is posted at once and the dismiss task ten seconds later, so the dialog
        // closes even if the connect callback never fires.
        mainHandler.post(new ShowProgressTask(context));
        mainHandler.postDelayed(new DismissProgressTask(context), 10000);

        if (connection != null)
        {
            // ConnectCallback receives the connect result on the UI thread, clears connecting and
            // runs the pending action.
            connection.connect().then(wrapForUiThread(new ConnectCallback(listener, context)));
        }
        Logger.info("debugflag", "connect end!");
    }

    /**
     * Needs a non-null connection. It publishes at least once and not retained, without waiting on
     * the publish future. It then reports the fixed string "mqtt_mannul_ack" to the listener at
     * once and requests exactly one incoming message for ReceiveCallback.
     */
    public static void publish(String topic, String m)
    {
        Logger.info("debugflag", "Destination: " + topic);
        Logger.info("debugflag", "Message: " + m);
        ZigbeeLightApp.connection.publish(Buffer.utf8(topic), new Buffer(m.getBytes()), QoS.AT_LEAST_ONCE, false);
        if (ZigbeeLightApp.messageListener != null)
        {
            ZigbeeLightApp.messageListener.onMessage("mqtt_mannul_ack");
        }
        ZigbeeLightApp.connection.receive().then(wrapForUiThread(new ReceiveCallback()));
    }

    /**
     * Sends m to dest once the subscription is current. If topic matches connectedTopic it
     * publishes immediately; otherwise it subscribes and TopicSwitchCallback publishes on success.
     * Without a live connection it reports an error and clears connectedTopic, so the next attempt
     * resubscribes.
     */
    public static void subscribeAndPublish(String dest, String topic, String m)
    {
        Topic[] subscriptions = new Topic[]
                {
                        new Topic(topic, QoS.AT_LEAST_ONCE)
                };
        if (ZigbeeLightApp.connection != null && ZigbeeLightApp.connection.isConnected())
        {
            if (topic.equals(ZigbeeLightApp.connectedTopic))
            {
                Logger.info("topicConnected equals:" + connectedTopic + " " + m);
                publish(dest, m);
            }
            else
            {
                Logger.info("topicConnected not equals:" + connectedTopic + " " + m);
                Future future = ZigbeeLightApp.connection.subscribe(subscriptions);
                future.then(wrapForUiThread(new TopicSwitchCallback(topic, dest, m)));
            }
        }
        else
        {
            if (ZigbeeLightApp.messageListener != null)
            {
                ZigbeeLightApp.messageListener.onError("connection is null ");
            }
            connectedTopic = "";
            Logger.error("connection is null");
        }
    }

    /**
     * Entry point for senders. It records the caller's context for UI-thread delivery, then takes
     * one of three paths. With no connection it connects and queues the send. If the connection is
     * down and no connect is under way, it disconnects, discards and rebuilds it. Otherwise
     * subscribeAndPublish runs at once.
     */
    public static void sendMessage(String sDestination, String topic, String sMessage, Context context)
    {
        Logger.info("sDestination:" + sDestination);
        Logger.info("topic:" + topic);
        Logger.info("sMessage:" + sMessage);
        // Must be an Activity, because UiCallback casts it and the dialog tasks receive the same
        // context.
        appContext = context;
        if (connection == null)
        {
            Logger.info("connection is null ");
            autoConnect(context, new PendingPublish(sDestination, topic, sMessage));
        }
        else if (connection != null && !connection.isConnected() && !connecting)
        {
            Logger.info("connection is disconnect ");
            if (ZigbeeLightApp.connection != null)
                ZigbeeLightApp.connection.disconnect();
            ZigbeeLightApp.connection = null;
            autoConnect(context, new PendingPublishAfterReconnect(sDestination, topic, sMessage));
        }
        else
        {
            // Connected; or a connect is under way, which is left to finish its own pending message
            // while subscribeAndPublish reports this one as failed.
            subscribeAndPublish(sDestination, topic, sMessage);
        }
    }

    /**
     * Derives networkAvailable from the Wi-Fi and mobile states. When both infos exist, with
     * mobile CONNECTED and Wi-Fi not, it sets false. Wi-Fi CONNECTED sets true whatever mobile is.
     * Every other combination leaves the previous value. For example, Wi-Fi DISCONNECTED with
     * mobile CONNECTED gives false, while a missing Wi-Fi info with mobile CONNECTED changes
     * nothing.
     */
    static void checkNetworkState()
    {
        // onCreate sets appContext before the first call.
        ConnectivityManager conMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
        NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
        if (((wifiState != null) && (mobileState != null)
                && (NetworkInfo.State.CONNECTED != wifiState)) && (NetworkInfo.State.CONNECTED == mobileState))
        {
            networkAvailable = false;
        }
        else if (((wifiState == null) || (mobileState == null) || (NetworkInfo.State.CONNECTED == wifiState)
                || (NetworkInfo.State.CONNECTED == mobileState)))
        {
            if (((wifiState != null) && (NetworkInfo.State.CONNECTED == wifiState)))
            {
                networkAvailable = true;
            }
            else
            {
                if (((wifiState != null) && (mobileState != null)
                        && (NetworkInfo.State.CONNECTED == wifiState)) && (NetworkInfo.State.CONNECTED == mobileState))
                {
                    networkAvailable = true;
                }
            }
        }
    }

    /**
     * Tracks activities so that exitApp can finish them; no shown method removes entries.
     */
    public final void addActivity(Activity act)
    {
        this.activities.add(act);
    }

    /**
     * Finishes every tracked activity, marks the app disconnected and drops the shared connection,
     * then kills the process, so nothing after it runs.
     */
    public final void exitApp()
    {
        Iterator iterator = this.activities.iterator();
        while (iterator.hasNext())
        {
            Activity activity = (Activity) iterator.next();
            activity.finish();
        }
        ZigbeeLightApp.connected = false;
        if (ZigbeeLightApp.connection != null)
        {
            ZigbeeLightApp.connection.disconnect();
            ZigbeeLightApp.connection = null;
        }
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before checkNetworkState, which needs a context to reach the connectivity service.
        appContext = this;
        getInstance();
        getSharedPreferences("debugflag", MODE_PRIVATE);
        ready = true;
        CommonUtil.refreshPlugList();
        checkNetworkState();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.connectivityReceiver, filter);
        // Overrides the value just computed, so after start-up networkAvailable is true until the
        // first connectivity broadcast.
        networkAvailable = true;
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.connectivityReceiver);
    }
}
