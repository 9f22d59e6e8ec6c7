package com.evtedex.commonlib.model.common;

import java.io.Serializable;

/**
 * A customer service hotline: the label shown and the number dialled.
 */
public class PhoneModel implements Serializable {
    public String showName;
    public String realNumber;
}
