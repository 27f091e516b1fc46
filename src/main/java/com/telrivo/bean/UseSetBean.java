/*
 * Serializable holder for a user's settings: four boolean newX flags and a set of search_ options.
 * Each field has a plain getter/setter pair with no validation or side effects. Booleans and
 * search_distance start at the Java defaults (false and 0), while search_scope is set to 0
 * explicitly and the age bounds start at 15 and 28.
 */
package com.telrivo.bean;

import java.io.Serializable;

public class UseSetBean implements Serializable {
    /**
     * Fixed at 1L. Changing it makes streams written with the old value fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private boolean newPair;
    private boolean newMess;
    private boolean newZan;
    private boolean newZhendao;
    private boolean search_switch;
    /**
     * search_sex_boy and search_sex_gril are independent flags, so nothing stops both being true
     * or both being false.
     */
    private boolean search_sex_boy;
    private boolean search_sex_gril;
    private int search_scope = 0;
    private int search_distance;
    /**
     * The lower and upper age bounds default to 15 and 28. The setters do not check that the lower
     * bound stays at or below the upper one, so a range such as 30 to 20 is stored as given.
     */
    private int search_formage = 15;
    private int search_toage = 28;
    private boolean search_shield;
    private boolean search_unsee;

    public boolean isNewPair() {
        return newPair;
    }

    public void setNewPair(boolean newPair) {
        this.newPair = newPair;
    }

    public boolean isNewMess() {
        return newMess;
    }

    public void setNewMess(boolean newMess) {
        this.newMess = newMess;
    }

    public boolean isNewZan() {
        return newZan;
    }

    public void setNewZan(boolean newZan) {
        this.newZan = newZan;
    }

    public boolean isNewZhendao() {
        return newZhendao;
    }

    public void setNewZhendao(boolean newZhendao) {
        this.newZhendao = newZhendao;
    }

    public boolean isSearch_switch() {
        return search_switch;
    }

    public void setSearch_switch(boolean search_switch) {
        this.search_switch = search_switch;
    }

    public boolean isSearch_sex_boy() {
        return search_sex_boy;
    }

    public void setSearch_sex_boy(boolean search_sex_boy) {
        this.search_sex_boy = search_sex_boy;
    }

    public boolean isSearch_sex_gril() {
        return search_sex_gril;
    }

    public void setSearch_sex_gril(boolean search_sex_gril) {
        this.search_sex_gril = search_sex_gril;
    }

    public int getSearch_scope() {
        return search_scope;
    }

    public void setSearch_scope(int search_scope) {
        this.search_scope = search_scope;
    }

    public int getSearch_distance() {
        return search_distance;
    }

    public void setSearch_distance(int search_distance) {
        this.search_distance = search_distance;
    }

    public int getSearch_formage() {
        return search_formage;
    }

    public void setSearch_formage(int search_formage) {
        this.search_formage = search_formage;
    }

    public int getSearch_toage() {
        return search_toage;
    }

    public void setSearch_toage(int search_toage) {
        this.search_toage = search_toage;
    }

    public boolean isSearch_shield() {
        return search_shield;
    }

    public void setSearch_shield(boolean search_shield) {
        this.search_shield = search_shield;
    }

    public boolean isSearch_unsee() {
        return search_unsee;
    }

    public void setSearch_unsee(boolean search_unsee) {
        this.search_unsee = search_unsee;
    }

    /**
     * Static accessor for the serialization id. It always returns 1 because the constant is final.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
