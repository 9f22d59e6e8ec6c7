/*
 * Hosts the third-party sign-in buttons and links an AuthKit to two flows that share the
 * fragment's mCompositeSubscription. A button click asks AuthKit to start the chosen provider.
 * Provider results come back through onActivityResult into AuthKit, which reports to
 * thirdAuthFlow. thirdAuthFlow in turn calls onToken, and onToken passes the channel and code to
 * loginFlow for validation. The flows drive the UI back through the IUI and IAuthUI callbacks
 * below.
 */
package com.telbenex.userset.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.userset.flow.IUI;
import com.telbenex.userset.flow.ThirdLoginFlow;
import com.telbenex.userset.flow.FlowHelper;
import com.evtedex.auth.AuthKit;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.log.BLog;
import com.evtedex.commonlib.model.BbSwitch;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.ThemeCompat;
import com.evtedex.flow.IAuthUI;
import com.evtedex.flow.ThirdAuthFlow;
import com.evtedex.login.R;

import org.jetbrains.annotations.NotNull;

public class AuthFragment extends BaseRefreshFragment implements IUI, IAuthUI, ThirdAuthFlow.OnTokenResult {
    public static final String EXTRA_VERIFY_TYPE = "EXTRA_VERIFY_TYPE";

    public static final String EXTRA_VERIFY_CODE = "EXTRA_VERIFY_CODE";
    private ThirdLoginFlow loginFlow;

    private ThirdAuthFlow thirdAuthFlow;

    private ImageView googleButton;
    private ImageView wechatButton;
    private AuthKit authKit;

    /**
     * Optional gate for the buttons: when it is null every click goes through; otherwise a click
     * works only while isClickable() returns true.
     */
    private ClickableInterface clickableInterface;

    private void bindClickListeners() {
        googleButton = (ImageView) findViewById(R.id.btn_google);
        googleButton.setOnClickListener(view -> onGoogleClick(view));
        findViewById(R.id.btn_facebook).setOnClickListener(view -> onFacebookClick(view));
        wechatButton = (ImageView) findViewById(R.id.btn_wechat);
        wechatButton.setOnClickListener(view -> onWechatClick(view));
    }

    private void onFacebookClick(View view) {
        if (clickableInterface == null || clickableInterface.isClickable()) {
            authKit.withFacebook();
        }
    }

    private void onGoogleClick(View view) {
        if (clickableInterface == null || clickableInterface.isClickable()) {
            authKit.withGoogle();
        }
    }

    private void onWechatClick(View view) {
        if (clickableInterface == null || clickableInterface.isClickable()) {
            authKit.withWechat();
        }
    }

    @Override
    public void clearVerifyCode() {

    }

    @Override
    public void dismissLoading() {
        dissmissDialog();
    }

    public ThirdLoginFlow getLoginFlow() {
        return loginFlow;
    }

    @Override
    public boolean isVerifyCodeVisible() {
        return true;
    }

    @Override
    public void loading() {
        showLoadingDialog(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Provider sign-in results must be forwarded here for AuthKit to finish the flow it
        // started.
        authKit.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flows are built here, before onViewCreated, because the AuthKit created there needs
        // thirdAuthFlow to already exist.
        loginFlow = new ThirdLoginFlow(mCompositeSubscription, this);
        thirdAuthFlow = new ThirdAuthFlow(mCompositeSubscription, this, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth, container, false);
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so thirdAuthFlow's onResume is paired with the onStop call in
        // onStop.
        thirdAuthFlow.onResume();

        // 微信登录入口
        boolean isShowWechat = !ThemeCompat.isEn() && !BbSwitch.isSpac(BbEnv.getBbSwitch());
        // These buttons are only ever made visible here and never hidden again; authKit is already
        // set, since onViewCreated runs before onResume.
        if (isShowWechat && authKit.isWxInstalled()) {
            wechatButton.setVisibility(View.VISIBLE);
        }
        // Google按钮
        if (authKit.isGoogleAvailable()) {
            googleButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        thirdAuthFlow.onStop();
    }

    @Override
    public void onToken(int channel, String code) {
        // Callback from thirdAuthFlow once a provider returns a token, linking the provider step
        // to the login step.
        loginFlow.validateToken(channel, code);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound before authKit exists, which holds up because clicks can only arrive
        // after this method returns.
        bindClickListeners();
        authKit = new AuthKit(getActivity(), thirdAuthFlow);
        // Each init call returns the kit, so they chain; the app ids come from the global BbEnv
        // instance.
        authKit.initWechat(BbEnv.getIns().getWechatAppId())
                .initFacebook()
                .initGoogle(BbEnv.getIns().getGoogleAppId());
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        requireActivity().overridePendingTransition(enterAnim, exitAnim);
    }

    public void setClickableInterface(ClickableInterface clickableInterface) {
        this.clickableInterface = clickableInterface;
    }

    @Override
    public void setNeedImageCodeFirst(boolean z) {
        // Flag handling is delegated to FlowHelper together with this fragment.
        FlowHelper.applyFlowFlag(this, z);
    }

    @Override
    public void showCancelableLoading(Runnable r) {
        showLoadingDialog(r);
    }

    @Override
    public void showErrorDialog(String error) {
        //显示带弹窗错误提示
        ErrorUtils.showDialogError(error, getBaseActivity());
    }

    @Override
    public void showErrorMessage(String error) {
        getBaseActivity().showPopErrorTips(error);
    }

    @Override
    public void showModifyGestureActivity() {
        getBaseActivity().showModifyGestureActivity();
    }

    @Override
    public void showVerifyCode() {
        BLog.i(AuthFragment.class.getSimpleName(), "this page should not verify code");
    }

    public interface ClickableInterface {

        boolean isClickable();
    }
}
