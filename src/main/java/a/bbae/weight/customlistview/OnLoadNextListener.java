package a.bbae.weight.customlistview;

/**
 * Asked for the next page when a paged list is scrolled to its end.
 */
public interface OnLoadNextListener {

    void onLoadNext();
}
