/*
 * Adds nothing to DataConstant; it only re-exposes the inherited members in this package.
 */
package com.evtedex.commonlib.constant;

import com.evtedex.commonlib.view.DataConstant;

public class ProDataConstant extends DataConstant {
}
