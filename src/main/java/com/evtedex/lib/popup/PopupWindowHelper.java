/*
 * Measures the popup content before showing it in order to choose a side of the anchor, and tells
 * the optional arrow layout which way to point. The space is measured against the window's visible
 * display frame, so anything that shrinks that frame leaves less room to count.
 */
package com.evtedex.lib.popup;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.evtedex.layout.ArrowPopupLayout;

/**
 * Shows a popup under its anchor, or above it when there is no room below (the arrow layout then
 * points down).
 */
public class PopupWindowHelper {
    private final PopupWindow popupWindow;
    private ArrowPopupLayout dropPopupLayout;

    public PopupWindowHelper(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void setDropPopupLayout(ArrowPopupLayout layout) {
        this.dropPopupLayout = layout;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        View content = popupWindow.getContentView();
        // Both specs are UNSPECIFIED, so this gives the content's wanted size before the popup has
        // been laid out.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = content.getMeasuredHeight();
        Rect visible = new Rect();
        anchor.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Room between the anchor's bottom edge and the bottom of the visible frame. For example,
        // a frame bottom of 2000, an anchor top of 1500 and a height of 100 give 400.
        int below = visible.bottom - (location[1] + anchor.getHeight());
        // Opens downward if the popup plus yOff fits below, or if the room above is too small
        // anyway. With 400 below, a 300 px popup with yOff 50 goes down; a 500 px popup goes
        // above, because the anchor has 1500 px above it.
        boolean up = below >= popupHeight + yOff || location[1] - visible.top < popupHeight;
        if (dropPopupLayout != null) {
            dropPopupLayout.setArrowUp(up);
        }
        if (up) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        } else {
            // The negative y offset lifts the popup from below the anchor to above it: past the
            // anchor's height and the popup's own height, with yOff kept as the gap.
            popupWindow.showAsDropDown(anchor, xOff, -anchor.getHeight() - popupHeight - yOff);
        }
    }
}
