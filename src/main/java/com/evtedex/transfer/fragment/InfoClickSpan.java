/*
 * A tappable text span that opens an informational dialog when touched. The dialog shows the
 * stored title, a message loaded from the stored string resource, and a single button that
 * dismisses it. The span reads its context, strings and child fragment manager from the owning
 * fragment. It must therefore only be drawn or clicked while that fragment is attached, since
 * requireContext throws otherwise.
 */
package com.evtedex.transfer.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.view.dialog.BBAEDialog;
import com.evtedex.transfer.R;

class InfoClickSpan extends ClickableSpan {
    final TransferGuideWireInfoFragment fragment;
    final CharSequence title;
    final int messageResId;

    InfoClickSpan(TransferGuideWireInfoFragment fragment, CharSequence title, int messageResId) {
        this.fragment = fragment;
        this.title = title;
        this.messageResId = messageResId;
    }

    @Override
    public void onClick(@NonNull View widget) {
        new BBAEDialog()
                .setTitle(title)
                .setTitleStyle(tv -> tv.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.bbae_new_theme_text_1)))
                .setMessage(fragment.getString(messageResId))
                .addActionButton(fragment.getString(R.string.i_know),
                        ContextCompat.getColor(fragment.requireContext(), R.color.bbae_new_theme_brand_primary),
                        (dialog, which, view) -> dialog.dismiss())
                .show(fragment.getChildFragmentManager());
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The span text takes a theme color with no underline, so it reads as an icon rather than
        // a hyperlink.
        ds.setColor(ContextCompat.getColor(fragment.requireContext(), R.color.bbae_new_theme_text_4));
        ds.setUnderlineText(false);
    }
}
