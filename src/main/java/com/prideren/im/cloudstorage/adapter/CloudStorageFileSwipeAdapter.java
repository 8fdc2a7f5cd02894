/*
 * Drives a swipeable list of cloud storage files in which a file or folder row (types 0 and 1) can
 * be expanded to show action rows (type 2) that the base adapter's expand inserts beneath it. The
 * adapter keeps at most one row expanded: expandableItemPosition holds its data index, or -1 when
 * none is, and every collapse path resets or replaces it. Selection is kept both as a per-file
 * isSelect flag read by convert and as selectArray, which maps positions to files, and the
 * listener is told after each change whether anything is selected. In share mode only one file can
 * be selected and folders show no checkbox. Taps on action rows are passed to the listener as
 * move, rename or bookmark requests.
 */
package com.prideren.im.cloudstorage.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.orhanobut.logger.Logger;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.bean.CloudStorageFileExpandableItem;
import com.prideren.im.ui.widget.SwipeMenuView;
import com.prideren.im.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudStorageFileSwipeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final String TAG = "CloudStorageFileSwipeAdapter";
    private final Fragment root;
    private IOnFileSelectCheckListener fileSelectCheckListener;
    /**
     * Keys are raw data indices, which count any action rows that were expanded when the file was
     * selected.
     */
    private HashMap<Integer, CloudStorageFile> selectArray;
    private boolean isMutilSelect = false;
    /**
     * -1 means no row is expanded. Otherwise it is the data index of the expanded file row, which
     * collapse needs.
     */
    private int expandableItemPosition = -1;
    private SwipeMenuView.ISwipeCallBack canScrollCallBack;
    /**
     * Share mode: single selection, and folders have their checkbox hidden.
     */
    private boolean isShare;

    public CloudStorageFileSwipeAdapter(Fragment fragment,
                                        List<MultiItemEntity> data) {
        super(data);
        this.root = fragment;
        selectArray = new HashMap<>();
        addItemType(0, R.layout.item_swipe_cloud_store_file);
        addItemType(1, R.layout.item_swipe_cloud_store_file_floder);
        // Type 2 is for the CloudStorageFileExpandableItem rows that expand inserts. Every
        // CloudStorageFile entry must report type 0 or 1.
        addItemType(2, R.layout.item_swipe_cloud_store_file_expandabel);
    }


    public void setCanScrollCallBack(SwipeMenuView.ISwipeCallBack canScrollCallBack) {
        this.canScrollCallBack = canScrollCallBack;
    }

    /**
     * Any change of share mode first clears every selection through selectAll(false), so a set
     * picked under one set of rules does not carry into the other.
     */
    public void setShare(boolean share) {
        isShare = share;
        this.selectAll(false);
    }

    /**
     * Only CloudStorageFile entries are touched. Action rows are skipped but still take up
     * indices. Example: with a file at 0, its actions at 1–3 and a file at 4, selectAll(true)
     * stores keys 0 and 4.
     */
    public void selectAll(boolean hasSelect) {
        final List<MultiItemEntity> dataList = getData();
        final int size = dataList.size();
        if (dataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < size; i++) {
            MultiItemEntity entity = dataList.get(i);
            if (entity instanceof CloudStorageFile) {
                CloudStorageFile cloudStorageFile = (CloudStorageFile) entity;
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
        }
        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.isEmpty());
        }
        notifyDataSetChanged();
    }

    /**
     * Resets the isSelect flag on each selected file, empties the map and redraws.
     */
    public void clearMutilSelect() {
        for (CloudStorageFile selectedFile : selectArray.values()) {
            selectedFile.setSelect(false);
        }
        selectArray.clear();
        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.isEmpty());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in HashMap iteration order, not list order.
     */
    public ArrayList<CloudStorageFile> getSelectFile() {
        final ArrayList<CloudStorageFile> selectFileList = new ArrayList<>();
        if (!selectArray.values().isEmpty()) {
            selectFileList.addAll(selectArray.values());
        }
        return selectFileList;
    }

    /**
     * Turning the mode on only redraws. Turning it off clears all flags and the map through
     * selectAll(false) and notifies the listener.
     */
    public void setMutilSelect(boolean mutilSelect) {
        isMutilSelect = mutilSelect;
        if (isMutilSelect) {
            notifyDataSetChanged();
        } else {
            this.selectAll(false);
        }
    }


    public void setFileSelectCheckListener(IOnFileSelectCheckListener fileSelectCheckListener) {
        this.fileSelectCheckListener = fileSelectCheckListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
            case 1:
                // Types 0 and 1 share one binding, and the cast relies on only CloudStorageFile
                // entries using those types.
                final CloudStorageFile cloudStorageFile = (CloudStorageFile) item;
                final SwipeMenuView swipeMenuView = helper.getView(R.id.swipeMenuView);
                if (helper.getItemViewType() == 1) {
                    final ImageView ivFolder = helper.getView(R.id.iv_open_file_floder);
                    if (isMutilSelect) {
                        ViewUtil.gone(ivFolder);
                    } else {
                        ViewUtil.visiable(ivFolder);
                    }
                }

                helper.setText(R.id.tv_file_name, cloudStorageFile.getFileName());
                helper.setText(R.id.tv_file_date, cloudStorageFile.getModifyDate());
                final ImageView draweeView = (ImageView) helper.getView(R.id.iv_file);
                Glide.with(root).load(cloudStorageFile.getIcon()).into(draweeView);

                final TextView tvSelect = helper.getView(R.id.tv_select);
                if (isMutilSelect) {
                    ViewUtil.visiable(tvSelect);
                    // Entering multi-select closes any row left open by a swipe, and
                    // setSwipeEnable below blocks new swipes until the mode ends.
                    if (swipeMenuView.isLeftSwipe()) {
                        swipeMenuView.smoothClose();
                    }

                    if (cloudStorageFile.isSelect()) {
                        tvSelect.setBackgroundResource(R.drawable.ic_cb_select);
                        Logger.t(TAG).d("select:" + getParentPosition(item));
                    } else {
                        tvSelect.setBackgroundResource(R.drawable.ic_cb_no_select);
                    }
                    // In share mode a folder's checkbox is hidden even while multi-select is on.
                    if (isShare && cloudStorageFile.isDir()) {
                        ViewUtil.gone(tvSelect);
                    }
                } else {
                    ViewUtil.gone(tvSelect);
                }
                if (canScrollCallBack != null) {
                    swipeMenuView.setCanScrollCallBack(canScrollCallBack);
                }
                swipeMenuView.setSwipeEnable(!isMutilSelect);
                final ImageView ivMore = helper.getView(R.id.iv_more);

                // toggles the expandable action row below the item
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The swipe menu is closed first so the row is at rest when its actions
                        // appear or disappear.
                        swipeMenuView.smoothClose();
                        // The position is read at click time, not captured at bind time, because
                        // expanding and collapsing shift rows after a row is bound.
                        final int position = helper.getAdapterPosition();
                        if (cloudStorageFile.isExpanded()) {
                            collapse(position);
                            expandableItemPosition = -1;
                        } else {
                            // Collapsing an earlier expanded row removes its action rows above
                            // this one, so the target index moves up by the count that collapse
                            // returns. Example: with row 2 expanded over actions 3–5, tapping
                            // "more" on row 6 collapses row 2 (returning 3) and expands index 3,
                            // where the file now sits. A row expanded below needs no shift.
                            int expandPosition = position;
                            if (expandableItemPosition >= 0) {
                                final int collapsedCount = collapse(expandableItemPosition);
                                if (expandableItemPosition < position) {
                                    expandPosition -= collapsedCount;
                                }
                            }
                            expandableItemPosition = expandPosition;
                            expand(expandPosition);
                            Logger.t(TAG).d("展开扩展布局:expandableItemPosition=" + expandableItemPosition + ",getData().size():" + getData().size());
                        }

                    }
                });
                // The delete button and the container carry the file as a tag and report taps
                // through the child click listener, so handlers can read the file from the clicked
                // view.
                helper.getView(R.id.iv_delete).setTag(cloudStorageFile);
                helper.addOnClickListener(R.id.iv_delete);

                helper.getView(R.id.ll_container).setTag(cloudStorageFile);
                helper.addOnClickListener(R.id.ll_container);

                // The file is stored under a separate tag key on the swipe view, which leaves that
                // view's default tag free.
                swipeMenuView.setTag(R.id.tag_postion_swipe_menu, cloudStorageFile);
                break;
            case 2:
                final CloudStorageFileExpandableItem expandableItem = (CloudStorageFileExpandableItem) item;
                helper.setText(R.id.tv_expandable, expandableItem.getItemName());
                helper.setImageResource(R.id.iv_expandable, expandableItem.getItemIcon());
                helper.itemView.setTag(expandableItem);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final CloudStorageFileExpandableItem expandableItem = (CloudStorageFileExpandableItem) v.getTag();
                        if (expandableItem != null) {
                            // getParentPosition finds the file row that owns this action row, and
                            // the cast below assumes that row is a CloudStorageFile. The action is
                            // chosen by comparing the row's name resource id with three string
                            // ids, and any other id does nothing.
                            final int parentPosition = getParentPosition(expandableItem);
                            final CloudStorageFile expandStorageFile = (CloudStorageFile) getData().get(parentPosition);
                            Logger.t(TAG).d("点击扩展布局:expandableItemPosition=" + expandableItemPosition + ",expandStorageFile:" + expandStorageFile.toString() + ",getData().size():" + getData().size());
                            final int itemName = expandableItem.getItemName();
                            switch (itemName) {
                                case R.string.tv_move_expandable:
                                    if (fileSelectCheckListener != null) {
                                        fileSelectCheckListener.onMoveFileTo(expandStorageFile);
                                    }
                                    break;
                                case R.string.tv_rename_expandable:
                                    if (fileSelectCheckListener != null) {
                                        fileSelectCheckListener.onRenameFile(expandStorageFile);
                                    }
                                    break;
                                case R.string.tv_favorite_expandable:
                                    if (fileSelectCheckListener != null) {
                                        fileSelectCheckListener.onBookmarkFile(expandStorageFile);
                                    }
                                    break;
                            }

                        }


                    }
                });
        }
    }

    /**
     * This method toggles the file's flag itself and redraws row i before updating the map. In
     * share mode, selecting a file first unflags and redraws every file already in the map and
     * empties it, so one entry remains: with {3→A}, tapping B at 7 leaves {7→B}. Deselecting
     * removes the first entry whose file equals selectFile through values(), not by key, so it
     * works even if i differs from the key stored earlier.
     */
    public void checkFileSelect(int i, CloudStorageFile selectFile) {
        selectFile.setSelect(!selectFile.isSelect());
        notifyItemChanged(i);
        if (isShare) {
            // sharing allows only a single selected file
            if (selectFile.isSelect()) {
                if (!selectArray.isEmpty()) {
                    for (Map.Entry<Integer, CloudStorageFile> integerCloudStorageFileEntry : selectArray.entrySet()) {
                        integerCloudStorageFileEntry.getValue().setSelect(false);
                        this.notifyItemChanged(integerCloudStorageFileEntry.getKey());
                    }
                    selectArray.clear();
                }
                if (!selectArray.containsKey(i)) {
                    selectArray.put(i, selectFile);
                    Logger.t(TAG).d("选择:i=" + i + "," + selectFile.getFileName());
                }
            } else {
                if (selectArray.values().remove(selectFile)) {
                    Logger.t(TAG).d("取消选择:i=" + i + "," + selectFile.getFileName());
                }
            }
        } else {
            if (selectFile.isSelect()) {
                if (!selectArray.containsKey(i)) {
                    selectArray.put(i, selectFile);
                    Logger.t(TAG).d("选择:i=" + i + "," + selectFile.getFileName());
                }
            } else {
                if (selectArray.values().remove(selectFile)) {
                    Logger.t(TAG).d("取消选择:i=" + i + "," + selectFile.getFileName());
                }
            }
        }
        if (fileSelectCheckListener != null) {
            fileSelectCheckListener.onFileCheckfinish(selectArray.size() < 1);
        }
    }

    public int getExpandableItemPosition() {
        return expandableItemPosition;
    }

    /**
     * Collapses the expanded row, if there is one, and resets the index to -1 so a later expand
     * does not collapse a stale index.
     */
    public void collapseAllWhenScroll() {
        if (expandableItemPosition >= 0) {
            Logger.t(TAG).d("隐藏扩展布局:expandableItemPosition=" + expandableItemPosition + ",getData().size():" + getData().size());
            collapse(expandableItemPosition);
            expandableItemPosition = -1;
        }
    }

    /**
     * Works like collapseAllWhenScroll, except that it keeps the expansion when the swiped file is
     * the expanded row itself, compared by reference.
     */
    public void collapseAllWhenSwipeLeft(CloudStorageFile swipeCloudStorage) {
        if (expandableItemPosition >= 0) {
            final MultiItemEntity multiItemEntity = getData().get(expandableItemPosition);
            CloudStorageFile cloudStorageFile = null;
            if (multiItemEntity instanceof CloudStorageFile) {
                cloudStorageFile = (CloudStorageFile) multiItemEntity;
                if (cloudStorageFile == swipeCloudStorage) {
                    return;
                }
            }
            Logger.t(TAG).d("隐藏扩展布局:expandableItemPosition=" + expandableItemPosition + ",swipeCloudStorage:" + swipeCloudStorage.toString() + ",cloudStorageFile:" + cloudStorageFile.toString() + ",getData().size():" + getData().size());
            collapse(expandableItemPosition);
            expandableItemPosition = -1;
        }

    }


    /**
     * The flag passed to onFileCheckfinish is true when the selection is empty, because every
     * caller passes selectArray.isEmpty() or size() < 1. The other three methods receive the file
     * that owns the tapped action row.
     */
    public interface IOnFileSelectCheckListener {

        void onFileCheckfinish(boolean hasSelect);

        void onMoveFileTo(CloudStorageFile cloudStorageFile);

        void onRenameFile(CloudStorageFile cloudStorageFile);

        void onBookmarkFile(CloudStorageFile cloudStorageFile);
    }
}
