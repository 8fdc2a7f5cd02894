/*
 * Shows a group's name and avatar together with a QR code that encodes the group id. init reads
 * the group id, records a click trace and configures the top bar, then afterView binds the views
 * and calls refresh. refresh reads the group from the Profile cache, fills in the name and avatar,
 * and encodes a JSON payload into a bitmap on the computation scheduler before showing it on the
 * main thread. An UpdateGroup event for the same id runs refresh again, which also encodes the
 * code again.
 */
package com.prideren.im.ui.group;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.R;
import com.prideren.im.api.entity.VcardQrCode;
import com.prideren.im.cache.Profile;
import com.prideren.im.common.Constant;
import com.prideren.im.databinding.ActivityGroupQrcodeBinding;
import com.prideren.im.db.entity.GroupInfo;
import com.prideren.im.event.UpdateGroup;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.group.GroupRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.qrcode.encoding.EncodingHandler;

import dagger.Lazy;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/groupqrcode")
public class GroupQrCodeActivity extends BaseActivity<ActivityGroupQrcodeBinding> {

    String groupId;

    ImageView qrcode;

    TextView namView;
    ImageView icon;
    /**
     * Holds the displayed title, which is either the group name or the id when the name is empty.
     */
    private String name;

    @Inject
    Lazy<GroupRepository> groupRepository;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_qrcode;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        // The screen must be opened with a GROUP_ID_EXTRA extra, because both the lookup and the
        // encoded payload use this id.
        groupId = getIntent().getExtras().getString("GROUP_ID_EXTRA");
        // The trace is recorded without waiting, and the screen goes on regardless of its result.
        AppTraceRepository.getInstance().saveClickAppTrace("GroupQrCodeActivity", "eyutong_group_qr_code")
                .subscribe();
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("群组二维码");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);

        bindingView.topbar.setLeftClickListener(v -> finish());

        afterView();
    }


    void afterView() {

        qrcode = (ImageView) findViewById(R.id.qrcode);
        namView = (TextView) findViewById(R.id.name);
        icon = (ImageView) findViewById(R.id.icon);
        refresh();

    }

    private void refresh() {
        GroupInfo groupInfo = Profile.getInstance().getGroup(groupId, false);
        // A null or empty name falls back to the group id for display.
        name = TextUtils.isEmpty(groupInfo.getName()) ? groupInfo.getId() : groupInfo.getName();
        namView.setText(name);
        RequestOptions requestOptions = RequestOptions.placeholderOf(Constant.IMG_GROUP).error(Constant.IMG_GROUP)
                .circleCrop().override(400, Target.SIZE_ORIGINAL);
        Glide.with(this).load(groupInfo.getAvatar()).apply(requestOptions).into(icon);

        // Builds the group QR code off the main thread; a failed encode is reported as an error
        Maybe.create(new MaybeOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(MaybeEmitter<Bitmap> e) throws Exception {
                Bitmap bitmap = null;
                try {
                    // The payload carries the group id as uuid alongside fixed tag and type
                    // values, and Gson turns it into the string that is encoded.
                    VcardQrCode qrcodeValue = new VcardQrCode();
                    qrcodeValue.appTag = "eyutong";
                    qrcodeValue.type = 2;
                    qrcodeValue.uuid = groupId;

                    Gson gson = new Gson();
                    String qrcodeInfo = gson.toJson(qrcodeValue);
                    // The side length is 250dp converted to pixels by DisplayUtil.dp2px, so the
                    // code keeps the same physical size across screen densities.
                    bitmap = EncodingHandler.createQRCode(qrcodeInfo, DisplayUtil.dp2px(250.0F));
                } catch (Throwable e1) {
                    // Returning right after onError keeps onSuccess from also being signalled,
                    // since a Maybe takes only one terminal event.
                    e.onError(e1);
                    return;
                }
                e.onSuccess(bitmap);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // Runs on the main thread because of observeOn, which is required to touch the
                    // ImageView.
                    qrcode.setImageBitmap(bitmap);
                }, throwable -> {
                    // An encoding failure is only logged, and the image view keeps whatever it
                    // showed before.
                    Log.e("GroupQrCodeActivity", "QR code encoding failed", throwable);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupUpdate(UpdateGroup groupUpdate) {
        // Only updates to the shown group trigger a refresh, and other groups' events are ignored.
        if (TextUtils.equals(groupUpdate.groupInfo.getId(), this.groupId)) {
            refresh();
        }
    }
}
