/*
 * Picker wheel built on a vertical list. The adapter pads the items with OFFSET blank rows at each
 * end, so the first and last items can reach the middle of a view split into five equal rows. A
 * LinearSnapHelper settles scrolling on a row, and when scrolling goes idle the row under the
 * centre is mapped back to an item index, which is stored and sent to the listener only when it
 * changes.
 */
package a.bbae.weight.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text rows: the row that snaps to the centre is the selection, reported to the
 * listener when scrolling stops.
 */
public class WheelRecyclerView extends RecyclerView {
    private static final int VISIBLE_ROWS = 5;
    /**
     * Two blank rows before and after the items; with five visible rows the centre row is the
     * third.
     */
    private static final int OFFSET = VISIBLE_ROWS / 2;

    public interface OnWheelViewListener {
        void onSelected(int position, Object item);
    }

    private final List<Object> items = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private OnWheelViewListener listener;
    private int selected;

    public WheelRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public WheelRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        new LinearSnapHelper().attachToRecyclerView(this);
        setAdapter(new WheelAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateSelected();
                }
            }
        });
    }

    private int rowHeight() {
        // At least 1, so a view with no height yet never gives zero-height rows; a height of 500
        // gives rows of 100.
        return Math.max(1, getHeight() / VISIBLE_ROWS);
    }

    private void updateSelected() {
        View center = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        if (center == null) {
            return;
        }
        // Adapter positions count the leading blanks, so adapter position 2 is item 0; blank rows
        // give indexes outside the item range and are ignored.
        int position = getChildAdapterPosition(center) - OFFSET;
        if (position >= 0 && position < items.size() && position != selected) {
            selected = position;
            if (listener != null) {
                listener.onSelected(position, items.get(position));
            }
        }
    }

    public void setItems(List items, int selectPosition) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Clamps to the list: -3 becomes 0, and 10 with 4 items becomes 3; an empty list gives 0.
        // The listener is not told of this choice.
        selected = Math.max(0, Math.min(selectPosition, this.items.size() - 1));
        getAdapter().notifyDataSetChanged();
        // Posted so it runs after the new data is laid out. Adapter position selected at the top
        // puts adapter position selected+2, which is item selected, in the centre row.
        post(() -> layoutManager.scrollToPositionWithOffset(selected, 0));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selected;
    }

    private class WheelAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            return new ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int index = position - OFFSET;
            // Set again on each bind because a recycled holder may have been created before the
            // view had its final height.
            holder.itemView.getLayoutParams().height = rowHeight();
            ((TextView) holder.itemView).setText(index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : "");
        }

        @Override
        public int getItemCount() {
            // Three items make seven rows, with blanks at positions 0, 1, 5 and 6.
            return items.size() + OFFSET * 2;
        }
    }
}
