/*
 * Wraps a blocking OkHttp download in an Observable that runs on the io scheduler and delivers on
 * the Android main thread. Nothing is fetched until it is subscribed.
 */
package com.evtedex.commonlib.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtedex.commonlib.http.ApiWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a share picture into a bitmap.
 */
public class ShareImageFetcher {

    public static Observable<Bitmap> bitmap(String url) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response and its body after decoding ends or an
            // exception is thrown.
            try (Response response = ApiWrapper.getInstance().getOkHttpClient(30).newCall(request).execute()) {
                // A non-success status or a missing body becomes an IOException, which reaches the
                // subscriber's onError.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                // decodeStream returns null for data it cannot decode, and RxJava 2's fromCallable
                // then signals an error, because null values are not allowed.
                return BitmapFactory.decodeStream(response.body().byteStream());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
