/*
 * Builds its whole layout in code: a white vertical panel holding the title, the message, a masked
 * single-line input and a right-aligned row of buttons. Both buttons stay hidden until their
 * setter gives them text and a handler. The typed password is read through getInputContent.
 */
package com.prideren.im.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 忘记手势密码时输入登录密码的对话框：标题、说明、密码输入框和取消/确定两个按钮。
 * 取消按钮关闭对话框；确定按钮只调用监听器，由监听器校验输入，页面结束时对话框随之关闭。
 */
public class ResetLockPatternDialog extends Dialog {

    private final TextView titleTextView;
    private final TextView messageTextView;
    private final EditText inputEditText;
    private final Button negativeButton;
    private final Button positiveButton;
    private final Context ownerContext;

    public ResetLockPatternDialog(Context context) {
        super(context);
        ownerContext = context;
        // This must run before setContentView. It removes the dialog's own title bar, so only
        // titleTextView shows a title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom padding is half the others because the button row comes last.
        root.setPadding(padding, padding, padding, padding / 2);

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setTextColor(Color.BLACK);
        root.addView(titleTextView);

        messageTextView = new TextView(context);
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageTextView.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(messageTextView);

        inputEditText = new EditText(context);
        inputEditText.setSingleLine(true);
        // The password variation masks the typed characters.
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(inputEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44.0 + 0.5, so 44 px; at
        // density 1.5 it gives 24 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }

    public String getInputContent() {
        // Leading and trailing spaces are dropped, so an input of only spaces reads as empty.
        return inputEditText.getText().toString().trim();
    }

    public void setNegativeButton(String text, final View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, whether or not a listener is given.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setPositiveButton(String text, final View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog isn't closed here, so a listener that rejects the input leaves it
                // open for another try.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Once the listener has finished the owning Activity, the dialog closes along with
                // it. With a context that isn't an Activity, this button never closes the dialog.
                if (ownerContext instanceof Activity && ((Activity) ownerContext).isFinishing()) {
                    dismiss();
                }
            }
        });
    }
}
