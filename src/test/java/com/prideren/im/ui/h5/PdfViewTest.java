package com.prideren.im.ui.h5;

import android.content.Intent;
import android.webkit.WebView;

import com.prideren.im.R;
import com.prideren.im.apps.Apps;
import com.prideren.im.apps.Page;
import com.prideren.im.host.AppTestRunner;
import com.prideren.im.host.Flows;
import com.prideren.im.host.Screens;
import com.prideren.im.host.Wait;
import com.prideren.im.ui.h5.x5.TencentDocActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page opens a PDF: downloaded into the viewer's cache and handed to the PDF view (whose pdfium engine
 * is native code, not loadable on this host: it reports that it cannot open the file); a link that is no PDF and a
 * link that is no web address are told. An office document goes to an app that opens its type.
 */
@RunWith(AppTestRunner.class)
public class PdfViewTest {

    @Test
    public void pageOpensAPdf() throws Exception {
        // Opening the app by its display name yields the web activity whose page the plugin calls
        // run in.
        ModuleWebActivity web = Apps.openApp("公告");
        Page page = Page.of(web);

        // The test reads no reply from this call; it judges the outcome by the screen the call
        // starts and by that screen's cache.
        page.call("EYTCommonPlugin", "readPDF", "http://127.0.0.1:18081/docs/handbook.pdf");
        PdfViewActivity viewer = Screens.next(PdfViewActivity.class);
        // A one-slot array lets the polling lambda keep the file it found, because a lambda can
        // only capture effectively final locals.
        File[] downloaded = new File[1];
        // The wait holds until a matching PDF with content exists and the container holds exactly
        // one child, the view the viewer adds once the file is ready, so the assertions below see
        // a finished hand-off.
        Wait.until("the download", () -> (downloaded[0] = pdfIn(viewer.getCacheDir())) != null
                && downloaded[0].length() > 0 && viewer.findViewById(R.id.pdfViewContainer) != null
                && ((android.view.ViewGroup) viewer.findViewById(R.id.pdfViewContainer)).getChildCount() == 1);
        // Decoding as US-ASCII keeps one character per byte, so contains can find the literal
        // text-drawing operator inside the binary PDF; this shows the file is the served handbook
        // and not some other response.
        assertTrue(new String(Files.readAllBytes(downloaded[0].toPath()), "US-ASCII").contains("(handbook.pdf) Tj"));
        // The failure toast is the expected end state here, and it shows the downloaded file
        // reached the PDF view.
        Wait.until("the PDF view's answer", () -> "打开PDF文件失败".equals(Flows.latestToast()));
        viewer.finish();

        // a page, not a PDF: refused, the file dropped, the viewer closed
        page.call("EYTCommonPlugin", "readPDF", "http://127.0.0.1:18081/pages/handbook.html");
        PdfViewActivity refused = Screens.next(PdfViewActivity.class);
        // The HTML reply is rejected after the viewer has started, so the viewer finishes itself;
        // the wait ends once isFinishing is true.
        Wait.until("the viewer to close", refused::isFinishing);
        assertEquals("附件下载失败,请重试", Flows.latestToast());
        // Both viewers share the app's cache directory, so the only PDF allowed there is the one
        // kept from the first download; any other match would be the refused page left behind.
        assertTrue(pdfIn(refused.getCacheDir()) == null || pdfIn(refused.getCacheDir()).equals(downloaded[0]));

        // no web address
        page.call("EYTCommonPlugin", "readPDF", "handbook.pdf");
        // An address without a scheme is expected to start no viewer, so only the toast is
        // awaited.
        Wait.until("the notice", () -> "获取链接附件,请重试".equals(Flows.latestToast()));
    }

