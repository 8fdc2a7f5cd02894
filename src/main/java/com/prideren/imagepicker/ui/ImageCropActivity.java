/*
 * Reads the first entry of the shared selection, so the caller must have selected exactly the
 * picture to crop before starting this screen. With an empty selection it closes at once. The
 * picture is decoded at a reduced size near the screen's, and the crop frame takes the picker's
 * style and focus size. Back finishes without setting a result.
 */
package com.prideren.imagepicker.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.prideren.im.R;
import com.prideren.imagepicker.ImagePicker;
import com.prideren.imagepicker.bean.ImageItem;
import com.prideren.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Crops the chosen picture to the picker's focus frame and output size; 完成 saves the cut-out as
 * a new file and returns it as the one chosen picture.
 */
public class ImageCropActivity extends AppCompatActivity {

    private CropImageView cropImageView;
    private ImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        imagePicker = ImagePicker.getInstance();
        // Nothing to crop; finishing here also keeps get(0) below from running on an empty list.
        if (imagePicker.getSelectImageCount() == 0) {
            finish();
            return;
        }
        cropImageView = findViewById(R.id.image_crop_view);
        cropImageView.setFocusStyle(imagePicker.getStyle());
        cropImageView.setFocusWidth(imagePicker.getFocusWidth());
        cropImageView.setFocusHeight(imagePicker.getFocusHeight());
        findViewById(R.id.image_crop_back).setOnClickListener(v -> finish());
        findViewById(R.id.image_crop_complete).setOnClickListener(v -> crop());

        String path = imagePicker.getSelectedImages().get(0).path;
        // Bounded by the screen size so a large camera photo is not decoded at full resolution.
        Bitmap bitmap = decode(path, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    private static Bitmap decode(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles sample while halving once more would still reach the screen size. Example:
        // 4000x3000 on a 1080x1920 screen gives 4000/2 = 2000 >= 1080, so sample becomes 2; then
        // 4000/4 = 1000 and 3000/4 = 750 are both below, so a 2000x1500 bitmap is decoded.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The loop yields only powers of two, the sample sizes the decoder applies exactly.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void crop() {
        try {
            // The output size and the rectangle flag come from the picker; the target is a fixed
            // name in the cache directory.
            File file = cropImageView.saveBitmapToFile(new File(getCacheDir(), "cropTemp"),
                    imagePicker.getOutPutX(), imagePicker.getOutPutY(), imagePicker.isSaveRectangle());
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            item.size = file.length();
            // Width and height record the requested output size, not values read back from the
            // file.
            item.width = imagePicker.getOutPutX();
            item.height = imagePicker.getOutPutY();
            // The type is chosen from the saved file's extension.
            item.mimeType = file.getName().endsWith(".png") ? "image/png" : "image/jpeg";
            item.addTime = System.currentTimeMillis() / 1000;
            // The crop replaces the selection, so the returned list holds only this item.
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(item, true);
            Intent data = new Intent();
            // A copy of the shared list goes into the intent, so later changes to the selection do
            // not reach the result.
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(imagePicker.getSelectedImages()));
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
        }
    }
}
