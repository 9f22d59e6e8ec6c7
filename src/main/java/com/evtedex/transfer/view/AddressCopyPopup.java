/*
 * Shows a popup beside an anchor view that lists parts of an address, and tapping a row copies
 * that text to the clipboard. show inflates the layout, wires the rows through bindCopyItems, and
 * measures the content to place it below the anchor or, if it doesn't fit, above it. With an
 * Address, the state, city, street and zip rows show its fields and rows with empty values are
 * hidden. Without one, text from string resources fills those rows and also the room-number row.
 * Every successful copy shows a toast and closes the popup.
 */
package com.evtedex.transfer.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtedex.commonlib.model.account.Address;
import com.evtedex.toast.BBAEToast;
import com.evtedex.transfer.R;

public class AddressCopyPopup {

    private final Context context;
    /**
     * Copied by the "copy all" row in both modes.
     */
    private final String allText;
    /**
     * May be null; null selects the string-resource text in place of address fields.
     */
    private final Address address;
    /**
     * Null until show runs; each call to show replaces it, and dismiss acts on the latest one.
     */
    private PopupWindow popupWindow;

    public AddressCopyPopup(Context context, String allText) {
        this(context, allText, null);
    }

    public AddressCopyPopup(Context context, String allText, Address address) {
        this.context = context;
        this.allText = allText;
        this.address = address;
    }

    /**
     * Null or empty text returns before dismiss, so the popup stays open; if the clipboard service
     * is null, nothing is copied and no toast appears, but the popup still closes.
     */
    private void copyText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("address", text);
            clipboard.setPrimaryClip(clip);
            BBAEToast.makeText(context, R.string.icon_success_tip, context.getString(R.string.toast_copied), 2).show();
        }
        dismiss();
    }

    private void bindCopyItems(View contentView) {
        contentView.findViewById(R.id.item_copy_all).setOnClickListener(v -> copyText(allText));

        if (address != null) {
            bindAddressFields(contentView);
        } else {
            bindPlaceholderFields(contentView);
        }
    }

    /**
     * For each field an empty value hides its row and leaves it without a click listener; the
     * room-number row is not touched here, so only the resource mode makes it visible.
     */
    private void bindAddressFields(View contentView) {
        String state = address.state;
        View itemState = contentView.findViewById(R.id.item_copy_state);
        TextView tvState = contentView.findViewById(R.id.tv_copy_state_value);
        if (TextUtils.isEmpty(state)) {
            itemState.setVisibility(View.GONE);
        } else {
            tvState.setText(state);
            // The lambda captures the local value, so a later change to address.state does not
            // change what is copied.
            itemState.setOnClickListener(v -> copyText(state));
        }

        String city = address.city;
        View itemCity = contentView.findViewById(R.id.item_copy_city);
        TextView tvCity = contentView.findViewById(R.id.tv_copy_city_value);
        if (TextUtils.isEmpty(city)) {
            itemCity.setVisibility(View.GONE);
        } else {
            tvCity.setText(city);
            itemCity.setOnClickListener(v -> copyText(city));
        }

        String addr = address.address;
        View itemStreet = contentView.findViewById(R.id.item_copy_street);
        TextView tvStreet = contentView.findViewById(R.id.tv_copy_street_value);
        if (TextUtils.isEmpty(addr)) {
            itemStreet.setVisibility(View.GONE);
        } else {
            tvStreet.setText(addr);
            itemStreet.setOnClickListener(v -> copyText(addr));
        }

        String zip = address.postCode;
        View itemZip = contentView.findViewById(R.id.item_copy_zip);
        TextView tvZip = contentView.findViewById(R.id.tv_copy_zip_value);
        if (TextUtils.isEmpty(zip)) {
            itemZip.setVisibility(View.GONE);
        } else {
            tvZip.setText(zip);
            itemZip.setOnClickListener(v -> copyText(zip));
        }
    }

    /**
     * In this mode every row gets fixed resource text and a click listener, so no row is hidden.
     */
    private void bindPlaceholderFields(View contentView) {
        String state = context.getString(R.string.beneficiary_address_state);
        View itemState = contentView.findViewById(R.id.item_copy_state);
        TextView tvState = contentView.findViewById(R.id.tv_copy_state_value);
        tvState.setText(state);
        itemState.setOnClickListener(v -> copyText(state));

        View itemCity = contentView.findViewById(R.id.item_copy_city);
        TextView tvCity = contentView.findViewById(R.id.tv_copy_city_value);
        String city = context.getString(R.string.beneficiary_address_city);
        tvCity.setText(city);
        itemCity.setOnClickListener(v -> copyText(city));

        View itemStreet = contentView.findViewById(R.id.item_copy_street);
        TextView tvStreet = contentView.findViewById(R.id.tv_copy_street_value);
        String street = context.getString(R.string.beneficiary_address_detail);
        tvStreet.setText(street);
        itemStreet.setOnClickListener(v -> copyText(street));

        View itemRoomNumber = contentView.findViewById(R.id.item_copy_roomnumber);
        // Only this mode shows the room-number row.
        itemRoomNumber.setVisibility(View.VISIBLE);
        TextView tvRoomNumber = contentView.findViewById(R.id.tv_copy_roomnumber_value);
        String roomNumber = context.getString(R.string.beneficiary_address_roomnumber_detail);
        tvRoomNumber.setText(roomNumber);
        itemRoomNumber.setOnClickListener(v -> copyText(roomNumber));

        View itemZip = contentView.findViewById(R.id.item_copy_zip);
        TextView tvZip = contentView.findViewById(R.id.tv_copy_zip_value);
        String zip = context.getString(R.string.beneficiary_address_zipcod);
        tvZip.setText(zip);
        itemZip.setOnClickListener(v -> copyText(zip));
    }

    public void show(View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_address_copy, null);
        bindCopyItems(contentView);

        // Focusable and outside-touchable together let a tap outside or the back key close the
        // popup; the transparent background is set so outside touches dismiss it on older platform
        // versions.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // With clipping off, the window may extend past the screen edge.
        popupWindow.setClippingEnabled(false);

        // The window is not laid out yet, so measuring with UNSPECIFIED specs gives the content's
        // natural size for the placement below.
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();

        int yOffset;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorBottom = location[1] + anchor.getHeight();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int spaceBottom = screenHeight - anchorBottom;

        // Example: screen 2000px high, anchor bottom at 1800, anchor 100px high, popup 300px high:
        // spaceBottom is 200, less than 300, so yOffset is -(300+100) = -400, which puts the
        // popup's bottom edge at the anchor's top.
        if (spaceBottom >= height) {
            yOffset = 0;
        } else {
            yOffset = -(height + anchor.getHeight());
        }

        // Aligns the popup's right edge with the anchor's right edge: a 400px popup under a 100px
        // anchor gives xOffset 300, shifted left by 300; a popup narrower than the anchor shifts
        // right.
        int xOffset = width - anchor.getWidth();
        popupWindow.showAsDropDown(anchor, -xOffset, yOffset, Gravity.START);
    }

    /**
     * Safe to call before show or more than once.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
