/*
 * Implements a slide-to-confirm control on top of DragLayout: a square image, as tall as the
 * button, is dragged sideways over a white text label. onFinishInflate builds both children and
 * registers itself as the drag listener. onMeasure keeps the image square, and onLayout centres
 * the label in the space to the right of that square. When a drag ends, the listener's onSlide
 * fires if the image reached the right edge; otherwise a ValueAnimator slides the image's left
 * margin back to 0, and a new touch-down cancels that animation.
 */
package com.lanvilio.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SlideButton extends DragLayout implements DragLayout.DragListener {
    private static final String TAG = SlideButton.class.getSimpleName();
    private static final boolean DEBUG = false;

    public interface SlideListener {
        void onSlide();
    }

    private SlideListener mLsnr;

    private ImageView mSlideImage;
    private TextView mText;

    private int mSlideImageSize;

    private ValueAnimator mScrollBackAnim;

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The mode value is interpreted by DragLayout.
        setMarginMode(3);

        mSlideImage = new ImageView(getContext());
        mSlideImage.setClickable(true);
        mSlideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Passes each touch to the image's own handler and returns true, so the event is consumed
        // at the image.
        mSlideImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSlideImage.onTouchEvent(event);
                return true;
            }
        });
        // mSlideImageSize is still 0 here, so the image starts as 0x0 until onMeasure sizes it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlideImageSize, mSlideImageSize);
        addView(mSlideImage, params);

        mText = new TextView(getContext());
        mText.setTextColor(Color.WHITE);
        // Index 0 puts the label first among the children, so the image is drawn over it.
        addView(mText, 0);

        setDragTarget(mSlideImage);
        setDragListener(this);

        setBackground(new SlideButtonBackgroundDrawable());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The slide image is a square as tall as the button
        int size = getMeasuredHeight();
        if (mSlideImage != null && size != mSlideImageSize) {
            mSlideImageSize = size;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSlideImage.getLayoutParams();
            params.width = size;
            params.height = size;
            // Measures again so the children get the new square size; the size check above limits
            // this second pass to times when the height changed.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        // Center the text in the area to the right of the square slide image
        int textLeft = height + (width - height - mText.getMeasuredWidth()) / 2;
        int textTop = (height - mText.getMeasuredHeight()) / 2;
        mText.layout(textLeft, textTop, textLeft + mText.getMeasuredWidth(), textTop + mText.getMeasuredHeight());
    }

    public void setOnSlideListener(SlideListener lsnr) {
        mLsnr = lsnr;
    }

    public void setSlideImage(int resId) {
        mSlideImage.setImageResource(resId);
    }

    @Override
    public void onDragDown() {
        // Stops a running scroll-back so the margin stays where it is and the new drag starts from
        // there.
        if (null != mScrollBackAnim) {
            mScrollBackAnim.cancel();
        }
    }

    @Override
    public void onStartDrag() {

    }

    @Override
    public void onDragTo(RelativeLayout.LayoutParams params) {

    }

    @Override
    public void onDragFinish() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSlideImage.getLayoutParams();
        // Success when the image's right edge reaches the button's right edge, e.g. width 300,
        // image 60 and leftMargin 240 give 300 >= 300.
        if (params.leftMargin + mSlideImage.getWidth() >= getWidth()) {
            if (mLsnr != null) {
                mLsnr.onSlide();
            }
        } else {
            startScrollBack();
        }
    }


    private void startScrollBack() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSlideImage.getLayoutParams();
        // Animates from the current margin to 0; each frame writes the margin back through
        // setLayoutParams, which requests a new layout.
        mScrollBackAnim = ValueAnimator.ofInt(params.leftMargin, 0);
        mScrollBackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSlideImage.getLayoutParams();
                params.leftMargin = (int) animation.getAnimatedValue();
                mSlideImage.setLayoutParams(params);
            }
        });
        mScrollBackAnim.start();
    }
}
