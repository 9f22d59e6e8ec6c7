/*
 * Fragment version of the data-binding base. onViewReady gets the view model from
 * getViewModelStoreOwner, observes its events for the view's lifetime and forwards them to a
 * BaseEventHandler bound to the host activity. onDestroyView clears the view model's events before
 * the view goes away.
 */
package com.evtedex.base.viewbinding.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evtedex.base.viewbinding.BaseEventHandler;
import com.evtedex.base.viewbinding.BaseViewModel;
import com.evtedex.commonlib.model.ViewEvent;

public abstract class ViewDataBindingFragment<Binding extends ViewDataBinding, VM extends BaseViewModel> extends ViewBindingFragment<Binding> {
    protected VM viewModel;
    private BaseEventHandler eventHandler;

    /**
     * ViewModel所属的ViewModelStoreOwner，子类可重写以在Fragment之间共享ViewModel
     */
    protected ViewModelStoreOwner getViewModelStoreOwner() {
        // If this returns the activity or a parent fragment instead, fragments that share that
        // owner and view model class get one shared instance.
        return this;
    }

    @CallSuper
    @Override
    protected void onViewReady(View view) {
        // Uses the host activity, so title, loading and dialog events act on it; requireActivity
        // throws if the fragment is detached.
        eventHandler = new BaseEventHandler(requireActivity());
        viewModel = new ViewModelProvider(getViewModelStoreOwner()).get(viewModelClass());
        binding.setLifecycleOwner(this);
        // Observes with the view lifecycle rather than the fragment's, so observation ends with
        // the view even if the view model lives on.
        viewModel.eventEmitter.observe(getViewLifecycleOwner(), this::onViewModelEvent);
        viewModel.onReady();
    }


    @NonNull
    protected abstract Class<VM> viewModelClass();

    @Override
    public void onDestroyView() {
        viewModel.clearEvent();
        super.onDestroyView();
    }

    @CallSuper
    protected void onViewModelEvent(ViewEvent event) {
        eventHandler.onViewModelEvent(event);
    }
}
