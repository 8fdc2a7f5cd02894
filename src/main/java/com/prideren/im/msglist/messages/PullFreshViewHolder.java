/*
 * Shows the list's pull-to-refresh indicator row, which switches between an animated image and a
 * no-more-data label depending on the bound message's status. The constructor finds the views and
 * takes the image's drawable as an AnimationDrawable, so the layout's image must carry an
 * animation-list drawable. onBind then starts or stops that animation to match the status.
 */
package com.prideren.im.msglist.messages;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.models.IMessage;

public class PullFreshViewHolder<MESSAGE extends  IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements  MsgListAdapter.DefaultMessageViewHolder{

    LinearLayout freshContainer;
    ImageView imageView;
    TextView noMoreDataTextView;

    /**
     * The drawable of imageView, kept so onBind can start and stop the same animation instance on
     * every rebind.
     */
    private AnimationDrawable carAnimation;

    public PullFreshViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.imageView);

        carAnimation = ((AnimationDrawable) imageView.getDrawable());

        noMoreDataTextView = itemView.findViewById(R.id.noMoreTextView);

        freshContainer = itemView.findViewById(R.id.freshContainer);
    }

    @Override
    public void onBind(MESSAGE message) {
        MessageStatus messageStatus =  message.getStatus();


        // Only four statuses are handled. For any other status the row keeps whatever visibility
        // and animation state it had from its previous bind.
        switch (messageStatus) {
            case PULL_READY_FRESH:
            case PULL_REFRESHING: {
                freshContainer.setVisibility(View.VISIBLE);
                noMoreDataTextView.setVisibility(View.GONE);

                // The isRunning check avoids restarting the animation when the row is rebound
                // while already refreshing, for example when going from PULL_READY_FRESH to
                // PULL_REFRESHING.
                if(!carAnimation.isRunning()){
                    carAnimation.start();
                }

                break;
            }

            case PULL_REFRESH_NO_MORE:
            case PULL_REFRESH_FINISHED: {
                freshContainer.setVisibility(View.GONE);
                noMoreDataTextView.setVisibility(View.VISIBLE);

                if(carAnimation.isRunning()){
                    carAnimation.stop();
                }
                break;
            }
        }

    }

    @Override
    public void onRefresh(MESSAGE message) {
    }

    @Override
    public void applyStyle(MessageListStyle style) {
    }
}
