package com.neusoft.sdk.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageUtil {

    /**
     * Writes each base64 image of the map to a file of the app's cache named after its key. An
     * image that can't be decoded or written leaves no file, but its File is still returned.
     */
    public static List<File> base64toFile(Context context, Map<String, String> data) {
        List<File> files = new ArrayList<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            File file = new File(context.getCacheDir(), entry.getKey());
            files.add(file);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(entry.getValue(), Base64.DEFAULT));
            } catch (IOException | IllegalArgumentException e) {
                file.delete();
            }
        }
        return files;
    }
}
