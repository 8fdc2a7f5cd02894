package com.prideren.im.ui.h5;

import com.prideren.im.R;
import com.prideren.im.apps.Apps;
import com.prideren.im.apps.Page;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An H5 page opens a PDF: downloaded into the viewer's cache and handed to the PDF view (whose pdfium engine
 * is native code, not loadable on this host: it reports that it cannot open the file); a link that is no PDF and a
 * link that is no web address are told.
 */
@RunWith(AppTestRunner.class)
public class PdfViewTest {

    @Test
    public void pageOpensAPdf() throws Exception {
        ModuleWebActivity web = Apps.openApp("公告");
        Page page = Page.of(web);

        page.call("EYTCommonPlugin", "readPDF", "http://127.0.0.1:18081/docs/handbook.pdf");
        PdfViewActivity viewer = Screens.next(PdfViewActivity.class);
        File[] downloaded = new File[1];
        Wait.until("the download", () -> (downloaded[0] = pdfIn(viewer.getCacheDir())) != null
                && downloaded[0].length() > 0 && viewer.findViewById(R.id.pdfViewContainer) != null
                && ((android.view.ViewGroup) viewer.findViewById(R.id.pdfViewContainer)).getChildCount() == 1);
        assertTrue(new String(Files.readAllBytes(downloaded[0].toPath()), "US-ASCII").contains("(handbook.pdf) Tj"));
        Wait.until("the PDF view's answer", () -> "打开PDF文件失败".equals(Flows.latestToast()));
        viewer.finish();

        // a page, not a PDF: refused, the file dropped, the viewer closed
        page.call("EYTCommonPlugin", "readPDF", "http://127.0.0.1:18081/pages/handbook.html");
        PdfViewActivity refused = Screens.next(PdfViewActivity.class);
        Wait.until("the viewer to close", refused::isFinishing);
        assertEquals("附件下载失败,请重试", Flows.latestToast());
        assertTrue(pdfIn(refused.getCacheDir()) == null || pdfIn(refused.getCacheDir()).equals(downloaded[0]));

        // no web address
        page.call("EYTCommonPlugin", "readPDF", "handbook.pdf");
        Wait.until("the notice", () -> "获取链接附件,请重试".equals(Flows.latestToast()));
    }

    private static File pdfIn(File dir) {
        File[] files = dir.listFiles((d, name) -> name.matches("\\d{14}\\.pdf"));
        return files == null || files.length == 0 ? null : files[0];
    }
}
