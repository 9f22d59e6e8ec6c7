package com.evtedex.commonlib.model.community;

import java.io.Serializable;

/**
 * Request body asking whether a trade may be shared to the community. No caller reads its fields yet.
 */
public class CanShareParameter implements Serializable {
}
