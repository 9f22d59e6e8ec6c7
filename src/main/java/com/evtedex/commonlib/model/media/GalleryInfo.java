package com.evtedex.commonlib.model.media;

import java.util.List;

/**
 * All gallery images, newest first, and the albums indexing into them (the first holds all).
 */
public class GalleryInfo {
    public final List<ImageInfo> images;
    public final List<AlbumInfo> albums;

    public GalleryInfo(List<ImageInfo> images, List<AlbumInfo> albums) {
        this.images = images;
        this.albums = albums;
    }
}
