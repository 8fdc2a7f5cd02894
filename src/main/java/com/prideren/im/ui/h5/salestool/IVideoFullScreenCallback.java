package com.prideren.im.ui.h5.salestool;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 视频播放的全屏回调接口
 */
public interface IVideoFullScreenCallback {
	//获取播放视频loading的view
	public View getVideoLoadingProgressView();
	//全屏播放视频
	//view:h5交回出来的需要全屏的播放view
	//callback:控制和监听播放的callback
	public void onFullScreenShow(View view, WebChromeClient.CustomViewCallback callback);
	//关闭全屏
	public void onFullScreenHide();
}
