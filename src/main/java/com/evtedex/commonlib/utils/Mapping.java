package com.evtedex.commonlib.utils;

/**
 * Maps a value linearly from a source range onto a destination range, e.g. src 0..1 onto dest
 * 0.6..0 turns 0.5 into 0.3.
 */
public class Mapping {
    private float srcStart, srcEnd = 1f;
    private float destStart, destEnd = 1f;

    public void setSrc(float start, float end) {
        srcStart = start;
        srcEnd = end;
    }

    public void setDest(float start, float end) {
        destStart = start;
        destEnd = end;
    }

    public float mapValue(float value) {
        if (srcEnd == srcStart) {
            return destStart;
        }
        float fraction = (value - srcStart) / (srcEnd - srcStart);
        return destStart + fraction * (destEnd - destStart);
    }
}
