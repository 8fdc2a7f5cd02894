package com.prideren.im.msglist.messages;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prideren.baselibrary.util.FileUtil;
import com.prideren.im.msglist.BuildConfig;
import com.prideren.im.msglist.R;
import com.prideren.im.msglist.commons.MessageStatus;
import com.prideren.im.msglist.commons.models.IMessage;
import com.prideren.im.msglist.commons.models.MessageFileInfo;
import com.prideren.im.msglist.utils.DisplayUtil;

import java.io.File;

/**
 * 文件
 */
public class FileViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private ImageView fileImageView;
    private TextView fileNameTextView, fileSizeTextView;
    private TextView mDisplayNameTv;
    private TextView mDateTv;
    private ImageView mAvatarIv;
    private LinearLayout fileContainer;
    private ProgressBar mSendingPb;
    private ImageView mResendIb;

    public MessageFileInfo msgFileInfo;

    private boolean mIsSender;

    /**
     * isSender picks the sender or receiver view ids. mSendingPb and mResendIb are looked up only
     * for the sender layout and stay null otherwise. unReadCountTextView is null when the layout
     * lacks that id.
     */
    public FileViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        fileContainer = itemView.findViewById(R.id.fileContainer);
        if (mIsSender) {
            mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
            fileImageView = itemView.findViewById(R.id.send_file_image);
            fileNameTextView = itemView.findViewById(R.id.send_file_name);
            fileSizeTextView = itemView.findViewById(R.id.send_file_size);
        } else {
            mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
            fileImageView = itemView.findViewById(R.id.rec_file_image);
            fileNameTextView = itemView.findViewById(R.id.rec_file_name);
            fileSizeTextView = itemView.findViewById(R.id.rec_file_size);
        }
        unReadCountTextView = itemView.findViewById(R.id.unReadCountTextView);
    }

    @Override
    public void onBind(final MESSAGE message) {
        if (!TextUtils.isEmpty(message.getTime())) {
            mDateTv.setText(message.getTime());
            mDateTv.setVisibility(View.VISIBLE);
        } else {
            mDateTv.setVisibility(View.GONE);
        }

        // Outgoing messages and chatType 0 or 1 load the sender's avatar URL, skipped when there
        // is no sender. chatType 2 and 3 pass an empty URL, a type code and the sender id instead.
        if (message.isSender()) {
            if (message.getFromUser() != null) {
                mImageLoader.loadAvatarImage(mAvatarIv, message.getFromUser().getAvatar());
            }
        } else if (message.chatType() == 0 || message.chatType() == 1) {
            if (message.getFromUser() != null) {
                mImageLoader.loadAvatarImage(mAvatarIv, message.getFromUser().getAvatar());
            }
        } else if (message.chatType() == 2) {
            mImageLoader.loadAvatarImage(mAvatarIv, "", 3, message.getFromUser().getId());
        } else if (message.chatType() == 3) {
            mImageLoader.loadAvatarImage(mAvatarIv, "", 4, message.getFromUser().getId());
        }

        // The name shows only when applyStyle left it visible and chatType is 1. Once hidden here,
        // it stays hidden on later binds until applyStyle runs again.
        if (mDisplayNameTv.getVisibility() == View.VISIBLE
                && message.chatType() == 1) {
            mDisplayNameTv.setText(message.getFromUser().getName());
        } else {
            mDisplayNameTv.setVisibility(View.GONE);
        }

        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAvatarClickListener != null) {
                    mAvatarClickListener.onAvatarClick(message);
                }
            }
        });
        mAvatarIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mAvatarLongClickListener != null) {
                    mAvatarLongClickListener.onAvatarLongClick(message);
                }
                return true;
            }
        });
        fileContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFileMsgClickListener != null) {
                    // Reads msgFileInfo at click time, so the click sees the data from the latest
                    // bind.
                    mFileMsgClickListener.onFileMessageClick(message, msgFileInfo);
                }
            }
        });
        fileContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(message);
                } else if (BuildConfig.DEBUG) {
                    Log.w("MsgListAdapter", "Didn't set long click listener! Drop event.");
                }
                return true;
            }
        });

        if (mResendIb != null) {
            mResendIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMsgStatusViewClickListener != null) {
                        mMsgStatusViewClickListener.onStatusViewClick(message);
                    }
                }
            });
        }

        // Rebuilt on every bind so that no file data carries over from a recycled row.
        msgFileInfo = new MessageFileInfo();
        msgFileInfo.status = message.getStatus();
        String mimeType = "*/*";
        // Empty content means the file is described by its local path. Name and size come from
        // disk, and File.length() returns 0 if the file is missing.
        if (TextUtils.isEmpty(message.getContent())) {
            String localUrl = message.getLocalMediaUrl();
            File file = new File(localUrl);
            fileNameTextView.setText(file.getName());
            fileSizeTextView.setText(DisplayUtil.FormetFileSize(file.length()));
            mimeType = FileUtil.getMimeType(localUrl);

            msgFileInfo.url = localUrl;
            msgFileInfo.fileName = file.getName();
            msgFileInfo.mimeType = mimeType;
            msgFileInfo.fileSize = file.length();
        } else {
            //数据格式为:{fileUrl}|{fileName}|{fileLen}|{fileMimeType}
            String content = message.getContent();
            try {
                // The pipe is escaped because split takes a regex. Example:
                // "u|a.pdf|2048|application/pdf" gives URL u, name a.pdf, size 2048 and that MIME
                // type; the MIME part is optional.
                String[] contentArray = content.split("\\|");
                fileNameTextView.setText(contentArray[1]);//文件名
                String fileSize = contentArray[2];//文件大小
                fileSizeTextView.setText(DisplayUtil.FormetFileSize(Long.parseLong(fileSize)));
                //mimetype
                if (contentArray.length > 3) {
                    mimeType = contentArray[3];
                }
                msgFileInfo.url = contentArray[0];
                msgFileInfo.fileName = contentArray[1];
                msgFileInfo.mimeType = mimeType;
                msgFileInfo.fileSize = Long.parseLong(fileSize);
            } catch (Throwable e) {
                fileNameTextView.setText(content);
                fileSizeTextView.setText("文件大小未知");
                mimeType = "*/*";
                msgFileInfo.url = content;
                msgFileInfo.fileName = content;
                msgFileInfo.mimeType = mimeType;
                msgFileInfo.fileSize = 0;
            }
        }

        // The first matching check picks the icon; APK files and unmatched types share the
        // unrecognized icon.
        if (!TextUtils.isEmpty(mimeType)) {
            if (FileUtil.isImageByMimeType(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_image);
            } else if (FileUtil.isCompressedFile(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_zip);
            } else if (FileUtil.isAudio(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_music);
            } else if (FileUtil.isVideo(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_video);
            } else if (FileUtil.isPlainText(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_txt);
            } else if (FileUtil.isApk(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_zipunrecognized);
            } else if (FileUtil.isPDF(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_pdf);
            } else if (FileUtil.isWord(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_word);
            } else if (FileUtil.isExcel(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_excel);
            } else if (FileUtil.isPowerPoint(mimeType)) {
                fileImageView.setImageResource(R.drawable.ic_file_type_ppt);
            } else {
                fileImageView.setImageResource(R.drawable.ic_file_type_zipunrecognized);
            }
        } else {
            fileImageView.setImageResource(R.drawable.ic_file_type_zipunrecognized);
        }

        // Status views exist only in the sender layout. SENDING starts the timeout timer, which
        // later calls onRefresh; SEND_SUCCEED and the default case stop it.
        if (mIsSender) {
            switch (message.getStatus()) {
                case SENDING:
                    Log.i("FileViewHolder", "sending file, progress: " + message.getProgress());
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    initTimer(message);
                    break;
                case SEND_SUCCEED:
                    if (mSendingPb != null) {
                        mSendingPb.setVisibility(View.GONE);
                    }
                    if (mResendIb != null) {
                        mResendIb.setVisibility(View.GONE);
                    }
                    stopTimer();
                    Log.i("FileViewHolder", "send file succeed");
                    break;
                case SEND_FAILED:
                    mResendIb.setVisibility(View.VISIBLE);
                    mSendingPb.setVisibility(View.GONE);
                    Log.i("FileViewHolder", "send file failed");
                    break;
                // DEFAULT and any other unlisted status are shown the same way as a sent message.
                default:
                    if (mSendingPb != null) {
                        mSendingPb.setVisibility(View.GONE);
                    }
                    if (mResendIb != null) {
                        mResendIb.setVisibility(View.GONE);
                    }
                    stopTimer();
                    Log.i("FileViewHolder", "send file succeed");
                    break;
            }
        }
        if (unReadCountTextView != null) {
            unReadCountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unReadTextViewClickListener != null) {
                        unReadTextViewClickListener.onUnReadTextViewClicked(message);
                    }
                }
            });
        }
        // Runs after the status views are set, and hides the label unless the status is DEFAULT or
        // SEND_SUCCEED.
        updateUnreadCount(message);
    }

    @Override
    public void applyStyle(MessageListStyle style) {

        // The progress drawables apply only to the sender layout. The display-name visibility set
        // here is what onBind checks later.
        if (mIsSender) {
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }

            if (style.getShowSenderDisplayName()) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        } else {
            if (style.getShowReceiverDisplayName()) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        }

        // The avatar size from the style replaces the size given in the layout.
        ViewGroup.LayoutParams layoutParams = mAvatarIv.getLayoutParams();
        layoutParams.width = style.getAvatarWidth();
        layoutParams.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(layoutParams);

        if (fileNameTextView != null) {
            fileNameTextView.setTextColor(Color.parseColor("#333333"));
        }
        if (fileSizeTextView != null) {
            fileSizeTextView.setTextColor(Color.parseColor("#999999"));
        }


    }

    /**
     * Example: a base of 30000 ms becomes 230000 ms.
     */
    @Override
    public long getSendFailTimeout() {
        //文件发送超时在基础时长上再延长200秒
        return super.getSendFailTimeout() + 200000;
    }

    /**
     * 刷新
     *
     * @param message
     */
    @Override
    public void onRefresh(MESSAGE message) {
        // Called when the timer ends. A message still SENDING at that point is shown as failed:
        // the resend button appears and its click is rebound. SEND_SUCCEED and DEFAULT hide both
        // status views.
        MessageStatus status = message.getStatus();
        if (status == MessageStatus.SEND_FAILED || status == MessageStatus.SENDING) {
            mSendingPb.setVisibility(View.GONE);
            Log.i("TxtViewHolder", "send message failed");
            mResendIb.setVisibility(View.VISIBLE);
            mResendIb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMsgStatusViewClickListener != null) {
                        mMsgStatusViewClickListener.onStatusViewClick(message);
                    }
                }
            });
        }

        if (status == MessageStatus.SEND_SUCCEED || status == MessageStatus.DEFAULT) {
            if (mSendingPb != null) {
                mSendingPb.setVisibility(View.GONE);
            }
            if (mResendIb != null) {
                mResendIb.setVisibility(View.GONE);
            }
        }
    }


}
