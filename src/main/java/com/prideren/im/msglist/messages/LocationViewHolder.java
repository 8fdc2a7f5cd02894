/*
 * Binds a location row. After the common parts, the content is parsed as LocationInfo. On success
 * the address is shown and the image loader, if set, draws a map for the latitude and longitude.
 * Otherwise the raw content stands in for the address beside a fixed icon. bindBubble then
 * attaches the listeners to the container.
 */
package com.prideren.im.msglist.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.LocationInfo;

/**
 * Location message: the content is LocationInfo JSON; the address is shown over a map image of the
 * point.
 */
public class LocationViewHolder<MESSAGE extends IMessage> extends SideMessageViewHolder<MESSAGE> {

    protected View mLocationContainer;
    protected TextView mAddressTv;
    protected ImageView mMapIv;

    public LocationViewHolder(View itemView, boolean isSender) {
        super(itemView, isSender);
        mLocationContainer = itemView.findViewById(R.id.aurora_ll_msgitem_location);
        mAddressTv = itemView.findViewById(R.id.aurora_tv_msgitem_address);
        mMapIv = itemView.findViewById(R.id.aurora_iv_msgitem_map);
    }

    @Override
    public void onBind(MESSAGE message) {
        bindCommon(message);
        LocationInfo locationInfo = null;
        // Malformed JSON is caught and logged, which leaves locationInfo null so the fallback
        // branch runs.
        try {
            locationInfo = new Gson().fromJson(message.getContent(), LocationInfo.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (locationInfo != null) {
            mAddressTv.setText(locationInfo.address);
            if (mImageLoader != null) {
                mImageLoader.loadMapImage(mMapIv, locationInfo.lat, locationInfo.lon);
            }
        } else {
            // Null or empty content also lands here, since Gson returns null for it.
            mAddressTv.setText(message.getContent());
            mMapIv.setImageResource(R.drawable.icon_loaction);
        }
        bindBubble(mLocationContainer, message);
    }
}
