package net.valradex.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.telmemex.isuper.zigbeelight.Phone;

import java.net.URISyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MqttSessionTest {

	@Test
	public void aBadAddressIsRefusedAndConnectingThenFails() {
		Phone.setUp();
		MqttSession session = new MqttSession();
		assertThrows(URISyntaxException.class, () -> session.setServerUri("tcp://bad host:18830"));
		// the app logs the refusal and connects anyway: that must end in the future's failure
		MqttConnection connection = session.connect();
		Throwable[] failure = new Throwable[1];
		connection.getConnectFuture().addCallback(new Callback() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFailure(Throwable ex) {
				failure[0] = ex;
			}
		});
		Phone.waitFor("the failure", () -> failure[0] != null);
		assertFalse(connection.isConnected());
	}
}
