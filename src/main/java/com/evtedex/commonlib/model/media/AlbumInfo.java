package com.evtedex.commonlib.model.media;

import java.util.ArrayList;
import java.util.List;

/**
 * An album (bucket) of the gallery: its name and the positions of its images in GalleryInfo.images.
 */
public class AlbumInfo {
    public final String name;
    public final List<Integer> imagesPosition = new ArrayList<>();

    public AlbumInfo(String name) {
        this.name = name;
    }
}
