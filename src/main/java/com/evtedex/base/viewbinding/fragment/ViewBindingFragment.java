package com.evtedex.base.viewbinding.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.viewbinding.ViewBinding;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.evtedex.commonlib.view.weight.BbaeTitleBar;

/**
 * The view comes from the binding that provideViewBinding creates; binding is null while there is
 * no view.
 */
public abstract class ViewBindingFragment<Binding extends ViewBinding> extends BaseRefreshFragment {

    protected Binding binding;

    protected abstract Binding provideViewBinding(@NonNull LayoutInflater inflater);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = provideViewBinding(inflater);
        mViewRoot = binding.getRoot();
        contentView = mViewRoot;
        return mViewRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Runs action with the host's title bar; nothing happens when the host has none.
     */
    protected void withTitleBar(Consumer<BbaeTitleBar> action) {
        BbaeTitleBar titleBar = BaseActivity.getTitleBar(this);
        if (titleBar != null) {
            action.accept(titleBar);
        }
    }
}
