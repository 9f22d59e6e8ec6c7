/*
 * Lets the user approve or reject an authorization request carried by a scanned QR code. onCreate
 * reads the scan flags and the code from the intent extras and either shows an error state or
 * sends the code with scanCode. A successful reply stores safeToken and reveals the confirm and
 * cancel buttons. Confirm sends scanCodeConfirm and finishes on success, while the close button,
 * back press and cancel button all send scanCodeCancel with the same token before leaving.
 */
package com.telbenex.useraccount.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.telbenex.useraccount.databinding.ActivityConfirmAuthBinding;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.ToastUtils;

/**
 * 确认授权
 */
public class ConfirmAuthActivity extends BaseActivity {

    private ActivityConfirmAuthBinding binding;
    /**
     * Empty until scanCode succeeds; while it is empty cancelAuth sends nothing, so leaving before
     * a successful scan makes no cancel request.
     */
    private String safeToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConfirmAuthBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mTitleBar.setLeftCloseLogo();

        mTitleBar.setCenterTitleView(getString(R.string.app_qr_code_title_confirm_authorization));
        mTitleBar.setLeftViewOnClickListener(v -> {
            cancelAuth();
            finish();
        });

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no code to check, so the screen closes at once.
        if (bundle == null) {
            finish();
            return;
        }

        Boolean isScan = (Boolean) bundle.get("i1");
        String qrCode = (String) bundle.get("i2");
        Boolean isAlbum = (Boolean) bundle.get("i3");
        // Only an isScan of TRUE goes further; null or false shows the unrecognized-code error.
        // Inside it, only an explicit FALSE isAlbum shows the album error, so a missing i3 still
        // sends the code.
        if (Boolean.TRUE.equals(isScan)) {
            if (Boolean.FALSE.equals(isAlbum)) {
                showScanError(getString(R.string.app_qr_code_title_confirm_authorization), getString(R.string.app_qr_code_album_log_code));
            } else {
                requestScanCode(qrCode);
            }
        } else {
            showScanError(getString(R.string.app_qr_code_unrecognized), getString(R.string.app_qr_code_scan_check_correct_code));
        }
    }

    @Override
    public void onAppBackPressed() {
        // The cancel request is sent before the base back handling runs, so it goes out even
        // though the screen then closes.
        cancelAuth();
        super.onAppBackPressed();
    }

    private void cancelAuth() {
        if (TextUtils.isEmpty(safeToken)) {
            return;
        }
        // Fire-and-forget call. It is not added to mCompositeSubscription, and its result and any
        // error are ignored.
        AccountNetManager.getIns().scanCodeCancel(safeToken).subscribe(ret -> {
        }, e -> {
        });
    }

    /**
     * 通过
     */
    private void confirmAuth() {
        // Shows progress on the confirm button and disables cancel so no cancel can be sent
        // mid-request; doFinally restores both whether the call succeeds, is rejected or errors.
        loading();
        mCompositeSubscription.add(AccountNetManager.getIns()
                .scanCodeConfirm(safeToken)
                .doFinally(this::resetButtons)
                .subscribe(ret -> {
                    if (ret.success) {
                        ToastUtils.shortToast(R.string.app_qr_code_authorization_successful, mContext);
                        finish();
                    } else {
                        showScanError(getString(R.string.app_qr_code_scan_result), ret.message);
                    }
                }, e -> showError(ErrorUtils.checkErrorType(e, mContext))));
    }

    /**
     * 显示确认、取消按钮，并加载操作按钮事件
     */
    private void showAuthButtons() {
        binding.llRoot.setVisibility(View.VISIBLE);
        binding.btnConfirm.setVisibility(View.VISIBLE);
        binding.btnCancel.setVisibility(View.VISIBLE);

        // setOnClickListener replaces any earlier listener, so calling this again does not stack
        // handlers.
        binding.btnConfirm.setOnClickListener(v -> {
            confirmAuth();
        });

        binding.btnCancel.setOnClickListener(v -> {
            cancelAuth();
            finish();
        });
    }

    /**
     * 显示扫描错误
     */
    private void showScanError(String title, String message) {
        mTitleBar.setCenterTitleView(title);
        binding.llRoot.setVisibility(View.VISIBLE);
        binding.ivResult.setImageResource(R.drawable.scan_result_unsupported);
        binding.tvRemind.setText(message);
        // Hiding both buttons leaves the title bar close and the back press as the only ways out
        // of an error state.
        binding.btnConfirm.setVisibility(View.GONE);
        binding.btnCancel.setVisibility(View.GONE);
    }

    /**
     * 请求二维码扫描结果
     *
     * @param qrCode 扫描得到的二维码内容
     */
    private void requestScanCode(String qrCode) {
        // Full-screen loading is used because the buttons are not shown yet; dissmissLoading runs
        // in doFinally on every outcome.
        showLoading();
        mCompositeSubscription.add(AccountNetManager.getIns()
                .scanCode(qrCode)
                .doFinally(this::dissmissLoading)
                .subscribe(ret -> {
                    //成功的时候获取safetoken,供后续操作使用
                    if (ret.success) {
                        safeToken = ret.safeToken;
                        showAuthButtons();
                        // The warning line stays hidden unless the server sent a non-empty
                        // warningMessage.
                        if (!TextUtils.isEmpty(ret.warningMessage)) {
                            binding.tvRemindWarning.setVisibility(View.VISIBLE);
                            binding.tvRemindWarning.setText(ret.warningMessage);
                        }
                    } else {
                        showScanError(getString(R.string.app_qr_code_scan_result), ret.message);
                    }
                }, error -> {
                    showError(ErrorUtils.checkErrorType(error, mContext));
                }));
    }

    private void resetButtons() {
        binding.btnConfirm.loadingComplete();
        binding.btnCancel.setEnabled(true);
        binding.btnCancel.setTextColor(ContextCompat.getColor(this, R.color.color11));
    }

    private void loading() {
        binding.btnConfirm.showLoading();
        binding.btnCancel.setEnabled(false);
        binding.btnCancel.setTextColor(ContextCompat.getColor(this, R.color.color05));
    }
}
