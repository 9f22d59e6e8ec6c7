package com.evtedex.open.model;

import java.io.Serializable;

/**
 * One answer option of an account-opening question.
 */
public class OptionModel implements Serializable {
    public int id;
    public String optionValue;
}
