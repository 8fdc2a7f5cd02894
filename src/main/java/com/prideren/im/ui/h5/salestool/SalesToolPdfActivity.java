/*
 * Wires the view model's observable fields to the screen: a title change updates the top bar,
 * pdfReady turning true calls showPdf with pdfLocalPath, and pdfDownloadFail turning true shows a
 * toast, deletes the file and closes. All three callbacks are registered before startPreviewFile
 * runs, so changes made during that call are not missed. A missing or empty URL closes the screen
 * before anything starts.
 */
package com.prideren.im.ui.h5.salestool;

import android.databinding.Observable;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.barteksc.pdfviewer.PDFView;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivitySalesToolPdfBinding;
import com.prideren.im.ui.base.BaseActivity;
import com.prideren.im.util.ToastUtil;

import java.io.File;

/**
 * Shows the PDF at the URL of extra "key_pdf_url" (from the H5 previewFile call): SalesToolPdfViewModel
 * downloads it into the document cache (or finds it there) and the file is shown in a PDFView.
 */
@Route(path = "/app/salestoolpdfview")
public class SalesToolPdfActivity extends BaseActivity<ActivitySalesToolPdfBinding> {

    /**
     * Extra key the caller must set with the PDF's URL.
     */
    private static final String KEY_PDF_URL = "key_pdf_url";

    private SalesToolPdfViewModel model;
    private PDFView pdfView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sales_tool_pdf;
    }

    @Override
    protected void initViewModel() {
        model = getViewModel(SalesToolPdfViewModel.class);
        bindingView.setModel(model);
    }

    @Override
    protected void init() {
        bindingView.topbar.setLeftImageResource(R.drawable.ic_action_left_return);
        bindingView.topbar.setTitleColor(Color.WHITE);
        bindingView.topbar.setLeftClickListener(v -> close());
        model.title.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                bindingView.topbar.setTitle(model.title.get());
            }
        });
        model.pdfReady.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The callback also fires when the flag changes to false; only a true value shows
                // the file.
                if (model.pdfReady.get()) {
                    showPdf(model.pdfLocalPath.get());
                }
            }
        });
        model.pdfDownloadFail.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (model.pdfDownloadFail.get()) {
                    ToastUtil.show("文件下载失败,请重试");
                    // The same deleteFile cleanup also runs when rendering fails in showPdf.
                    model.deleteFile();
                    close();
                }
            }
        });
        String url = getIntent().getStringExtra(KEY_PDF_URL);
        if (url == null || url.isEmpty()) {
            close();
            return;
        }
        model.startPreviewFile(url);
    }

    private void showPdf(String path) {
        bindingView.pdfProgressContainer.setVisibility(View.GONE);
        // Removing all children first detaches the reused pdfView, so adding it again does not
        // fail for a view that already has a parent.
        bindingView.pdfViewContainer.removeAllViews();
        // One PDFView is created lazily and reused, so a second pdfReady does not stack another
        // view.
        if (pdfView == null) {
            pdfView = new PDFView(this, null);
        }
        pdfView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        bindingView.pdfViewContainer.addView(pdfView);
        // Pages scroll vertically, double tap zooms, and pages are spaced 16 apart.
        pdfView.fromFile(new File(path))
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .spacing(16)
                .onError(t -> {
                    ToastUtil.show("打开PDF文件失败");
                    // A render error deletes the file but leaves the screen open, unlike a
                    // download failure.
                    model.deleteFile();
                })
                .load();
    }

    /**
     * Shared by the back button, the missing-URL case and the download failure; the stay and
     * slide-down animations replace the default exit transition.
     */
    private void close() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pdfView is still null when no file was ever shown, so recycle runs only after showPdf.
        if (pdfView != null) {
            pdfView.recycle();
        }
    }
}
