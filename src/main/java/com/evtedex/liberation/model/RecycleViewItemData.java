package com.evtedex.liberation.model;

/**
 * One row of a mixed RecyclerView list: the row's data and the view type it is drawn with.
 */
public class RecycleViewItemData<T> {

    private final T t;
    private final int dataType;

    public RecycleViewItemData(T t, int dataType) {
        this.t = t;
        this.dataType = dataType;
    }

    public T getT() {
        return t;
    }

    public int getDataType() {
        return dataType;
    }
}
