package com.evtedex.commonlib.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtedex.commonlib.model.common.PhoneModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.kefu.ServiceDialogUtil;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer service contacts: hotlines and the online service page, set by the app from its
 * configuration. Both are empty until set.
 */
public class CustomerServiceManager {

    private static final CustomerServiceManager INSTANCE = new CustomerServiceManager();

    private volatile List<PhoneModel> phoneList = new ArrayList<>();
    private volatile String onlineServiceUrl;

    public static CustomerServiceManager getInstance() {
        return INSTANCE;
    }

    public List<PhoneModel> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<PhoneModel> phones) {
        this.phoneList = phones != null ? phones : new ArrayList<>();
    }

    public void setOnlineServiceUrl(String url) {
        this.onlineServiceUrl = url;
    }

    public boolean hasOnlineCustomerService() {
        return !TextUtils.isEmpty(onlineServiceUrl);
    }

    /**
     * Opens the online service page in the hybrid container.
     */
    public void startOnlineCustomerService(Activity activity) {
        if (!hasOnlineCustomerService()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("hy_url", onlineServiceUrl);
        SchemeDispatcher.sendScheme(activity, SchemeDispatcher.HYBRID_BASE, bundle);
    }

    /**
     * Adds the service icon to the title bar; tapping it lists the hotlines and online service.
     */
    public void showCustomerServiceDialog(Activity activity, BbaeTitleBar titleBar) {
        new ServiceDialogUtil(activity, titleBar);
    }
}
