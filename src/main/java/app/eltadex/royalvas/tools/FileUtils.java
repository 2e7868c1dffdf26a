/*
 * Copies picked content behind a content Uri into a uniquely named temp file in the app cache, so
 * it can be used as a plain File; the caller owns that file.
 */
package app.eltadex.royalvas.tools;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Copies the content at uri into a file in the cache folder and returns that file.
     */
    public static File fromUri(Context context, Uri uri) throws IOException {
        // A null suffix makes createTempFile use ".tmp", and the random part of the name keeps
        // repeated picks from overwriting each other.
        File file = File.createTempFile("picked", null, context.getCacheDir());
        InputStream input = context.getContentResolver().openInputStream(uri);
        OutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int count;
        // Reads 8 KB at a time until read returns -1; only count bytes are written, because the
        // last chunk is usually partial.
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        output.close();
        input.close();
        return file;
    }
}
