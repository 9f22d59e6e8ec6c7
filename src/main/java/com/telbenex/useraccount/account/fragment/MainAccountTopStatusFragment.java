/*
 * Builds the top area of the account screen from the cached user info in `AccountManager`. It
 * shows the unopened/logged-out prompt or the masked name and account number, restriction and PDT
 * badges, margin and option status banners, the unread-message badge and a liveness alert banner.
 * `updateAccountView` is the single refresh entry point: `onCreateView` calls it once views are
 * found, and `UpdateInterface` callers can run it again. `initData` only reads local user info and
 * toggles views. The "ignore" actions post to the server, set the matching ignore flag on the
 * cached user info, and rerun `initData` so the banner hides. Click listeners are attached in
 * `onActivityCreated`, after the views were looked up in `onCreateView`.
 */
package com.telbenex.useraccount.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.callback.LivenessAlertBinder;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.UpdateInterface;
import com.telbenex.useraccount.account.activity.CallListActivity;
import com.telbenex.useraccount.account.activity.MarginOpenFailResultActivity;
import com.telbenex.useraccount.account.activity.ScanQrCodeActivity;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.telbenex.useraccount.activity.message.MessageTypeActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.interfaces.ILivenessCheckAlert;
import com.evtedex.commonlib.interfaces.Subscriber;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.model.account.LivenessCheckAlert;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.UserInfoUtil;
import com.evtedex.commonlib.utils.option.OpenOptionUtil;
import com.evtedex.commonlib.view.TopMessageView;
import com.evtedex.commonlib.view.TwoTextDialog;

import io.reactivex.disposables.CompositeDisposable;

