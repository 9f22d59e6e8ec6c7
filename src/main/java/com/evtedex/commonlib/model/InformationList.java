package com.evtedex.commonlib.model;

import java.io.Serializable;

/**
 * A page of news and reports. No caller reads its fields yet.
 */
public class InformationList implements Serializable {
}