    @Test
    public void pdfSentWithoutLengthOrWithATypeParameterOpens() throws Exception {
        // The reference bytes come from the fixed server, so both custom routes below serve
        // exactly the same PDF.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (InputStream in = new URL("http://127.0.0.1:18081/docs/handbook.pdf").openStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                pdf.write(buf, 0, n);
            }
        }
        // a file server that streams the PDF chunked (no content-length), and one that names its charset
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/chunked/handbook.pdf", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/pdf");
            // With the JDK server, a response length of 0 selects chunked transfer encoding, so no
            // Content-Length header is sent.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(pdf.toByteArray());
            exchange.close();
        });
        files.createContext("/typed/handbook.pdf", exchange -> {
            // The type carries a charset parameter, so the viewer has to accept application/pdf
            // with a parameter and not only the bare type.
            exchange.getResponseHeaders().set("Content-Type", "application/pdf; charset=UTF-8");
            exchange.sendResponseHeaders(200, pdf.size());
            exchange.getResponseBody().write(pdf.toByteArray());
            exchange.close();
        });
        files.start();
        try {
            Page page = Page.of(Apps.openApp("公告"));
            for (String path : new String[]{"/chunked/handbook.pdf", "/typed/handbook.pdf"}) {
                page.call("EYTCommonPlugin", "readPDF", "http://127.0.0.1:" + files.getAddress().getPort() + path);
                PdfViewActivity viewer = Screens.next(PdfViewActivity.class);
                android.view.ViewGroup container = viewer.findViewById(R.id.pdfViewContainer);
                // Either outcome ends the wait: a refusal finishes the viewer, and a success adds
                // the PDF view; the next assertion tells them apart and names the failing path.
                Wait.until("the download", () -> viewer.isFinishing() || container.getChildCount() == 1);
                assertFalse(path + " was refused", viewer.isFinishing());
                assertTrue(new String(Files.readAllBytes(pdfIn(viewer.getCacheDir()).toPath()), "US-ASCII")
                        .contains("(handbook.pdf) Tj"));
                viewer.finish();
            }
        } finally {
            // Stopping with no delay inside finally frees the port even when an assertion fails.
            files.stop(0);
        }
    }

    @Test
    public void turnedViewerFetchesAgainAPdfGoneFromTheCache() throws Exception {
        Page page = Page.of(Apps.openApp("公告"));
        page.call("EYTCommonPlugin", "readPDF", "http://127.0.0.1:18081/docs/handbook.pdf");
        // The started intent is captured instead of using Screens.next, so the test can build its
        // own controller for the viewer and recreate it later.
        Intent[] open = new Intent[1];
        // getNextStartedActivity consumes each intent it returns; the wait repeats until one with
        // an explicit component appears.
        Wait.until("the viewer", () -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && open[0].getComponent() != null);
        // setup runs create, start, post-create, resume and visible, so the viewer begins its
        // download as it would on screen.
        ActivityController<PdfViewActivity> viewer = Robolectric.buildActivity(PdfViewActivity.class, open[0]).setup();
        File cache = viewer.get().getCacheDir();
        Wait.until("the download", () -> pdfIn(cache) != null
                && ((android.view.ViewGroup) viewer.get().findViewById(R.id.pdfViewContainer)).getChildCount() == 1);

        // the cache is cleared while the viewer is open, then the screen is turned
        assertTrue(pdfIn(cache).delete());
        // recreate destroys and rebuilds the activity as a configuration change does; the wait
        // that follows expects a fresh, non-empty file in the same cache.
        viewer.recreate();
        Wait.until("the PDF fetched again", () -> pdfIn(cache) != null && pdfIn(cache).length() > 0);
        assertTrue(new String(Files.readAllBytes(pdfIn(cache).toPath()), "US-ASCII").contains("(handbook.pdf) Tj"));
        // The rebuilt viewer stays open, which shows the refetch was treated as a success.
        assertFalse(viewer.get().isFinishing());
    }

    @Test
    public void pageHandsAnOfficeDocumentToAnAppThatOpensIt() throws Exception {
        Page page = Page.of(Apps.openApp("公告"));
        String doc = "http://127.0.0.1:18081/docs/handbook.docx";
        page.call("EYTCommonPlugin", "previewFile", doc);
        TencentDocActivity viewer = Screens.next(TencentDocActivity.class);
        // The viewer places its WebView as the first child of this container; the shadow records
        // the last URL passed to loadUrl.
        WebView web = (WebView) ((android.view.ViewGroup) viewer.findViewById(R.id.fl_webview_container)).getChildAt(0);
        assertEquals(doc, shadowOf(web).getLastLoadedUrl());

        // Android's WebView renders no office file: it reports the document as a download
        String type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        // The registered listener is invoked directly with an empty user agent, an attachment
        // disposition, the office-document MIME type and a length of 62, as WebView does when a
        // page turns out to be a download.
        shadowOf(web).getDownloadListener().onDownloadStart(doc, "", "attachment", type, 62);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The hand-off has to be a plain view intent carrying both the address and the type, so
        // Android resolves it to an app registered for that type; the viewer then closes itself.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(doc, open.getDataString());
        assertEquals(type, open.getType());
        assertTrue(viewer.isFinishing());
    }

    private static File pdfIn(File dir) {
        // Only names of exactly fourteen digits followed by .pdf count, so other cache files are
        // ignored; listFiles gives no order, so if several match, whichever comes first is
        // returned.
        File[] files = dir.listFiles((d, name) -> name.matches("\\d{14}\\.pdf"));
        // listFiles returns null when the directory cannot be listed, and that case is treated
        // like no match.
        return files == null || files.length == 0 ? null : files[0];
    }
}
