/*
 * Declares the app's custom permission names as string constants in the nested permission class.
 */
package com.telrivo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.telrivo.permission.MIPUSH_RECEIVE";
        public static final String location="android.permission.GET_TASKS.com.baidu.location";
    }
}
