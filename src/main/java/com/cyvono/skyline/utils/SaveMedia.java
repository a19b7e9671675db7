package com.cyvono.skyline.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picked picture to a temporary JPEG file, ready to be uploaded.
 */
public class SaveMedia {

    /**
     * Returns null for a null bitmap or when the file can't be written.
     */
    public static File getTempMediaFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            // Created in the system temp directory; nothing here deletes it, so removing it is the
            // caller's job.
            File file = File.createTempFile("media", ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 90 of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
