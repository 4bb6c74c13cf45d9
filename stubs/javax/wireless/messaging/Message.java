/*
 * Stand-in for JSR 120 (Wireless Messaging API) javax.wireless.messaging.Message, which no
 * registry serves. Only the type that MyTool.sendMessage passes around.
 */
package javax.wireless.messaging;

public interface Message {
}
