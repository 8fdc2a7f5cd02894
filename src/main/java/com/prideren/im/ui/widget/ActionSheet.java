/*
 * Builds its whole layout in code inside onCreateDialog, reading the titles and the outside-touch
 * flag from the arguments Bundle that Builder.show() fills. The Builder collects the cancel title,
 * other titles, fragment tag, outside-touch flag and listener. It then creates the fragment,
 * attaches the arguments and the listener, and shows it through the FragmentManager. The isCancel
 * field links the click handlers with onDismiss: an other button clears it before dismissing, so
 * the single onDismiss callback can report how the sheet closed. The listener is kept only in a
 * field, never in the Bundle.
 */
package com.prideren.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sheet of buttons that rises from the bottom of the screen: the "other" buttons, then a separate
 * cancel button. A tap on an other button reports its index and closes the sheet; cancel, back
 * and (if allowed) a tap outside close it as cancelled.
 */
public class ActionSheet extends DialogFragment {

    /**
     * Bundle keys that Builder.show() writes and onCreateDialog reads.
     */
    private static final String ARG_CANCEL_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private ActionSheetListener mListener;
    /**
     * Starts true, so any close not caused by an other button (cancel, back or an outside tap) is
     * reported as cancelled.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the sheet has no other buttons, the default cancel title and
        // outside-touch cancelling on.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F0F0F0"));

        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // Copied into a final local so each click listener keeps its own position; the
                // third title, for example, reports index 2.
                final int index = i;
                TextView button = createButton(context, titles[i], Color.parseColor("#333333"));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before dismiss() so that the onDismiss callback that follows
                        // reports the sheet as not cancelled.
                        isCancel = false;
                        dismiss();
                        if (mListener != null) {
                            mListener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50));
                // A 1 px gap (pixels, not dp) lets the #F0F0F0 root show through as a thin divider
                // between buttons.
                params.bottomMargin = 1;
                root.addView(button, params);
            }
        }
        // show() always stores this key, possibly as null; Bundle.getString returns the default
        // for a null value as well, so an unset title shows 取消.
        String cancelTitle = args.getString(ARG_CANCEL_TITLE, "取消");
        TextView cancelButton = createButton(context, cancelTitle, Color.parseColor("#999999"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel takes the same path as back or an outside tap: it dismisses with isCancel
                // true.
                isCancel = true;
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 50));
        // The 8 dp top margin shows the grey root as a wider band that separates cancel from the
        // other buttons.
        cancelParams.topMargin = dp(context, 8);
        root.addView(cancelButton, cancelParams);

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, true));
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background, bottom gravity and full width let the buttons sit along
            // the bottom edge instead of inside the theme's dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView createButton(Context context, String title, int textColor) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        return button;
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels with the screen density and truncates the result; for example 50
        // dp at density 3.0 gives 150 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every close, including the one after an other-button click, so a listener gets
        // onDismiss as well as onOtherButtonClick.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    /**
     * Defaults are tag actionSheet and outside-touch cancelling on, with no titles and no
     * listener.
     */
    public static class Builder {

        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private String mTag = "actionSheet";
        private boolean mCancelableOnTouchOutside = true;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        /**
         * The string resource is resolved at once through the context given to the builder.
         */
        public Builder setCancelButtonTitle(int strId) {
            return setCancelButtonTitle(mContext.getString(strId));
        }

        /**
         * The varargs array is stored as passed; calling this with no titles, or not calling it at
         * all, gives a sheet with only the cancel button.
         */
        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public ActionSheet show() {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(bundle);
            // Only the Bundle is kept if the system recreates the fragment; the listener given
            // here is held only in a field.
            actionSheet.setActionSheetListener(mListener);
            actionSheet.show(mFragmentManager, mTag);
            return actionSheet;
        }
    }
}
