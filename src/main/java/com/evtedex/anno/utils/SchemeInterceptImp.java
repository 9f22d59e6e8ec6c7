/*
 * Reuses the base scheme table, but because it registers after the base constructor, it replaces
 * every APP_HELP_CENTER entry with ProHelpCenterActivity.
 */
package com.evtedex.anno.utils;

import com.telbenex.useraccount.account.activity.ProHelpCenterActivity;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

/**
 * 自定义拦截器
 */
public class SchemeInterceptImp extends AbstractSchemeIntercept {
    public SchemeInterceptImp() {
        registerScheme(SchemeDispatcher.APP_HELP_CENTER, ProHelpCenterActivity.class);
    }
}
