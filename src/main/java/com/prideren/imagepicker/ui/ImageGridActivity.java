/*
 * Runs a whole pick on the shared ImagePicker. onCreate clears the selection. With EXTRA_TAKE it
 * opens the camera at once; otherwise, once it may read storage, it loads folders in the
 * background. A tap either toggles the selection (multi mode with a limit above 1) or replaces it
 * with one picture. That picture goes to ImageCropActivity when needCrop is true and is returned
 * at once otherwise. A new camera photo takes the same single-picture path, and crop results are
 * passed on unchanged.
 */
package com.prideren.imagepicker.ui;

import android.Manifest;
import android.app.AlertDialog;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prideren.im.R;
import com.prideren.imagepicker.ImagePicker;
import com.prideren.imagepicker.bean.ImageFolder;
import com.prideren.imagepicker.bean.ImageItem;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of the device's pictures (newest first, from MediaStore), by folder. In multi mode pictures
 * are ticked up to the limit and returned with 完成; in single mode a tap returns the picture, after
 * cropping when the picker crops. The first cell takes a new photo with the camera. The result
 * is ImagePicker.RESULT_CODE_ITEMS with the chosen ImageItems.
 */
public class ImageGridActivity extends AppCompatActivity {

    /**
     * Matched against the permission reply in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 0x01;
    /**
     * Tells the camera reply from the crop reply in onActivityResult.
     */
    public static final int REQUEST_CODE_TAKE = 1001;
    public static final int REQUEST_CODE_CROP = 1002;

    private ImagePicker imagePicker;
    private GridView gridView;
    private TextView completeButton;
    private TextView folderButton;
    private CheckBox originCheckBox;
    private TextView emptyView;
    /**
     * Folders from the last load, with the all-pictures folder first; chooseFolder lists them and
     * showFolder picks one.
     */
    private final List<ImageFolder> imageFolders = new ArrayList<>();
    /**
     * The folder the grid shows; when null, only the camera cell is shown, if enabled.
     */
    private ImageFolder currentFolder;
    private ImageGridAdapter adapter;
    /**
     * Output file handed to the camera; kept in onSaveInstanceState because the activity may be
     * recreated while the camera is in front.
     */
    private File takeImageFile;
    /**
     * When true, no grid was loaded, so a failed or cancelled camera or crop finishes this screen.
     */
    private boolean directTake;
    /**
     * Disposed in onDestroy so the load result is not delivered to a destroyed screen.
     */
    private Disposable loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        // Each pick starts with an empty selection, because the selection lives in a process-wide
        // instance.
        imagePicker.clearSelectedImages();

