// Stand-in for the app's fork of DragSortListView (com.mobeta.android.dslv), a library no
// registry serves: only the members the app calls.
package com.mobeta.android.dslv;

/**
 * Told when the check state of the list's rows changes.
 */
public interface OnCheckListener {
    void onChanged();
}
