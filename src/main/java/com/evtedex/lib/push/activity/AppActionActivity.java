package com.evtedex.lib.push.activity;

import com.evtedex.commonlib.push.BaseActionActivity;

/**
 * Entry for links and push notifications: BaseActionActivity opens the target, or the start
 * screen when the app is not running yet.
 */
public class AppActionActivity extends BaseActionActivity {
}
