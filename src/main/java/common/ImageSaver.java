package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a bitmap as JPEG to shared storage and keeps the last name for the save dialog.
 */
public final class ImageSaver {
    public final Context context;
    public String fileName;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public final void save(Bitmap bitmap) {
        // The places that showSaveImageDialog names: Pictures from API 30, else the storage root.
        File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : Environment.getExternalStorageDirectory();
        // The result is ignored. An existing directory also returns false, and a real failure
        // shows when the stream opens.
        dir.mkdirs();
        long time = System.currentTimeMillis();
        File file;
        // A later time stamp is taken while the name is in use, so two saves never share one.
        do {
            // Millisecond precision. E.g. two saves in the same millisecond get names one
            // millisecond apart.
            this.fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(time++)) + ".jpg";
            file = new File(dir, this.fileName);
        } while (file.exists());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("ImageSaver", "cannot save " + file, e);
        }
    }
}
