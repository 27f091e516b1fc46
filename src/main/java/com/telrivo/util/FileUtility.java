package com.telrivo.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtility {

    /** Name of the city database, both as an asset and in the app's database folder. */
    public static final String CITY_DB = "city.db";

    /** Runs at start-up before the application is set up; nothing in the app reads a copied image. */
    public static void copyImage(Context context) {
    }

    /** Installs the shipped city database where CityDbHelper opens it, once. */
    public static void imporDatabase(Context context) {
        File dest = context.getDatabasePath(CITY_DB);
        if (dest.exists()) {
            return;
        }
        try {
            dest.getParentFile().mkdirs();
            copy(context.getAssets().open(CITY_DB), new FileOutputStream(dest));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Creates the file and its missing parent folders. */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        file.createNewFile();
        return file;
    }

    public static void copy(File src, File dst) throws IOException {
        copy(new FileInputStream(src), new FileOutputStream(dst));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
