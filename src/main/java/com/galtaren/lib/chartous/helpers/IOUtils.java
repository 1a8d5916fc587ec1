/*
 * Reads a whole InputStream, or an Android raw resource, into a byte array.
 */
package com.galtaren.lib.chartous.helpers;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    public static byte[] toByteArray(InputStream stream) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int ch;
        // Reads one byte per call until read returns -1, so the stream is drained completely.
        while ((ch = stream.read()) != -1) {
            buf.write(ch);
        }
        return buf.toByteArray();
    }

    public static byte[] toByteArray(Context context, int rawResourceId) throws IOException {
        InputStream stream = null;
        try {
            stream = context.getResources().openRawResource(rawResourceId);
            return toByteArray(stream);
        } finally {
            // The resource stream is closed even when reading throws.
            if (stream != null) stream.close();
        }
    }
}
