/*
 * Shows the signed-in user's name, position and avatar together with a QR code that identifies
 * them. init styles the top bar, records click traces and calls afterViews, which binds the views
 * and calls updateViews. The QR content is a Gson-serialized VcardQrCode holding an app tag, a
 * type and the user id. It is encoded on the computation scheduler inside a Maybe, and the bitmap
 * is set on the main thread.
 */
package com.prideren.im.ui.main.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.prideren.im.R;
import com.prideren.im.api.entity.VcardQrCode;
import com.prideren.im.cache.Profile;
import com.prideren.im.databinding.ActivityMyQrCodeBinding;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.qrcode.encoding.EncodingHandler;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/myqrcode")
public class MyQrCodeActivity extends BaseActivity<ActivityMyQrCodeBinding> {

    TextView position;

    ImageView icon;

    TextView name;

    ImageView qrcode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void init() {
        AppTraceRepository.getInstance().saveClickAppTrace("MyInfoActivity", "eyutong_mine_info").subscribe();
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitle("我的二维码");
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setActionTextColor(Color.WHITE);

        // The left top-bar icon closes this screen.
        bindingView.topbar.setLeftClickListener((view) -> {
            MyQrCodeActivity.this.finish();
        });

        AppTraceRepository.getInstance().saveClickAppTrace("SignatureActivity", "eyutong_mine_qrcode").subscribe();
        afterViews();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void afterViews() {

        position = findViewById(R.id.position);
        icon = findViewById(R.id.icon);
        name = findViewById(R.id.name);
        qrcode = findViewById(R.id.qrcode);
        updateViews();

    }

    /**
     * Reads the cached UserInfo once; it is final because the Maybe callback below reads the user
     * id from it.
     */
    void updateViews() {
        final UserInfo userInfo = Profile.getInstance().getMinfo();

        name.setText(userInfo.getName());
        position.setText(userInfo.getPositionName());

        // The same circle-cropped, 400 px wide avatar options as the profile screen, with
        // default_head as placeholder and error image.
        RequestOptions requestOptions = RequestOptions.placeholderOf(com.prideren.im.R.drawable.default_head)
                .error(com.prideren.im.R.drawable.default_head)
                .circleCrop()
                .override(400, Target.SIZE_ORIGINAL);

        Glide.with(this).load(userInfo.getAvatar()).apply(requestOptions).into(icon);


        Maybe.create(new MaybeOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(MaybeEmitter<Bitmap> e) throws Exception {
                        Bitmap qrbitmap = null;
                        //书写二维码
                        try {
                            VcardQrCode qrCode = new VcardQrCode();
                            qrCode.appTag = "eyutong";
                            qrCode.type = 1;
                            qrCode.uuid = userInfo.getId();

                            Gson gson = new Gson();
                            String qrContent = gson.toJson(qrCode);
                            // The JSON text is encoded into a 600-pixel QR bitmap.
                            qrbitmap = EncodingHandler.createQRCode(qrContent, 600);

                        } catch (Throwable hes) {
                            qrbitmap = null;
                        }
                        e.onSuccess(qrbitmap);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bitmap -> {

                            qrcode.setImageBitmap(bitmap);
                        },
                        throwable -> {

                        });

    }
}
