package com.evtedex.commonlib.model.huanxin;

import java.io.Serializable;

/**
 * Request body rating a customer-service conversation. No caller reads its fields yet.
 */
public class CommentReqBean implements Serializable {
}
