/*
 * Base activity that joins a data-binding layout to a view model. onCreate ties the binding to the
 * activity lifecycle, gets the view model of the class named by the subclass, forwards its emitted
 * events to a BaseEventHandler, and then calls onReady.
 */
package com.evtedex.base.viewbinding.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.evtedex.base.viewbinding.BaseEventHandler;
import com.evtedex.base.viewbinding.BaseViewModel;
import com.evtedex.commonlib.model.ViewEvent;
import com.evtedex.commonlib.view.TwoTextDialog;

/**
 * 注入Databinding和ViewModel抽象类
 */
public abstract class ViewDataBindingActivity<Binding extends ViewDataBinding, VM extends BaseViewModel> extends ViewBindingActivity<Binding> {

    /**
     * Dialog提示框
     */
    private TwoTextDialog textDialog;

    /**
     * viewModel
     */
    protected VM viewModel;

    private BaseEventHandler eventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventHandler = new BaseEventHandler(this);

        /**
         * DataBinding
         */
        binding.setLifecycleOwner(this);

        /**
         * ViewModel
         */
        viewModel = new ViewModelProvider(this).get(viewModelClass());
        // Attached before onReady runs, so the view model is started only after its events have a
        // listener.
        viewModel.eventEmitter.observe(this, this::onViewModelEvent);
        viewModel.onReady();
    }

    /**
     * Overrides must call super, or the base title, loading and error events stop being handled.
     * The handler's boolean result is dropped here.
     */
    @CallSuper
    protected void onViewModelEvent(ViewEvent event) {
        eventHandler.onViewModelEvent(event);
    }

    /**
     * 外部注入参数ViewModel的绑定类
     */
    @NonNull
    protected abstract Class<VM> viewModelClass();

    /**
     * Dialog提示框
     */
    protected void showDialog(CharSequence text, String confirm) {
        // One dialog is reused across calls. Each call resets its text, makes it non-cancelable
        // and replaces the single button's action with dismiss.
        if (textDialog == null) {
            textDialog = new TwoTextDialog(this);
        }
        textDialog.setFirstText(text);
        textDialog.setCancelable(false);
        textDialog.setShowOneButton(confirm, v -> textDialog.dismiss());
        textDialog.show();
    }
}
