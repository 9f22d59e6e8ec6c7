/*
 * Shows the row of share targets under a share preview and sends a captured bitmap to the chosen
 * target. The targets are BbEnv's default share types plus a local save-to-pictures entry, which
 * comes last. A click records selectedShareType and calls the host's listener. The host then hands
 * over the bitmap through postShare, which may first request WRITE_EXTERNAL_STORAGE. Saving uses
 * request code 220 and sharing uses 221, and onRequestPermissionsResult resumes each one from the
 * stored shareBitmap.
 */
package com.evtedex.commonlib.share.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BaseFragment;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.log.BLog;
import com.evtedex.commonlib.share.CodeException;
import com.evtedex.commonlib.share.ShareContent;
import com.evtedex.commonlib.share.ShareContentType;
import com.evtedex.commonlib.share.ShareListener;
import com.evtedex.commonlib.share.ShareType;
import com.evtedex.commonlib.utils.FileUtility;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.view.ShareItemView;

import java.util.ArrayList;
import java.util.List;

public class SharePicBottomFragment extends BaseFragment {

    private LinearLayout contentLayout;
    /**
     * The bitmap is kept here so a save or share can resume from onRequestPermissionsResult after
     * the permission dialog returns.
     */
    private Bitmap shareBitmap;
    private View.OnClickListener onShareClickListener;

    /**
     * Set when a target is clicked. It decides where postRealShare sends the bitmap and which
     * target receives onActivityResult.
     */
    private ShareType selectedShareType;

    private void savePicWithPermission(final Bitmap bitmap) {
        // From API 29 the picture is saved directly without requesting the storage permission.
        // Older versions go through request code 220, whose result onRequestPermissionsResult
        // handles.
        if (Build.VERSION.SDK_INT >= 29) {
            savePic(bitmap);
        } else {
            checkPermissionCallBack(220, Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> savePic(bitmap));
        }
    }

    /**
     * A null bitmap does nothing. The file is named from the current time in milliseconds, for
     * example 1700000000000.jpg, and a toast appears only when saving reports success.
     */
    private void savePic(Bitmap bitmap) {
        if (bitmap != null) {
            boolean result = FileUtility.savePicToPictures(bitmap, System.currentTimeMillis() + ".jpg");
            if (result) {
                ToastUtils.shortToast(getString(R.string.fund_ybcdbdxc), mContext);
            }
        }
    }

