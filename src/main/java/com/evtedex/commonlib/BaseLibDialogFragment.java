/*
 * Common base for dialog fragments. onCreateDialog and onStart only defer to DialogFragment,
 * giving subclasses one shared place to add behaviour.
 */
package com.evtedex.commonlib;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * type: class
 * description: 所有的DialogFragment的基类
 */
public class BaseLibDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
