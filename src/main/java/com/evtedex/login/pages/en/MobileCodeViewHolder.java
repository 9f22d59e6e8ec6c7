/*
 * Shows one country code row: an optional header above a text of the code's area and display name,
 * coloured to mark the selected row, with taps on the text passed on as clicks on the whole item.
 */
package com.evtedex.login.pages.en;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.commonlib.model.account.MobileCountryCode;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.login.R;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 手机区号列表项
 */
final class MobileCodeViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each view is looked up on first access and the result kept for later binds.
     */
    private final Lazy<TextView> headerText$delegate;
    private final Lazy<TextView> contentText$delegate;
    private View.OnClickListener clickListener;

    public MobileCodeViewHolder(View view) {
        super(view);
        headerText$delegate = LazyKt.lazy(() -> (TextView) view.findViewById(R.id.txt_header));
        contentText$delegate = LazyKt.lazy(() -> (TextView) view.findViewById(R.id.txt_content));
    }

    private final TextView getHeaderText() {
        return headerText$delegate.getValue();
    }

    private final TextView getContentText() {
        return contentText$delegate.getValue();
    }

    @android.annotation.SuppressLint(value = {"SetTextI18n"})
    public final void bind(MobileCountryCode data, CharSequence headerText, boolean selected) {
        // The header text is set even when null before the view is hidden, so a reused holder
        // never shows a stale header.
        boolean hasHeader = headerText != null;
        TextView header = getHeaderText();
        header.setText(headerText);
        ViewUtil.setVisible(hasHeader, header);
        // Area and display name are joined by one space, e.g. area "+44" and show "UK" give "+44
        // UK".
        getContentText().setText(data.area + " " + data.show);
        getContentText().setTextColor(ContextCompat.getColor(itemView.getContext(),
                selected ? R.color.SC10 : R.color.mainTextColor));
        // Clicks on the content are forwarded with the whole item view
        getContentText().setOnClickListener(v -> {
            // Read at tap time, so the listener the adapter sets after bind still takes effect.
            View.OnClickListener listener = clickListener;
            if (listener != null) {
                listener.onClick(itemView);
            }
        });
    }

    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
