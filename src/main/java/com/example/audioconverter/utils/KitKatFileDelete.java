package com.example.audioconverter.utils;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class KitKatFileDelete {

    /**
     * Removes the file's entry from the media store, then deletes the file itself where the
     * provider left it on storage. Returns whether the file is gone.
     */
    public static boolean deleteViaContentProvider(Context context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (SecurityException e) {
            // The media store refused, or there is none: the file itself is still deleted below.
        }
        File file = new File(path);
        return file.delete() || !file.exists();
    }
}
