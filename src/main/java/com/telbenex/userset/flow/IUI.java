/*
 * Defines the UI surface that the login flow calls back into. It supplies the Activity, the
 * Context and string resources, and it receives requests for loading, finishing, errors,
 * verification codes and navigation. MFALoginFlow reads isVerifyCodeVisible to decide whether an
 * SMS-code response still needs showVerifyCode.
 */
package com.telbenex.userset.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

public interface IUI {

    Activity getActivity();

    String getString(@StringRes int id);

    Context getContext();

    void loading();

    void dismissLoading();

    void onFinish();

    void showErrorMessage(String message);

    void showErrorDialog(String message);

    void showVerifyCode();

    void setNeedImageCodeFirst(boolean showFirst);

    boolean isVerifyCodeVisible();

    void clearVerifyCode();

    void overridePendingTransition(int inAnim, int outAnim);

    void startActivityForResult(Intent intent, int requestCode);

    void showModifyGestureActivity();
}
