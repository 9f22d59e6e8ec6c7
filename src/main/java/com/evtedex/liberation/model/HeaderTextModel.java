package com.evtedex.liberation.model;

import java.io.Serializable;

/**
 * One filter option of a header popup: the text shown and the type it stands for, which is also
 * used as the option's view id.
 */
public class HeaderTextModel implements Serializable {
    public String name;
    public int type;

    public HeaderTextModel(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
