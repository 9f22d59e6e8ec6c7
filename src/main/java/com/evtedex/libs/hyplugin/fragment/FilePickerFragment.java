/*
 * Runs one file pick for a caller and reports it exactly once. onCreate reads the config,
 * registers a result launcher and, only on a first creation, launches the intent built by
 * buildIntent. The launcher's result goes to deliver, which gathers the returned URIs, describes
 * each with describe and passes the list to finish. finish chooses one callback method, drops the
 * callback and dismisses the fragment. captureUri is written by buildIntent for a camera pick and
 * read back by deliver.
 */
package com.evtedex.libs.hyplugin.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.evtedex.commonlib.model.media.ImageInfo;
import com.evtedex.lib.picker.gallery.FilePicker;
import com.evtedex.lib.picker.gallery.view.GalleryPickerActivity;
import com.evtedex.lib.picker.gallery.view.model.GalleryPickerViewModel;
import com.evtedex.libs.hyplugin.callback.FilePickerCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A window-less fragment that runs one pick (the system camera or files, or the app's gallery
 * picker) for the FilePicker.Config in argument "FilePickerParams", reports it to the callback and
 * removes itself.
 */
public class FilePickerFragment extends DialogFragment {
    private FilePickerCallback callback;
    private FilePicker.Config config;
    /**
     * Non-null only for a capture pick. deliver then reports this URI and ignores the returned
     * data, because the camera writes to the EXTRA_OUTPUT location it was given.
     */
    private Uri captureUri;
    private ActivityResultLauncher<Intent> launcher;

    public void setCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment has no window of its own; it exists only to host the launcher and receive
        // its result.
        setShowsDialog(false);
        config = getArguments() == null ? null : (FilePicker.Config) getArguments().getSerializable("FilePickerParams");
        if (config == null) {
            config = new FilePicker.Config();
        }
        // The launcher must be registered in onCreate, before the fragment starts. Any result code
        // other than RESULT_OK, including backing out, reaches finish with nulls and so reports a
        // cancel.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != Activity.RESULT_OK) {
                finish(null, null);
            } else {
                deliver(result.getData());
            }
        });
        // On recreation from saved state the pick is not launched again; a pending result is
        // delivered to the launcher registered above.
        if (savedInstanceState == null) {
            try {
                launcher.launch(buildIntent());
            } catch (Exception e) {
                // A failure while building or launching is reported as an error, for example no
                // activity to handle the intent, or a cache path the FileProvider does not cover.
                finish(null, e);
            }
        }
    }

    private Intent buildIntent() throws Exception {
        Intent intent;
        // A pick of "capture" opens the camera, which writes to a new cache file. "gallery" opens
        // the app's picker with the whole config and returns early, so it gets neither the
        // openable category nor the multiple flag. Any other value, null included, opens the
        // system content chooser for any type.
        if ("capture".equals(config.pick)) {
            File file = new File(requireContext().getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            captureUri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", file);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if ("gallery".equals(config.pick)) {
            return new Intent(requireContext(), GalleryPickerActivity.class).putExtra(GalleryPickerViewModel.EXTRA_PICKER_PARAMS, config);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
        }
        if (!"capture".equals(config.pick)) {
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is requested only when the config allows it and max is above 1;
            // multiple true with max 1 asks for a single file.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.multiple && config.max > 1);
        }
        return intent;
    }

    private void deliver(@Nullable Intent data) {
        List<Uri> uris = new ArrayList<>();
        // Sources are checked in order: the capture URI, then the gallery picker's list under
        // "extra_picker_result", then clip data for several picks, else the single data URI.
        if (captureUri != null) {
            uris.add(captureUri);
        } else if (data != null && data.hasExtra("extra_picker_result")) {
            for (ImageInfo image : data.<ImageInfo>getParcelableArrayListExtra("extra_picker_result")) {
                uris.add(image.uri);
            }
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<FilePicker.Result> results = new ArrayList<>();
        for (Uri uri : uris) {
            // Results are capped at max, or at 1 when max is 0 or negative. With max 3 and 5 URIs,
            // only the first 3 are described.
            if (results.size() >= Math.max(config.max, 1)) {
                break;
            }
            FilePicker.Result result = describe(uri);
            // One file over maxSize fails the whole pick, even when the others fit. A maxSize of 0
            // or less turns the check off.
            if (config.maxSize > 0 && result.size > config.maxSize) {
                finish(null, new IllegalArgumentException("file too large: " + result.name));
                return;
            }
            results.add(result);
        }
        finish(results, null);
    }

    private FilePicker.Result describe(Uri uri) {
        FilePicker.Result result = new FilePicker.Result();
        result.uri = uri.toString();
        result.mimeType = requireContext().getContentResolver().getType(uri);
        // A failed or empty query is ignored, and name and size keep the Result's defaults. A
        // missing name then falls back to the URI's last path segment.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int size = cursor.getColumnIndex(OpenableColumns.SIZE);
                result.name = name >= 0 ? cursor.getString(name) : null;
                result.size = size >= 0 ? cursor.getLong(size) : 0;
            }
        } catch (Exception ignored) {
        }
        if (result.name == null) {
            result.name = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Results, else an error, else a cancel.
     */
    private void finish(@Nullable List<FilePicker.Result> results, @Nullable Throwable error) {
        if (callback != null) {
            // An empty list with no error counts as a cancel.
            if (results != null && !results.isEmpty()) {
                callback.onResult(results);
            } else if (error != null) {
                callback.onError(error);
            } else {
                callback.onCancel();
            }
            // Clearing the callback means a later call to finish only dismisses, so the caller
            // hears back once.
            callback = null;
        }
        if (isAdded()) {
            // AllowingStateLoss lets the dismiss go through when the result arrives after the
            // activity has saved its state.
            dismissAllowingStateLoss();
        }
    }
}
