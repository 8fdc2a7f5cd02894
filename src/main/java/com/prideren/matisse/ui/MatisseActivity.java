/*
 * Runs the pick screen. It reads the SelectionSpec singleton, asks for storage permission, queries
 * MediaStore off the main thread and shows the items in a grid through MediaAdapter. Taps go
 * through onItemClicked, which enforces the limit and the filters and keeps the ordered selected
 * list; the complete button turns that list into two parallel extras. The optional camera cell
 * goes through capture and onActivityResult instead and returns only the new photo. captureFile
 * and captureUri survive recreation through the saved state, because the camera result can reach a
 * new instance.
 */
package com.prideren.matisse.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.im.R;
import com.prideren.matisse.MimeType;
import com.prideren.matisse.engine.impl.GlideEngine;
import com.prideren.matisse.filter.Filter;
import com.prideren.matisse.internal.entity.IncapableCause;
import com.prideren.matisse.internal.entity.Item;
import com.prideren.matisse.internal.entity.SelectionSpec;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of the device's pictures and/or videos of the chosen types (newest first, from
 * MediaStore). Items are ticked up to the limit, each checked against the filters; the first cell
 * can take a photo. 确定 returns the content uris and paths of the chosen items.
 */
public class MatisseActivity extends AppCompatActivity {

