/*
 * A dialog that inflates the dialog_title_ok layout and keeps its title, cancel and ok text views.
 * It exposes setters for their text, their click listeners and the cancel button's visibility.
 * Every constructor calls initView right after super, so the views exist before any setter can
 * run.
 */
package com.welvarex.liveness.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvarex.liveness.R;

public class TitleDefaultDialog extends BaseDialog {

    /**
     * Assigned only in initView. Every setter dereferences these fields without checks and relies
     * on the constructor having filled them.
     */
    private TextView titleTextView;
    private TextView cancelTextView;
    private TextView okTextView;

    /**
     * Each constructor passes its arguments on to BaseDialog unchanged and then builds the same
     * view tree.
     */
    public TitleDefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public TitleDefaultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public TitleDefaultDialog(Context context) {
        super(context);
        initView();
    }

    public TitleDefaultDialog(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView();
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it to the
     * cancel button only.
     */
    public void setCaneclVisibility(int visibility) {
        cancelTextView.setVisibility(visibility);
    }

    public TextView getCancelTextView() {
        return cancelTextView;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelTextView.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        okTextView.setOnClickListener(listener);
    }

    /**
     * Returns the title text view, not the inflated root layout.
     */
    public TextView getContentView() {
        return titleTextView;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setOk(String okText) {
        okTextView.setText(okText);
    }

    public void setCancel(String okText) {
        cancelTextView.setText(okText);
    }

    private void initView() {

        // Inflating with a null parent means the root element's layout_ attributes from the XML
        // are not applied by the inflater.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_title_ok, null);

        // The lookups run on the inflated tree before it is attached, so the fields are ready even
        // if setContentView is never reached.
        titleTextView = (TextView) dialogView.findViewById(R.id.titleTextView);
        cancelTextView = (TextView) dialogView.findViewById(R.id.cancelTextView);
        okTextView = (TextView) dialogView.findViewById(R.id.okTextView);

        // Installs the inflated tree as the dialog's content, replacing any view the BaseDialog
        // constructors may have set.
        setContentView(dialogView);
    }


}
