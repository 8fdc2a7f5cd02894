package com.prideren.imagepicker;

import android.support.v4.content.FileProvider;

//权限
public class ImagePickerProvider extends FileProvider {
}
