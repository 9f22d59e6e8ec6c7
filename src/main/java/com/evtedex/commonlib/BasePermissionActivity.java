package com.evtedex.commonlib;

/**
 * Holds the callback type of the single-permission check used by BaseLibFragment.
 */
public class BasePermissionActivity extends BaseLibActivity {

    public interface PermissionCallBack {
        void onSuccess();
    }
}
