/*
 * Holds, in one shared instance, the picker settings and the live selection list that
 * ImageGridActivity and ImageCropActivity both read and change. Settings are plain fields with
 * setters, and only selectLimit is clamped. The selection is the same ArrayList object for the
 * life of the process, so the screens copy it before putting it in an Intent. ImageGridActivity
 * clears it when a pick starts.
 */
package com.prideren.imagepicker;

import com.prideren.imagepicker.bean.ImageItem;
import com.prideren.imagepicker.loader.ImageLoader;
import com.prideren.imagepicker.view.CropImageView;

import java.util.ArrayList;

/**
 * Settings of the picture picker (ImageGridActivity) and the pictures chosen in it. The picker
 * returns the chosen pictures with RESULT_CODE_ITEMS and the list under EXTRA_RESULT_ITEMS.
 */
public class ImagePicker {

    /**
     * Passed to setResult by both screens when pictures come back; ImageGridActivity also checks
     * it on the crop screen's reply.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** false when the sender asked for the original pictures */
    public static final String EXTRA_RESULT_COMPRESS = "extra_result_compress";
    /** ImageGridActivity opens the camera at once */
    public static final String EXTRA_TAKE = "TAKE";

    private static ImagePicker mInstance;

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera = true;
    private boolean isSaveRectangle = false;
    /**
     * Pixel size of the saved crop: passed to CropImageView.saveBitmapToFile and recorded as the
     * returned item's width and height.
     */
    private int outPutX = 800;
    private int outPutY = 800;
    /**
     * Size of the crop frame, handed to CropImageView through setFocusWidth and setFocusHeight.
     */
    private int focusWidth = 280;
    private int focusHeight = 280;
    private ImageLoader imageLoader;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    /**
     * Final and handed out directly by getSelectedImages, so changes made through that reference
     * change the selection itself.
     */
    private final ArrayList<ImageItem> mSelectedImages = new ArrayList<>();

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        // Clamped so 0 or a negative value becomes 1; with 0, every add would be refused by
        // addSelectedImageItem.
        this.selectLimit = Math.max(1, selectLimit);
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isSaveRectangle() {
        return isSaveRectangle;
    }

    public void setSaveRectangle(boolean isSaveRectangle) {
        this.isSaveRectangle = isSaveRectangle;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    /**
     * Cropping applies to a single picture only.
     */
    public boolean needCrop() {
        // Example: crop on, multi mode, limit 9 gives false; the same with limit 1 gives true;
        // single mode gives true whatever the limit.
        return crop && (!multiMode || selectLimit == 1);
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return mSelectedImages;
    }

    public int getSelectImageCount() {
        return mSelectedImages.size();
    }

    /**
     * contains relies on ImageItem.equals, which matches paths ignoring case, so a new item with
     * the same path counts as selected.
     */
    public boolean isSelect(ImageItem item) {
        return mSelectedImages.contains(item);
    }

    /**
     * Selects or unselects the picture; selecting past the limit does nothing and returns false.
     */
    public boolean addSelectedImageItem(ImageItem item, boolean isAdd) {
        if (isAdd) {
            // A repeated add reports success without adding, so the list never holds one path
            // twice.
            if (mSelectedImages.contains(item)) {
                return true;
            }
            // With limit 9 and 9 selected, a tenth add returns false and the list stays at 9.
            if (mSelectedImages.size() >= selectLimit) {
                return false;
            }
            mSelectedImages.add(item);
        } else {
            // Removing an item that is not selected changes nothing and still returns true.
            mSelectedImages.remove(item);
        }
        return true;
    }

    public void clearSelectedImages() {
        mSelectedImages.clear();
    }
}