    private void initListener() {
        // The defaults are copied into a new list, so adding the save entry does not change the
        // list BbEnv returned.
        List<ShareType> list = BbEnv.getIns().getDefaultShareType();
        List<ShareType> shareList = new ArrayList<>();
        if (list != null) {
            shareList.addAll(list);
        }
        // The local save target is identified by the id "SHARE_SAVE", which postRealShare checks,
        // and its icon follows isThemeWhite.
        ShareType shareSave = new ShareType() {
            @Override
            public Drawable getShareDrawable(Context context) {
                if (isThemeWhite) {
                    return getResources().getDrawable(R.drawable.share_save_white);
                } else {
                    return getResources().getDrawable(R.drawable.share_save_black);
                }
            }

            @Override
            public String getShareId() {
                return "SHARE_SAVE";
            }

            @Override
            public String getShareName(Context context) {
                return getResources().getString(R.string.share_pic);
            }

            @Override
            public void onShare(ShareContent shareContent) {
                savePicWithPermission(shareBitmap);
            }
        };
        shareList.add(shareSave);

        if (shareList.size() > 0) {
            for (int i = 0; i < shareList.size(); i++) {
                final ShareType shareType = shareList.get(i);
                ShareItemView shareItemView = new ShareItemView(getContext());
                shareItemView.setContent(shareType);
                // The click only records the target and notifies the host. The host is expected to
                // capture the bitmap and call postShare.
                shareItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedShareType = shareType;
                        if (onShareClickListener != null) {
                            onShareClickListener.onClick(v);
                        }
                    }
                });
                contentLayout.addView(shareItemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so contentLayout already exists when the item views are added.
        initListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the chosen target, so it can finish a flow it started through
        // another activity.
        if (selectedShareType != null) {
            selectedShareType.onActivityResultCall(data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.share_bottom_layout, container, false);
        contentLayout = contentView.findViewById(R.id.share_bottom_content_ln);
        return contentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 220:
                // Code 220 is the save request. On a grant it saves the stored shareBitmap, and on
                // a denial it shows the write-permission message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePic(shareBitmap);
                    BLog.d("permission_six", "onRequestPermissionsResult:success");
                } else {
                    ToastUtils.longToast(getString(R.string.file_write_permission), getActivity());
                    BLog.d("permission_six", "onRequestPermissionsResult:fail");
                }
                break;
            case 221:
                // Code 221 is the share request from postShare. A grant resumes through postShare
                // with the stored bitmap.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    postShare(shareBitmap);
                } else {
                    ToastUtils.longToast(getString(R.string.file_write_permission), getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the bitmap, then routes it: the save target saves it, and any other target gets an
     * image ShareContent only while the closeShare switch is off. When no target has been chosen,
     * nothing is sent.
     */
    public void postRealShare(Bitmap bitmap) {
        shareBitmap = bitmap;
        if (selectedShareType != null) {
            if (selectedShareType.getShareId().equals("SHARE_SAVE")) {
                savePicWithPermission(bitmap);
            } else if (!BbEnv.getBbSwitch().closeShare) {
                ShareContent shareContent = new ShareType.Builder(selectedShareType.getShareId(), getActivity())
                        .setContentType(ShareContentType.IMAGE)
                        .setImageBitMap(bitmap)
                        .setShareListener(new ShareListener() {
                            @Override
                            public void onCancel() {
                                ToastUtils.showShort(getActivity(), R.drawable.toast_symbol_cancle, getActivity().getString(R.string.share_cancle));
                            }

                            @Override
                            public void onFail(Throwable throwable) {
                                // The cancel text is the default. CodeException error codes for a
                                // missing or unsupported app replace it with a matching message.
                                String errorStr = getActivity().getString(R.string.share_cancle);
                                if (throwable instanceof CodeException) {
                                    CodeException codeException = (CodeException) throwable;
                                    CodeException.ErrorCode errorCode = codeException.errorCode;
                                    if (errorCode == CodeException.ErrorCode.WINXIN_NOT_INSTALLED) {
                                        errorStr = getActivity().getString(R.string.share_weixin_not_install);
                                    } else if (errorCode == CodeException.ErrorCode.WINXIN_TIMELINE_NOT_SUPPORT) {
                                        errorStr = getActivity().getString(R.string.share_weixin_timeline_not_support);
                                    } else if (errorCode == CodeException.ErrorCode.QQ_NOT_INSTALLED) {
                                        errorStr = getActivity().getString(R.string.share_qq_not_install);
                                    } else if (errorCode == CodeException.ErrorCode.WEIBO_NOT_INSTALLED) {
                                        errorStr = getActivity().getString(R.string.share_weibo_not_install);
                                    }
                                }
                                ToastUtils.showShort(getActivity(), R.drawable.toast_symbol_cancle, errorStr);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtils.showShort(getActivity(), R.drawable.toast_symbol_ok, getActivity().getString(R.string.share_sucess));
                            }
                        })
                        .create();
                selectedShareType.onShare(shareContent);
            }
        }
    }

    /**
     * Expects a target to have been clicked first, because it calls needPermission on
     * selectedShareType straight away. When permission is needed, the bitmap is stored first so
     * the code-221 result can find it.
     */
    public void postShare(final Bitmap shareBitmap) {
        if (selectedShareType.needPermission()) {
            this.shareBitmap = shareBitmap;
            checkPermissionCallBack(221, Manifest.permission.WRITE_EXTERNAL_STORAGE, () -> postRealShare(shareBitmap));
        } else {
            postRealShare(shareBitmap);
        }
    }

    public void setOnClickShareListener(View.OnClickListener onClickShareListener) {
        this.onShareClickListener = onClickShareListener;
    }

}
