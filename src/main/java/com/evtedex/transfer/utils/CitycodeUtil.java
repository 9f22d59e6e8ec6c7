/*
 * Turns the withdrawal province and city models into name lists for the picker wheels. Source
 * order is kept, so name i always matches model i.
 */
package com.evtedex.transfer.utils;

import com.evtedex.transfer.model.WithdrawCity;
import com.evtedex.transfer.model.WithdrawProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * Names for the province and city wheels of the wire-out city picker.
 */
public class CitycodeUtil {
    private static final CitycodeUtil INSTANCE = new CitycodeUtil();

    public static CitycodeUtil getSingleton() {
        return INSTANCE;
    }

    /**
     * Each element is cast to WithdrawProvince, so any other element type throws
     * ClassCastException.
     */
    public ArrayList<String> getProvince_Withdraw(List<?> provinces) {
        ArrayList<String> names = new ArrayList<>();
        for (Object province : provinces) {
            names.add(((WithdrawProvince) province).province);
        }
        return names;
    }

    public ArrayList<String> getCity(WithdrawProvince province) {
        ArrayList<String> names = new ArrayList<>();
        for (WithdrawCity city : province.cityList) {
            names.add(city.city);
        }
        return names;
    }
}
