// Stand-in for banner 1.4.x (com.youth.banner, not served): click on a page.
package com.youth.banner.listener;

public interface OnBannerListener {

    /**
     * position: index of the page's image in the list given to setImages.
     */
    void OnBannerClick(int position);
}
