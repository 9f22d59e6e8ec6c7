/*
 * Chooses the first manual-linking screen from the signed-in user's state when created. With no
 * user info, or a status matching no branch, it leaves through the activity's back action.
 * Otherwise it navigates to one of three entry points. It has no view of its own and only
 * redirects.
 */
package com.evtedex.transfer.fragment.bind;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.BaseUserInfo;
import com.evtedex.commonlib.utils.ObjectUtil;
import com.evtedex.transfer.R;

public class ManuallyBindAchDispatcherFragment extends Fragment {
    private NavController navController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof NavHostFragment) {
            navController = ((NavHostFragment) parentFragment).getNavController();
        }

        if (navController == null) {
            navController = Navigation.findNavController(requireView());
        }

        BaseUserInfo userInfo = AccountManager.getIns().getUserInfo();
        if (userInfo == null) {
            // The return is needed so that no navigation is attempted after leaving.
            requireActivity().onBackPressed();
            return;
        }

        // The unbound check comes first. After it, achStatus 2 goes to the micro-deposit start and
        // 3 goes to retry; any other value backs out.
        if (userInfo.isAchUnbound()) {
            navController.navigate(R.id.action_bindAchDispatcher_to_bindAchStart);
        } else if (ObjectUtil.equalsAny(userInfo.achStatus, 2)) {
            navController.navigate(R.id.action_bindAchDispatcher_to_bindAchMicroDepositStart);
        } else if (ObjectUtil.equalsAny(userInfo.achStatus, 3)) {
            navController.navigate(R.id.action_bindAchDispatcher_to_bindAchRetry);
        } else {
            requireActivity().onBackPressed();
        }
    }
}
