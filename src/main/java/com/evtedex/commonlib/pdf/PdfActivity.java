/*
 * Shows a PDF from a local file path or from a URL, both passed as intent extras, and adds a
 * title-bar button that shares it. For a URL, the body is read on an IO thread into an in-memory
 * stream kept in pdfStream, and the viewer loads a copy of those bytes on the main thread. Sharing
 * a download writes the bytes to a timestamped file under the app's document directory, and
 * onDestroy deletes that file and releases the stream. The local path takes precedence over the
 * URL for both loading and sharing.
 */
package com.evtedex.commonlib.pdf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.http.ApiWrapper;
import com.evtedex.commonlib.manager.TypeFaceManager;
import com.evtedex.commonlib.storage.Storage;
import com.evtedex.commonlib.utils.FileUtil;
import com.evtedex.commonlib.utils.IntentUtils;
import com.evtedex.commonlib.utils.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PdfActivity extends BaseActivity {

    private PDFView pdfView;
    private ProgressBar progressBar;

    private String title;
    private String filePath;
    private String url;
    private File shareFile;
    /**
     * Set only after a successful download and null before then, which is how the share button
     * knows there is nothing to share yet.
     */
    private ByteArrayOutputStream pdfStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        initView();
        // initView must run first so that pdfView and progressBar exist before initData uses them.
        initData();
    }

    private void initData() {
        title = getIntent().getStringExtra("iTitle");
        // Keys "i1" and "i2" carry the local path and the URL. If both are set, the path is used.
        filePath = getIntent().getStringExtra("i1");
        url = getIntent().getStringExtra("i2");
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setCenterTitleView(title);
        }
        if (!TextUtils.isEmpty(filePath)) {
            pdfView.fromFile(new File(filePath)).load();
        } else if (!TextUtils.isEmpty(url)) {
            Single.create(emitter -> {
                try {
                    Request request = new Request.Builder().url(url).build();
                    final OkHttpClient okHttpClient = ApiWrapper.getInstance().getOkHttpClient(15L);
                    // execute() blocks, which is why this runs on the IO scheduler. A null body
                    // throws NullPointerException and read failures come back from readStream as
                    // RuntimeException, and both are caught below with IOException.
                    emitter.onSuccess(readStream(okHttpClient.newCall(request).execute().body().byteStream()));
                } catch (IOException | RuntimeException e) {
                    // Once the subscription is disposed, the error is not emitted.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                    e.printStackTrace();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            // doFinally hides the spinner shown in onSubscribe whether the
                            // download succeeded or failed.
                            progressBar.setVisibility(View.GONE);
                        }
                    })
                    .subscribe(new SingleObserver() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void onSuccess(Object o) {
                            loadStream((ByteArrayOutputStream) o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            progressBar.setVisibility(View.VISIBLE);
                            // The Disposable goes into the inherited composite so the request can
                            // be disposed along with it.
                            mCompositeSubscription.add(d);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.shortToast(e.getMessage(), mContext);
                        }

                        private void loadStream(ByteArrayOutputStream o) {
                            pdfStream = o;
                            // The viewer reads from its own stream over a copy of the bytes, so
                            // pdfStream stays intact for a later share.
                            pdfView.fromStream(new ByteArrayInputStream(pdfStream.toByteArray())).load();
                        }
                    });
        }
    }

    private void initView() {
        pdfView = findViewById(R.id.pdfView);
        progressBar = findViewById(R.id.pdf_view_pb);
        mTitleBar.getRightTextViewContent().setTypeface(TypeFaceManager.getIns().getTypeFace());
        mTitleBar.getRightTextViewContent().setText(getText(R.string.icon_share));
        mTitleBar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local file is shared directly, while a downloaded PDF must first be written to
                // disk.
                if (!TextUtils.isEmpty(filePath)) {
                    IntentUtils.sharePdfFile(PdfActivity.this, filePath);
                } else if (!TextUtils.isEmpty(url)) {
                    // Sharing does nothing until the download has succeeded.
                    if (null == pdfStream) return;
                    File shareDir = new File(Storage.getFilesDir(mContext), "document");
                    if (!shareDir.exists()) {
                        shareDir.mkdirs();
                    }
                    // The millisecond timestamp gives each share a new file name. Only the latest
                    // one is kept in shareFile for deletion in onDestroy.
                    shareFile = new File(shareDir, "bbae_pdf_" + System.currentTimeMillis() + ".pdf");
                    try {
                        if (!shareFile.exists()) {
                            shareFile.createNewFile();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the file cannot be created, sharing stops without telling the user.
                        return;
                    }
                    try {
                        // Writes a fresh copy of the downloaded bytes and then shares the file by
                        // its absolute path.
                        FileUtil.inputStream2File(new ByteArrayInputStream(pdfStream.toByteArray()), shareFile);
                        IntentUtils.sharePdfFile(PdfActivity.this, shareFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks. Throws an unchecked exception
     * wrapping the read error if reading fails. The input stream is always closed.
     */
    private ByteArrayOutputStream readStream(InputStream inputStream) {
        //创建一个Buffer字符串
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        //每次读取的字符串长度，如果为-1，代表全部读取完毕
        int len = 0;
        //使用一个字节数组作为缓冲区
        byte[] buffer = new byte[1024];
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                //根据读取的长度写入到输出流
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            return outputStream;
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown unchecked so the Single's create lambda catches it as a RuntimeException
            // and passes it to onError.
            throw new RuntimeException(e);
        } finally {
            //释放资源
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the file written by the most recent share, if there was one.
        if (null != shareFile && shareFile.exists()) {
            shareFile.delete();
        }
        if (null != pdfStream) {
            try {
                // Closing a ByteArrayOutputStream has no effect, so it is setting the field to
                // null that drops the reference to the bytes.
                pdfStream.close();
                pdfStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
