/*
 * Lets hybrid code pick files through a native picker hosted on a FragmentActivity. handlerRequest
 * checks the host and parses a FilePicker.Config. pickFile then either opens a bottom-sheet menu
 * of sources or shows a FilePickerFragment for the chosen source. Choosing a menu entry writes
 * that source into config.pick and calls pickFile again, so the menu and the picker share one
 * config and one callback. Picked results are returned as a files array and are also added to a
 * FilePicker.ChooseInfo kept on the view.
 */
package com.evtedex.libs.hyplugin.plugin.imp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.evtedex.commonlib.dialog.BottomSheetPickerDialog;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.commonlib.utils.HyDataUtil;
import com.evtedex.lib.picker.gallery.FilePicker;
import com.evtedex.libs.hyplugin.R;
import com.evtedex.libs.hyplugin.callback.FilePickerCallback;
import com.evtedex.libs.hyplugin.callback.HyResponseCallBack;
import com.evtedex.libs.hyplugin.fragment.FilePickerFragment;
import com.evtedex.libs.hyplugin.hyInterface.HyView;
import com.evtedex.libs.hyplugin.plugin.HyPlugin;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilePickerPlugin implements HyPlugin<HyView> {
    @Override
    public String getPluginName() {
        return "FilePicker";
    }

    @Override
    public int getPluginVersion() {
        return 2;
    }

    @Override
    public void handlerRequest(final Object o, final HyResponseCallBack hyResponseCallBack, final HyView hyView) {
        // Only a FragmentActivity host can show the fragment and the sheet; any other context
        // fails at once.
        Context context = hyView.getContext();
        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }

        if (activity == null) {
            hyResponseCallBack.callback(HyDataUtil.getHyFailData());
            return;
        }

        if (o instanceof JSONObject) {
            final JSONObject json = (JSONObject) o;
            final FilePicker.Config config = FilePicker.Config.fromJson(json);
            pickFile(config, hyResponseCallBack, hyView, activity);
        } else {
            hyResponseCallBack.callback(HyDataUtil.buildHyFailData(-3, "illegal data"));
        }
    }

    private void pickFile(final FilePicker.Config config, final HyResponseCallBack hyResponseCallBack, final HyView hyView, final FragmentActivity activity) {
        // A pick value of "menu" shows the source menu. Any other value, including capture,
        // gallery or files, goes straight to the picker fragment, which reads the config from its
        // arguments.
        if (Objects.equals(config.pick, "menu")) {
            showPickMenu(config, hyResponseCallBack, hyView, activity);
        } else {
            FilePickerFragment fragment = new FilePickerFragment();
            Bundle args = new Bundle();
            // The config travels in the fragment's arguments under FilePickerParams, so it must be
            // Serializable.
            args.putSerializable("FilePickerParams", config);
            fragment.setArguments(args);
            fragment.setCallback(new FilePickerCallback() {
                @Override
                public void onResult(List results) {
                    // Results are also added to the ChooseInfo kept on the view under
                    // FilePickerChooseInfo. The response itself carries only this call's results.
                    final FilePicker.ChooseInfo chooseInfo = hyView.putIfAbsent("FilePickerChooseInfo", new FilePicker.ChooseInfo());
                    chooseInfo.resultList.addAll(results);

                    JSONObject ret = new JSONObject();
                    JSONArray files = new JSONArray();
                    HyDataUtil.safePut(ret, "files", files);
                    // The raw List from the callback is treated as FilePicker.Result items. Each
                    // item is serialized with toJson into the files array, which is already
                    // attached to ret.
                    for (FilePicker.Result result : (List<FilePicker.Result>) results) {
                        files.put(result.toJson());
                    }

                    hyResponseCallBack.callback(HyDataUtil.buildSuccess(ret));
                }

                @Override
                public void onCancel() {
                    // Cancel and error each end the request with a failure. Errors are wrapped so
                    // that the exception builder receives an Exception.
                    hyResponseCallBack.callback(HyDataUtil.getHyFailData("canceled"));
                }

                @Override
                public void onError(Throwable throwable) {
                    hyResponseCallBack.callback(HyDataUtil.buildHyExceptionData(new Exception(throwable)));
                }
            });

            fragment.show(activity.getSupportFragmentManager(), "FilePicker");
        }
    }

    private void showPickMenu(final FilePicker.Config config, final HyResponseCallBack hyResponseCallBack, final HyView hyView, final FragmentActivity activity) {
        BottomSheetPickerDialog dialog = new BottomSheetPickerDialog();
        dialog.setTitle(activity.getString(R.string.NeedProof_upload_dropdown_title));
        // Menu labels come from string resources for the three known keys, and unknown keys are
        // shown as their raw text. The list keeps config.menus order, so the picked index maps
        // back to its key.
        dialog.setData(CollectionUtils.map(config.menus, o -> {
            if (TextUtils.equals(o, "capture")) {
                return activity.getString(R.string.NeedProof_upload_dropdown1);
            } else if (TextUtils.equals(o, "gallery")) {
                return activity.getString(R.string.NeedProof_upload_dropdown2);
            } else if (TextUtils.equals(o, "files")) {
                return activity.getString(R.string.NeedProof_upload_dropdown3);
            }
            return o;
        }));
        dialog.setOnItemPickerListener((dialog1, index) -> {
            // An index outside config.menus fails the request; for example, index 3 with three
            // menu entries.
            if (index < 0 || index >= config.menus.size()) {
                hyResponseCallBack.callback(HyDataUtil.getHyFailData("index out of bounds" + index));
                dialog1.dismiss();
                return;
            }
            String pick = config.menus.get(index);
            // Setting config.pick before recursing is what sends the second pickFile call to the
            // fragment path instead of reopening the menu.
            if (Objects.equals(pick, "capture")) {
                config.pick = "capture";
                pickFile(config, hyResponseCallBack, hyView, activity);
            } else if (Objects.equals(pick, "gallery")) {
                config.pick = "gallery";
                pickFile(config, hyResponseCallBack, hyView, activity);
            } else if (Objects.equals(pick, "files")) {
                config.pick = "files";
                pickFile(config, hyResponseCallBack, hyView, activity);
            } else {
                // An entry shown in the menu that is not one of the three sources fails the
                // request instead of opening a picker.
                hyResponseCallBack.callback(HyDataUtil.getHyFailData("unsupported. pick: " + pick));
            }
            dialog1.dismiss();
        }).setOnCancelListener(dialog12 -> {
            hyResponseCallBack.callback(HyDataUtil.getHyFailData("canceled"));
            dialog12.dismiss();
        }).show(activity.getSupportFragmentManager(), "FilePickerMenu");
    }
}
