/*
 * Stand-in for the JSR-120 Wireless Messaging API (javax.wireless.messaging), which the Maven
 * registry does not serve. Only what unnamed/SmsSender.java uses, so the client compiles. A real
 * phone supplies the API itself.
 *
 * Nothing here sends: under MicroEmulator, Connector.open("sms://...") gives the one of
 * stubs/src/org/microemu/cldc/sms/Connection.java, whose send() refuses like a phone without paid
 * SMS service, so SmsSender's failure item runs.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection
{
    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
