/*
 * Builds the emoji keyboard's data and behaviour: a listener that writes picks into an EditText,
 * the emoji set cut into pages whose grids are built on first show and kept on the page, and a
 * helper that sizes emoji in a string through EmojiDisplay. Every page shares one instantiate
 * listener, and each page's EmoticonsAdapter reports taps to the click listener passed to
 * getEmojiPageSetEntity.
 */
package com.prideren.im.msglist.keyboard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.prideren.im.msglist.emoji.EmojiDisplay;
import com.prideren.im.msglist.keyboard.adpater.EmoticonsAdapter;
import com.prideren.im.msglist.keyboard.data.EmoticonPageEntity;
import com.prideren.im.msglist.keyboard.data.PageSetEntity;
import com.prideren.im.msglist.keyboard.interfaces.EmoticonClickListener;
import com.prideren.im.msglist.keyboard.interfaces.PageViewInstantiateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the emoji set of the keyboard and applies emoji display to texts.
 */
public class SimpleCommonUtils {

    /**
     * Columns per page. The grid takes its column count from the page's line, and with EMOJI_ROW
     * this fixes the cell count: 7 × 3 = 21.
     */
    public static final int EMOJI_LINE = 7;
    public static final int EMOJI_ROW = 3;

    /**
     * The text with its emoji sized to size pixels.
     */
    public static Spannable spannableEmoticonFilter(float size, String content) {
        // A null content gives an empty builder. The float size is truncated, so 14.8 becomes 14,
        // and any size under 1 becomes 0, which EmojiDisplay.filter treats as no sizing, returning
        // the text unspanned.
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        return EmojiDisplay.filter(builder, (int) size);
    }

    /**
     * Emoji picks go into the edit text at the cursor (replacing a selection); the delete cell
     * deletes like the delete key.
     */
    public static EmoticonClickListener<String> getCommonEmoticonClickListener(final EditText editText) {
        return new EmoticonClickListener<String>() {
            @Override
            public void onEmoticonClick(String emoticon, int actionType, boolean isDelBtn) {
                // The delete cell sends a DEL key-down to the field, so deletion follows the
                // field's own key handling.
                if (isDelBtn) {
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;
                }
                if (emoticon == null) {
                    return;
                }
                // Selection ends can be -1 when there is no cursor, so they are clamped to 0. They
                // can also come reversed, and min and max order them: a selection 7→3 is replaced
                // over 3..7, and a bare cursor at 5 inserts at 5.
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                editText.getText().replace(Math.min(start, end), Math.max(start, end), emoticon);
            }
        };
    }

    /**
     * The emoji set: pages of EMOJI_ROW rows of EMOJI_LINE cells, the last cell of each page
     * being the delete button.
     */
    public static PageSetEntity<EmoticonPageEntity<String>> getEmojiPageSetEntity(final Context context,
                                                                                 final EmoticonClickListener<String> clickListener) {
        List<String> emojis = Arrays.asList(EmojiDisplay.EMOJIS);
        // One cell per page is kept for delete: 21 − 1 = 20 emoji per page.
        int perPage = EMOJI_LINE * EMOJI_ROW - 1;
        PageViewInstantiateListener<EmoticonPageEntity> instantiateListener = new PageViewInstantiateListener<EmoticonPageEntity>() {
            @Override
            @SuppressWarnings("unchecked")
            public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
                // The grid is built once per page and stored as its root view. Later calls return
                // that same view, which PageSetAdapter detaches from any old parent before adding
                // it.
                if (pageEntity.getRootView() == null) {
                    GridView gridView = new GridView(context);
                    gridView.setNumColumns(pageEntity.getLine());
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gridView.setSelector(android.R.color.transparent);
                    EmoticonsAdapter<String> adapter = new EmoticonsAdapter<>(context, pageEntity, clickListener);
                    gridView.setAdapter(adapter);
                    pageEntity.setRootView(gridView);
                }
                return pageEntity.getRootView();
            }
        };
        List<EmoticonPageEntity<String>> pages = new ArrayList<>();
        // With 72 emoji and 20 per page, pages start at 0, 20, 40 and 60. The last holds 12 emoji,
        // and its adapter still draws 21 cells, leaving the unused ones blank.
        for (int from = 0; from < emojis.size(); from += perPage) {
            // The slice is copied, so each page holds its own list rather than a view over the
            // shared one.
            List<String> pageEmojis = new ArrayList<>(emojis.subList(from, Math.min(from + perPage, emojis.size())));
            EmoticonPageEntity<String> page = new EmoticonPageEntity<>(pageEmojis, EMOJI_LINE, EMOJI_ROW, true);
            page.setIPageViewInstantiateItem(instantiateListener);
            pages.add(page);
        }
        return new PageSetEntity<>("emoji", EmojiDisplay.EMOJIS[0], true, pages);
    }
}
