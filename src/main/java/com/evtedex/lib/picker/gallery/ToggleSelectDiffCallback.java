package com.evtedex.lib.picker.gallery;

import androidx.recyclerview.widget.DiffUtil;

import com.evtedex.commonlib.model.media.ImageInfo;

import java.util.List;

/**
 * Diff of the image grid across one selection toggle: the items are the same, an item changes when
 * its selection number (1-based order, 0 unselected) changed.
 */
public class ToggleSelectDiffCallback extends DiffUtil.Callback {
    private final List<ImageInfo> images;
    private final List<ImageInfo> newSelection;
    private final List<ImageInfo> oldSelection;

    public ToggleSelectDiffCallback(List<ImageInfo> images, List<ImageInfo> newSelection, List<ImageInfo> oldSelection) {
        this.images = images;
        this.newSelection = newSelection;
        this.oldSelection = oldSelection;
    }

    @Override
    public int getOldListSize() {
        return images.size();
    }

    @Override
    public int getNewListSize() {
        return images.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItemPosition == newItemPosition;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ImageInfo image = images.get(newItemPosition);
        return oldSelection.indexOf(image) == newSelection.indexOf(image);
    }
}
