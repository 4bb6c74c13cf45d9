/*
 * Stand-in for JSR 120 javax.wireless.messaging.MessageConnection: only the members
 * MyTool.sendMessage calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
