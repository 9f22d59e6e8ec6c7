package com.evtedex.commonlib.view;

/**
 * Base holder of shared data constants; ProDataConstant extends it.
 */
public class DataConstant {
}
