package com.prideren.filepicker.model;

import android.support.v4.content.FileProvider;

/**
 * @description:继承于FileProvider类，
 * 用来在应用的虚拟目录和设备的真实目录中建立映射
 */
public class EssFileProvider extends FileProvider {

}
