/*
 * Keeps the fractional-share state of a stock order and publishes it through LiveData. Each setter
 * copies the current Info, changes one field and publishes the copy, so observers get a new object
 * for each change and a value they already hold is not altered. The setters for the four flags
 * return without publishing when the value is unchanged, while setService always publishes.
 * publish recomputes isFractionsOrder from the fractional and amount flags before storing and
 * emitting the copy.
 */
package com.telbenex.ustrade.viewmodel.trade;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.evtedex.commonlib.model.trade.ChargedService;

/**
 * Fractional-share state of a stock order: whether the stock and the order type allow fractions,
 * whether the entered quantity is fractional, whether the order is sized by amount, and the
 * fractional-share subscription.
 */
public class FractionsInfo extends MediatorLiveData<FractionsInfo.Info> {

    public static class Info {
        /**
         * A fractional quantity or an amount order.
         */
        public boolean isFractionsOrder;
        /**
         * Changed only through setFractionalOrder, which publishes a new copy.
         */
        public boolean isFractionalOrder;
        public boolean isAmountOrder;
        public boolean stockSupported;
        public boolean orderTypeSupported;
        public ChargedService chargedService;

        /**
         * The derived flag is recomputed from the copied fields rather than copied, and publish
         * sets it again after a change.
         */
        Info copy() {
            Info info = new Info();
            info.isFractionalOrder = isFractionalOrder;
            info.isAmountOrder = isAmountOrder;
            info.isFractionsOrder = isFractionalOrder || isAmountOrder;
            info.stockSupported = stockSupported;
            info.orderTypeSupported = orderTypeSupported;
            info.chargedService = chargedService;
            return info;
        }

        @Override
        public String toString() {
            return "Info{fractional=" + isFractionalOrder + ", amount=" + isAmountOrder
                    + ", stock=" + stockSupported + ", orderType=" + orderTypeSupported + "}";
        }
    }

    private Info info = new Info();

    public FractionsInfo() {
        // The first value is an all-false Info with no service, so observers always receive a
        // non-null value.
        setValue(info);
    }

    public LiveData<Info> getLiveData() {
        return this;
    }

    public Info getInfo() {
        return info;
    }

    public void setService(ChargedService service) {
        // No equality check: setting the same service again still publishes a new copy.
        Info next = info.copy();
        next.chargedService = service;
        publish(next);
    }

    public void setFractionalOrder(boolean fractional) {
        // An unchanged value makes no copy and sends no notification.
        if (info.isFractionalOrder == fractional) {
            return;
        }
        Info next = info.copy();
        next.isFractionalOrder = fractional;
        publish(next);
    }

    public void setAmountOrder(boolean amount) {
        if (info.isAmountOrder == amount) {
            return;
        }
        Info next = info.copy();
        next.isAmountOrder = amount;
        publish(next);
    }

    public void setStockSupported(boolean supported) {
        if (info.stockSupported == supported) {
            return;
        }
        Info next = info.copy();
        next.stockSupported = supported;
        publish(next);
    }

    public void setOrderTypeSupported(boolean supported) {
        if (info.orderTypeSupported == supported) {
            return;
        }
        Info next = info.copy();
        next.orderTypeSupported = supported;
        publish(next);
    }

    public boolean isAmountOrder() {
        return info.isAmountOrder;
    }

    public boolean isFractionsOrder() {
        // Reads the two flags directly, giving the same answer as the stored isFractionsOrder.
        return info.isFractionalOrder || info.isAmountOrder;
    }

    /**
     * Fractions are allowed when both the stock and the selected order type allow them.
     */
    public boolean isSupported() {
        // Example: a supported stock with an unsupported order type gives false.
        return info.stockSupported && info.orderTypeSupported;
    }

    /**
     * setValue must run on the main thread, so every setter here must too.
     */
    private void publish(Info next) {
        next.isFractionsOrder = next.isFractionalOrder || next.isAmountOrder;
        info = next;
        setValue(next);
    }
}
