/*
 * GroupInfo subclass that overrides the users getter and setter to keep the list in a field of its
 * own.
 */
package com.prideren.im.db.entity;

import java.util.List;

public class Group extends GroupInfo
{
    @Override
    public void setUsers(List<GroupUser> users) {
       this.users=users;
    }
    @Override
    public List<GroupUser> getUsers()
    {
        return users;
    }

    private List<GroupUser> users;
}
