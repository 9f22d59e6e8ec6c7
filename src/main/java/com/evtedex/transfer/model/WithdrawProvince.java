/*
 * A province of the withdrawal picker. cityList starts as an empty list, so addCity can append at
 * once.
 */
package com.evtedex.transfer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithdrawProvince implements Serializable {
    public String province;
    public List<WithdrawCity> cityList = new ArrayList<>();

    public void addCity(WithdrawCity city) {
        cityList.add(city);
    }
}
