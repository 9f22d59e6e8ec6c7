/*
 * Button handler for CommonResultActivity that closes the page with a fixed result code. The code
 * travels through a Parcel as a single int, so the handler can be passed along with the activity's
 * data and rebuilt from the Parcel through CREATOR.
 */
package com.evtedex.commonlib.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.evtedex.commonlib.activitys.CommonResultActivity;

/**
 * 关闭页面
 */
public class ClosePageModel implements CommonResultActivity.BottonClickListener {

    /**
     * With no argument, the handler reports Activity.RESULT_OK.
     */
    public ClosePageModel() {
        this(Activity.RESULT_OK);
    }

    private final int resultCode;

    public ClosePageModel(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void onClick(CommonResultActivity activity) {
        // The result is set before finish() so that the finishing activity delivers this code to
        // its caller.
        activity.setResult(resultCode);
        activity.finish();
    }

    @Override
    public void onDestory() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the result code is written; the Parcel constructor reads the same single int back,
        // so any new field must be written and read in the same order.
        dest.writeInt(this.resultCode);
    }

    protected ClosePageModel(Parcel in) {
        this.resultCode = in.readInt();
    }

    public static final Parcelable.Creator<ClosePageModel> CREATOR = new Parcelable.Creator<ClosePageModel>() {
        @Override
        public ClosePageModel createFromParcel(Parcel source) {
            return new ClosePageModel(source);
        }

        @Override
        public ClosePageModel[] newArray(int size) {
            return new ClosePageModel[size];
        }
    };
}