    /**
     * Keys read back by Matisse.obtainResult and obtainPathResult.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CODE_CAPTURE = 24;
    private static final int REQUEST_PERMISSION_STORAGE = 25;

    /**
     * The shared singleton itself, so changes made here, such as the default engine, stay for
     * later picks.
     */
    private SelectionSpec mSpec;
    /**
     * All matching items, in grid order.
     */
    private final List<Item> items = new ArrayList<>();
    /**
     * Chosen items in the order they were picked; the result keeps that order.
     */
    private final ArrayList<Item> selected = new ArrayList<>();
    private MediaAdapter adapter;
    private TextView completeButton;
    private TextView emptyView;
    /**
     * Photo target of the running camera request, kept to build the result and saved across
     * recreation.
     */
    private File captureFile;
    private Uri captureUri;
    /**
     * The running MediaStore query, disposed in onDestroy.
     */
    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSpec = SelectionSpec.getInstance();
        if (mSpec.themeId != 0) {
            // The theme must be set before super.onCreate and setContentView, or the views are
            // built with the old theme.
            setTheme(mSpec.themeId);
        }
        super.onCreate(savedInstanceState);
        // Restores the target written by onSaveInstanceState, so a camera result delivered to a
        // recreated activity still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString("capture_file") != null) {
            captureFile = new File(savedInstanceState.getString("capture_file"));
            captureUri = savedInstanceState.getParcelable("capture_uri");
        }
        if (mSpec.mimeTypeSet == null) {
            // Without a type set nothing can be queried; finishing with no setResult gives the
            // caller RESULT_CANCELED.
            finish();
            return;
        }
        if (mSpec.imageEngine == null) {
            // Default engine when the caller set none; it is written into the shared spec.
            mSpec.imageEngine = new GlideEngine();
        }
        if (mSpec.orientation != 0) {
            setRequestedOrientation(mSpec.orientation);
        }
        setContentView(R.layout.activity_image_grid);
        // The shared grid layout's folder and original-size controls have no role here.
        findViewById(R.id.image_grid_folder).setVisibility(View.GONE);
        findViewById(R.id.image_grid_origin).setVisibility(View.GONE);
        TextView title = findViewById(R.id.image_grid_title);
        // The title follows the single-type settings; mixed or unrestricted types get the combined
        // title.
        title.setText(mSpec.onlyShowVideos() ? "视频" : mSpec.onlyShowImages() ? "图片" : "图片和视频");
        emptyView = findViewById(R.id.image_grid_empty);
        completeButton = findViewById(R.id.image_grid_complete);
        completeButton.setOnClickListener(v -> returnSelected());
        findViewById(R.id.image_grid_back).setOnClickListener(v -> finish());
        GridView gridView = findViewById(R.id.image_grid);
        adapter = new MediaAdapter();
        gridView.setAdapter(adapter);
        // Shows the disabled, bare label before anything is selected.
        refreshComplete();

        // MediaStore rows are read only with READ_EXTERNAL_STORAGE; without it, loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadItems();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty result array means the request was interrupted, and it is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadItems();
            } else {
                Toast.makeText(this, "没有存储权限，无法读取媒体文件", Toast.LENGTH_SHORT).show();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadItems() {
        // The query runs on the io scheduler and the list is swapped on the main thread, where the
        // adapter may be touched.
        loadDisposable = Maybe.fromCallable(this::queryItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    items.clear();
                    items.addAll(result);
                    adapter.notifyDataSetChanged();
                    // With capture on, the empty note stays hidden even when nothing was found.
                    emptyView.setVisibility(items.isEmpty() && !mSpec.capture ? View.VISIBLE : View.GONE);
                }, e -> {
                    e.printStackTrace();
                    Toast.makeText(this, "读取媒体文件失败", Toast.LENGTH_SHORT).show();
                    emptyView.setVisibility(View.VISIBLE);
                });
    }

    /**
     * Queries a collection only if at least one chosen type belongs to it, merges both lists and
     * sorts them by MediaStore id, highest first; this sort replaces each query's own DATE_ADDED
     * order.
     */
    private List<Item> queryItems() {
        List<Item> result = new ArrayList<>();
        boolean images = false;
        boolean videos = false;
        for (MimeType type : mSpec.mimeTypeSet) {
            // Classifies each type by its MIME name, e.g. "video/mp4" sets videos.
            images |= MimeType.isImage(type.toString());
            videos |= MimeType.isVideo(type.toString());
        }
        if (images) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, result);
        }
        if (videos) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, result);
        }
        Collections.sort(result, (a, b) -> Long.compare(b.id, a.id));
        return result;
    }

    private void query(Uri uri, boolean video, List<Item> result) {
        // This array fixes the column positions read by index below: 0 id, 1 MIME, 2 path, 3 size,
        // and 4 duration in the video projection only.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String mimeType = cursor.getString(1);
                String path = cursor.getString(2);
                long size = cursor.getLong(3);
                // The image projection has no duration column, so images get 0.
                long duration = video ? cursor.getLong(4) : 0;
                // A collection holds more than the chosen types, e.g. PNG rows when only JPEG was
                // asked for, so each row must match a chosen type by MIME or by extension.
                if (!matchesTypes(mimeType, path)) {
                    continue;
                }
                result.add(new Item(id, mimeType, path, size, duration));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
    }

    private boolean matchesTypes(String mimeType, String path) {
        for (MimeType type : mSpec.mimeTypeSet) {
            if (type.checkType(mimeType, path)) {
                return true;
            }
        }
        return false;
    }

    private void onItemClicked(Item item) {
        if (selected.contains(item)) {
            // Deselecting is always allowed and runs no filter.
            selected.remove(item);
        } else {
            // The limit is checked before the filters: with maxSelectable 3 and three items
            // chosen, a fourth tap only shows the limit toast.
            if (selected.size() >= mSpec.maxSelectable) {
                Toast.makeText(this, "最多只能选择" + mSpec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
                return;
            }
            for (Filter filter : mSpec.filters) {
                IncapableCause cause = filter.filter(this, item);
                // The first refusing filter stops the loop; its cause is shown and the item stays
                // unselected.
                if (cause != null) {
                    IncapableCause.handleCause(this, cause);
                    return;
                }
            }
            selected.add(item);
        }
        // Redraws all cells so the check boxes match selected.
        adapter.notifyDataSetChanged();
        refreshComplete();
    }

    private void refreshComplete() {
        completeButton.setEnabled(!selected.isEmpty());
        // E.g. two of nine chosen shows 确定(2/9); the button stays disabled while nothing is
        // chosen.
        completeButton.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + "/" + mSpec.maxSelectable + ")");
    }

    private void returnSelected() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        // uris and paths are filled in step, so index i of both lists describes the same item.
        for (Item item : selected) {
            uris.add(item.getContentUri());
            paths.add(item.path);
        }
        returnResult(uris, paths);
    }

    private void returnResult(ArrayList<Uri> uris, ArrayList<String> paths) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        // The result is set before finish so that it reaches the caller.
        setResult(RESULT_OK, data);
        finish();
    }

    private void capture() {
        // The camera needs a FileProvider authority to share the target file, so without a
        // strategy a tap does nothing.
        if (mSpec.captureStrategy == null) {
            return;
        }
        // Uses the public pictures folder or the app's own external pictures folder.
        // getExternalFilesDir gives null when external storage is unavailable, and an internal
        // folder is used then.
        File dir = mSpec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        captureFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
        // The authority's FileProvider paths must cover this folder, or getUriForFile throws
        // IllegalArgumentException.
        captureUri = FileProvider.getUriForFile(this, mSpec.captureStrategy.authority, captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // Lets the camera app write the photo to the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Without a camera app this throws ActivityNotFoundException, which is caught to show
            // a toast.
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture whose file exists counts; cancelling leaves the picker open.
        if (requestCode == REQUEST_CODE_CAPTURE && resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
            if (mSpec.captureStrategy != null && mSpec.captureStrategy.isPublic) {
                // Public photos are announced to the media scanner so other apps can find them.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(captureFile)));
            }
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(captureUri);
            ArrayList<String> paths = new ArrayList<>();
            paths.add(captureFile.getAbsolutePath());
            // The photo is returned alone, bypassing the grid selection, the limit and the
            // filters.
            returnResult(uris, paths);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the restore in onCreate.
        if (captureFile != null) {
            outState.putString("capture_file", captureFile.getAbsolutePath());
            outState.putParcelable("capture_uri", captureUri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            // Keeps the result callback from touching views of a destroyed activity.
            loadDisposable.dispose();
        }
    }

    private class MediaAdapter extends BaseAdapter {

        /**
         * 1 when the camera cell is shown at position 0, otherwise 0; every position maps through
         * this shift.
         */
        private int captureCells() {
            return mSpec.capture && mSpec.captureStrategy != null ? 1 : 0;
        }

        @Override
        public int getCount() {
            return items.size() + captureCells();
        }

        @Override
        public Item getItem(int position) {
            int index = position - captureCells();
            // With the camera cell, position 5 is items[4] and position 0 gives null, which
            // getView treats as the camera cell.
            return index < 0 ? null : items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so each branch below sets the visibility and listeners of all
            // three children.
            if (convertView == null) {
                convertView = LayoutInflater.from(MatisseActivity.this).inflate(R.layout.item_image_grid, parent, false);
            }
            ImageView thumb = convertView.findViewById(R.id.image_grid_thumb);
            CheckBox check = convertView.findViewById(R.id.image_grid_check);
            TextView camera = convertView.findViewById(R.id.image_grid_camera);
            final Item item = getItem(position);
            if (item == null) {
                camera.setVisibility(View.VISIBLE);
                thumb.setVisibility(View.GONE);
                check.setVisibility(View.GONE);
                convertView.setOnClickListener(v -> capture());
                return convertView;
            }
            camera.setVisibility(View.GONE);
            thumb.setVisibility(View.VISIBLE);
            check.setVisibility(View.VISIBLE);
            // Cell size is the set value, else a quarter of the grid width, else 240 before
            // layout; e.g. a grid 1080 wide with scale 0.5 loads 270 x 0.5 = 135px.
            int size = mSpec.gridExpectedSize > 0 ? mSpec.gridExpectedSize
                    : parent.getWidth() > 0 ? parent.getWidth() / 4 : 240;
            int resize = (int) (size * mSpec.thumbnailScale);
            if (item.isGif()) {
                // GIF items go through the engine's GIF thumbnail method, which gives a still
                // frame in GlideEngine.
                mSpec.imageEngine.loadGifThumbnail(MatisseActivity.this, resize, null, thumb, item.getContentUri());
            } else {
                mSpec.imageEngine.loadThumbnail(MatisseActivity.this, resize, null, thumb, item.getContentUri());
            }
            check.setChecked(selected.contains(item));
            // Clicking the box toggles it at once, but onItemClicked may refuse; setting the box
            // again from selected undoes a refused tick.
            check.setOnClickListener(v -> {
                onItemClicked(item);
                check.setChecked(selected.contains(item));
            });
            // Tapping anywhere else on the cell toggles the item the same way.
            convertView.setOnClickListener(v -> onItemClicked(item));
            return convertView;
        }
    }
}
