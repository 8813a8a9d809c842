package net.valradex.client;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public final class MqttSession {
	private String serverUri;
	private String userName;
	private String password;

	public final void setServerUri(String serverUri) throws URISyntaxException {
		new URI(serverUri);
		this.serverUri = serverUri;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final MqttConnection connect() {
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(true);
		options.setConnectionTimeout(5);
		if (this.userName != null) {
			options.setUserName(this.userName);
		}
		if (this.password != null) {
			options.setPassword(this.password.toCharArray());
		}
		return new MqttConnection(this.serverUri, options);
	}
}
