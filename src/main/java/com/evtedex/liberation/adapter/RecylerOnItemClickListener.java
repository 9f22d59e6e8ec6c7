package com.evtedex.liberation.adapter;

/**
 * Click on a RecyclerBaseAdapter row; position is the raw adapter position, header included.
 */
public interface RecylerOnItemClickListener {
    void onItemClick(int position);
}
