/*
 * Routes a decoded scan through checks in a fixed order. First the text is tried as a JSON card
 * with the expected appTag, which opens a profile or a group-join screen. Next comes the
 * module-open prefix, which opens a registered app module or a web page. Text that is not a URL
 * goes back to the caller as an activity result. A URL is either returned to an H5 caller or
 * opened in the in-app web view or PDF viewer. Each handled branch finishes the activity, and
 * manual input is returned with a fixed code type.
 */
package com.prideren.im.ui.qrcode;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.api.entity.VcardQrCode;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.ui.qrcode.result.ResultHandler;
import com.prideren.im.ui.qrcode.result.ResultHandlerFactory;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.PreferencesUtil;
import com.prideren.qrcode.activity.CommonCaptureActivity;

import org.apache.commons.validator.routines.UrlValidator;

@Route(path = "/app/scanqr")
public class CaptureActivity extends CommonCaptureActivity {

  private static final String TAG = CaptureActivity.class.getSimpleName();
	/**
	 * Read from the intent in onCreate; it decides whether a scanned URL is returned as a result
	 * or opened inside the app.
	 */
	public boolean fromH5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
				// Portrait is locked after super.onCreate, so the camera view keeps a fixed
				// orientation.
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fromH5 = getIntent().getBooleanExtra("INTENT_EXTRA_OPEN_CAPTURE_FROM_H5", false);
    }

  @Override
  public void handleResult(Result resultReturned) {
    String resultString = resultReturned.getText();
    // Gson throws on non-JSON text and the catch lets plain scans continue. JSON without a uuid or
    // with a different appTag also falls through to the checks below.
    try {
        VcardQrCode qrCode = new Gson().fromJson(resultString, VcardQrCode.class);
        if (qrCode != null && !TextUtils.isEmpty(qrCode.uuid) && TextUtils.equals(qrCode.appTag, "eyutong")) {
            // Type 1 opens a profile and type 2 opens group joining; any other type navigates
            // nowhere but still finishes.
            if (qrCode.type == 1) {
                ARouter.getInstance()
                        .build("/app/activity/profile")
                        .withString("uid", qrCode.uuid)
                        .navigation();
            }
            if (qrCode.type == 2) {
                ARouter.getInstance()
                        .build("/app/qrjoingroup")
                        .withString("GROUP_ID_EXTRA", qrCode.uuid)
                        .navigation();
            }
            finish();
            return;
        }
    }catch (Throwable throwable){
        // not a vcard QR code, fall through to generic handling
    }

      // The handler is built before branching because its getType value is needed by the result
      // intents further down.
      ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, resultReturned);
      // The prefix is compared in lower case, but substring cuts by length only, so the rest of
      // the text keeps its original case.
      if (resultString.toLowerCase().startsWith("http://eyutong_open/")) {
          String moduleInfo = resultString.substring("http://eyutong_open/".length());
          if (!TextUtils.isEmpty(moduleInfo)) {
              String name = moduleInfo;
              String param = "";
              // Example: "abc?x=1" gives index 3, name "abc" and param "x=1"; "abc?" gives name
              // "abc" with an empty param; "?x=1" gives index 0, so the name stays "?x=1".
              int index = moduleInfo.indexOf("?");
              if (index > 0) {
                  name = moduleInfo.substring(0, index);
                  if (index + 1 < moduleInfo.length()) {
                      param = moduleInfo.substring(index + 1);
                  }
              }
              if (!TextUtils.isEmpty(name)) {

                  AppModule module = AppModuleBean.getInstance(IMApp.getInstance()).getAppModule(name);
                  if (module != null) {
                      ARouter.getInstance()
                              .build("/app/moduleweb")
                              .withString("from", "main")
                              .withString("identifier", module.getIdentifier())
                              .withString("web_param", param)
                              .navigation();
                  } else {
                      // For an unknown module, the whole scanned text is opened as a web URL, with
                      // the token placeholder replaced by the stored session key.
                      String webUrl = resultString;
                      if (webUrl.contains("eyutong_token={eyutong_token}")) {
                          webUrl = webUrl.replace("eyutong_token={eyutong_token}", "eyutong_token=" + HawkUtils.getString("user_sessionkey"));
                      }
                      ARouter.getInstance()
                              .build("/app/moduleweb")
                              .withString("from", "web")
                              .withString("module_web_url", webUrl)
                              .navigation();
                  }
                  finish();
                  return;
              }
          }
      }

    // The text counts as a URL if either the Apache UrlValidator or the Android WEB_URL pattern
    // accepts it; only when both reject it is it returned as plain text with SCAN_TYPE 1.
    UrlValidator urlValidator = new UrlValidator();

    boolean isUrl = urlValidator.isValid(resultString);
    boolean isUrl2 = Patterns.WEB_URL.matcher(resultString).matches();
      if (!isUrl && !isUrl2) {
          Intent intent = new Intent();
          intent.putExtra("SCAN_RESULT", resultString);
          intent.putExtra("SCAN_RESULT_TYPE", resultHandler.getType());
          intent.putExtra("SCAN_CANCELLED", 0);
          intent.putExtra("SCAN_TYPE", 1);
          setResult(RESULT_OK, intent);
          finish();
          return;
      }
    // The H5 caller receives the URL and its type but not the SCAN_CANCELLED or SCAN_TYPE extras.
    if (fromH5) {
      Intent intent = new Intent();
      intent.putExtra("SCAN_RESULT", resultString);
      intent.putExtra("SCAN_RESULT_TYPE", resultHandler.getType());
      setResult(RESULT_OK, intent);
			finish();
    } else {
      String url = resultString;
      // The session key is substituted only when CommonUtils.isTrustedHost accepts the url;
      // otherwise the placeholder stays in the URL.
      if (url.contains("eyutong_token={eyutong_token}") && CommonUtils.isTrustedHost(url)) {
        url = url.replace("eyutong_token={eyutong_token}", "eyutong_token=" + HawkUtils.getString("user_sessionkey"));
      }
      // The check is case-sensitive, so a name ending in ".PDF" opens in the web view instead.
      if (!url.endsWith(".pdf")) {
        ARouter.getInstance()
                .build("/app/moduleweb")
                .withString("from", "web")
                .withString("module_web_url", url)
                .navigation();
      }else {
          // The stored reading position is cleared so the PDF viewer does not resume the previous
          // file's page.
          PreferencesUtil.removeValue(this, "LAST_PAGE");
          PreferencesUtil.removeValue(this, "LAST_POSITION");
          PreferencesUtil.removeValue(this, "FILE_NAME");
          // A path without an http or https scheme is prefixed with the apps_file_server_url
          // resource string.
          if (!url.startsWith("http://") && !url.startsWith("https://")) {
              url = getString(R.string.apps_file_server_url) + url;
          }
          ARouter.getInstance()
                  .build("/app/pdfview")
                  .withString("INTENT_EXTRA_PDF_VIEW_URL", url)
                  .withString("INTENT_EXTRA_PDF_VIEW_TYPE", "pdf")
                  .navigation();
          overridePendingTransition(R.anim.slide_up, R.anim.stay);
      }
      finish();
    }
  }

  @Override
  public void handleManualInputText(String resultString) {
		// SCAN_TYPE 2 marks typed input, as opposed to 1 for camera scans, and the type is always
		// reported as CODE_128.
		Intent intent = new Intent();
		intent.putExtra("SCAN_RESULT", resultString);
		intent.putExtra("SCAN_RESULT_TYPE",  "CODE_128");
		intent.putExtra("SCAN_CANCELLED", 0);
		intent.putExtra("SCAN_TYPE", 2);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onOkButtonClicked(View view) {
		super.onOkButtonClicked(view);
	}
}
