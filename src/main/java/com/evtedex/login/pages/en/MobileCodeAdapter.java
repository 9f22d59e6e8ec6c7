/*
 * Lists mobile country codes, asking labelProvider for each row's header text by position and
 * highlighting the row at selectedIndex; taps on a row are reported to itemClickListener with the
 * view and the row position.
 */
package com.evtedex.login.pages.en;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.commonlib.model.account.MobileCountryCode;
import com.evtedex.login.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

final class MobileCodeAdapter extends RecyclerView.Adapter<MobileCodeViewHolder> {
    private final List<MobileCountryCode> items;
    private final Function1<? super Integer, ? extends CharSequence> labelProvider;
    private int selectedIndex;
    private Function2<? super View, ? super Integer, Unit> itemClickListener;

    public MobileCodeAdapter(List<MobileCountryCode> items,
            Function1<? super Integer, ? extends CharSequence> labelProvider) {
        super();
        this.items = items;
        this.labelProvider = labelProvider;
        // -1 matches no position, so no row starts highlighted.
        selectedIndex = -1;
    }

    public final void setSelectedIndex(int index) {
        // Only stores the index; rows show the new highlight once they are bound again.
        this.selectedIndex = index;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setItemClickListener(Function2<? super View, ? super Integer, Unit> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MobileCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MobileCodeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mobile_code_selector, parent, false));
    }

    @Override
    public void onBindViewHolder(MobileCodeViewHolder holder, int position) {
        // The header label comes from labelProvider by position; a null label makes the holder
        // hide its header.
        holder.bind(items.get(position), labelProvider.invoke(position), selectedIndex == position);
        holder.setClickListener(view -> {
            // The listener is read at tap time, so one set after binding still applies, while the
            // position is the one captured when the row was bound.
            Function2<? super View, ? super Integer, Unit> listener = itemClickListener;
            if (listener != null) {
                listener.invoke(view, position);
            }
        });
    }
}
