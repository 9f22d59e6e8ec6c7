/*
 * Phone area code entry with two shared instances. DEFAULT_COUNTRY points at the USA object, which
 * is the instance built with defaultSelected true.
 */
package com.evtedex.commonlib.model.account;

import java.io.Serializable;

/**
 * A phone area code entry. value is the dialling code, show its display form.
 */
public class MobileCountryCode implements Serializable {

    public static final MobileCountryCode CHINA = new MobileCountryCode("CN", "China", "86", "+86", "", "CN", false, "");
    public static final MobileCountryCode USA = new MobileCountryCode("US", "United States", "1", "+1", "", "US", true, "");
    /**
     * This is the same reference as USA, not a copy, so a write to a field through one name shows
     * through the other.
     */
    public static final MobileCountryCode DEFAULT_COUNTRY = USA;

    public String id;
    public String area;
    public String value;
    public String show;
    public String showCase;
    public String countryCode;
    public boolean defaultSelected;
    public String pattern;
    public String exampleNumber;
    public int index;

    /**
     * exampleNumber and index are not set here, so they start as null and 0.
     */
    public MobileCountryCode(String id, String area, String value, String show, String showCase,
                             String countryCode, boolean defaultSelected, String pattern) {
        this.id = id;
        this.area = area;
        this.value = value;
        this.show = show;
        this.showCase = showCase;
        this.countryCode = countryCode;
        this.defaultSelected = defaultSelected;
        this.pattern = pattern;
    }
}
