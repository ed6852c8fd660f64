/*
 * Outgoing socket message that WebSocketHelper serializes to JSON with an id and optional payload.
 */
package com.dradevan.base.socket;

import java.io.Serializable;

public class SocketSenderBean implements Serializable {

    public int msg_id;
    public Object data;

}
