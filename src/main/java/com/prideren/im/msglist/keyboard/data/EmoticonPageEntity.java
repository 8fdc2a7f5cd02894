package com.prideren.im.msglist.keyboard.data;

import java.util.List;

/**
 * A page of emoticons laid out in rows of line cells; the last cell may be the delete button.
 */
public class EmoticonPageEntity<T> extends PageEntity<EmoticonPageEntity> {

    private List<T> emoticonList;
    private int line;
    private int row;
    private boolean delBtn;

    public EmoticonPageEntity(List<T> emoticonList, int line, int row, boolean delBtn) {
        this.emoticonList = emoticonList;
        this.line = line;
        this.row = row;
        this.delBtn = delBtn;
    }

    public List<T> getEmoticonList() {
        return emoticonList;
    }

    public int getLine() {
        return line;
    }

    public int getRow() {
        return row;
    }

    public boolean isDelBtn() {
        return delBtn;
    }
}
