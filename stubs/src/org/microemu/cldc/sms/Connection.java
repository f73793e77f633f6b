/*
 * Stand-in for the "sms:" connection that MicroEmulator lacks: its Connector opens "sms://..." with
 * the class org.microemu.cldc.sms.Connection from its own classpath. It hands out a
 * javax.wireless.messaging.MessageConnection of the stubs/ stand-in that answers like a phone
 * without paid SMS service: send() refuses with an IOException, so unnamed.SmsSender's failure
 * item runs. Only a test may set paid, and then send() returns as a sent message would.
 * Platform class: compiled with the project, left out of the MIDlet JAR.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection
{
    // Set by tests only: the phone may send
    public static boolean paid = false;

    public javax.microedition.io.Connection open(String name) throws IOException
    {
        return new MessageConnection() {
            // Any type gives a TextMessage here, while JSR-120 throws IllegalArgumentException for
            // an unknown type.
            public Message newMessage(String type)
            {
                return new TextMessage() {
                    public void setAddress(String address)
                    {
                    }

                    public void setPayloadText(String data)
                    {
                    }
                };
            }

            public void send(Message msg) throws IOException
            {
                if (!paid) {
                    throw new IOException("SMS not sent: no paid SMS service");
                }
            }

            public void close()
            {
            }
        };
    }
}
