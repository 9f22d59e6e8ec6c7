/*
 * Backs a gallery picker screen: loadAllPhotos reads the device's images through a content
 * resolver, onGalleryLoaded publishes the albums and opens the first one, and onAlbumClick turns
 * that album's index list into the image list the screen observes. The selection lives in one
 * ordered list that toggleSelected edits under the config's single or multiple mode and max count,
 * returning a DiffUtil result for the adapter. Leaving the screen is reported as a ClosePageEvent
 * through the event LiveData, which carries the chosen images on confirm. Each LiveData is created
 * lazily on first access.
 */
package com.evtedex.lib.picker.gallery.view.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.DiffUtil;

import com.evtedex.commonlib.model.media.AlbumInfo;
import com.evtedex.commonlib.model.media.GalleryInfo;
import com.evtedex.commonlib.model.media.ImageInfo;
import com.evtedex.commonlib.utils.CollectionUtils;
import com.evtedex.lib.picker.gallery.FilePicker;
import com.evtedex.lib.picker.gallery.LoadImagesObservable;
import com.evtedex.lib.picker.gallery.ToggleSelectDiffCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GalleryPickerViewModel extends ViewModel {

    public static final String EXTRA_PICKER_PARAMS = "extra_picker_params";

    /**
     * Result code plus an optional result Intent for whoever observes the event and closes the
     * page; the one-argument form leaves data null.
     */
    public static final class ClosePageEvent implements Event {
        private final int resultCode;
        private final Intent data;

        public ClosePageEvent(int resultCode) {
            this(resultCode, null);
        }

        public ClosePageEvent(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }

        public Intent getData() {
            return data;
        }

        public int getResultCode() {
            return resultCode;
        }
    }

    public GalleryPickerViewModel(@NonNull SavedStateHandle savedStateHandle) {
        // The picker config comes from saved state under EXTRA_PICKER_PARAMS; a missing value or
        // one of another type falls back to a default Config.
        Object obj = savedStateHandle.get(EXTRA_PICKER_PARAMS);
        if (obj instanceof FilePicker.Config) {
            config = (FilePicker.Config) obj;
        } else {
            config = new FilePicker.Config();
        }
        selectedImages = new ArrayList<>();
    }

    public interface Event {
    }

    public final FilePicker.Config config;

    /**
     * Selected images in tap order; the position in this list drives getSelectedIndex and the
     * order of the result on confirm.
     */
    private final List<ImageInfo> selectedImages;
    /**
     * All loaded images; an album's imagesPosition entries are indices into this list.
     */
    private List<ImageInfo> images;

    private MutableLiveData<List<ImageInfo>> imageList;
    private MutableLiveData<AlbumInfo> currentAlbum;
    private MutableLiveData<List<AlbumInfo>> albumList;

    public MutableLiveData<AlbumInfo> getCurrentAlbum() {
        if (currentAlbum == null) {
            currentAlbum = new MutableLiveData<>();
        }
        return currentAlbum;
    }

    public MutableLiveData<List<ImageInfo>> getImageList() {
        if (imageList == null) {
            imageList = new MutableLiveData<>();
        }
        return imageList;
    }

    public MutableLiveData<List<AlbumInfo>> getAlbumList() {
        if (albumList == null) {
            albumList = new MutableLiveData<>();
        }
        return albumList;
    }


    private MutableLiveData<Boolean> isShowAlbumsList;

    public MutableLiveData<Boolean> getIsShowAlbumsList() {
        if (isShowAlbumsList == null) {
            // Starts as false, so the album list is hidden until it is toggled.
            isShowAlbumsList = new MutableLiveData<>(false);
        }
        return isShowAlbumsList;
    }

    private Disposable subscription;
    private MutableLiveData<Event> eventMessage;

    public MutableLiveData<Event> getEventMessage() {
        if (eventMessage == null) {
            eventMessage = new MutableLiveData<>();
        }
        return eventMessage;
    }

    /**
     * A null result is ignored; otherwise the selection is cleared before the new images are
     * stored, so nothing selected carries over into the new image set, and the first album, if
     * there is one, is opened.
     */
    private void onGalleryLoaded(@Nullable GalleryInfo galleryInfo) {
        if (galleryInfo != null) {
            clearSelected();
            this.images = galleryInfo.images;
            getAlbumList().setValue(galleryInfo.albums);
            if (galleryInfo.albums != null && !galleryInfo.albums.isEmpty()) {
                onAlbumClick(galleryInfo.albums.get(0), 0);
            }
        }
    }

    public void loadAllPhotos(Context context) {
        // Any load error closes the page as cancelled; the subscription is kept so that onCleared
        // can dispose it.
        subscription = LoadImagesObservable.create(context.getContentResolver()).subscribe(
                this::onGalleryLoaded,
                throwable -> onCloseClick());
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * Hides the album list and maps the album's imagesPosition through images, so images must
     * already be loaded; for example, indices [0, 3] give the first and fourth loaded images.
     */
    public void onAlbumClick(AlbumInfo albumInfo, int position) {
        getIsShowAlbumsList().setValue(false);
        getCurrentAlbum().setValue(albumInfo);
        getImageList().setValue(CollectionUtils.map(albumInfo.imagesPosition, images::get));
    }

    public void onSwitchAlbumClick() {
        // Becomes true only when the current value is exactly false, so a true or null value
        // becomes false.
        getIsShowAlbumsList().setValue(Boolean.FALSE.equals(getIsShowAlbumsList().getValue()));
    }

    public void onCloseClick() {
        getEventMessage().setValue(new ClosePageEvent(Activity.RESULT_CANCELED));
    }

    public void onConfirmClick(View view) {
        // An empty selection confirms as a cancel; otherwise a copy of the selection goes back
        // under extra_picker_result with RESULT_OK.
        if (selectedImages.isEmpty()) {
            eventMessage.setValue(new ClosePageEvent(Activity.RESULT_CANCELED));
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("extra_picker_result", new ArrayList<>(selectedImages));
            eventMessage.setValue(new ClosePageEvent(Activity.RESULT_OK, intent));
        }
    }


    public boolean isSelected(ImageInfo item, int position) {
        return selectedImages.contains(item);
    }

    @Nullable
    public DiffUtil.DiffResult toggleSelected(ImageInfo item, int position) {
        // Snapshot of the selection before the change, so the diff can compare the old and new
        // selected states.
        final List<ImageInfo> oldState = new ArrayList<>(selectedImages);
        // An item that is already selected is simply removed. An unselected item is added only
        // below config.max in multiple mode (with max 3 and three selected, a fourth tap returns
        // null and changes nothing), and in single mode only after the previous choice is cleared.
        if (!selectedImages.remove(item)) {
            if (config.multiple) {
                if (selectedImages.size() >= config.max) {
                    return null;
                }
            } else {
                clearSelected();
            }
            selectedImages.add(item);
        }
        final List<ImageInfo> imageInfos = getImageList().getValue();
        // With no image list published, the selection has still changed, but there is nothing to
        // diff, so null is returned.
        if (imageInfos == null) {
            return null;
        }
        return DiffUtil.calculateDiff(new ToggleSelectDiffCallback(imageInfos, selectedImages, oldState));
    }

    public int getSelectedIndex(ImageInfo item, int position) {
        // One-based order number of the item within the selection, or 0 when it is not selected,
        // since indexOf returns -1.
        return selectedImages.indexOf(item) + 1;
    }

    public void clearSelected() {
        selectedImages.clear();
    }

    public String[] getImagePermissions() {
        // From API 33 (TIRAMISU) READ_MEDIA_IMAGES is requested; older versions need
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }


    /**
     * From API 33 on there is no basic permission to return and the result is null; below that it
     * is READ_EXTERNAL_STORAGE, matching getImagePermissions.
     */
    public String getBasicImagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return null;
        } else {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
    }
}
