/*
 * Loads the gallery off the main thread: create wraps load in a Single that queries MediaStore on
 * the io scheduler and delivers the GalleryInfo on the main thread. load builds one flat image
 * list, and albums refer to images by index into that list rather than holding copies.
 */
package com.evtedex.lib.picker.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evtedex.commonlib.model.media.AlbumInfo;
import com.evtedex.commonlib.model.media.GalleryInfo;
import com.evtedex.commonlib.model.media.ImageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the device's images from MediaStore, newest first, grouped into albums by bucket; the
 * first album ("All") holds every image.
 */
public class LoadImagesObservable {

    public static Single<GalleryInfo> create(ContentResolver resolver) {
        // fromCallable is lazy, so the query runs only when the Single is subscribed, and again on
        // each subscription.
        return Single.fromCallable(() -> load(resolver))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static GalleryInfo load(ContentResolver resolver) {
        List<ImageInfo> images = new ArrayList<>();
        AlbumInfo all = new AlbumInfo("All");
        // LinkedHashMap keeps the albums in the order their first, newest image was read.
        Map<String, AlbumInfo> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // try-with-resources closes the cursor. A null cursor is allowed here and ends the loop at
        // once, giving a gallery with only an empty All album.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 display name, 2 mime type, 3
                // size, 4 bucket name.
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                // This is the index the image is about to get in images. For example, the third
                // row read gets 2, and both All and that image's bucket album store 2.
                int position = images.size();
                images.add(new ImageInfo(uri, cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
                all.imagesPosition.add(position);
                String bucket = cursor.getString(4);
                // An image with no bucket name is listed only in All.
                if (bucket != null) {
                    AlbumInfo album = buckets.get(bucket);
                    if (album == null) {
                        album = new AlbumInfo(bucket);
                        buckets.put(bucket, album);
                    }
                    album.imagesPosition.add(position);
                }
            }
        }
        List<AlbumInfo> albums = new ArrayList<>();
        albums.add(all);
        albums.addAll(buckets.values());
        return new GalleryInfo(images, albums);
    }
}
