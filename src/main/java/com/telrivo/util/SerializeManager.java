/*
 * Saves and loads one object per file with Java serialization; both methods print and swallow
 * failures, so a failed load gives null and a failed save gives no signal.
 */
package com.telrivo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Java serialization of one object per file. */
public class SerializeManager {

    /** The stored object, or null when the file is missing or unreadable. */
    public static Object loadFile(String path) {
        File file = new File(path);
        // A missing file returns null before any stream is opened, so no stack trace is printed
        // for it.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveFile(Object obj, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creating the parent folders first lets the stream open a path whose directories do
            // not exist yet.
            file.getParentFile().mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
