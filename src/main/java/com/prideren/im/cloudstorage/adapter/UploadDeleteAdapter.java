/*
 * Binds cloud-storage upload records to list rows that show a file name, a type icon, the upload
 * date and an optional selection checkbox. A map of selected rows, keyed by adapter position, is
 * kept alongside each record's isSelect flag. selectAll, checkFileSelect and clearMutilSelect keep
 * the two in step, then tell the listener whether nothing is selected. setMutilSelect shows or
 * hides the checkboxes, and turning it off also clears the selection.
 */
package com.prideren.im.cloudstorage.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsatec.api.remote.FileEntity;
import com.orhanobut.logger.Logger;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.CloudStorageHelper;
import com.prideren.im.cloudstorage.CloudStorageUtils;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class UploadDeleteAdapter extends BaseQuickAdapter<CloudStorageFileTable, BaseViewHolder> {
    /**
     * Gets true when the selection map is empty after a change, false otherwise.
     */
    private CloudStorageFileSwipeAdapter.IOnFileSelectCheckListener fileSelectCheckListener;

    private boolean isMutilSelect = true; // 是否支持多选
    /**
     * Keys are positions in getData() at the time of selection. Values are the same record objects
     * as in the list, so the isSelect flag is shared between both.
     */
    private HashMap<Integer, CloudStorageFileTable> selectArray = new HashMap<>();
    private SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Source pattern uses a literal 'T' separator and a numeric zone offset. Both formats are
     * passed to creatCloudFile in convert.
     */
    private SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

    public UploadDeleteAdapter() {
        super(R.layout.item_cloud_store_file_uploading_delete);
    }

    public void setFileSelectCheckListener(CloudStorageFileSwipeAdapter.IOnFileSelectCheckListener
                                            fileSelectCheckListener) {
        this.fileSelectCheckListener = fileSelectCheckListener;
    }

    public void selectAll(boolean select) {
        List<CloudStorageFileTable> dataList = this.getData();
        int size = dataList.size();
        // An empty list returns early, so the listener is not called and no refresh happens.
        if (dataList.isEmpty()) {
            return;
        }

        for (int i = 0; i < size; i++) {
            CloudStorageFileTable cloudStorageFile = dataList.get(i);
            cloudStorageFile.isSelect = select; // 同步对象中的选中标示
            // Selecting adds only positions not yet in the map; deselecting removes only those
            // present. Example: with 3 items and positions 0 and 2 selected, selectAll(true) adds
            // only position 1.
            if (selectArray.containsKey(i)) {
                if (select) {
                    Logger.t(TAG).d("已包含:i=" + i + "," + cloudStorageFile.uploadFileName);
                } else {
                    selectArray.remove(i); // 取消选择时移除已经选中的文件对象
                    Logger.t(TAG).d("取消选择:i=" + i + "," + cloudStorageFile.uploadFileName);
                }
            } else {
                if (select) {
                    selectArray.put(i, cloudStorageFile);
                    Logger.t(TAG).d("选择:i=" + i + "," + cloudStorageFile.uploadFileName);
                }
            }
        }

        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.isEmpty());
        }
        notifyDataSetChanged();
    }

    /**
     * The caller must set isSelect before calling. This method only mirrors that flag into the map
     * and does not refresh any row.
     */
    public void checkFileSelect(int position, CloudStorageFileTable cloudStorageFile) {
        if (cloudStorageFile.isSelect) {
            if (!selectArray.containsKey(position)) {
                selectArray.put(position, cloudStorageFile);
                Logger.t(TAG).d("选择:i=" + position + "," + cloudStorageFile.uploadFileName);
            }
        } else {
            if (selectArray.containsKey(position)) {
                selectArray.remove(position);
                Logger.t(TAG).d("取消选择:i=" + position+ "," + cloudStorageFile.uploadFileName);
            }
        }

        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.size() < 1);
        }
    }

    public void setMutilSelect(boolean mutilSelect) {
        isMutilSelect = mutilSelect;
        if (isMutilSelect) {
            notifyDataSetChanged();
        } else {
            // selectAll(false) resets the flags, empties the map, notifies the listener and
            // refreshes the rows.
            selectAll(false);
        }
    }

    public HashMap<Integer, CloudStorageFileTable> getSelectFile() {
        // Returns the live map rather than a copy, so changes made by callers change this
        // adapter's selection.
        return selectArray;
    }

    public void clearMutilSelect() {
        // Only records in the map have their flag reset. Unselected records already hold false.
        if (!selectArray.values().isEmpty()) {
            Iterator<CloudStorageFileTable> it = selectArray.values().iterator();
            while (it.hasNext()) {
                CloudStorageFileTable file = it.next();
                file.isSelect = false;
            }
        }
        // Flags are reset before the refresh so rebound rows show unchecked. The map is then
        // emptied, so the listener always receives true here.
        notifyDataSetChanged();
        selectArray.clear();

        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.size() < 1);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudStorageFileTable cloudStorageFileTable) {
        Logger.t(TAG).d("cloudStorageFileTable:" + cloudStorageFileTable.toString());
        // 初始化 CloudStorageFile 对象
        FileEntity localFileEntity = new FileEntity();
        // Only the stored upload name feeds the entity. With isDir false, the display name and
        // icon are derived as for a regular file.
        localFileEntity.path = CloudStorageUtils.getFullFileName(cloudStorageFileTable.uploadFileName);
        localFileEntity.isDir = false;

        CloudStorageFile loacalStorageFile = CloudStorageHelper.creatCloudFile(localFileEntity, srcDateFormat, targetDateFormat);

        helper.setText(R.id.tv_file_name, loacalStorageFile.getFileName());

        ImageView draweeView = helper.getView(R.id.iv_file);
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        // The icon value is boxed as an Integer, which Glide loads as a resource id.
        Glide.with(IMApp.getInstance()).load(Integer.valueOf(loacalStorageFile.getIcon())).apply(options).into(draweeView);

        TextView taDate = helper.getView(R.id.tv_file_date);
        // A null or empty date sets blank text, so a recycled row does not keep an older date.
        if (!TextUtils.isEmpty(cloudStorageFileTable.uploadDate)) {
            taDate.setText(cloudStorageFileTable.uploadDate);
        } else {
            taDate.setText("");
        }

        TextView tvSelect = helper.getView(R.id.tv_select);
        if (isMutilSelect) {
            ViewUtil.visiable(tvSelect);
            if (cloudStorageFileTable.isSelect) {
                tvSelect.setBackgroundResource(R.drawable.ic_cb_select);
            } else {
                tvSelect.setBackgroundResource(R.drawable.ic_cb_no_select);
            }
        } else {
            ViewUtil.gone(tvSelect);
        }

        // The record is attached to the row view so that click handlers can read it back.
        helper.itemView.setTag(cloudStorageFileTable);
    }
}
