/*
 * Returns the picasso-cache folder inside the app's cache directory, creating it on first use.
 */
package net.tornerel.androidtoolbox.imageloader.picasso.helper;

import android.content.Context;

import java.io.File;

public class CacheUtils {
    // The folder that Picasso's own default downloader caches in.
    private static final String PICASSO_CACHE = "picasso-cache";

    public static File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), PICASSO_CACHE);
        if(!cache.exists()) {
            // The return value of mkdirs is ignored, and the folder is returned either way.
            cache.mkdirs();
        }
        return cache;
    }
}
