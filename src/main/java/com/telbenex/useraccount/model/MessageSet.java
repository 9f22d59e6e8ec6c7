package com.telbenex.useraccount.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's message settings: push switch status and, per message type, which channels the type
 * offers and which the user has switched on.
 */
public class MessageSet implements Serializable {
    /** 1 when app push is switched on for this device. */
    public int status;
    public List<MessageType> types;

    public static class MessageType implements Serializable {
        public String categoryId;
        public String name;
        /** Channels this message type can be sent through. */
        public boolean sms;
        public boolean push;
        public boolean email;
        public Setting setting;
    }

    /** The user's choice for one message type; status 0 switches the type off entirely. */
    public static class Setting implements Serializable {
        public int status;
        public boolean sms;
        public boolean push;
        public boolean email;
    }
}
