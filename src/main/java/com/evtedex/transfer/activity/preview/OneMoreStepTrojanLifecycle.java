/*
 * Supplies the content and behaviour of a generic host activity for the page shown after an RTP
 * deposit request succeeds. It fills the host with the one-more-step layout and titles it using
 * the preview activity's resources. Its "got it" button triggers back. Finishing the host sends
 * the user to the ACH request screen with CLEAR_TOP and SINGLE_TOP, and the remaining lifecycle
 * callbacks go to the shared defaults.
 */
package com.evtedex.transfer.activity.preview;

import android.content.Intent;
import android.os.Bundle;

import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.activitys.TrojanLifecycleDefaults;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.transfer.R;
import com.evtedex.transfer.databinding.LayoutRtpTransferOneMoreStepBinding;

/**
 * Plugged into a TrojanActivity, which forwards its own lifecycle calls here along with itself as
 * the argument.
 */
class OneMoreStepTrojanLifecycle implements TrojanActivity.ITrojanLifecycle {
    /**
     * Held only to read string resources when the host is created.
     */
    final TransferRtpDepositPreviewActivity previewActivity;

    OneMoreStepTrojanLifecycle(TransferRtpDepositPreviewActivity activity) {
        previewActivity = activity;
    }

    @Override
    public boolean finish(TrojanActivity activity) {
        // Instead of a plain finish, the user is routed to the existing ACH request screen, and
        // everything above it is cleared.
        SchemeDispatcher.sendScheme(activity, SchemeDispatcher.TRANSFER_ACH_REQUEST, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return true;
    }

    @Override
    public void onActivityResult(TrojanActivity activity, int requestCode, int resultCode, Intent intent) {
        // This callback and the ones below add nothing and delegate to the shared default
        // behaviour.
        TrojanLifecycleDefaults.onActivityResult(this, activity, requestCode, resultCode, intent);
    }

    @Override
    public boolean onBackPressed(TrojanActivity activity) {
        return TrojanLifecycleDefaults.onBackPressed(this, activity);
    }

    @Override
    public void onCreate(TrojanActivity activity, Bundle bundle) {
        // The binding is inflated with the host's inflater and becomes the host's whole content
        // view.
        LayoutRtpTransferOneMoreStepBinding binding = LayoutRtpTransferOneMoreStepBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(binding.getRoot());
        activity.setCenterTitleView(previewActivity.getString(R.string.instant_bank_transfer));
        binding.buttonGotIt.setOnClickListener((v) -> {
            // "Got it" takes the same path as the back key, which the default back handling
            // processes.
            activity.onBackPressed();
        });
    }

    @Override
    public void onDestroy(TrojanActivity activity) {
        TrojanLifecycleDefaults.onDestroy(this, activity);
    }

    @Override
    public void onPause(TrojanActivity activity) {
        TrojanLifecycleDefaults.onPause(this, activity);
    }

    @Override
    public void onResume(TrojanActivity activity) {
        TrojanLifecycleDefaults.onResume(this, activity);
    }
}
