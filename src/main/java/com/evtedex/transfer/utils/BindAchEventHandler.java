/*
 * Routes view-model events for linking a bank account over ACH into screens, dialogs and result
 * pages, and sends the results of linking screens back to the view model. The constructor
 * registers two activity-result launchers, one for PlaidAchStarterActivity and one for
 * ManuallyBindAchActivity, and their callbacks call the view model's result methods. The host
 * passes each ViewEvent to onViewModelEvent, which switches on event.what and reports whether it
 * handled it. The entry dialog's two buttons call back into viewModel.toAchBindingPage, so the
 * view model decides what comes next.
 */
package com.evtedex.transfer.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.activitys.CommonResultActivity;
import com.evtedex.commonlib.constant.BaseIntentConstant;
import com.evtedex.commonlib.model.ClosePageModel;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.begin.PlaidAchStarterActivity;
import com.evtedex.transfer.activity.bind.ManuallyBindAchActivity;
import com.evtedex.transfer.activity.unbind.UnBindAchResultActivity;
import com.evtedex.transfer.fragment.AchBindingEntryDialogFragment;
import com.evtedex.transfer.viewmodel.BindAchViewModel;

public class BindAchEventHandler {
    private final FragmentActivity activity;
    private final BindAchViewModel viewModel;
    /**
     * Takes a Bundle whose extras are copied into the manual-linking intent; the result arrives as
     * a Boolean.
     */
    private final ActivityResultLauncher<Bundle> manualLauncher;
    /**
     * Takes no input, so it is launched with null; the result arrives as the raw result code and
     * intent.
     */
    private final ActivityResultLauncher<Void> plaidLauncher;

    /**
     * Must be constructed while the activity is still being created, because
     * registerForActivityResult throws IllegalStateException once the lifecycle owner has reached
     * STARTED.
     */
    public BindAchEventHandler(FragmentActivity activity, BindAchViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        // The contract passes the result code and intent through unchanged as a Pair, so
        // onPlaidBindResult can check both.
        plaidLauncher = activity.registerForActivityResult(new ActivityResultContract<Void, Pair<Integer, Intent>>() {
            @Override
            public Intent createIntent(@NonNull Context context, Void input) {
                return new Intent(context, PlaidAchStarterActivity.class);
            }

            @Override
            public Pair<Integer, Intent> parseResult(int resultCode, @Nullable Intent intent) {
                return Pair.create(resultCode, intent);
            }
        }, result -> viewModel.onPlaidBindResult(result.first, result.second));
        manualLauncher = activity.registerForActivityResult(new ActivityResultContract<Bundle, Boolean>() {
            @Override
            public Intent createIntent(@NonNull Context context, Bundle input) {
                Intent intent = new Intent(context, ManuallyBindAchActivity.class);
                intent.putExtras(input);
                return intent;
            }

            @Override
            public Boolean parseResult(int resultCode, @Nullable Intent intent) {
                // Only RESULT_CODE_TRANSFER_REQUEST_RECEIVED counts as a successful manual bind.
                // Any other code, including a cancel, reports false.
                return resultCode == BaseIntentConstant.RESULT_CODE_TRANSFER_REQUEST_RECEIVED;
            }
        }, viewModel::onManuallyBindResult);
    }

    /**
     * Returns true for each of the six event kinds it handles and false for any other value, so
     * the caller can handle unknown events itself.
     */
    public boolean onViewModelEvent(ViewEvent event) {
        switch (event.what) {
            case BindAchViewModel.EventWhat.START_ACH_TRANSFER_PAGE:
                // For START_ACH_TRANSFER_PAGE and START_MANUALLY_LINK_ACCOUNT the event value must
                // be a Bundle, or the cast throws ClassCastException.
                Bundle bundle = (Bundle) event.castValue();
                // The Bundle from the event is passed through as the arguments of the ACH transfer
                // scheme.
                SchemeDispatcher.sendScheme(activity, 44455, SchemeDispatcher.TRANSFER_ACH_TRANSFER, bundle);
                return true;
            case BindAchViewModel.EventWhat.SHOW_MICRO_DEPOSIT_ENTRY:
                return showEntrySelectionDialog();
            case BindAchViewModel.EventWhat.START_MANUALLY_LINK_ACCOUNT:
                // The manual result comes back later through manualLauncher's callback to
                // onManuallyBindResult.
                manualLauncher.launch((Bundle) event.castValue());
                return true;
            case BindAchViewModel.EventWhat.START_PENDING_PAGE:
                // The pending event shows the review-in-progress result page rather than opening a
                // new linking flow.
                showVerifyingCompleteResult();
                return true;
            case BindAchViewModel.EventWhat.SHOW_UNBINDING_DIALOG:
                // Despite the event name, this opens UnBindAchResultActivity as a full page, not a
                // dialog.
                return showVerifyingFailedResult();
            case BindAchViewModel.EventWhat.START_PLAID_BIND_PAGE:
                plaidLauncher.launch(null);
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a CommonResultActivity page with a progress image, an acknowledge button and a
     * start-aligned review tip; ClosePageModel is the button's click behaviour.
     */
    private boolean showVerifyingCompleteResult() {
        Intent warnIntent = new Intent(activity, CommonResultActivity.class);
        CommonResultActivity.CommonResultBuild build = new CommonResultActivity.CommonResultBuild()
                .setBtnText(activity.getString(R.string.i_know))
                .setTipsTwo(activity.getString(R.string.ach_link_instant_need_review))
                .setTipsTwoGravity(Gravity.START)
                .setHeadLeftXLogo(true)
                .setImageSrc(Integer.valueOf(R.drawable.ic_ach_verify_progress))
                .setTitle(activity.getString(R.string.ACH_ach))
                .setBottonClickListener(new ClosePageModel());
        // The builder is stored as an intent extra under the key "i1", so it must be serialisable
        // or parcelable.
        warnIntent.putExtra("i1", build);
        activity.startActivity(warnIntent);
        return true;
    }

    /**
     * Each button dismisses the dialog first and then asks the view model to continue: true for
     * the manual option, false for connecting an account.
     */
    private boolean showEntrySelectionDialog() {
        new AchBindingEntryDialogFragment()
                .setOnManuallyClickListener(dialog -> {
                    dialog.dismiss();
                    viewModel.toAchBindingPage(true);
                })
                .setOnConnectAccountClickListener(dialog -> {
                    dialog.dismiss();
                    viewModel.toAchBindingPage(false);
                }).show(activity.getSupportFragmentManager(), "tag_show_micro_deposit_entry");
        return true;
    }

    private boolean showVerifyingFailedResult() {
        Intent intent = new Intent(activity, UnBindAchResultActivity.class);
        activity.startActivity(intent);
        return true;
    }
}