public class MainAccountTopStatusFragment extends BaseRefreshFragment implements UpdateInterface, ILivenessCheckAlert {
    private TextView emailIconView, scanQrView, unreadBadgeView, accountStatusText, titleText, messageText;
    private Group detailGroup;
    private Group unopenGroup;
    private Button restrictButton, pdtButton;
    /**
     * Replaced by a new dialog on every `showTipView` call; the field only lets the button's
     * listener dismiss the current one.
     */
    private TwoTextDialog tipDialog;
    private LinearLayout topMessageContainer;
    /**
     * The margin banner shows margin status or a margin call, the option banner shows option
     * upgrade status, and the alert banner is handed to the liveness alert binder.
     */
    private TopMessageView marginMessageView, optionMessageView, alertMessageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Stored in the base class's `contentView` field, which `initId` searches, so it must be
        // set before `initId` runs.
        contentView = inflater.inflate(R.layout.fragment_my_account_top_status_main, container, false);
        initId();
        updateAccountView();
        return contentView;
    }

    @NonNull
    @Override
    public TopMessageView getAlertMessageView() {
        return alertMessageView;
    }

    @Override
    public void applyLivenessCheckTag(LivenessCheckAlert tag) {
        LivenessAlertBinder.showLivenessAlert(this, tag);
    }

    @Override
    public void requestLivenessCheckAlert(CompositeDisposable disposable) {
        // Loads the liveness alert through the fragment's subscription container, so the request
        // is tied to this fragment's subscriptions.
        LivenessAlertBinder.loadLivenessAlert(this, disposable);
    }

    /**
     * Click handler for the margin-failure "check" button. It shows the failure tip followed by
     * the server's reason; retry opens the margin failure result screen and cancel just closes the
     * dialog.
     */
    private class MarginFailClickListener implements View.OnClickListener {
        private String failReason;

        public MarginFailClickListener(String failReason) {
            this.failReason = failReason;
        }

        @Override
        public void onClick(View view) {
            final TwoTextDialog twoTextDialog = new TwoTextDialog(mContext);
            twoTextDialog.setFirstText(MainAccountTopStatusFragment.this.getString(R.string.open_margin_fail_tip)+failReason);
            twoTextDialog.setNegativeTextClick(getResources().getString(R.string.cancel),v -> twoTextDialog.dismiss());
            twoTextDialog.setPositiveTextClick(
                    MainAccountTopStatusFragment.this.getString(R.string.text_retry_commit),
                    v -> {twoTextDialog.dismiss(); startActivity(new Intent(requireContext(), MarginOpenFailResultActivity.class));
                    });
            twoTextDialog.setFirstTextGravity(Gravity.LEFT);
            twoTextDialog.show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after `onCreateView`, so the views found by `initId` already exist when listeners
        // are attached.
        initView();
        initListener();
    }

    @Override
    public void updateAccountView() {
        // Rebuilds status views from cached user info first, then updates the email icon, the
        // unread badge and the liveness alert, which depend only on login state.
        initData();
        updateEmailIconVisibility();
        updateUnreadCount();
        checkLivenessAlert();
    }

    /**
     * Shows a loading dialog until the ignore request completes or fails. On success it sets
     * `ignoreMarginFailed` to 1 locally so the rerun of `initData` takes the hide branch for
     * margin status 3 instead of showing the failure tip again.
     */
    private void submitIgnoreMargin() {
        showLoadingDialog();
        mCompositeSubscription.add(AccountNetManager.getIns().ignoreMarginFailed().subscribeWith(
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        dissmissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissmissDialog();
                        showError(ErrorUtils.checkErrorType(e, getActivity()));
                    }

                    @Override
                    public void onNext(Object model) {
                        AccountManager.getIns().getUserInfo().ignoreMarginFailed = 1;
                        initData();
                    }
                }
        ));
    }

    /**
     * Same flow as `submitIgnoreMargin` for the option upgrade: setting `ignoreOptionFailed` to 1
     * makes the rejected-option branch of `initData` hide the banner.
     */
    private void submitIgnoreOption() {
        showLoadingDialog();
        mCompositeSubscription.add(AccountNetManager.getIns().ignoreOptionFailed().subscribeWith(
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        dissmissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dissmissDialog();
                        showError(ErrorUtils.checkErrorType(e, getActivity()));
                    }

                    @Override
                    public void onNext(Object model) {
                        AccountManager.getIns().getUserInfo().ignoreOptionFailed = 1;
                        initData();
                    }
                }
        ));
    }

    private void checkLivenessAlert() {
        if (AccountManager.getIns().isLogin()) {
            // A logged-in user gets a server check; a logged-out user gets a null tag so the
            // binder can clear any shown alert.
            requestLivenessCheckAlert(mCompositeSubscription);
        } else {
            applyLivenessCheckTag(null);
        }
    }

    private void updateUnreadCount() {
        if (AccountManager.getIns().isLogin()) {
            // Errors are dropped on purpose in the sense that nothing is shown: the badge keeps
            // whatever visibility it had before.
            mCompositeSubscription.add(ApiWrapper.getInstance().getUnreadMessageCount().subscribeWith(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Integer unreadCount) {
                    // A null or zero count hides the badge; INVISIBLE keeps its layout space so
                    // nearby icons do not shift.
                    if (unreadCount != null && unreadCount > 0) {
                        unreadBadgeView.setVisibility(View.VISIBLE);
                    } else {
                        unreadBadgeView.setVisibility(View.INVISIBLE);
                    }
                }
            }));
        } else {
            unreadBadgeView.setVisibility(View.INVISIBLE);
        }
    }

    private void showOptionFailedAlert(String message, final String reason) {
        optionMessageView.setVisibility(View.VISIBLE);
        optionMessageView.setContentInfo(message);
        // Old buttons are cleared first; without this each call would add another pair of buttons
        // to the same banner.
        optionMessageView.clearContentButton();
        optionMessageView.addBtWithListener(getString(R.string.js_marginCheck), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TwoTextDialog twoTextDialog = new TwoTextDialog(mContext);
                twoTextDialog.setFirstText(MainAccountTopStatusFragment.this.getString(R.string.upgrade_option_fail_title) + reason);
                twoTextDialog.setNegativeTextClick(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        twoTextDialog.dismiss();
                    }
                });
                twoTextDialog.setPositiveTextClick(MainAccountTopStatusFragment.this.getString(R.string.text_retry_commit),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                twoTextDialog.dismiss();
                                // Retry sends the user into the option opening flow rather than
                                // resubmitting anything from here.
                                OpenOptionUtil.intent2OpenOption(mContext);
                            }
                        }
                );
                twoTextDialog.setFirstTextGravity(Gravity.LEFT);
                twoTextDialog.show();
            }
        });
        optionMessageView.addBtWithListener(getString(R.string.text_ignore), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitIgnoreOption();
            }
        });
    }

    /**
     * Reuses the margin banner, so it replaces any margin status text and buttons set just before
     * it in `initData`.
     */
    private void showMarginCallTip() {
        marginMessageView.setVisibility(View.VISIBLE);
        marginMessageView.setContentInfo(getString(R.string.margin_call_tip_info));
        marginMessageView.clearContentButton();
        marginMessageView.addBtWithListener(getString(R.string.js_marginCheck), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CallListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Gives the banner two buttons: one opens the failure dialog with the given reason, the other
     * posts the ignore request.
     */
    private void showMarginFailedTip(String marginFailReason) {
        marginMessageView.setVisibility(View.VISIBLE);
        marginMessageView.setContentInfo(getString(R.string.js_applyMarginFailed));
        marginMessageView.clearContentButton();
        marginMessageView.addBtWithListener(getString(R.string.js_marginCheck), new MarginFailClickListener(marginFailReason));
        marginMessageView.addBtWithListener(getString(R.string.text_ignore), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitIgnoreMargin();
            }
        });
    }

    private void showAccountNames(String title, String message) {
        detailGroup.setVisibility(View.VISIBLE);
        titleText.setText(title);
        messageText.setText(message);
    }

    private void updateEmailIconVisibility() {
        if (AccountManager.getIns().isLogin()) {
            emailIconView.setVisibility(View.VISIBLE);
        } else {
            emailIconView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();

        // Logged out, or logged in with no cached info, is shown as an unopened account: prompt
        // text visible, banners, name group and badges hidden. The liveness alert banner is not
        // touched here.
        if (!AccountManager.getIns().isLogin() || userInfo == null) {
            unopenGroup.setVisibility(View.VISIBLE);
            accountStatusText.setText(getString(R.string.useraccount_account_top_tips));
            marginMessageView.setVisibility(View.GONE);
            optionMessageView.setVisibility(View.GONE);
            detailGroup.setVisibility(View.GONE);
            restrictButton.setVisibility(View.GONE);
            pdtButton.setVisibility(View.GONE);
        } else {
            int accountStatus = AccountManager.getIns().getAccountStatus();
            // Only a finished or frozen account shows the masked name. Account type 3 gets the
            // margin label after the masked number; any other type gets the cash label.
            if (accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FINISH || accountStatus == BaseUserInfo.ACCOUNT_STATUS_OPEN_FREEZING) {
                if (userInfo.accountType != 3) {
                    showAccountNames(userInfo.fullNameMask, userInfo.accountNumberMask + getResources().getString(R.string.cash_account));
                } else {
                    /**margin账户**/
                    showAccountNames(userInfo.fullNameMask, userInfo.accountNumberMask + mContext.getString(R.string.margin_account));
                }
                int restrict = userInfo.restrictType;
                // Restriction type 1 shows the restricted label, type 2 the refreezing label, and
                // any other value hides the button.
                if (restrict == 1) {
                    restrictButton.setVisibility(View.VISIBLE);
                    restrictButton.setText(getString(R.string.account_restricted_lablel));
                } else if (restrict == 2) {
                    restrictButton.setVisibility(View.VISIBLE);
                    restrictButton.setText(getString(R.string.account_top_status_refreezing));
                } else {
                    restrictButton.setVisibility(View.GONE);
                }
                unopenGroup.setVisibility(View.GONE);
            } else {
                // Any other status is treated as not yet opened. The PDT badge is still decided
                // further down from the user's `pdt` flag.
                unopenGroup.setVisibility(View.VISIBLE);
                accountStatusText.setText(getString(R.string.useraccount_account_top_tips));
                detailGroup.setVisibility(View.GONE);
                restrictButton.setVisibility(View.GONE);
            }

            // Margin status is only shown for accounts that are not type 3. For example, status 0
            // or 1 shows the in-progress text with no buttons. Status -1 or 2 hides the banner.
            // Status 3 shows the failure tip unless it was ignored.
            if (userInfo.accountType != 3) {
                int marginStatus = userInfo.marginStatus;

                switch (marginStatus) {
                    //申请中
                    case 0:
                    case 1:
                        marginMessageView.setVisibility(View.VISIBLE);
                        marginMessageView.clearContentButton();
                        marginMessageView.setContentInfo(getString(R.string.margin_open_progress));
                        break;
                    case -1:
                    case 2:
                        marginMessageView.setVisibility(View.GONE);
                        break;
                    // Values other than those listed and 3 fall through without changing the
                    // banner, so it keeps its previous state.
                    default:
                        if (AccountManager.getIns().getUserInfo().marginStatus == 3) {
                            if (userInfo.ignoreMarginFailed == 1) {
                                marginMessageView.setVisibility(View.GONE);
                            } else {
                                showMarginFailedTip(userInfo.marginRejectMsg);
                            }
                        }
                        break;
                }
            }else {
                marginMessageView.setVisibility(View.GONE);
            }
            // Checked after the margin status switch for every account type, so a margin call
            // always takes over the margin banner.
            if (userInfo.hasMarginCall) {
                showMarginCallTip();
            }
            int optionStatus = userInfo.optionStatus;
            // Option status -1 or 2 hides the banner. Any other value shows progress while
            // upgrading or opening, or the rejection alert unless it was ignored. If neither check
            // matches, the banner is left as it was.
            switch (optionStatus){
                case -1:
                case 2:
                    optionMessageView.setVisibility(View.GONE);
                    break;
                default:
                    if (UserInfoUtil.isOptionUpgrading(userInfo) || UserInfoUtil.isOpening(userInfo)) {
                        optionMessageView.setVisibility(View.VISIBLE);
                        optionMessageView.clearContentButton();
                        optionMessageView.setContentInfo(getResources().getString(R.string.js_optionUpgradeProcessing));
                    } else if (UserInfoUtil.isOptionReject(userInfo)){
                        if (userInfo.ignoreOptionFailed == 1) {
                            optionMessageView.setVisibility(View.GONE);
                        } else {
                            showOptionFailedAlert(getString(R.string.option_upgrade_fail), userInfo.optionRejectMsg);
                        }
                    }
                    break;
            }

            // PDT 标记显示
            if (!userInfo.pdt) {
                pdtButton.setVisibility(View.GONE);
            } else {
                pdtButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initId() {
        topMessageContainer = (LinearLayout) contentView.findViewById(R.id.ll_top_message_container);
        alertMessageView = (TopMessageView) contentView.findViewById(R.id.top_message_view);
        marginMessageView = (TopMessageView) contentView.findViewById(R.id.account_top_message_view);
        optionMessageView = (TopMessageView) contentView.findViewById(R.id.account_option_top_message_view);
        emailIconView = (TextView) contentView.findViewById(R.id.account_main_user_message_email_iv);
        scanQrView = (TextView) contentView.findViewById(R.id.account_main_scan_qr_code_iv);
        unreadBadgeView = (TextView) contentView.findViewById(R.id.account_main_user_message_icon_iv);
        accountStatusText = (TextView) contentView.findViewById(R.id.account_top_status_one_tv);
        titleText = (TextView) contentView.findViewById(R.id.account_top_status_two_tv_title);
        messageText = (TextView) contentView.findViewById(R.id.account_top_status_two_tv_msg);
        detailGroup = (Group) contentView.findViewById(R.id.group_detail_name);
        unopenGroup = (Group) contentView.findViewById(R.id.group_unopen);
        restrictButton = (Button) contentView.findViewById(R.id.account_top_status_restrict_bt);
        pdtButton = (Button) contentView.findViewById(R.id.account_top_status_pdt_bt);
        // Gives the email and unread badge views the shared typeface from `TypeFaceManager`;
        // `initView` sets the email one again after the activity is created.
        emailIconView.setTypeface(TypeFaceManager.getIns().getTypeFace());
        unreadBadgeView.setTypeface(TypeFaceManager.getIns().getTypeFace());
    }

    private void initListener() {
        scanQrView.setOnClickListener(v -> startActivity(new Intent(MainAccountTopStatusFragment.this.mContext, ScanQrCodeActivity.class)));
        emailIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainAccountTopStatusFragment.this.mContext, MessageTypeActivity.class));
            }
        });
        restrictButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there is no cached user info or no restriction message, so the
                // button never opens an empty dialog.
                if (AccountManager.getIns().getUserInfo() == null ||
                        TextUtils.isEmpty(AccountManager.getIns().getUserInfo().restrictMsg)) {
                    return;
                }
                MainAccountTopStatusFragment.this.showTipView(AccountManager.getIns().getUserInfo().restrictMsg);
            }
        });
        pdtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainAccountTopStatusFragment.this.showTipView(getString(R.string.pdttip));
            }
        });
    }

    private void initView() {
        emailIconView.setTypeface(TypeFaceManager.getIns().getTypeFace());
    }

    /**
     * Shows a one-button dialog with the given text; the button only closes it.
     */
    private void showTipView(String tipStr) {
        tipDialog = new TwoTextDialog(getActivity());
        tipDialog.setFirstText(tipStr);
        tipDialog.setNewShowOneButton(getString(R.string.alert_i_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }
}
