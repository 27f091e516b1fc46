/*
 * Holds one conversation-list entry as plain strings: icon, name, imid, toptime, top, isgroup,
 * unreadcount, msgtime, state, userid and shield. The fields are public and also have getters and
 * setters. HistoryMessageDataModel reads and writes them directly, one table column per field
 * under the same name.
 */
package com.telrivo.data.bean;

import java.io.Serializable;

/**
 * History message details
 */
public class HistoryMessageInfo implements Serializable, Cloneable {

    /**
     * Kept fixed because Java serialization compares this value; changing it makes instances
     * serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1499935316193392911L;

    public String icon;

    public String name;

    public String imid;

    public String toptime;

    public String top;

    public String isgroup;

    /**
     * Kept as text, but HistoryMessageDataModel parses it with Integer.valueOf when summing. A
     * null or non-numeric value ends that sum early.
     */
    public String unreadcount;

    public String msgtime;

    public String state;

    public String userid;

    /**
     * This is the only field with a non-null default. HistoryMessageDataModel.createModel
     * overwrites it with the column value, which may be null.
     */
    public String shield = "";

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getToptime() {
        return toptime;
    }

    public void setToptime(String toptime) {
        this.toptime = toptime;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(String isgroup) {
        this.isgroup = isgroup;
    }

    public String getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(String unreadcount) {
        this.unreadcount = unreadcount;
    }

    public String getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(String msgtime) {
        this.msgtime = msgtime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Object.clone makes a shallow field copy. The fields are immutable Strings, so reassigning a
     * field on the copy leaves the original unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
