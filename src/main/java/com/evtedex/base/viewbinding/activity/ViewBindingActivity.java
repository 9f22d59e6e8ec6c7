/*
 * Subclasses build their view binding in provideViewBinding, and onCreate installs its root as the
 * content view.
 */
package com.evtedex.base.viewbinding.activity;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.evtedex.commonlib.BaseActivity;

/**
 * Sets the content from the binding that provideViewBinding creates.
 */
public abstract class ViewBindingActivity<Binding extends ViewBinding> extends BaseActivity {

    protected Binding binding;

    protected abstract Binding provideViewBinding();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only after super.onCreate returns, so binding is still null while
        // BaseActivity's onCreate runs.
        binding = provideViewBinding();
        setContentView(binding.getRoot());
    }
}
