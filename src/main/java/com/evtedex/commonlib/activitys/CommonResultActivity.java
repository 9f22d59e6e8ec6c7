/*
 * Shows a result screen built from a parcelable description carried in the extra "i1": a title, an
 * optional image, two optional tips and a bottom button. A zero image id, empty tip text or empty
 * button text each hides its view, and a missing extra falls back to an empty description. A
 * button click first opens the optional scheme, then either hands the screen to the description's
 * listener or finishes it. The listener is also told when the screen is destroyed. The description
 * travels through a Parcel, so its fields are written and read back in one fixed order.
 */
package com.evtedex.commonlib.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.scheme.SchemeDispatcher;

/**
 * A plain result screen: an image, up to two lines of tips and one bottom button whose click is
 * handled by the {@link BottonClickListener} carried in the {@link CommonResultBuild} extra "i1".
 */
public class CommonResultActivity extends BaseActivity {

    /**
     * The listener must be Parcelable because it is written into the description's parcel along
     * with the other fields.
     */
    public interface BottonClickListener extends Parcelable {
        void onClick(CommonResultActivity activity);

        /**
         * Called from the activity's onDestroy, whether or not the button was ever clicked.
         */
        void onDestory();
    }

    private CommonResultBuild build;
    private Button bottomButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_result);
        // With no extra, the empty description shows an empty title, no image, no tips and no
        // button.
        build = getIntent().getParcelableExtra("i1");
        if (build == null) {
            build = new CommonResultBuild();
        }

        mTitleBar.setCenterTitleView(build.title == null ? "" : build.title);
        if (build.headLeftXLogo) {
            mTitleBar.setLeftCloseLogo();
        }

        ImageView imageView = findViewById(R.id.common_result_image);
        // Zero means no image was given, so the view is hidden instead of showing a blank.
        if (build.imageSrc != 0) {
            imageView.setImageResource(build.imageSrc);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The first tip is always centred; the second uses tipsTwoGravity, which defaults to
        // CENTER.
        setTips(findViewById(R.id.common_result_tips_one), build.tipsOne, Gravity.CENTER);
        setTips(findViewById(R.id.common_result_tips_two), build.tipsTwo, build.tipsTwoGravity);

        bottomButton = findViewById(R.id.common_result_button);
        if (TextUtils.isEmpty(build.btnText)) {
            bottomButton.setVisibility(View.GONE);
        } else {
            bottomButton.setText(build.btnText);
        }
        // The click listener is attached even when the button is hidden. The scheme is sent before
        // the listener runs, and when a listener is present it alone decides whether the screen
        // finishes.
        bottomButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(build.nextToAcitivity)) {
                SchemeDispatcher.sendScheme(this, build.nextToAcitivity);
            }
            if (build.bottonClickListener != null) {
                build.bottonClickListener.onClick(this);
            } else {
                finish();
            }
        });
    }

    /**
     * Null or empty text hides the view, so its old text and gravity do not show.
     */
    private void setTips(TextView view, String text, int gravity) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setGravity(gravity);
        }
    }

    /**
     * Null until onCreate has found the button.
     */
    public Button getBottomButton() {
        return bottomButton;
    }

    @Override
    protected void onDestroy() {
        // Guards against a listener-less description; the listener is told before the activity
        // finishes tearing down.
        if (build != null && build.bottonClickListener != null) {
            build.bottonClickListener.onDestory();
        }
        super.onDestroy();
    }

    /**
     * What the result screen shows; put it into the intent as extra "i1".
     */
    public static class CommonResultBuild implements Parcelable {
        /**
         * Package-private fields that the activity reads directly.
         */
        String title;
        String btnText;
        String tipsOne;
        String tipsTwo;
        /**
         * Stays CENTER unless setTipsTwoGravity changes it.
         */
        int tipsTwoGravity = Gravity.CENTER;
        /**
         * Drawable resource id; the default 0 hides the image.
         */
        int imageSrc;
        boolean headLeftXLogo;
        String nextToAcitivity;
        BottonClickListener bottonClickListener;

        public CommonResultBuild() {
        }

        public CommonResultBuild setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonResultBuild setBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public CommonResultBuild setTipsOne(String tipsOne) {
            this.tipsOne = tipsOne;
            return this;
        }

        public CommonResultBuild setTipsTwo(String tipsTwo) {
            this.tipsTwo = tipsTwo;
            return this;
        }

        public CommonResultBuild setTipsTwoGravity(int gravity) {
            this.tipsTwoGravity = gravity;
            return this;
        }

        public CommonResultBuild setImageSrc(int imageSrc) {
            this.imageSrc = imageSrc;
            return this;
        }

        /**
         * Shows a close (X) logo instead of the back arrow in the title bar.
         */
        public CommonResultBuild setHeadLeftXLogo(boolean headLeftXLogo) {
            this.headLeftXLogo = headLeftXLogo;
            return this;
        }

        /**
         * A scheme opened when the bottom button is clicked.
         */
        public CommonResultBuild setNextToAcitivity(String scheme) {
            this.nextToAcitivity = scheme;
            return this;
        }

        public CommonResultBuild setBottonClickListener(BottonClickListener listener) {
            this.bottonClickListener = listener;
            return this;
        }

        /**
         * Puts this description into the intent under "i1", the same key onCreate reads.
         */
        public void startActivityForResult(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, CommonResultActivity.class);
            intent.putExtra("i1", this);
            activity.startActivityForResult(intent, requestCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor; a new field has
            // to go in the same position in both.
            dest.writeString(title);
            dest.writeString(btnText);
            dest.writeString(tipsOne);
            dest.writeString(tipsTwo);
            dest.writeInt(tipsTwoGravity);
            dest.writeInt(imageSrc);
            // Stored as byte 1 or 0; reading treats any non-zero byte as true.
            dest.writeByte((byte) (headLeftXLogo ? 1 : 0));
            dest.writeString(nextToAcitivity);
            // Writes the listener's class with its data so it can be recreated on read; a null
            // listener reads back as null.
            dest.writeParcelable(bottonClickListener, flags);
        }

        protected CommonResultBuild(Parcel in) {
            title = in.readString();
            btnText = in.readString();
            tipsOne = in.readString();
            tipsTwo = in.readString();
            tipsTwoGravity = in.readInt();
            imageSrc = in.readInt();
            headLeftXLogo = in.readByte() != 0;
            nextToAcitivity = in.readString();
            // Reads with the class loader that loaded BottonClickListener, which must also be able
            // to load the listener's concrete class.
            bottonClickListener = in.readParcelable(BottonClickListener.class.getClassLoader());
        }

        /**
         * The CREATOR Parcelable needs to rebuild the description, for example when
         * getParcelableExtra reads "i1".
         */
        public static final Creator<CommonResultBuild> CREATOR = new Creator<CommonResultBuild>() {
            @Override
            public CommonResultBuild createFromParcel(Parcel source) {
                return new CommonResultBuild(source);
            }

            @Override
            public CommonResultBuild[] newArray(int size) {
                return new CommonResultBuild[size];
            }
        };
    }
}
