// Stand-in for the app's fork of DragSortListView (com.mobeta.android.dslv), a library no
// registry serves: only the members the app calls. A long press on a row picks it up; lifting
// the finger over another row drops it there (DropListener.drop(from, to)). The check state of
// multiple-choice rows can be moved along with a moved row.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private boolean dragEnabled = true;
    private int dragFrom = INVALID_POSITION;
    private final GestureDetector gestureDetector;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (dragEnabled && dropListener != null) {
                    dragFrom = pointToPosition((int) e.getX(), (int) e.getY());
                }
            }
        });
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            gestureDetector.onTouchEvent(ev);
        }
        return dragFrom != INVALID_POSITION ? drag(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            gestureDetector.onTouchEvent(ev);
        }
        return dragFrom != INVALID_POSITION ? drag(ev) : super.onTouchEvent(ev);
    }

    private boolean drag(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (to == INVALID_POSITION) {
                to = ev.getY() < 0 ? 0 : getCount() - 1;
            }
            int from = dragFrom;
            dragFrom = INVALID_POSITION;
            dropListener.drop(from, to);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragFrom = INVALID_POSITION;
        }
        return true;
    }

    /**
     * Moves the check state of row from to row to, shifting the rows between by one, as a drop
     * moves the rows themselves.
     */
    public void moveCheckState(int from, int to) {
        boolean moved = isItemChecked(from);
        if (from < to) {
            for (int i = from; i < to; i++) {
                setItemChecked(i, isItemChecked(i + 1));
            }
        } else {
            for (int i = from; i > to; i--) {
                setItemChecked(i, isItemChecked(i - 1));
            }
        }
        setItemChecked(to, moved);
    }

    /**
     * Drops the check state of a removed row: the rows after it move up by one.
     */
    public void removeCheckState(int index) {
        int last = getCount();
        for (int i = index; i < last; i++) {
            setItemChecked(i, isItemChecked(i + 1));
        }
        setItemChecked(last, false);
    }
}
