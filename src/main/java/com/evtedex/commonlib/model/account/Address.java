/*
 * A postal address: street, city, state, post code and a second address text in pinYinAddress.
 */
package com.evtedex.commonlib.model.account;

import java.io.Serializable;

public class Address implements Serializable {
    public String address;
    public String city;
    public String state;
    public String postCode;
    public String pinYinAddress;
}
