/*
 * Shows cloud storage files (type 0) and folders (type 1) and tracks a multi-selection. The
 * selection lives in two places that the methods keep in step: each CloudStorageFile's isSelect
 * flag, which convert reads to draw the checkbox, and selectArray, a map from list position to
 * file that getSelectFile returns. Callers switch the mode with setMutilSelect and then report
 * taps through checkFileSelect or singleFileSelect. The select methods end by passing the listener
 * whether the set is empty, except when selectAll finds an empty list. The search and share flags
 * only change what the second text line and the sender label show.
 */
package com.prideren.im.cloudstorage.adapter;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudStorageFileAdapter extends BaseMultiItemQuickAdapter<CloudStorageFile, BaseViewHolder> {
    /**
     * Fragment that icon loads are bound to, so Glide follows its lifecycle.
     */
    private final Fragment root;
    /**
     * Typed as the swipe adapter's listener, but this adapter only ever calls onFileCheckfinish on
     * it.
     */
    private CloudStorageFileSwipeAdapter.IOnFileSelectCheckListener fileSelectCheckListener;
    private boolean isSearchResult = false;
    private boolean isShareIn = false;
    private boolean isMutilSelect = false;
    /**
     * Keys are list positions at the time of selection. The values are the same objects held in
     * the data list, so resetting a flag through the map also changes what that row draws.
     */
    private HashMap<Integer, CloudStorageFile> selectArray;


    public CloudStorageFileAdapter(Fragment fragment,
                                   List<CloudStorageFile> data) {
        super(data);
        addItemType(0, R.layout.item_cloud_store_file);
        addItemType(1, R.layout.item_cloud_store_file_floder);
        selectArray = new HashMap<>();
        root = fragment;
    }

    public void setFileSelectCheckListener(CloudStorageFileSwipeAdapter.IOnFileSelectCheckListener fileSelectCheckListener) {
        this.fileSelectCheckListener = fileSelectCheckListener;
    }

    /**
     * Sets every file's flag to hasSelect and adds or removes each position so the map matches the
     * flags. Example: with three files and position 1 already in the map, selectAll(true) adds 0
     * and 2 and keeps 1, and selectAll(false) removes all three. An empty list returns before the
     * listener is told anything.
     */
    public void selectAll(boolean hasSelect) {
        final List<CloudStorageFile> dataList = getData();
        final int size = dataList.size();
        if (dataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < size; i++) {
            CloudStorageFile cloudStorageFile = dataList.get(i);
            cloudStorageFile.setSelect(hasSelect);
            if (selectArray.containsKey(i)) {
                if (hasSelect) {
                    Logger.t(TAG).d("已包含:i=" + i + "," + cloudStorageFile.getFileName());
                } else {
                    selectArray.remove(i);
                    Logger.t(TAG).d("取消选择:i=" + i + "," + cloudStorageFile.getFileName());
                }
            } else {
                if (hasSelect) {
                    selectArray.put(i, cloudStorageFile);
                    Logger.t(TAG).d("选择:i=" + i + "," + cloudStorageFile.getFileName());
                }
            }
        }
        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.isEmpty());
        }
        notifyDataSetChanged();
    }

    /**
     * Turning the mode on only redraws so convert shows checkboxes. Turning it off goes through
     * selectAll(false), which clears every flag and the map and notifies the listener.
     */
    public void setMutilSelect(boolean mutilSelect) {
        isMutilSelect = mutilSelect;

        if (isMutilSelect) {
            notifyDataSetChanged();
        } else {
            selectAll(false);
        }
    }


    public void setSearchResult(boolean searchResult) {
        isSearchResult = searchResult;
    }

    public void setShareIn(boolean shareIn) {
        isShareIn = shareIn;
    }

    /**
     * Returns a new list that does not change when the map changes later. Its order follows
     * HashMap iteration, not list position.
     */
    public ArrayList<CloudStorageFile> getSelectFile() {
        final ArrayList<CloudStorageFile> selectFileList = new ArrayList<>();
        if (!selectArray.values().isEmpty()) {
            selectFileList.addAll(selectArray.values());
        }
        return selectFileList;
    }

    /**
     * Only files currently in the map get their flags reset. The listener then receives true,
     * because the map has just been emptied.
     */
    public void clearMutilSelect() {
        if (!selectArray.values().isEmpty()) {
            for (CloudStorageFile file : selectArray.values()) {
                file.setSelect(false);
            }
        }
        notifyDataSetChanged();
        selectArray.clear();
        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.size() < 1);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudStorageFile item) {
        // Folder rows hide their open-folder icon while multi-select is on and show it otherwise.
        // File rows have no such view.
        if (helper.getItemViewType() == 1) {
            final ImageView ivFolder = helper.getView(R.id.iv_open_file_floder);
            if (isMutilSelect) {
                ViewUtil.gone(ivFolder);
            }else {
                ViewUtil.visiable(ivFolder);
            }
        }

        helper.setText(R.id.tv_file_name, item.getFileName());
        // In search results the second line shows the entity's path instead of the modify date.
        if (isSearchResult) {
            helper.setText(R.id.tv_file_date, item.getFileEntity().path);
        } else {
            helper.setText(R.id.tv_file_date, item.getModifyDate());
        }
        if (isShareIn) {
            final TextView tvShareBy = helper.getView(R.id.tv_share_by);
            ViewUtil.visiable(tvShareBy);
            // For shared-in files the label reads "by " followed by the sender's from_name.
            tvShareBy.setText("by " + item.getFileEntity().from_name);

        }
        final ImageView draweeView = (ImageView) helper.getView(R.id.iv_file);
        Glide.with(root).load(item.getIcon()).into(draweeView);

        final TextView tvSelect = helper.getView(R.id.tv_select);
        if (isMutilSelect) {
            ViewUtil.visiable(tvSelect);
            if (item.isSelect()) {
                tvSelect.setBackgroundResource(R.drawable.ic_cb_select);
            } else {
                tvSelect.setBackgroundResource(R.drawable.ic_cb_no_select);
            }

        } else {
            ViewUtil.gone(tvSelect);
        }
        final LinearLayout llSelectContainer = helper.getView(R.id.ll_select_container);
        // Taps on the select container reach the adapter's child click listener. The file is also
        // stored as the tag on both the row and the container, so handlers can get it without
        // looking up a position.
        helper.addOnClickListener(R.id.ll_select_container);

        helper.itemView.setTag(item);
        llSelectContainer.setTag(item);


    }


    /**
     * Does not change the flag. It mirrors the file's current isSelect into the map, adding
     * position i when the file is selected and removing it when it is not, so repeated calls with
     * the same state leave the map as it was. It requests no redraw, so the caller must refresh
     * the row.
     */
    public void checkFileSelect(int i, CloudStorageFile selectFile) {
        if (selectFile.isSelect()) {
            if (!selectArray.containsKey(i)) {
                selectArray.put(i, selectFile);
                Logger.t(TAG).d("选择:i=" + i + "," + selectFile.getFileName());
            }
        } else {
            if (selectArray.containsKey(i)) {
                selectArray.remove(i);
                Logger.t(TAG).d("取消选择:i=" + i + "," + selectFile.getFileName());
            }
        }
        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.size() < 1);

        }
    }

    /**
     * Unflags every previously selected file other than selectFile and redraws each old position,
     * empties the map, and then keeps only i if selectFile is flagged. Example: with {2→A}, a call
     * for B at 5 with B flagged leaves {5→B} and unflags A. Row i is redrawn here only if it was
     * already in the map.
     */
    public void singleFileSelect(int i, CloudStorageFile selectFile) {
        // deselect everything that was selected before
        for (Integer position : selectArray.keySet()) {
            if (selectArray.get(position) != selectFile) {
                selectArray.get(position).setSelect(false);
            }
            this.notifyItemChanged(position);
            Logger.t(TAG).d("取消选择:i=" + i + "," + selectFile.getFileName());
        }
        selectArray.clear();
        if (selectFile.isSelect() && !selectArray.containsKey(i)) {
            selectArray.put(i, selectFile);
            Logger.t(TAG).d("选择:i=" + i + "," + selectFile.getFileName());
        }
        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.size() < 1);
        }
    }
}
