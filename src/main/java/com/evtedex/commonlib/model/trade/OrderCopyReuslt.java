package com.evtedex.commonlib.model.trade;

import java.io.Serializable;

/**
 * Answer of the copy-order check: it arrives only when the shared order may be copied.
 */
public class OrderCopyReuslt implements Serializable {
}
