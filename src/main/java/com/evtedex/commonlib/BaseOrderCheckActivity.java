/*
 * Activity base that adds an ApiWrapper instance and a weak-password follow-up after login. When a
 * login request returns OK, the result intent is checked for a weak-password flag. If the flag is
 * set, the password change screen is opened through SchemeDispatcher. collectDisposable lets
 * callers tie subscriptions to the inherited disposable container.
 */
package com.evtedex.commonlib;

import android.content.Intent;
import android.os.Bundle;

import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.view.TwoTextDialog;

import io.reactivex.disposables.Disposable;

/**
 * type: class
 * description: 需要全局参与各种提示
 */
public class BaseOrderCheckActivity extends BaseScreenShotActivity {



    protected ApiWrapper mApiWrapper;
    protected boolean isMain;
    protected long lastNoticeTime;
    protected TwoTextDialog mTwoOrderDialog;


    private void initApiWrapper() {
        mApiWrapper = ApiWrapper.getInstance();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApiWrapper();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_LOGIN leads to the weak-password check. Other results
        // go only to super.
        if(resultCode == RESULT_OK){
            if(requestCode == BaseIntentConstant.REQUEST_CODE_LOGIN){
                onVisitorLoginSucess(data);
            }
        }
    }

    /**
     * Hook for successful login results. The base version only runs the weak-password check and
     * ignores its return value.
     */
    protected void onVisitorLoginSucess(Intent data){
        checkWeakPWD(data);
    }

    /**
     * 检测弱密码
     * @param data
     * @return true 表示跳转到弱密码界面，false表示不是弱密码
     */
    public boolean checkWeakPWD(Intent data){
        // A null intent, or a flag that is missing or false, returns false. When the flag is true,
        // the bundle carries the edit-password title under i1, with i3 and i4 set to true.
        if(null == data)return false;
        if(data.getBooleanExtra("INTENT_LOGIN_WEAK_PWD",false)){

            //密码提醒界面
            Bundle bundle = new Bundle();
            bundle.putString("i1",getResources().getString(R.string.account_edit_pwd));
            bundle.putBoolean("i3",true);
            bundle.putBoolean("i4",true);
            SchemeDispatcher.sendScheme(this, 10094,
                    SchemeDispatcher.USER_CHANGE_RESET_PWD,bundle);
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void collectDisposable(Disposable disposable){
        // With no container, the disposable is not tracked.
        if(null != mCompositeSubscription){
            mCompositeSubscription.add(disposable);
        }
    }

}
