/*
 * Drains an input stream into memory and decodes it as UTF-8 text.
 */
package com.telrivo.util;

import com.albetor.fileutil.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StringUtils {

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String InputStreamTOString(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            IOUtils.copy(in, out);
        } finally {
            // The finally closes the stream even if copying throws; decoding runs only after a
            // full copy.
            in.close();
        }
        return out.toString("UTF-8");
    }
}
