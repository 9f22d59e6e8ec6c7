package com.evtedex.scanner.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evtedex.scanner.view.ScanResultPointView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the camera QR scanner (a device). No camera or decoder runs: a frame given to
 * {@link #scanFrame(String)} is the code text the camera saw, and an image given to
 * {@link #scanImage(Context, Uri)} is a file whose content is the code text it shows. Either is
 * handed to the result callback as the decoder would.
 */
public class ScanPreviewFragment extends Fragment {

    public interface ResultCallBack {
        void onResult(boolean result, boolean isSupport, List<String> barCodeResult);
    }

    private ResultCallBack resultCallBack;
    private ScanResultPointView.OnResultPointClickListener resultPointCallBack;

    public void setResultCallBack(ResultCallBack callBack) {
        this.resultCallBack = callBack;
    }

    public void setResultPointCallBack(ScanResultPointView.OnResultPointClickListener callBack) {
        this.resultPointCallBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** A camera frame in which the code text was seen (null: no code in the frame). */
    public void scanFrame(@Nullable String codeText) {
        deliver(codeText, true);
    }

    /** An album image: its content is read as the code text it shows. */
    public void scanImage(Context context, Uri image) {
        String codeText = null;
        try (InputStream in = context.getContentResolver().openInputStream(image)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            codeText = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (Exception ignore) {
        }
        deliver(codeText, false);
    }

    private void deliver(String codeText, boolean isSupport) {
        if (resultCallBack == null) {
            return;
        }
        boolean found = codeText != null && !codeText.isEmpty();
        resultCallBack.onResult(found, isSupport, found ? Collections.singletonList(codeText) : null);
    }
}
