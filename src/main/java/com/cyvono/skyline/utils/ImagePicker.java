package com.cyvono.skyline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the intent that lets the user pick a picture from the gallery, and decodes the picture
 * that comes back in the result.
 */
public class ImagePicker {

    public static Intent getPickImageIntent(Context context) {
        // The result's data Uri is what getImageFromResult reads.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return Intent.createChooser(pickIntent, "Select picture");
    }

    /**
     * Returns null when the pick was cancelled, brought no picture, or the picture can't be read.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri imageUri = data.getData();
        try {
            // A Uri that can't be opened throws FileNotFoundException, an IOException, and ends in
            // the null return below.
            InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
            try {
                // decodeStream returns null for data that is not an image, which the caller also
                // receives as null.
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                // Closes the stream even when decoding throws.
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
