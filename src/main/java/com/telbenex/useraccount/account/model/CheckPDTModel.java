package com.telbenex.useraccount.account.model;

import java.io.Serializable;

/**
 * Whether the PDT flag can be reset now. status 0 means it can; otherwise desc says why not.
 * skipPreview: the reset needs no signed form and is submitted after a confirm.
 */
public class CheckPDTModel implements Serializable {
    public int status;
    public String desc;
    public boolean skipPreview;
}
