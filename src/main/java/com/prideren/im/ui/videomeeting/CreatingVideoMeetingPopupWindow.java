/*
 * Bottom popup that offers to start a video or an audio meeting, or to cancel. While shown, it
 * dims the host activity's window, and any dismissal restores full opacity. The cancel button
 * dismisses the popup itself, while the video and audio buttons only call the listener and leave
 * dismissal to it.
 */
package com.prideren.im.ui.videomeeting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prideren.im.R;

public class CreatingVideoMeetingPopupWindow extends PopupWindow{

    /**
     * PopupWindow 中添加的view
     */
    private View contentView;
    /**
     * 在PopupWindow 对话框淡入淡出时 背景色变化
     */
    private float alpha = 0.5f;
    CreateVideoMeetingListener listener;
    Activity activity;
    View anchor;

    /**
     * The anchor supplies the window for showAtLocation; placement is always bottom centre.
     */
    public CreatingVideoMeetingPopupWindow(Activity activity,View anchor,CreateVideoMeetingListener listener){
        this.listener = listener;
        this.activity = activity;
        this.anchor = anchor;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.create_video_meeting_popu_window,null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, together with the background drawable set below, lets the popup close on back
        // press or an outside touch.
        setFocusable(true);
        setAnimationStyle(R.style.AnimationBottomMenu);
        update();

        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal path, including outside touches and the cancel button, brings
                // the window back to full opacity.
                setBackgroundAlpha(1f);
            }
        });

        contentView.findViewById(R.id.cancelCreate).setOnClickListener(view -> CreatingVideoMeetingPopupWindow.this.dismiss());
        contentView.findViewById(R.id.createVideo).setOnClickListener(view -> {
            if(listener != null){
                listener.createVideoMeeting();
            }
        });
        contentView.findViewById(R.id.createAudio).setOnClickListener(view -> {
            if(listener != null){
                listener.createAudioMeeting();
            }
        });
    }

    /**
     * Acts as a toggle: a second call while the popup is showing closes it instead of reopening
     * it.
     */
    public void showPopupWindow(){
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            setBackgroundAlpha(alpha);
        } else {
            dismiss();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, for example 0.5 while shown and 1 after
        // dismissal.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public interface CreateVideoMeetingListener{
        void createVideoMeeting();
        void createAudioMeeting();
    }
}
