/*
 * Base of the ACH-link result pages. onCreateView inflates one fixed layout, and onViewCreated
 * fills its icon, title, description and confirm button from five hooks a subclass supplies. The
 * hooks run each time the view is created, after navController has been found, so the button
 * listener may use it.
 */
package com.evtedex.transfer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.evtedex.transfer.R;

/**
 * Result page of the ACH link flow: icon, title, description and one button.
 */
public abstract class AbsBindAchResultFragment extends Fragment {
    /**
     * Null until onViewCreated runs, and refreshed each time the view is recreated.
     */
    protected NavController navController;

    protected abstract CharSequence resultPageTitle();

    protected abstract CharSequence resultPageDesc();

    @DrawableRes
    protected abstract int resultIconResId();

    protected abstract CharSequence resultPageConfirmButtonText();

    /**
     * Called once per view creation; the listener it returns is set on the confirm button.
     */
    protected abstract View.OnClickListener resultPageConfirmButtonListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bind_ach_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks through the view and its parents for a NavController and throws if the fragment
        // does not sit inside a navigation host.
        navController = Navigation.findNavController(view);
        ((ImageView) view.findViewById(R.id.img_result)).setImageResource(resultIconResId());
        ((TextView) view.findViewById(R.id.txt_result_title)).setText(resultPageTitle());
        ((TextView) view.findViewById(R.id.txt_result_desc)).setText(resultPageDesc());
        Button button = view.findViewById(R.id.btn_result_confirm);
        button.setText(resultPageConfirmButtonText());
        button.setOnClickListener(resultPageConfirmButtonListener());
    }
}
