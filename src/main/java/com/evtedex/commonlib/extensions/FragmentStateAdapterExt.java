package com.evtedex.commonlib.extensions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Finding the pages a FragmentStateAdapter has created.
 */
public class FragmentStateAdapterExt {

    /**
     * The page at the position if it exists; FragmentStateAdapter tags each page "f" + its item id.
     */
    public static Fragment findFragmentByPosition(FragmentStateAdapter adapter, FragmentManager fragmentManager, int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        return fragmentManager.findFragmentByTag("f" + adapter.getItemId(position));
    }
}
