/*
 * Shows a coupon's details in an AlertDialog. The WelfareDetail travels as a serializable fragment
 * argument, so it is restored when the fragment is recreated. The message joins the non-empty
 * parts with blank lines between them.
 */
package com.telbenex.useraccount.account.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.WelfareDetail;

/**
 * A coupon's details: title, content, rules and expiry.
 */
public class WelfareDetailDialog extends DialogFragment {

    public static WelfareDetailDialog newInstance(WelfareDetail detail) {
        WelfareDetailDialog dialog = new WelfareDetailDialog();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateDialog.
        args.putSerializable("i1", detail);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        WelfareDetail detail = (WelfareDetail) requireArguments().getSerializable("i1");
        StringBuilder message = new StringBuilder();
        // Null and empty parts are skipped, and separators go only between parts that are present.
        // For example, content and expireDate alone give "content", a blank line, then
        // "expireDate".
        for (String part : new String[]{detail.content, detail.rule, detail.expireDate}) {
            if (part != null && !part.isEmpty()) {
                if (message.length() > 0) {
                    message.append("\n\n");
                }
                message.append(part);
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(detail.title)
                .setMessage(message)
                .setPositiveButton(R.string.welfare_got_it, null)
                .create();
    }
}
