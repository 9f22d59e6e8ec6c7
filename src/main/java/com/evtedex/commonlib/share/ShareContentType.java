package com.evtedex.commonlib.share;

/**
 * What a share sends: a plain share, a web page, or an image.
 */
public enum ShareContentType {
    DEFAULT,
    WEB,
    IMAGE
}
