package com.evtedex.commonlib.view.openaccount.model;

import java.io.Serializable;

/**
 * A selectable item: the text shown and the id the click handler switches on.
 */
public class SelectModel implements Serializable {
    public String name;
    public int id;

    public SelectModel(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
