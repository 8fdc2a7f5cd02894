/*
 * Shows a bottom sheet with a three-column grid of seven menu entries and passes the chosen
 * entry's type code to a registered close listener, then dismisses itself. Entries 2, 3, 5, 6 and
 * 7 report at once. The picture (1) and video (4) entries first request runtime permissions and
 * report and dismiss only after they are granted. If permission is refused, the sheet is dismissed
 * without notifying the listener and a notice dialog is shown, whose click listener finishes the
 * host activity.
 */
package com.prideren.im.cloudstorage.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flipboard.bottomsheet.commons.BottomSheetFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.adapter.BottomMenuAdapter;
import com.prideren.im.cloudstorage.bean.BottomMenu;
import com.prideren.im.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuFragment extends BottomSheetFragment {

    private final String TAG = BottomMenuFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private BottomMenuAdapter menuAdapter;

    // 7: cancel
    private int menuType = 7;

    /**
     * Optional. When it is null, choices are still handled and the sheet still dismisses, but no
     * code is delivered.
     */
    private IMenuCloseListener closeListener;

    public BottomMenuFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment framework attaches
        // the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_botoom_menu, container, false);
        return rootView;
    }

    /**
     * Read at click time, so it must be set before the user taps an entry.
     */
    public void setCloseListener(IMenuCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Type codes do not follow display order: folder (6) sits before all (5), and 7 is the
        // cancel entry with an empty label. The switch below acts on codes, not positions, so
        // reordering this list does not change what each entry reports.
        List<BottomMenu> menuList = new ArrayList<>();
        menuList.add(new BottomMenu(1, R.drawable.ic_menu_add_picture, "图片"));
        menuList.add(new BottomMenu(2, R.drawable.ic_menu_add_doc, "文档"));
        menuList.add(new BottomMenu(3, R.drawable.ic_menu_add_music, "音乐"));
        menuList.add(new BottomMenu(4, R.drawable.ic_menu_add_video, "视频"));
        menuList.add(new BottomMenu(6, R.drawable.ic_menu_creat_folder, "文件夹"));
        menuList.add(new BottomMenu(5, R.drawable.ic_menu_add_all, "全部"));
        menuList.add(new BottomMenu(7, R.drawable.ic_menu_cancel, ""));

        menuAdapter = new BottomMenuAdapter(menuList);

        // Three spans laid out vertically, so the seven entries fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
        recyclerView.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The menu comes from the clicked view's tag, not from the position. If the tag is
                // null, the click does nothing.
                BottomMenu menu = (BottomMenu) view.getTag();
                if (menu != null) {
                    // Each case copies the entry's code into menuType. A code with no case leaves
                    // the previous value, so the listener would receive the last chosen code, 7 at
                    // first.
                    switch (menu.getMenuType()) {
                        case 1:
                            // closing is handled after the permission request
                            selectPicture();
                            return;
                        case 2:
                            menuType = 2;
                            break;
                        case 3:
                            menuType = 3;
                            break;
                        case 4:
                            // Like pictures, the video choice waits for the storage permissions
                            // before reporting 4.
                            selectVideo();
                            return;
                        case 6:
                            menuType = 6;
                            break;
                        case 5:
                            menuType = 5;
                            break;
                        case 7:
                            menuType = 7;
                            break;
                    }

                    if (closeListener != null) {
                        closeListener.onMenuClose(menuType);
                    }
                    // The state-loss variant avoids an exception if the click arrives after the
                    // host has saved its state.
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Receives the chosen code: 1 picture, 2 document, 3 music, 4 video, 5 all, 6 folder, 7
     * cancel.
     */
    public interface IMenuCloseListener {
        void onMenuClose(int menuType);
    }

    /**
     * Requests camera and both storage permissions. RxPermissions emits true only when all of them
     * are granted.
     */
    private void selectPicture() {
        new RxPermissions(getActivity()).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).compose(RxUtil.filterAndroidVersion()).subscribe(aBoolean -> {
            if (aBoolean) {
                // On grant, it reports 1 and dismisses through the same path the other entries
                // use.
                menuType = 1;
                if (BottomMenuFragment.this.closeListener != null) {
                    BottomMenuFragment.this.closeListener.onMenuClose(menuType);
                }
                BottomMenuFragment.this.dismissAllowingStateLoss();
            } else {
                // On refusal, the sheet closes first without notifying the listener, then the
                // notice text is filled in with the permission names.
                BottomMenuFragment.this.dismissAllowingStateLoss();
                String permission = String.format(BottomMenuFragment.this.getString(R.string.msg_need_permissions_notice), "相机和存储");
                // The activity can be null if the fragment has detached by the time the callback
                // runs, so the dialog is shown only when a host exists.
                final Activity host = BottomMenuFragment.this.getActivity();
                if (host != null) {
                    DialogUtil.showNeedPermissionDiloag(host, permission, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (host != null) {
                                // Confirming the dialog finishes the whole host activity, not just
                                // this sheet.
                                host.finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as selectPicture, but it asks only for the two storage permissions and reports
     * code 4 on grant.
     */
    private void selectVideo() {
        new RxPermissions(getActivity()).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).compose(RxUtil.filterAndroidVersion()).subscribe(aBoolean -> {
            if (aBoolean) {
                menuType = 4;
                if (BottomMenuFragment.this.closeListener != null) {
                    BottomMenuFragment.this.closeListener.onMenuClose(menuType);
                }
                BottomMenuFragment.this.dismissAllowingStateLoss();
            } else {
                BottomMenuFragment.this.dismissAllowingStateLoss();
                String permission = String.format(BottomMenuFragment.this.getString(R.string.msg_need_permissions_notice), "存储");
                final Activity host = BottomMenuFragment.this.getActivity();
                if (host != null) {
                    DialogUtil.showNeedPermissionDiloag(host, permission, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (host != null) {
                                host.finish();
                            }
                        }
                    });
                }
            }
        });
    }

}
