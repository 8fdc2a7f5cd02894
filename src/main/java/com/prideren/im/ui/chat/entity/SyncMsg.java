/*
 * A raw sync page: an int more-flag and unparsed data strings.
 */
package com.prideren.im.ui.chat.entity;

import java.util.List;

public class SyncMsg {

    public int hasMore;

    public List<String> datas;
}
