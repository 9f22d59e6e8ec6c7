package com.evtedex.commonlib.model.login;

import java.io.Serializable;

/**
 * A third-party account bound to the user: 0 WeChat, 2 Google, 3 Facebook.
 */
public class ThirdPart implements Serializable {
    public int type;
    public String name;
}