        gridView = findViewById(R.id.image_grid);
        completeButton = findViewById(R.id.image_grid_complete);
        folderButton = findViewById(R.id.image_grid_folder);
        originCheckBox = findViewById(R.id.image_grid_origin);
        emptyView = findViewById(R.id.image_grid_empty);
        findViewById(R.id.image_grid_back).setOnClickListener(v -> finish());
        completeButton.setOnClickListener(v -> returnSelected());
        folderButton.setOnClickListener(v -> chooseFolder());
        completeButton.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        originCheckBox.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);

        adapter = new ImageGridAdapter();
        gridView.setAdapter(adapter);
        refreshCompleteButton();

        directTake = getIntent().getBooleanExtra(ImagePicker.EXTRA_TAKE, false);
        // After recreation the camera's output path comes back here; without it, onActivityResult
        // would see takeImageFile as null and drop the photo.
        String takePath = savedInstanceState == null ? null : savedInstanceState.getString("takeImageFile");
        if (takePath != null) {
            takeImageFile = new File(takePath);
        }
        if (directTake) {
            // Only on first creation; after recreation the camera was already launched and its
            // reply is awaited.
            if (savedInstanceState == null) {
                takePicture();
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // Loading then waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty grantResults, as when the request is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "没有存储权限，无法读取图片", Toast.LENGTH_SHORT).show();
                // Shows a grid with at most the camera cell.
                showFolder(null);
            }
        }
    }

    /**
     * Reads every picture from MediaStore on a background thread and groups them by folder, after
     * an "all pictures" folder.
     */
    private void loadImages() {
        // queryImages always returns a list, possibly empty, so the success branch receives it.
        loadDisposable = Maybe.fromCallable(this::queryImages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(folders -> {
                    imageFolders.clear();
                    imageFolders.addAll(folders);
                    // Whenever any picture exists, the first folder is the all-pictures one.
                    showFolder(imageFolders.isEmpty() ? null : imageFolders.get(0));
                }, throwable -> {
                    throwable.printStackTrace();
                    showFolder(null);
                });
    }

    private List<ImageFolder> queryImages() {
        String[] projection = {
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED};
        ArrayList<ImageItem> allImages = new ArrayList<>();
        Map<String, ImageFolder> folderMap = new LinkedHashMap<>();
        // Sorted by DATE_ADDED descending, so every list built here starts with its newest
        // picture.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    item.name = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                    item.path = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    item.size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]));
                    item.width = cursor.getInt(cursor.getColumnIndexOrThrow(projection[3]));
                    item.height = cursor.getInt(cursor.getColumnIndexOrThrow(projection[4]));
                    item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(projection[5]));
                    item.addTime = cursor.getLong(cursor.getColumnIndexOrThrow(projection[6]));
                    // Rows whose file no longer exists on disk are dropped.
                    if (item.path == null || !new File(item.path).exists()) {
                        continue;
                    }
                    allImages.add(item);
                    File parent = new File(item.path).getParentFile();
                    // Pictures are grouped by the absolute path of their directory; the
                    // LinkedHashMap keeps folders in order of their newest picture.
                    String folderPath = parent == null ? "/" : parent.getAbsolutePath();
                    ImageFolder folder = folderMap.get(folderPath);
                    if (folder == null) {
                        folder = new ImageFolder();
                        folder.name = parent == null ? "/" : parent.getName();
                        folder.path = folderPath;
                        // The cover is the first picture met in the folder, which is its newest
                        // given the sort.
                        folder.cover = item;
                        folder.images = new ArrayList<>();
                        folderMap.put(folderPath, folder);
                    }
                    folder.images.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        List<ImageFolder> folders = new ArrayList<>();
        // With no pictures, the result is an empty list rather than an empty all-pictures folder.
        if (!allImages.isEmpty()) {
            ImageFolder all = new ImageFolder();
            all.name = "全部图片";
            all.path = "/";
            all.cover = allImages.get(0);
            all.images = allImages;
            folders.add(all);
            folders.addAll(folderMap.values());
        }
        return folders;
    }

    private void showFolder(ImageFolder folder) {
        currentFolder = folder;
        folderButton.setText(folder == null ? "全部图片" : folder.name);
        adapter.notifyDataSetChanged();
        boolean empty = folder == null || folder.images == null || folder.images.isEmpty();
        // The empty notice is hidden while a camera cell exists, since the grid then still has
        // something to show.
        emptyView.setVisibility(empty && !imagePicker.isShowCamera() ? View.VISIBLE : View.GONE);
    }

    private void chooseFolder() {
        // Before loading finishes, or when nothing was found, the button does nothing.
        if (imageFolders.isEmpty()) {
            return;
        }
        String[] names = new String[imageFolders.size()];
        for (int i = 0; i < names.length; i++) {
            ImageFolder folder = imageFolders.get(i);
            names[i] = folder.name + " (" + folder.images.size() + ")";
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> showFolder(imageFolders.get(which)))
                .show();
    }

    private void refreshCompleteButton() {
        int count = imagePicker.getSelectImageCount();
        completeButton.setEnabled(count > 0);
        // Example: 3 chosen with limit 9 reads 完成(3/9); with none chosen it reads 完成 and the
        // button is disabled.
        completeButton.setText(count > 0 ? "完成(" + count + "/" + imagePicker.getSelectLimit() + ")" : "完成");
    }

    private void onImageClicked(ImageItem item) {
        // Multi mode with limit 1 takes the single path, matching needCrop, which also treats
        // limit 1 as single.
        if (imagePicker.isMultiMode() && imagePicker.getSelectLimit() > 1) {
            boolean select = !imagePicker.isSelect(item);
            // A refused add means the limit is reached; the selection is unchanged and the toast
            // reports the limit.
            if (!imagePicker.addSelectedImageItem(item, select)) {
                Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            }
            // Redraws the check boxes, because a tap on the cell toggles the selection as well as
            // a tap on the box.
            adapter.notifyDataSetChanged();
            refreshCompleteButton();
            return;
        }
        // The selection is replaced by this picture, the first entry ImageCropActivity reads.
        imagePicker.clearSelectedImages();
        imagePicker.addSelectedImageItem(item, true);
        if (imagePicker.needCrop()) {
            startActivityForResult(new Intent(this, ImageCropActivity.class), REQUEST_CODE_CROP);
        } else {
            returnSelected();
        }
    }

    private void returnSelected() {
        // Guards against returning an empty selection.
        if (imagePicker.getSelectImageCount() == 0) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(imagePicker.getSelectedImages()));
        // A checked origin box means the user wants the originals, so the compress flag is its
        // inverse.
        data.putExtra(ImagePicker.EXTRA_RESULT_COMPRESS, !originCheckBox.isChecked());
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * Opens the camera with a new file under the pictures folder as its output.
     */
    private void takePicture() {
        // App-specific pictures directory; getExternalFilesDir gives null when external storage is
        // unavailable, and internal storage is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp gives each photo its own name.
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a content URI from the FileProvider with this authority, and the flags
        // let it write the file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".imagepicker.provider", takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            if (directTake) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE) {
            // The file's existence is checked as well as RESULT_OK, so a reply without a written
            // photo is treated as cancelled.
            if (resultCode == RESULT_OK && takeImageFile != null && takeImageFile.exists()) {
                // The new photo goes into the gallery and is the picture chosen.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(takeImageFile)));
                ImageItem item = new ImageItem();
                item.path = takeImageFile.getAbsolutePath();
                item.name = takeImageFile.getName();
                item.size = takeImageFile.length();
                // Width and height stay 0 because the photo is not decoded here.
                item.mimeType = "image/jpeg";
                // In seconds, the same unit as the DATE_ADDED values read in queryImages.
                item.addTime = System.currentTimeMillis() / 1000;
                imagePicker.clearSelectedImages();
                imagePicker.addSelectedImageItem(item, true);
                if (imagePicker.needCrop()) {
                    startActivityForResult(new Intent(this, ImageCropActivity.class), REQUEST_CODE_CROP);
                } else {
                    returnSelected();
                }
            } else if (directTake) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // The crop screen's reply already carries the single cropped item, so it is forwarded
            // as it is.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            } else if (directTake) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (takeImageFile != null) {
            // The key read back in onCreate.
            outState.putString("takeImageFile", takeImageFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * Shows the current folder, with an optional camera cell at position 0; later positions map to
     * pictures shifted by one.
     */
    private class ImageGridAdapter extends BaseAdapter {

        private int cameraCells() {
            return imagePicker.isShowCamera() ? 1 : 0;
        }

        @Override
        public int getCount() {
            // Example: a folder of 5 pictures with the camera shown gives 6 cells.
            int images = currentFolder == null || currentFolder.images == null ? 0 : currentFolder.images.size();
            return images + cameraCells();
        }

        @Override
        public ImageItem getItem(int position) {
            int index = position - cameraCells();
            // With the camera shown, position 0 gives index -1 and null, which getView draws as
            // the camera cell; position 3 gives picture 2.
            return index < 0 ? null : currentFolder.images.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are reused, so both branches below reset visibility and listeners.
                convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.item_image_grid, parent, false);
            }
            ImageView thumb = convertView.findViewById(R.id.image_grid_thumb);
            CheckBox check = convertView.findViewById(R.id.image_grid_check);
            TextView camera = convertView.findViewById(R.id.image_grid_camera);
            final ImageItem item = getItem(position);
            if (item == null) {
                camera.setVisibility(View.VISIBLE);
                thumb.setVisibility(View.GONE);
                check.setVisibility(View.GONE);
                convertView.setOnClickListener(v -> takePicture());
                return convertView;
            }
            camera.setVisibility(View.GONE);
            thumb.setVisibility(View.VISIBLE);
            // A quarter of the grid width per side, or 240 pixels before layout has given the grid
            // a width.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 240;
            if (imagePicker.getImageLoader() != null) {
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, thumb, size, size);
            } else {
                Glide.with(ImageGridActivity.this).load(new File(item.path))
                        .apply(RequestOptions.centerCropTransform().override(size, size)).into(thumb);
            }
            // Same rule as onImageClicked, so the box shows only when a tap toggles the selection.
            boolean multi = imagePicker.isMultiMode() && imagePicker.getSelectLimit() > 1;
            check.setVisibility(multi ? View.VISIBLE : View.GONE);
            check.setChecked(imagePicker.isSelect(item));
            // The box and the cell share one handler; the redraw it triggers sets the box from the
            // selection, whatever the box toggled to.
            check.setOnClickListener(v -> onImageClicked(item));
            convertView.setOnClickListener(v -> onImageClicked(item));
            return convertView;
        }
    }
}
