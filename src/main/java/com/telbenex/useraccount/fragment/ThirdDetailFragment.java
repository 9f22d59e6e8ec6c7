/*
 * Shows one linked third-party login and unlinks it after the user verifies their identity.
 * onViewCreated checks the type and ThirdPart arguments, finishing the activity if either is
 * missing, and then shows the provider's logo, name and linked user. Tapping unbind stores the
 * work in pendingAction and starts phone or email verification with request code 10092.
 * onActivityResult runs that work only on success. The server's canUnBundlingThird answer chooses
 * the confirm dialog, which unbinds and then broadcasts a logout, or the tip dialog, which
 * unbinds, shows a success message and finishes.
 */
package com.telbenex.useraccount.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.useraccount.R;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.activitys.CommonResultActivity;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.constant.AuthResultCode;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.ClosePageModel;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.model.login.CheckUnBunding;
import com.evtedex.commonlib.model.login.ThirdPart;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.StringUtil;
import com.evtedex.commonlib.view.weight.AccountButton;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ThirdDetailFragment extends BaseRefreshFragment implements TrojanActivity.NeedCallOnActivityResult {
    @Override
    protected int layout() {
        return R.layout.fragment_third_detail;
    }

    /**
     * Static and shared by all instances, keyed by third-party type 0, 2 and 3, and refilled on
     * every onViewCreated. Any other type has no entry, so no logo or status is shown, and dialog
     * messages use an empty provider name.
     */
    private static final Map<Integer, ProviderInfo> providerInfoMap = new HashMap<>();

    private ImageView logoImage;
    private AccountButton unbindButton;
    private TextView bindStatusText;
    private TextView bindUserText;

    /**
     * -1 means the argument was missing; readArguments rejects it.
     */
    private int thirdType = -1;
    private ThirdPart thirdPart;
    private UserInfo userInfo;

    /**
     * Set in verifyIdentity and cleared after any result for request 10092, so one verification
     * runs the action at most once.
     */
    private Runnable pendingAction;

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns before any view is bound or userInfo is read, so none of the later steps run for
        // bad arguments.
        if (!readArguments()) {
            finishActivity();
            return;
        }
        populateProviders();
        initViews();
        showBindInfo();
        userInfo = AccountManager.getIns().getUserInfo();
    }

    private boolean readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        thirdType = args.getInt("THIRD_TYPE", -1);
        thirdPart = (ThirdPart) args.getSerializable("THIRD_PART_BEAN");
        // Example: with THIRD_TYPE absent, thirdType stays -1 and the method returns false even if
        // THIRD_PART_BEAN is present.
        return thirdType != -1 && thirdPart != null;
    }

    private void populateProviders() {
        providerInfoMap.put(0, new ProviderInfo(getString(R.string.userset_wechat), R.drawable.ic_auth_wechat));
        providerInfoMap.put(2, new ProviderInfo(getString(R.string.userset_google), R.drawable.ic_auth_google));
        providerInfoMap.put(3, new ProviderInfo(getString(R.string.userset_facebook), R.drawable.ic_auth_facebook));
    }

    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.img_logo);
        unbindButton = (AccountButton) findViewById(R.id.btn_un_bound);
        unbindButton.setOnClickListener(this::onUnbindClick);
        bindStatusText = (TextView) findViewById(R.id.txt_bind_status);
        bindUserText = (TextView) findViewById(R.id.txt_bind_user);
    }

    private void showBindInfo() {
        setTitle(R.string.userset_bind_manager);
        ProviderInfo providerInfo = providerInfoMap.get(thirdType);
        if (providerInfo != null) {
            logoImage.setImageResource(providerInfo.iconRes);
            bindStatusText.setText(getString(R.string.userset_un_bind_title, providerInfo.name));
            // The linked user name appears only when it is non-empty; otherwise bindUserText keeps
            // its visibility from the layout.
            if (!TextUtils.isEmpty(thirdPart.name)) {
                bindUserText.setVisibility(View.VISIBLE);
                bindUserText.setText(thirdPart.name);
            }
        }
    }

    private void onUnbindClick(View view) {
        // The unbind steps never run straight from the click; they are passed to verifyIdentity
        // and run only from onActivityResult.
        verifyIdentity(() -> proceedUnbind(thirdType));
    }

    private void proceedUnbind(int thirdType) {
        checkUnbindable(thirdType);
    }

    private void checkUnbindable(final int thirdType) {
        easyRequest(ApiWrapper.getInstance().canUnBundlingThird(thirdType),
                (model, error) -> {
                    if (error != null) {
                        showPopErrorTips(ErrorUtils.checkErrorType(error, getContext()).message);
                        return;
                    }
                    // When result is true the confirm dialog is shown, and otherwise the tip
                    // dialog. If the call fails or returns no Data, nothing is shown and no error
                    // appears.
                    if (model.isSuccess()) {
                        Object body = model.Data;
                        if (body != null) {
                            CheckUnBunding data = (CheckUnBunding) body;
                            if (data.result) {
                                showUnbindConfirm(thirdType, data.content);
                                return;
                            }
                            showUnbindTip(thirdType, data.content);
                        }
                    }
                });
    }

    private void unbindThird(int thirdType, Runnable callback) {
        easyRequest(ApiWrapper.getInstance().unBundlingThird(thirdType),
                (data, error) -> {
                    if (error != null) {
                        showPopErrorTips(ErrorUtils.checkErrorType(error, getContext()).message);
                        return;
                    }
                    // The callback runs only when the server returns true. RESULT_OK is set first,
                    // so an activity finished by the callback already carries it.
                    if (data) {
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                        callback.run();
                    }
                });
    }

    private void showUnbindConfirm(final int thirdType, String message) {
        // An empty server message is replaced by a local warning built with the provider name. The
        // confirm path ends with a logout broadcast, and "later" does nothing.
        if (TextUtils.isEmpty(message)) {
            ProviderInfo info = providerInfoMap.get(thirdType);
            String providerName = info != null ? info.name : "";
            message = getString(R.string.useraccount_un_binding_wraning_message, providerName);
        }
        alert(new BaseActivity.AlertAction[]{
                        new BaseActivity.AlertAction(getString(R.string.useraccount_unlink),
                                v -> unbindThird(thirdType, this::sendLogoutBroadcast)),
                        new BaseActivity.AlertAction(getString(R.string.trade_later), v -> {
                        })},
                null, message);
    }

    private void showUnbindTip(final int thirdType, String message) {
        // The tip dialog passes an empty title, and its unlink button ends by showing the success
        // message and finishing instead of logging out.
        if (TextUtils.isEmpty(message)) {
            ProviderInfo info = providerInfoMap.get(thirdType);
            String providerName = info != null ? info.name : "";
            message = getString(R.string.userset_unbind_tip_fmt, providerName);
        }
        alert(new BaseActivity.AlertAction[]{
                        new BaseActivity.AlertAction(getString(R.string.useraccount_unlink),
                                v -> unbindThird(thirdType, this::showUnbindSuccess)),
                        new BaseActivity.AlertAction(getString(R.string.trade_later), v -> {
                        })},
                "", message);
    }

    private void sendLogoutBroadcast() {
        IntentUtils.sendLogoutBrocast();
    }

    private void showUnbindSuccess() {
        // Without a base activity, neither the message nor finishing happens.
        if (getBaseActivity() != null) {
            getBaseActivity().showPopTips(getString(R.string.un_bind_success), true);
            finishActivity();
        }
    }

    /**
     * 验证手机/邮箱
     */
    private void verifyIdentity(Runnable action) {
        // Stored before anything else, so it stays set even when no user info exists and nothing
        // is launched.
        pendingAction = action;

        if (userInfo == null) {
            userInfo = AccountManager.getIns().getUserInfo();
        }
        if (userInfo != null) {
            int type;
            String verifyType;
            String updateType;
            // A blank mobile number chooses email verification (type 2); otherwise mobile (type 1)
            // is used.
            if (StringUtil.isBlank(userInfo.mobile)) {
                type = 2;
                verifyType = "EMAIL";
                updateType = "THIRD_PARTY_UNBOUND_EMAIL";
            } else {
                type = 1;
                verifyType = "MOBILE";
                updateType = "THIRD_PARTY_UNBOUND_MOBILE";
            }
            Bundle bundle = new Bundle();
            bundle.putInt("i1", type);
            bundle.putBoolean("i2", false);
            // The userset_verifytype key gets the THIRD_PARTY_UNBOUND_* value, and
            // userset_updatetype gets EMAIL or MOBILE.
            bundle.putString("userset_verifytype", updateType);
            bundle.putString("userset_updatetype", verifyType);
            // This request code must match the 10092 checked in onActivityResult.
            SchemeDispatcher.sendScheme(getActivity(), 10092, SchemeDispatcher.USER_VERIFY_MOBILE_EMALL, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than success and failure do nothing except drop pendingAction.
        if (requestCode == 10092) {
            //认证成功
            if (resultCode == AuthResultCode.AUTH_SUCESS) {
                if (pendingAction != null) {
                    pendingAction.run();
                }
            } else if (resultCode == AuthResultCode.AUTH_FAIL) {
                //如果失败，则重新认证
                startAuthFailActivity();
            }
            // Cleared for every result, so a stale action cannot run on a later verification.
            pendingAction = null;
        }
    }

    /**
     * 重新认证提示界面
     */
    public void startAuthFailActivity() {
        Intent commitIntent = new Intent(mContext, CommonResultActivity.class);
        CommonResultActivity.CommonResultBuild commonResultBuild = new CommonResultActivity.CommonResultBuild()
                .setBtnText(getString(R.string.i_know))
                .setHeadLeftXLogo(true)
                .setTipsOne(getString(R.string.userset_auth_fail))
                .setTipsTwo(getString(R.string.userset_contract_cs))
                .setImageSrc(R.drawable.icon_auth_fail)
                .setTitle(getString(R.string.title_idcard))
                .setBottonClickListener(new ClosePageModel());
        commitIntent.putExtra("i1", commonResultBuild);
        // Request 10090 gets no handling in onActivityResult here.
        startActivityForResult(commitIntent, 10090);
    }

    /**
     * Holds the display name and icon resource used for the logo, status text and fallback dialog
     * messages.
     */
    static class ProviderInfo {
        String name;
        int iconRes;

        public ProviderInfo(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }
    }
}
