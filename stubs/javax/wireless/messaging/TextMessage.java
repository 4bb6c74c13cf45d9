/*
 * Stand-in for JSR 120 javax.wireless.messaging.TextMessage: only the member MyTool.sendMessage
 * calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String data);
}
