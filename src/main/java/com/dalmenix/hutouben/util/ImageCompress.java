package com.dalmenix.hutouben.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalmenix.hutouben.base.MyApplcation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩 before upload: the picture is scaled down to at most MAX_SIDE pixels on its longer side
 * and saved as a JPEG of at most MAX_BYTES (lowering the quality as needed) in a new file in the
 * app's cache; the original file is left as it is.
 */
public class ImageCompress {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 300 * 1024;

    /**
     * @param path the picture file
     * @return the path of the compressed copy, or path itself when the file is not a picture that
     * can be decoded or the copy cannot be written
     */
    public static String compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            File file = File.createTempFile("compress_", ".jpg", MyApplcation.ctx.getCacheDir());
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
