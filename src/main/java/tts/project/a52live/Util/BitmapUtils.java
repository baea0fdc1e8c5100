package tts.project.a52live.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import tts.project.a52live.MyApplication;

/** Scales pictures down before they are shown or uploaded. */
public class BitmapUtils {
    /**
     * The limit on the longer side, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    /** A JPEG copy of the picture at the URI's path, its longer side at most 1280 pixels. */
    public static File scal(URI uri) {
        String path = uri.getPath();
        Bitmap bitmap = decode(path);
        // If the picture cannot be decoded, the original file is returned unchanged.
        if (bitmap == null) {
            return new File(path);
        }
        // The file in the cache dir is named after the current time in milliseconds.
        File out = new File(MyApplication.getInstace().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            try {
                // Quality 80 of 100. The result is always JPEG whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            // If writing fails, the original file is returned.
            return new File(path);
        }
        return out;
    }

    /** The picture at the path, sampled down so that its longer side is at most 1280 pixels. */
    public static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample stays a power of two. For 4000×3000: 4000/1 and 4000/2 exceed 1280, 4000/4 =
        // 1000 does not, so the sample is 4 and the result about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
