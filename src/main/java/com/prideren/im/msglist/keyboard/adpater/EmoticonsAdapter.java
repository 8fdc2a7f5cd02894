/*
 * Backs one emoticon page's grid. The page's items are copied once at construction. With a delete
 * button, the cell count is the page's line × row. Each cell is bound either by a display listener
 * or by bindView, which shows the text and wires the tap to the click listener with the delete
 * flag.
 */
package com.prideren.im.msglist.keyboard.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prideren.im.msglist.R;
import com.prideren.im.msglist.keyboard.Constants;
import com.prideren.im.msglist.keyboard.data.EmoticonEntity;
import com.prideren.im.msglist.keyboard.data.EmoticonPageEntity;
import com.prideren.im.msglist.keyboard.interfaces.EmoticonClickListener;
import com.prideren.im.msglist.keyboard.interfaces.EmoticonDisplayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of one emoticon page. The page's emoticons fill the cells in order; when the page has a
 * delete button it takes the last cell. A display listener may draw the cells itself; by default
 * an emoticon shows its text and a tap reports it to the click listener.
 */
public class EmoticonsAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final EmoticonPageEntity<T> mEmoticonPageEntity;
    /**
     * A copy of the page's list taken in the constructor, so later changes to the page's list are
     * not seen.
     */
    protected final List<T> mData = new ArrayList<>();
    protected final EmoticonClickListener<T> mOnEmoticonClickListener;
    protected EmoticonDisplayListener<T> mOnDisPlayEmoticonListener;
    /**
     * The last cell of the grid, or -1 without a delete button. A 7 × 3 page gives 20.
     */
    protected final int mDelbtnPosition;

    public EmoticonsAdapter(Context context, EmoticonPageEntity<T> emoticonPageEntity, EmoticonClickListener<T> onEmoticonClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mEmoticonPageEntity = emoticonPageEntity;
        this.mOnEmoticonClickListener = onEmoticonClickListener;
        this.mData.addAll(emoticonPageEntity.getEmoticonList());
        this.mDelbtnPosition = emoticonPageEntity.isDelBtn()
                ? emoticonPageEntity.getLine() * emoticonPageEntity.getRow() - 1 : -1;
    }

    public void setOnDisPlayEmoticonListener(EmoticonDisplayListener<T> listener) {
        this.mOnDisPlayEmoticonListener = listener;
    }

    @Override
    public int getCount() {
        // With a delete button the grid always has line × row cells. A page of 12 emoji in a 7 × 3
        // grid therefore shows 12 emoji, 8 blank cells and delete at 20, and items at or past the
        // delete position are never shown. Without a delete button there is one cell per item.
        return mDelbtnPosition >= 0 ? mDelbtnPosition + 1 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Null for the delete cell and for blank cells past the items.
        return position < mData.size() && position != mDelbtnPosition ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_emoticon, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootView = convertView;
            viewHolder.ly_root = convertView.findViewById(R.id.ly_root);
            viewHolder.iv_emoticon = convertView.findViewById(R.id.iv_emoticon);
            viewHolder.tv_emoticon = convertView.findViewById(R.id.tv_emoticon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        boolean isDelBtn = position == mDelbtnPosition;
        T emoticon = getItem(position);
        // A display listener replaces bindView entirely, including its tap wiring, so it must set
        // clicks itself.
        if (mOnDisPlayEmoticonListener != null) {
            mOnDisPlayEmoticonListener.onBindView(position, parent, viewHolder, emoticon, isDelBtn);
        } else {
            bindView(viewHolder, emoticon, isDelBtn);
        }
        return convertView;
    }

    protected void bindView(ViewHolder viewHolder, final T emoticon, final boolean isDelBtn) {
        if (isDelBtn) {
            // The delete cell shows only the icon, and emoticon cells show only the text.
            viewHolder.tv_emoticon.setVisibility(View.GONE);
            viewHolder.iv_emoticon.setVisibility(View.VISIBLE);
            viewHolder.iv_emoticon.setImageResource(R.drawable.icon_emoticon_del);
        } else {
            viewHolder.iv_emoticon.setVisibility(View.GONE);
            // Blank cells are INVISIBLE, not GONE, so they keep their size in the grid.
            viewHolder.tv_emoticon.setVisibility(emoticon == null ? View.INVISIBLE : View.VISIBLE);
            // Entities show their content, and other items, such as the String emoji, show their
            // toString.
            viewHolder.tv_emoticon.setText(emoticon instanceof EmoticonEntity
                    ? ((EmoticonEntity) emoticon).getContent() : emoticon == null ? "" : emoticon.toString());
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on blank cells are dropped. Delete taps pass a null emoticon with isDelBtn
                // true. The action type is always EMOTICON_CLICK_TEXT.
                if (mOnEmoticonClickListener != null && (isDelBtn || emoticon != null)) {
                    mOnEmoticonClickListener.onEmoticonClick(emoticon, Constants.EMOTICON_CLICK_TEXT, isDelBtn);
                }
            }
        });
    }

    /**
     * Public so display listeners can fill the same views.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ly_root;
        public ImageView iv_emoticon;
        public TextView tv_emoticon;
    }
}
