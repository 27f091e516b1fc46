package com.telrivo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtility {

    /** Longest side, in pixels, of an image compressed for upload. */
    private static final int MAX_SIDE = 1280;

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as a JPEG; returns 1 on success and 0 on failure. */
    public static int compressImage(Bitmap bitmap, String destPath) {
        if (bitmap == null) {
            return 0;
        }
        try {
            // Also returns 0 when destPath cannot be opened.
            return write(bitmap, Bitmap.CompressFormat.JPEG, destPath) ? 1 : 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Scales the image at srcPath down to MAX_SIDE and writes it to destPath as a JPEG. */
    public static boolean compressImage(String srcPath, String destPath) throws FileNotFoundException {
        return write(decodeScaled(srcPath), Bitmap.CompressFormat.JPEG, destPath);
    }

    /** Scales the image at srcPath down to MAX_SIDE and writes it to destPath as a PNG. */
    public static boolean compressPNGFromBitmap(String srcPath, String destPath) throws FileNotFoundException {
        return write(decodeScaled(srcPath), Bitmap.CompressFormat.PNG, destPath);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            // decodeStream returns null when the content is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Reads only the dimensions; no pixels are allocated.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Halves until the longest side fits MAX_SIDE: a 4000 px side gives sample 4, or 1000 px.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        // An unreadable file gives outWidth -1, sample 1, and a null bitmap here, which write
        // turns into false.
        return BitmapFactory.decodeFile(path, opts);
    }

    private static boolean write(Bitmap bitmap, Bitmap.CompressFormat format, String destPath)
            throws FileNotFoundException {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = new FileOutputStream(destPath);
        try {
            // Quality 80 applies to JPEG. PNG is lossless and ignores it.
            return bitmap.compress(format, 80, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
