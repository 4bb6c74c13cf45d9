/*
 * Stand-in SMS service for MicroEmulator, which opens "sms://" through this class name and ships
 * none. An SMS here is billing, and a billing stand-in answers unpaid: it hands out a text
 * message and refuses to send it.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return this;
	}

	public Message newMessage(String type) {
		return new TextMessage() {
			// Drops the text, while JSR 120 keeps it for getPayloadText.
			public void setPayloadText(String data) {
			}
		};
	}

	public void send(Message msg) throws IOException {
		throw new IOException("unpaid: no SMS is sent");
	}

	public void close() throws IOException {
	}
}
