package com.prideren.im.ui.widget;

import android.widget.PopupWindow;

/**
 * “返回来源应用”的悬浮窗。注册页只声明了这样一个字段，没有创建或调用它。
 */
public class BackToAppPopup extends PopupWindow {
}
