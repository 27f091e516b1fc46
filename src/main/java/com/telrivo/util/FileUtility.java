package com.telrivo.util;

import android.content.Context;

import com.albetor.fileutil.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtility {

    /** Runs at start-up before the application is set up; nothing in the app reads a copied image. */
    public static void copyImage(Context context) {
    }

    /** Installs the shipped city database where CityDbHelper opens it, once. */
    public static void imporDatabase(Context context) {
        // getDatabasePath gives the path Android opens for a database named city.db.
        File dest = context.getDatabasePath("city.db");
        // An existing file is never overwritten, so a changed asset is not installed over an
        // earlier copy.
        if (dest.exists()) {
            return;
        }
        try {
            // The databases folder may not exist yet on a fresh install.
            dest.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open("city.db");
                    OutputStream out = new FileOutputStream(dest)) {
                IOUtils.copy(in, out);
            }
        } catch (IOException e) {
            // A failure is only logged. If the output file was already created, the next call sees
            // it and returns early.
            e.printStackTrace();
        }
    }

    /** Creates the file and its missing parent folders. */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        // A bare file name has no parent folder.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Returns false without error when the file already exists, and that file is left as it
        // is.
        file.createNewFile();
        return file;
    }

    public static void copy(File src, File dst) throws IOException {
        // dst is created or truncated. Its parent folder must exist, or this throws.
        try (OutputStream out = new FileOutputStream(dst)) {
            IOUtils.copyFile(src, out);
        }
    }
}
