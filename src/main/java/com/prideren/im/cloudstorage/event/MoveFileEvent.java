/*
 * Describes one step of a file-move flow as an integer event type fixed at construction, plus
 * optional payload set afterwards: the files to move, a parent folder entity and an
 * empty-selection flag. Each is*Event method compares the type against one of the four constants.
 */
package com.prideren.im.cloudstorage.event;

import com.zalsatec.api.remote.FileEntity;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;

import java.util.ArrayList;

public class MoveFileEvent {
    public static final int TYPE_SELECT_FLODER = 0;
    public static final int TYPE_SWITCH_FOLDER = 1;
    public static final int TYPE_CONFIRM_MOVE = 2;
    public static final int TYPE_CREAT_FOLDER = 3;

    /**
     * Stays false until setSelectEmptyFile is called.
     */
    private boolean selectEmptyFile;
    /**
     * Null until the setter is called. The setter stores the caller's list reference as given,
     * without copying it.
     */
    private ArrayList<CloudStorageFile> moveTargetFileArrayList;
    private FileEntity parentFilePath;

    /**
     * Any int is accepted. A value outside the four constants, such as 9, makes every is*Event
     * method return false.
     */
    private final int eventType;

    public MoveFileEvent(int eventType) {
        this.eventType = eventType;
    }

    public boolean isSelectFolderEvent() {
        return eventType == TYPE_SELECT_FLODER;
    }

    public boolean isSwitchFolderEvent() {
        return eventType == TYPE_SWITCH_FOLDER;
    }

    public boolean isCreatFloderEvent() {
        return eventType == TYPE_CREAT_FOLDER;
    }

    public boolean isConfirmEvent() {
        return eventType == TYPE_CONFIRM_MOVE;
    }

    public boolean isSelectEmptyFile() {
        return selectEmptyFile;
    }

    public void setSelectEmptyFile(boolean selectEmptyFile) {
        this.selectEmptyFile = selectEmptyFile;
    }

    public ArrayList<CloudStorageFile> getMoveTargetFileArrayList() {
        return moveTargetFileArrayList;
    }

    public void setMoveTargetFileArrayList(ArrayList<CloudStorageFile> moveTargetFileArrayList) {
        this.moveTargetFileArrayList = moveTargetFileArrayList;
    }

    public FileEntity getParentFilePath() {
        return parentFilePath;
    }

    public void setParentFilePath(FileEntity parentFilePath) {
        this.parentFilePath = parentFilePath;
    }
}
