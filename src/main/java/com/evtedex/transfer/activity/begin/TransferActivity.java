/*
 * Shows the list of ways to move money into or out of the account and routes each choice to the
 * next screen. The view model publishes an ordered list of method type codes;
 * renderTransferMethods builds one TransferMethodItemView per known code and stores it in
 * methodViews. The other observers and the loading events then find those views by code to update
 * tags, status text and spinners. onViewModelEvent first gives each event to BindAchEventHandler
 * and handles the rest itself, mostly by dispatching schemes or starting activities with the
 * event's payload.
 */
package com.evtedex.transfer.activity.begin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BBAELoading;

import androidx.annotation.NonNull;

import com.evtedex.base.viewbinding.activity.ViewDataBindingActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.interfaces.SimpleSubscriber;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.transfer.R;
import com.evtedex.transfer.activity.amount.NewTransferWireOutAmountActivity;
import com.evtedex.transfer.activity.wire.WithdrawSelectCountryActivity;
import com.evtedex.transfer.databinding.ActivityTransferBinding;
import com.evtedex.transfer.databinding.LayoutRtpTransferIntroduceBinding;
import com.evtedex.transfer.utils.BindAchEventHandler;
import com.evtedex.transfer.view.TransferMethodItemView;
import com.evtedex.transfer.viewmodel.BindAchViewModel;
import com.evtedex.transfer.viewmodel.TransferViewModel;
import com.evtedex.validator.AccountChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferActivity extends ViewDataBindingActivity<ActivityTransferBinding, TransferViewModel> {

    /**
     * Created in onCreate; onViewModelEvent reads it with no null check, so no event may be
     * handled before onCreate has assigned it.
     */
    private BindAchEventHandler achEventHandler;
    /**
     * Maps a method type code, boxed as it comes from the view model's list, to its item view;
     * lookups such as get(1) match only because those list elements are Integers. Rebuilt on every
     * render, so it holds only the views currently on screen.
     */
    private final Map methodViews = new HashMap();

    @Override
    protected void onViewModelEvent(ViewEvent viewEvent) {
        super.onViewModelEvent(viewEvent);
        // The shared ACH handler gets the first chance at every event; this switch runs only when
        // it returns false, so a code it claims never reaches the cases below.
        if (!achEventHandler.onViewModelEvent(viewEvent)) {
            switch (viewEvent.what) {
                case 1120:
                    Bundle bundleHyb = new Bundle();
                    bundleHyb.putString("hy_title", getString(R.string.transfer_help));
                    bundleHyb.putBoolean("hy_activity_page", true);
                    bundleHyb.putString("hy_url", BbEnv.urlConfig().faqBindAch());
                    SchemeDispatcher.sendScheme(this, SchemeDispatcher.HYBRID_BASE, bundleHyb);
                    break;
                case 1121:
                    // The event value must be a Bundle here and in cases 1104, 1105 and 1107; any
                    // other type throws ClassCastException at the cast.
                    SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.TRANSFER_GUIDE, (Bundle) viewEvent.castValue());
                    break;
                case 1104:
                    // Builds an intermediate screen in place: the lambda sets the title, inflates
                    // the introduction layout and returns its root as the content.
                    TrojanActivity.withTrojan(this, trojanActivity -> {
                        trojanActivity.setCenterTitleView(getString(R.string.instant_bank_transfer));

                        LayoutRtpTransferIntroduceBinding binding = LayoutRtpTransferIntroduceBinding.inflate(trojanActivity.getLayoutInflater());
                        // The listener captures viewEvent, so Continue forwards the same Bundle
                        // that came with event 1104.
                        binding.btnContinue.setOnClickListener(v -> {
                            SchemeDispatcher.sendScheme(mContext, 44455,
                                    SchemeDispatcher.TRANSFER_RTP_ACH_TRANSFER, (Bundle) viewEvent.castValue());
                        });
                        return binding.getRoot();
                    });
                    break;
                case 1105: {
                    Bundle bundle = (Bundle) viewEvent.castValue();
                    // Writes title and URL into the event's own Bundle instead of a new one, so
                    // any keys it already holds are passed on together with these two.
                    bundle.putString("hy_title", getString(R.string.js_small_deposit));
                    bundle.putString("hy_url", BbEnv.getIns().getUrlConfig().thirdPartDepositUrl());
                    SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.HYBRID_BASE, bundle);
                    break;
                }
                case 1106: {
                    Bundle b = new Bundle();
                    b.putString("hy_title", getString(R.string.AccountTransfer));
                    b.putString("hy_url", BbEnv.urlConfig().host() + "m/transferAccount.html");
                    SchemeDispatcher.sendScheme(this, SchemeDispatcher.HYBRID_BASE, b);
                    break;
                }
                case 1108: {
                    Intent intent2 = new Intent(this, WithdrawSelectCountryActivity.class);
                    intent2.putExtra("withdraw_type", "security_first_withdraw");
                    startActivity(intent2);
                    break;
                }
                case 1107: {
                    Intent intent = new Intent(mContext, NewTransferWireOutAmountActivity.class);
                    intent.putExtra("withdraw_type", "security_second_withdraw");
                    // The event's extras are added after withdraw_type, so a withdraw_type key
                    // inside the payload would replace the value set just above.
                    intent.putExtras((Bundle) viewEvent.castValue());
                    startActivity(intent);
                    break;
                }
                case 1109:
                    IntentUtils.openLink(this, (String) viewEvent.castValue());
                    break;
                case BindAchViewModel.EventWhat.LOADING_ACH_PRE_CHECKING: {
                    // Spinner events for the ACH pre-check target the item for code 1; if the list
                    // has not been rendered yet, or has no code 1, the event is ignored.
                    TransferMethodItemView view = (TransferMethodItemView) methodViews.get(1);
                    if (view != null) {
                        BBAELoading.withEnd(view, 28).show();
                    }
                    break;
                }
                case BindAchViewModel.EventWhat.LOADING_COMPLETED_ACH_PRE_CHECKING: {
                    TransferMethodItemView view = (TransferMethodItemView) methodViews.get(1);
                    if (view != null) {
                        BBAELoading.dismiss(view);
                    }
                    break;
                }
                case 1002: {
                    // Same show and dismiss pairing as above, aimed at the item for code 4.
                    TransferMethodItemView view = (TransferMethodItemView) methodViews.get(4);
                    if (view != null) {
                        BBAELoading.withEnd(view, 28).show();
                    }
                    break;
                }
                case 1003: {
                    TransferMethodItemView view = (TransferMethodItemView) methodViews.get(4);
                    if (view != null) {
                        BBAELoading.dismiss(view);
                    }
                    break;
                }
            }
        }
    }

    @Override
    @NonNull
    protected ActivityTransferBinding provideViewBinding() {
        return ActivityTransferBinding.inflate(getLayoutInflater());
    }

    @NonNull
    @Override
    protected Class<TransferViewModel> viewModelClass() {
        return TransferViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound before the handler and observers are created, so the layout's bindings see the
        // view model from the start.
        binding.setViewModel(viewModel);
        achEventHandler = new BindAchEventHandler(this, viewModel);
        initViewData();
        // The FAQ click listener is attached only when ViewUtil.setVisible returns true for
        // argIsDeposit and the button.
        if (ViewUtil.setVisible(viewModel.argIsDeposit, binding.faqButton)) {
            binding.faqButton.setOnClickListener((view) -> {
                IntentUtils.toWebView(" ",
                        BbEnv.urlConfig().faqAccountFunding(),
                        mContext);
            });
        }
        AccountChecker checker = new AccountChecker(this);
        // The account check's subscription is added to mCompositeSubscription, so its lifetime
        // follows that container.
        mCompositeSubscription.add(checker.checkInfoAndMarket()
                .subscribeWith(new SimpleSubscriber<>()));
    }

    private void initViewData() {
        // The label is the localized FAQ text with " >" appended.
        String faq = getString(R.string.deposit_view_faq) + " >";
        binding.faqButton.setText(faq);
        viewModel.sortedTransferMethod.observe(this, types -> {
            // A null list leaves the current items in place instead of clearing them.
            if (types != null) {
                renderTransferMethods(types);
            }
        });
        // Updates items that already exist when the flag changes; items built later read the flag
        // in createMethodView. Codes 1 and 4 get the no-fee text, 2 and 3 the fees text, and code
        // 5 is never touched.
        viewModel.reimburseHandlingFeesTag.observe(this, hasTag -> {
            TransferMethodItemView view2 = (TransferMethodItemView) methodViews.get(2);
            if (view2 != null) {
                view2.setTagVisibility(hasTag ? View.VISIBLE : View.GONE);
                view2.setTag(getString(R.string.market_activity_reimbursement_fees));
            }
            TransferMethodItemView view3 = (TransferMethodItemView) methodViews.get(3);
            if (view3 != null) {
                view3.setTagVisibility(hasTag ? View.VISIBLE : View.GONE);
                view3.setTag(getString(R.string.market_activity_reimbursement_fees));
            }
            TransferMethodItemView view4 = (TransferMethodItemView) methodViews.get(4);
            if (view4 != null) {
                view4.setTagVisibility(hasTag ? View.VISIBLE : View.GONE);
                view4.setTag(getString(R.string.market_activity_reimbursement_No_fee));
            }
            TransferMethodItemView view1 = (TransferMethodItemView) methodViews.get(1);
            if (view1 != null) {
                view1.setTagVisibility(hasTag ? View.VISIBLE : View.GONE);
                view1.setTag(getString(R.string.market_activity_reimbursement_No_fee));
            }
        });
        viewModel.achStatusStringResId.observe(this, resId -> {
            TransferMethodItemView view = (TransferMethodItemView) methodViews.get(1);
            if (view != null) {
                if (resId != null) {
                    // The text is wrapped in full-width parentheses, so a status string X is shown
                    // as （X）; a null id hides the status instead.
                    view.setStatus("（" + getString(resId) + "）");
                    view.setStatusVisibility(View.VISIBLE);
                } else {
                    view.setStatusVisibility(View.GONE);
                }
            }
        });

        // This observer and the one above both write the ACH item's status visibility, so
        // whichever LiveData emits last decides whether it shows.
        viewModel.achStatusVisibility.observe(this, visibility -> {
            TransferMethodItemView view = (TransferMethodItemView) methodViews.get(1);
            if (view != null) {
                view.setStatusVisibility(visibility);
            }
        });
    }

    private void renderTransferMethods(List transferType) {
        // The container and the map are cleared together so a repeated emission replaces the items
        // instead of adding duplicates, and stale views cannot be found by code.
        binding.llTransfer.removeAllViews();
        methodViews.clear();
        for (int i = 0; i < transferType.size(); i++) {
            // Unboxes the element; anything other than an Integer throws ClassCastException. List
            // order becomes the on-screen order.
            final int typeValue = (int) transferType.get(i);
            View view = createMethodView(typeValue);
            // Codes outside 1 to 5 give null and are skipped: not stored, not shown, not
            // clickable.
            if (view != null) {
                methodViews.put(transferType.get(i), view);
                // The listener captures typeValue, so each item calls the view model action for
                // its own code regardless of later renders.
                view.setOnClickListener(v -> {
                    switch (typeValue) {
                        case 1:
                            viewModel.onAchClick();
                            break;
                        case 2:
                            viewModel.onWireClick();
                            break;
                        case 4:
                            viewModel.onRtpClick();
                            break;
                        case 3:
                            viewModel.onFromAnotherBrokerClick();
                            break;
                        case 5:
                            viewModel.onRaPydClick();
                            break;
                        default:
                            break;
                    }
                });
                binding.llTransfer.addView(view);
            }
        }
    }

    // 1 = ACH, 2 = wire, 3 = transfer from another broker, 4 = RTP, 5 = Rapyd
    private TransferMethodItemView createMethodView(int transferType) {
        // Read once per item; a flag with no value yet is null and, through Boolean.TRUE.equals,
        // treated as no tag.
        Boolean hasTag = viewModel.reimburseHandlingFeesTag.getValue();
        switch (transferType) {
            case 1:
                // Each item is an anonymous subclass whose instance initializer sets text and
                // theme right after the view is constructed; getString resolves to the activity,
                // getResources to the view.
                return new TransferMethodItemView(mContext) {
                    {
                        setTitle(getResources().getText(R.string.ach_title));
                        if (Boolean.TRUE.equals(hasTag)) {
                            setTagVisibility(View.VISIBLE);
                            setTag(getString(R.string.market_activity_reimbursement_No_fee));
                        } else {
                            setTagVisibility(View.GONE);
                        }
                        setSubTitle(getResources().getText(R.string.deposit_method_ach_tag));
                        setBullets(getString(R.string.deposit_method_ach_desc1),
                                getString(R.string.deposit_method_ach_desc2),
                                getString(R.string.Deposit_ACH_Expected_Arrival_2_3_Days));
                        setGreenTheme();
                    }
                };
            case 2:
                return new TransferMethodItemView(mContext) {
                    {
                        setTitle(getResources().getText(R.string.wire_titile));
                        if (Boolean.TRUE.equals(hasTag)) {
                            setTagVisibility(View.VISIBLE);
                            setTag(getString(R.string.market_activity_reimbursement_fees));
                        } else {
                            setTagVisibility(View.GONE);
                        }
                        setSubTitle(getResources().getText(R.string.deposit_method_wire_tag));
                        setBullets(getString(R.string.deposit_method_wire_desc1),
                                getString(R.string.deposit_method_wire_desc2),
                                getString(R.string.Deposit_Wire_Expected_Arrival_1_3_Days));
                        setPrimaryTheme();
                    }
                };
            case 3:
                return new TransferMethodItemView(mContext) {
                    {
                        // The title is a formatted string that inserts the short brand name from
                        // BbEnv.
                        setTitle(S.format(R.string.Transfer, TransferActivity.this.mContext, BbEnv.getIns().getShortBrandName()));
                        if (Boolean.TRUE.equals(hasTag)) {
                            setTagVisibility(View.VISIBLE);
                            setTag(getString(R.string.market_activity_reimbursement_fees));
                        } else {
                            setTagVisibility(View.GONE);
                        }
                        setSubTitle(getResources().getText(R.string.deposit_method_transfer_tag));
                        setBullets(getString(R.string.deposit_method_transfer_desc1),
                                getString(R.string.deposit_method_transfer_desc2),
                                getString(R.string.Deposit_Trans_Expected_Arrival_5_7_Days));
                        setCyanTheme();
                    }
                };
            case 4:
                return new TransferMethodItemView(mContext) {
                    {
                        setTitle(getResources().getText(R.string.instant_bank_transfer));
                        if (Boolean.TRUE.equals(hasTag)) {
                            setTagVisibility(View.VISIBLE);
                            setTag(getString(R.string.market_activity_reimbursement_No_fee));
                        } else {
                            setTagVisibility(View.GONE);
                        }
                        setSubTitle(getResources().getText(R.string.deposit_method_rtp_tag));
                        setBullets(getString(R.string.deposit_method_rtp_desc1),
                                getString(R.string.deposit_method_rtp_desc2),
                                getString(R.string.Deposit_RTP_Expected_Arrival_Instant));
                        setAmberTheme();
                        // Only this item also gets an icon, set after the amber theme.
                        setIcon(R.string.icon_nb_recommend);
                    }
                };
            case 5:
                // Only title and subtitle are set here, so this item gets no tag, bullets or theme
                // of its own, and the tag observer has no branch for it.
                return new TransferMethodItemView(mContext) {
                    {
                        setTitle(getResources().getText(R.string.rapyd_title));
                        setSubTitle(getResources().getText(R.string.rapyd_description));
                    }
                };
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1110 passes the result and data to onPlaidBindResult.
        if (requestCode == 1110) {
            viewModel.onPlaidBindResult(resultCode, data);
        }
        // Runs for every returned result, whatever the request code or result code, so status is
        // refreshed after any launched screen finishes.
        viewModel.refreshStatus(null);
    }
}
