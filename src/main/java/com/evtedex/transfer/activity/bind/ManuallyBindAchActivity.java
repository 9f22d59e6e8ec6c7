/*
 * Runs the manual bank-card (ACH) binding flow as screens inside a navigation host, which this
 * activity drives from events sent by two view models. Both view models are scoped to the
 * activity, and their event streams feed a single handler. That handler first offers each event to
 * a shared base handler. Any event left unhandled is matched by its numeric code to a navigation
 * action, a dialog, going back, or finishing with a result or a hand-off to the ACH transfer
 * screen.
 */
package com.evtedex.transfer.activity.bind;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.evtedex.base.viewbinding.BaseEventHandler;
import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.utils.S;
import com.evtedex.commonlib.view.dialog.BBAEDialog;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;
import com.evtedex.transfer.R;
import com.evtedex.transfer.viewmodel.ManuallyBindAchViewModel;
import com.evtedex.transfer.viewmodel.ManuallyMircoDepositViewModel;

/**
 * 手动绑卡流程
 */
public class ManuallyBindAchActivity extends BaseActivity {

    /**
     * Package-private, unlike the other fields, so it can be reached from elsewhere in this
     * package.
     */
    ManuallyBindAchViewModel bindAchViewModel;
    private BaseEventHandler eventHandler;
    private ManuallyMircoDepositViewModel microDepositViewModel;
    private NavController navController;

    @Override
    protected void onTitleBarReady(BbaeTitleBar bbaeTitleBar) {
        super.onTitleBarReady(bbaeTitleBar);


        // The title bar's back arrow takes the same path as the system back key, so both behave
        // identically.
        bbaeTitleBar.setLeftViewOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before the lookup below, because the nav host fragment only
        // exists once it is inflated.
        setContentView(R.layout.activity_manually_bind_ach);


        eventHandler = new BaseEventHandler(this);


        // navController stays null unless this container holds a NavHostFragment, so every
        // navigation case below relies on the layout supplying one.
        Fragment hostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (hostFragment instanceof NavHostFragment) {
            navController = ((NavHostFragment) hostFragment).getNavController();
        }


        // ViewModelProvider(this) scopes both view models to the activity, so any fragment that
        // asks the activity-level provider for the same class receives these same instances.
        microDepositViewModel = new ViewModelProvider(this).get(ManuallyMircoDepositViewModel.class);
        bindAchViewModel = new ViewModelProvider(this).get(ManuallyBindAchViewModel.class);


        // Both emitters deliver to one handler, bound to this activity's lifecycle, so event codes
        // must be unique across the two view models.
        microDepositViewModel.eventEmitter.observe(this, this::onViewModelEvent);
        bindAchViewModel.eventEmitter.observe(this, this::onViewModelEvent);
    }

    private void onViewModelEvent(ViewEvent viewEvent) {
        // The base handler gets the first look at every event; when it reports the event as
        // consumed, the code switch is skipped.
        if (eventHandler.onViewModelEvent(viewEvent)) {
            return;
        }
        // Codes 11xx/12xx/14xx come from the binding steps, 13xx from micro-deposit verification,
        // and 1500/1600 control the activity itself.
        switch (viewEvent.what) {
            case 1100:
                // 预览确认,进入申请已接收页
                navController.navigate(R.id.action_bindAchPreview_to_bindAchRequestReceived);
                break;
            case 1101:
                // 进入路由号码填写页
                navController.navigate(R.id.action_bindAchFullName_to_bindAchRoutingNumber);
                break;
            case 1200:
                // 校验提示弹窗,确认后进入路由号码填写页
                new BBAEDialog()
                        .setMessage((CharSequence) viewEvent.castValue())
                        .addActionButton(getString(R.string.preview_change))
                        .addLightActionButton(getString(R.string.preview_commit), (dialog, id, v) -> {
                            // The dialog is closed before navigating. The "change" button has no
                            // listener of its own, so it only closes the dialog and keeps the user
                            // on the current page.
                            dialog.dismiss();

                            navController.navigate(R.id.action_bindAchFullName_to_bindAchRoutingNumber);
                        })
                        .show(getSupportFragmentManager());
                break;
            case 1400:
                // 小额验证金额错误
                new BBAEDialog()
                        .setMessage(S.format(R.string.js_achVerifyAmountFail,
                                ManuallyBindAchActivity.this,
                                String.valueOf(viewEvent.value)))
                        .addLightActionButton(getString(R.string.i_know))
                        .show(getSupportFragmentManager());
                break;
            // Lets a view model trigger the same back handling as the title bar arrow.
            case 1500:

                onBackPressed();
                break;
            case 1600:

                // The event value must be an Integer, which becomes the result code the caller
                // receives before this activity finishes.
                setResult((Integer) viewEvent.castValue());
                finish();
                break;
            case 1301:

                // Micro-deposit verification did not pass: show the failed-verification page.
                navController.navigate(R.id.action_microDepositVerify_to_mircoDepositVerifyFailed);
                break;
            case 1302:

                // Verification sends the user back to re-enter binding details on the retry page.
                navController.navigate(R.id.action_microDepositVerify_to_bindAchRetry);
                break;
            case 1303:

                // The retry preview was confirmed: show the same request-received page as the
                // first attempt.
                navController.navigate(R.id.action_bindAchRetryPreview_to_bindAchRequestReceived);
                break;
            case 1304:
                // 绑卡成功,跳转ACH转账
                SchemeDispatcher.sendScheme(mContext, SchemeDispatcher.TRANSFER_ACH_TRANSFER, (Bundle) viewEvent.castValue());
                // The activity finishes right after dispatching the scheme, so back from the
                // transfer screen does not return here.
                finish();
                break;
            default:
                break;
        }
    }
}
