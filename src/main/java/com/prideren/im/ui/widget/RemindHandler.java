/*
 * The field's watcher and the public methods share a pending range and an editing flag. Before
 * text is removed, the watcher records the bounds of a mention that the removal overlaps. After
 * the change, it deletes any mention inside that range that lost characters. insert and
 * resetContent set the editing flag, so their own edits are not taken for deletions.
 */
package com.prideren.im.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prideren.im.msglist.commons.models.AtMessageInfo;
import com.prideren.im.ui.chat.entity.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @-mentions in the chat input. Each mention ("@name") is text in the field covered by a
 * RemindDynamicDrawableSpan that carries the member's uid ("-1" for everyone) and draws the name
 * as one block in the link colour. Deleting any part of a mention deletes all of it.
 */
public class RemindHandler {

    private final EditText editText;
    /**
     * -1 means no pending deletion. Otherwise these hold the touched mention's bounds as they were
     * before the change.
     */
    private int pendingStart = -1;
    private int pendingEnd = -1;
    /**
     * True while this class edits the text itself, including the deletes made in afterTextChanged,
     * which fire the watcher again.
     */
    private boolean editing = false;

    public RemindHandler(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only removals matter, because a pure insertion has count 0.
                if (editing || count <= 0 || !(s instanceof Spanned)) {
                    return;
                }
                // A deletion that touches a mention removes the whole mention afterwards.
                Spanned spanned = (Spanned) s;
                for (RemindDynamicDrawableSpan span : spanned.getSpans(start, start + count, RemindDynamicDrawableSpan.class)) {
                    int spanStart = spanned.getSpanStart(span);
                    int spanEnd = spanned.getSpanEnd(span);
                    // getSpans also returns spans that only touch the removed range at an edge.
                    // This strict check leaves a mention alone when the deleted text sits right
                    // next to it. Only the first overlapping mention is recorded.
                    if (spanStart < start + count && spanEnd > start) {
                        pendingStart = spanStart;
                        pendingEnd = spanEnd;
                        return;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editing || pendingStart < 0) {
                    return;
                }
                int start = pendingStart;
                int end = pendingEnd;
                // The range is cleared before deleting, so the nested watcher calls can't act on
                // it.
                pendingStart = pendingEnd = -1;
                editing = true;
                for (RemindDynamicDrawableSpan span : s.getSpans(0, s.length(), RemindDynamicDrawableSpan.class)) {
                    int spanStart = s.getSpanStart(span);
                    int spanEnd = s.getSpanEnd(span);
                    // A span shorter than its nickname has lost characters. Example: "hi @Ann x"
                    // has its span over 3..7; a backspace at 6 leaves "@An" at 3..6, and 3 < 4, so
                    // 3..6 is deleted and "hi  x" remains.
                    if (spanStart >= start && spanEnd <= end && spanEnd - spanStart < span.getNickname().length()) {
                        s.removeSpan(span);
                        s.delete(spanStart, spanEnd);
                    }
                }
                editing = false;
            }
        });
    }

    /**
     * Inserts the mention text at the cursor (replacing a selection), followed by a space.
     */
    public void insert(String text, String uid) {
        Editable editable = editText.getText();
        // A selection position is -1 when there is none, so both are clamped to 0. min and max
        // also order a selection made backwards.
        int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        editing = true;
        // The span covers only the name, not the added space. EXCLUSIVE_EXCLUSIVE keeps text typed
        // at either edge outside it.
        editable.replace(start, end, text + " ");
        editable.setSpan(new RemindDynamicDrawableSpan(uid, text, editText.getPaint()),
                start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editing = false;
        // The cursor goes after the space; for example, "@Ann" inserted at 3 puts it at 8.
        editText.setSelection(start + text.length() + 1);
    }

    /**
     * Fills the input with an @-message: its text parts as text and its mentions as mentions.
     */
    public void resetContent(Message message) {
        editText.setText("");
        List<AtMessageInfo> parts = null;
        try {
            // The content is read as a JSON list of parts. Any parse error is caught and printed,
            // which leaves parts null.
            parts = new Gson().fromJson(message.getContent(), new TypeToken<List<AtMessageInfo>>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (parts == null) {
            editText.setText(message.getContent());
            editText.setSelection(editText.getText().length());
            return;
        }
        for (AtMessageInfo part : parts) {
            if (TextUtils.isEmpty(part.content)) {
                continue;
            }
            if (part.type == AtMessageInfo.AT_TYPE_NO) {
                Editable editable = editText.getText();
                editable.append(part.content);
                editText.setSelection(editable.length());
            } else {
                // "-1" marks a mention of everyone; any other type that isn't plain text uses the
                // part's id.
                String uid = part.type == AtMessageInfo.AT_TYPE_ALL ? "-1" : part.id;
                String name = part.content.startsWith("@") ? part.content : "@" + part.content;
                // Moving the cursor to the end makes insert append the mention instead of
                // replacing a selection.
                editText.setSelection(editText.getText().length());
                insert(name.trim(), uid);
            }
        }
    }

    /**
     * The mentions in the input, in text order.
     */
    public List<RemindDynamicDrawableSpan> getReminds() {
        final Editable editable = editText.getText();
        // getSpans gives no text order, so the list is sorted by span start.
        RemindDynamicDrawableSpan[] spans = editable.getSpans(0, editable.length(), RemindDynamicDrawableSpan.class);
        List<RemindDynamicDrawableSpan> list = new ArrayList<>(Arrays.asList(spans));
        Collections.sort(list, new Comparator<RemindDynamicDrawableSpan>() {
            @Override
            public int compare(RemindDynamicDrawableSpan o1, RemindDynamicDrawableSpan o2) {
                return editable.getSpanStart(o1) - editable.getSpanStart(o2);
            }
        });
        return list;
    }

    /**
     * One mention: the member's uid and the shown name, drawn as a single block.
     */
    public static class RemindDynamicDrawableSpan extends DynamicDrawableSpan {

        private final String uid;
        private final String nickname;
        private final Paint paint;

        public RemindDynamicDrawableSpan(String uid, String nickname, Paint textPaint) {
            super(ALIGN_BOTTOM);
            this.uid = uid;
            this.nickname = nickname;
            // The field's paint is copied, so the colour change doesn't affect the EditText's own
            // text.
            this.paint = new Paint(textPaint);
            this.paint.setColor(Color.parseColor("#438AFF"));
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        @Override
        public Drawable getDrawable() {
            Drawable drawable = new Drawable() {
                @Override
                public void draw(Canvas canvas) {
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // The baseline sits one descent above the bottom, so the ascent and descent
                    // fit the bounds set below.
                    canvas.drawText(nickname, getBounds().left, getBounds().bottom - fm.descent, paint);
                }

                @Override
                public void setAlpha(int alpha) {
                    paint.setAlpha(alpha);
                }

                @Override
                public void setColorFilter(ColorFilter colorFilter) {
                    paint.setColorFilter(colorFilter);
                }

                @Override
                public int getOpacity() {
                    return PixelFormat.TRANSLUCENT;
                }
            };
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The width is the measured name and the height runs from ascent to descent, both
            // rounded up. This box is the room the mention takes in the line.
            drawable.setBounds(0, 0, (int) Math.ceil(paint.measureText(nickname)), (int) Math.ceil(fm.descent - fm.ascent));
            return drawable;
        }
    }
}
