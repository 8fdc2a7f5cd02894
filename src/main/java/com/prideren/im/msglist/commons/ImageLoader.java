/*
 * Abstract hook that loads pictures into message-list ImageViews: avatars, message images, video
 * first frames, map snapshots and service icons. Subclasses implement every abstract loader.
 */
package com.prideren.im.msglist.commons;

import android.widget.ImageView;

import com.prideren.im.msglist.commons.models.IMessage;

/**
 * Used for loading images within messages lists
 */
public abstract class ImageLoader {

    public abstract void loadAvatarImage(ImageView avatarImageView, String string,int type, String uid);

    /**
     * The two-argument form delegates with type 1 and uid "0" as fixed defaults.
     */
    public void loadAvatarImage(ImageView avatarImageView, String string) {
        loadAvatarImage(avatarImageView, string,1,"0");
    }

    public abstract void loadImage(ImageView imageView, IMessage message);

    public abstract void loadVideoFirstFramesImage(ImageView imageView, String videoUrl);

    public abstract void loadMapImage(ImageView imageView, double lat, double lng);

    public abstract void loadServiceMainImageView(ImageView imageView, String iconUrl);

    public abstract void loadServiceSubImageView(ImageView imageView, String iconUrl);



}
