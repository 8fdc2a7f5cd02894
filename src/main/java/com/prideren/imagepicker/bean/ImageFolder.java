/*
 * Holds one image folder's name, path, cover image and images, and compares folders by path and
 * name.
 */
package com.prideren.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
  public String name;       //当前文件夹的名字
  public String path;       //当前文件夹的路径
  public ImageItem cover;   //当前文件夹需要要显示的缩略图，默认为最近的一次图片
  public ArrayList<ImageItem> images;//当前文件夹下所有图片的集合

  @Override
  public boolean equals(Object o) {
    try {
      ImageFolder other = (ImageFolder) o;
      // Case is ignored, so "DCIM" at "/sdcard/DCIM" equals "dcim" at "/SDCARD/dcim"; a non-folder
      // argument falls back to identity.
      return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
    } catch (ClassCastException e) {
      e.printStackTrace();
    }
    return super.equals(o);
  }
}
