/*
 * Shows the PDT reset agreement HTML and collects the user's choice. Values written by buildArgs
 * are read back in onReady. The agree button opens a signature dialog that loads the signature
 * image; once the user confirms, the page submits the account number and full name. A successful
 * submit opens a result screen under FRAG_REQUEST. Returning from that screen, or confirming
 * disagreement, sets RESULT_OK and closes this page, which also lets the confirm page that started
 * it close.
 */
package com.telbenex.useraccount.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.PDTResetSubmitFrom;
import com.telbenex.useraccount.account.net.AccountNetManager;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.CommonResultActivity;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.model.ClosePageModel;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.view.dialog.BBAEDialog;
import com.evtedex.commonlib.view.sign.ImageViewDialog;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;

public class PDTResetPreviewFragment extends BaseRefreshFragment implements TrojanActivity.NeedCallOnActivityResult {

    /**
     * Request code for the result screen; any result that comes back with this code closes the
     * page as OK, whatever its resultCode.
     */
    private static final int FRAG_REQUEST = 677;

    String accountNumber, fullName, agreementHtml;
    private WebView contentWebView;
    private Button agreeButton, disagreeButton;

    /**
     * Keys i1, i2 and i3 here must match the keys read in onReady.
     */
    public static Bundle buildArgs(String accountNumber, String fullName, String agreementHtml) {
        Bundle bundle = new Bundle();
        bundle.putString("i1", accountNumber);
        bundle.putString("i2", fullName);
        bundle.putString("i3", agreementHtml);
        return bundle;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_pdt_reset_preview;
    }

    @Override
    protected void bindViewIds() {
        contentWebView = (WebView) findViewById(R.id.webView);
        agreeButton = (Button) findViewById(R.id.btn_agree);
        disagreeButton = (Button) findViewById(R.id.btn_disagree);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FRAG_REQUEST) {
            setResult(Activity.RESULT_OK);
            finishActivity();
        }
    }

    @Override
    protected boolean onReady(@Nullable Bundle savedInstanceState) {
        // Values are read from the bundle given to onReady, under the keys buildArgs writes; with
        // no bundle the page reports not ready.
        if (savedInstanceState == null) return false;
        accountNumber = savedInstanceState.getString("i1");
        fullName = savedInstanceState.getString("i2");
        agreementHtml = savedInstanceState.getString("i3");
        return true;
    }

    @Override
    protected void onTitleBarReady(@NonNull BbaeTitleBar titleBar) {
        titleBar.setCenterTitleView(getString(R.string.pdt_reset));
    }

    @Override
    protected void onViewReady(View view) {
        // The configured host is the base URL, so relative links in the HTML resolve against that
        // host.
        contentWebView.loadDataWithBaseURL(
                BbEnv.urlConfig().host(),
                agreementHtml,
                "text/html",
                "UTF-8",
                null);
        click(agreeButton, this::showSignatureDialog);
        click(disagreeButton, this::onDisagreeClick);
    }

    private void showSignatureDialog(View view) {
        ImageViewDialog mSignatureSuccessDialog = new ImageViewDialog(requireContext());
        mSignatureSuccessDialog.setFirstText(mContext.getString(R.string.userset_agreement_submit));
        mSignatureSuccessDialog.setSecText(mContext.getString(R.string.userset_agreement_updatemsg));
        // Outside touches and back presses do not dismiss the dialog while the signature loads.
        mSignatureSuccessDialog.setCanceledOnTouchOutside(false);
        mSignatureSuccessDialog.setCancelable(false);
        mSignatureSuccessDialog.show();

        easyRequest(ApiWrapper.getInstance().getSignature(), (s, e) -> {
            if (e != null) {
                ErrorUtils.showNotice(requireActivity(), e);
                return;
            }
            // The positive click is set only after a non-null signature arrives, so submission
            // cannot start before the image is shown; an error or a null result leaves the click
            // unset.
            if (s == null) return;
            mSignatureSuccessDialog.setImageView(s);
            mSignatureSuccessDialog.setPositiveClick(v -> {
                // Dismissed before submitting, and submitting then shows its own loading dialog.
                mSignatureSuccessDialog.dismiss();
                submitResetForm();
            });
        });
    }

    private void onDisagreeClick(View view) {
        new BBAEDialog()
                .setMessage(getString(R.string.disagree_pdt_reset))
                .addActionButton(getString(R.string.cancel))
                .addLightActionButton(getString(R.string.sure), (dialog, i, v) -> {
                    // Disagreeing also ends with RESULT_OK, so the confirm page closes as well.
                    setResult(Activity.RESULT_OK);
                    finishActivity();
                })
                .show(getChildFragmentManager());
    }

    private void submitResetForm() {
        PDTResetSubmitFrom from = new PDTResetSubmitFrom();
        from.accountNumber = accountNumber;
        from.fullName = fullName;
        postResetSubmit(from);
    }

    private void onSubmitResult(Boolean bool, Throwable throwable) {
        // The loading dialog from postResetSubmit is dismissed first on every outcome. Only the
        // throwable decides between the error view and the result page; the Boolean is not read.
        dissmissDialog();
        if (throwable != null) {
            showError(ErrorUtils.checkErrorType(throwable, mContext));
            return;
        }
        showResultPage();
    }

    private void postResetSubmit(PDTResetSubmitFrom from) {
        showLoadingDialog();
        easyRequest(AccountNetManager.getIns().submitPdtResetNew(from), this::onSubmitResult);
    }

    private void showResultPage() {
        // Started for a result with FRAG_REQUEST, so onActivityResult closes this page when the
        // result screen returns.
        new CommonResultActivity.CommonResultBuild()
                .setBtnText(getString(R.string.i_know))
                .setHeadLeftXLogo(true)
                .setTipsTwo(getString(R.string.pdt_reset_submit))
                .setImageSrc(R.drawable.commit_success)
                .setTitle(getString(R.string.pdt_reset))
                .setNextToAcitivity(SchemeDispatcher.ACCOUNT_CALL_INFO)
                .setBottonClickListener(new ClosePageModel())
                .startActivityForResult(requireActivity(), FRAG_REQUEST);
    }

}
