package com.evtedex.commonlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news and reports.
 */
public class InformationList implements Serializable {
    public List<Information> list;
    /**
     * Items in all pages.
     */
    public int total;
}
