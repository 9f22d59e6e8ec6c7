/*
 * The gallery picker screen only draws and forwards events. The images, albums, selection,
 * album-list visibility and result all live in GalleryPickerViewModel; the activity observes its
 * LiveData and passes clicks back to it. Loading starts only when the model has no album list yet,
 * after a permission request if the model names any permissions. A selection toggle returns a
 * DiffUtil result, so only the affected grid cells are rebound.
 */
package com.evtedex.lib.picker.gallery.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evtedex.commonlib.R;
import com.evtedex.commonlib.model.media.AlbumInfo;
import com.evtedex.commonlib.model.media.ImageInfo;
import com.evtedex.lib.picker.gallery.view.model.GalleryPickerViewModel;

import java.util.Collections;
import java.util.List;

/**
 * The gallery picker: the current album's images in a grid showing their selection order, the album
 * list to switch to, confirm and close. The model's config comes from the intent extra
 * EXTRA_PICKER_PARAMS; the page closes with the model's result.
 */
public class GalleryPickerActivity extends AppCompatActivity {
    private GalleryPickerViewModel viewModel;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity starts. The callback loads photos whatever the grant result was. viewModel is
     * assigned in onCreate, before any result can arrive.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), granted -> viewModel.loadAllPhotos(this));

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_picker);
        // ViewModelProvider returns the same model after a configuration change, so the loaded
        // data and the selection outlive a recreated activity.
        viewModel = new ViewModelProvider(this).get(GalleryPickerViewModel.class);
        TextView album = findViewById(R.id.gallery_picker_album);
        RecyclerView images = findViewById(R.id.gallery_picker_images);
        RecyclerView albums = findViewById(R.id.gallery_picker_albums);
        ImageAdapter imageAdapter = new ImageAdapter();
        AlbumAdapter albumAdapter = new AlbumAdapter();
        // The grid has four columns.
        images.setLayoutManager(new GridLayoutManager(this, 4));
        images.setAdapter(imageAdapter);
        albums.setLayoutManager(new LinearLayoutManager(this));
        albums.setAdapter(albumAdapter);
        findViewById(R.id.gallery_picker_close).setOnClickListener(v -> viewModel.onCloseClick());
        findViewById(R.id.gallery_picker_confirm).setOnClickListener(viewModel::onConfirmClick);
        album.setOnClickListener(v -> viewModel.onSwitchAlbumClick());
        viewModel.getCurrentAlbum().observe(this, info -> album.setText(info.name));
        // A new image list, such as after switching albums, rebinds the whole grid. Single toggles
        // go through the diff in the click handler instead.
        viewModel.getImageList().observe(this, list -> imageAdapter.notifyDataSetChanged());
        viewModel.getAlbumList().observe(this, list -> albumAdapter.notifyDataSetChanged());
        viewModel.getIsShowAlbumsList().observe(this, show -> albums.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
        // Only ClosePageEvent is acted on. Its result code and data become the activity result
        // before the page finishes.
        viewModel.getEventMessage().observe(this, event -> {
            if (event instanceof GalleryPickerViewModel.ClosePageEvent) {
                GalleryPickerViewModel.ClosePageEvent close = (GalleryPickerViewModel.ClosePageEvent) event;
                setResult(close.getResultCode(), close.getData());
                finish();
            }
        });
        // A null album list means nothing has been loaded for this model yet. A recreated activity
        // with a loaded model skips both loading and the permission prompt.
        if (viewModel.getAlbumList().getValue() == null) {
            String[] permissions = viewModel.getImagePermissions();
            // An empty array means no runtime permission is requested, so loading starts at once.
            if (permissions.length == 0) {
                viewModel.loadAllPhotos(this);
            } else {
                permissionLauncher.launch(permissions);
            }
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Reads the model's current list on every call, so the item count and each bind use the
         * latest value; a null list counts as empty.
         */
        private List<ImageInfo> images() {
            List<ImageInfo> images = viewModel.getImageList().getValue();
            return images == null ? Collections.emptyList() : images;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_picker_image, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageInfo item = images().get(position);
            Glide.with(holder.itemView).load(item.uri).into((ImageView) holder.itemView.findViewById(R.id.gallery_picker_image));
            TextView index = holder.itemView.findViewById(R.id.gallery_picker_index);
            // Both selection queries take the item and its position. The index text is set even
            // when the label is hidden.
            index.setVisibility(viewModel.isSelected(item, position) ? View.VISIBLE : View.GONE);
            index.setText(String.valueOf(viewModel.getSelectedIndex(item, position)));
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind, because a
                // holder is reused for other rows.
                int at = holder.getBindingAdapterPosition();
                // A null diff means there is nothing to update; otherwise dispatching it notifies
                // only the cells it reports as changed.
                DiffUtil.DiffResult diff = viewModel.toggleSelected(images().get(at), at);
                if (diff != null) {
                    diff.dispatchUpdatesTo(this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images().size();
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AlbumInfo> albums() {
            List<AlbumInfo> albums = viewModel.getAlbumList().getValue();
            return albums == null ? Collections.emptyList() : albums;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AlbumInfo album = albums().get(position);
            ((TextView) holder.itemView).setText(album.name + " (" + album.imagesPosition.size() + ")");
            // The album passed is the one bound to this row, while the position is read when the
            // click happens.
            holder.itemView.setOnClickListener(v -> viewModel.onAlbumClick(album, holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return albums().size();
        }
    }
}
