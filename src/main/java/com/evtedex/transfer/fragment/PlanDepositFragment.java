/*
 * Runs the onboarding deposit screen. Confirm first requires the agreement checkbox, then a
 * non-empty amount; it then copies the amount into PlanDepositViewModel and calls
 * submitPlanDeposit. The view model answers through eventEmitter. Each event goes to the shared
 * BaseEventHandler, then to BindAchEventHandler, and only reaches this fragment's switch if
 * neither handles it. Event 1400 opens a result page; when that page returns, this screen passes
 * its result code on and finishes. Swipe-back is turned off for the host activity while this
 * fragment is created.
 */
package com.evtedex.transfer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.evtedex.base.viewbinding.BaseEventHandler;
import com.evtedex.base.viewbinding.fragment.ViewBindingFragment;
import com.evtedex.commonlib.BaseSwipeBackActivity;
import com.evtedex.commonlib.activitys.CommonResultActivity;
import com.evtedex.commonlib.model.ClosePageModel;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.commonlib.monitor.BBAEMonitorUtil;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.ErrorUtils;
import com.evtedex.commonlib.utils.InputViewUtils;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.FragmentPlanDepositBinding;
import com.evtedex.transfer.utils.BindAchEventHandler;
import com.evtedex.transfer.viewmodel.PlanDepositViewModel;

public class PlanDepositFragment extends ViewBindingFragment<FragmentPlanDepositBinding> {

    private PlanDepositViewModel viewModel;
    private BindAchEventHandler bindAchEventHandler;
    private BaseEventHandler baseEventHandler;
    private ActivityResultLauncher<Integer> resultLauncher;

    @Override
    protected FragmentPlanDepositBinding provideViewBinding(@NonNull LayoutInflater inflater) {
        return FragmentPlanDepositBinding.inflate(inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止侧滑关闭页面
        final BaseSwipeBackActivity activity = getBaseActivity();
        if (activity != null) {
            activity.setSwipeBackEnable(false);
        }
        // Scoped to this fragment, so the view model outlives the view and keeps its state when
        // the view is recreated.
        viewModel = new ViewModelProvider(this).get(PlanDepositViewModel.class);
        baseEventHandler = new BaseEventHandler(requireContext());
        bindAchEventHandler = new BindAchEventHandler(requireActivity(), viewModel);
        // The Integer input is ignored by createIntent; parseResult hands the launched activity's
        // result code straight back.
        resultLauncher = registerForActivityResult(new ActivityResultContract<Integer, Integer>() {
            @Override
            public Integer parseResult(int i, @Nullable Intent intent) {
                return i;
            }

            @Override
            public Intent createIntent(@NonNull Context context, Integer resultCode) {
                // Sent when the launcher builds the intent, which happens each time the result
                // page is launched.
                BBAEMonitorUtil.sendEvent("onboarding_deposit_submitted");
                Intent intent = new Intent(context, CommonResultActivity.class);
                intent.putExtra("i1", new CommonResultActivity.CommonResultBuild()
                        .setBtnText(context.getString(R.string.i_know))
                        .setTipsTwo(context.getString(R.string.onboarding_deposit_submit))
                        .setTipsTwoGravity(Gravity.START)
                        .setImageSrc(R.drawable.ic_transfer_success)
                        .setHeadLeftXLogo(true)
                        .setTitle("")
                        .setBottonClickListener(new ClosePageModel()));
                return intent;
            }
        }, integer -> {
            // Reuses the result page's result code as this activity's result before finishing.
            setResult(integer);
            finishActivity();
        });
    }

    @Override
    public void onDestroyView() {
        viewModel.clearEvent();
        super.onDestroyView();
    }

    @Override
    protected void onTitleBarReady(@NonNull BbaeTitleBar titleBar) {
        titleBar.setCenterTitleView(getString(R.string.onboarding_deposit_title));
        titleBar.setLeftCloseLogo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view lifecycle, so events stop arriving once the view is destroyed.
        viewModel.eventEmitter.observe(getViewLifecycleOwner(), this::onViewModelEvent);

        binding.btnLater.setOnClickListener(v -> requireActivity().onBackPressed());
        binding.btnConfirm.setOnClickListener(v -> {
            // The checkbox is checked before the amount; an unticked box shakes and the amount is
            // not validated.
            if (!binding.checkBoxAgree.isChecked()) {
                binding.checkBoxAgree.startShakeAnimation();
                return;
            }
            // Returns true when the field is empty, after showing the field's error; submission
            // stops there.
            if (InputViewUtils.isEmptyAndShowError(binding.inputAmount)) {
                return;
            }
            BBAEMonitorUtil.sendEvent("start_onboarding_deposit");
            viewModel.amount.setValue(binding.inputAmount.getTextString());
            viewModel.submitPlanDeposit();
        });
    }

    private void onViewModelEvent(ViewEvent event) {
        // The || short-circuits: if BaseEventHandler consumes the event, BindAchEventHandler never
        // sees it, and neither path reaches the switch.
        if (baseEventHandler.onViewModelEvent(event) || bindAchEventHandler.onViewModelEvent(event)) {
            return;
        }
        switch (event.what) {
            case 1400:
                // null is enough because createIntent does not read its input.
                resultLauncher.launch(null);
                break;
            case 1500:
                // The event value is cast to Throwable, and ErrorUtils turns it into the message
                // shown under the amount field.
                binding.inputAmount.setError(ErrorUtils.checkErrorType((Throwable) event.castValue(), requireContext()).message);
                break;
            case 11000:
                // User info is stored before onAchClick runs, so the view model already holds it
                // when the ACH action starts.
                viewModel.userInfoLiveData.setValue((UserInfo) event.castValue());
                viewModel.onAchClick();
                break;
            case 11001:
                // CLEAR_TOP with SINGLE_TOP returns to an existing main activity and removes
                // activities above it, instead of stacking a new copy.
                SchemeDispatcher.sendScheme(requireActivity(), SchemeDispatcher.APP_MAIN, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
        }
    }
}
