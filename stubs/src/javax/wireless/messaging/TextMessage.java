/*
 * Stand-in for the JSR-120 Wireless Messaging API (javax.wireless.messaging), which the Maven
 * registry does not serve. Only what unnamed/SmsSender.java uses, so the client compiles. A real
 * phone supplies the API itself.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message
{
    void setPayloadText(String data);
}
