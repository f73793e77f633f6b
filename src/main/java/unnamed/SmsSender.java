/*
 * Sends one text message on its own thread, then runs the success or failure menu action.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable {
	private final MenuItem onFailure;
	private final MenuItem onSuccess;
	private final String body;

	private final String address;
	private final String displayAddress;

	SmsSender(final String address, final String body,
			final String displayAddress, final MenuItem onSuccess,
			final MenuItem onFailure) {
		this.address = address;
		this.body = body;
		this.displayAddress = displayAddress;
		this.onSuccess = onSuccess;
		this.onFailure = onFailure;
	}

	public final void run() {
		MessageConnection messageConnection = null;
		try {
			// The same address string opens the connection and is set as the message's
			// destination.
			messageConnection = (MessageConnection) Connector
					.open(address);
			final TextMessage textMessage = (TextMessage) messageConnection
					.newMessage("text");

			textMessage.setAddress(address);
			textMessage.setPayloadText(body);
			messageConnection.send(textMessage);

			System.out.println("SMS data: " + this.body + ", to: "
					+ this.displayAddress);
			// This call sits inside the try, so an exception from the success action also runs the
			// failure action.
			onSuccess.perform();
		} catch (final Exception ex) {
			onFailure.perform();
		} finally {
			try {
				// Close errors are ignored so they cannot change the outcome already reported.
				messageConnection.close();
			} catch (final Exception ex) {
			}
		}
	}
}
