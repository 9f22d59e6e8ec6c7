package com.evtedex.commonlib.model.ad;

import java.io.Serializable;

/**
 * One splash ad from the start-ad request: the picture to show and where a tap leads.
 */
public class DynamicAvd implements Serializable {
    public String imageUrl;
    public String linkUrl;
}
