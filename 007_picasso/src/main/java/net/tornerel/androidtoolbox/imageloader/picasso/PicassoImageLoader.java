/*
 * Loads images into ImageView targets through Picasso, with a nested Builder that gathers TLS,
 * interceptor, logging and disk-cache settings. URL-based calls share one Picasso,
 * configuredPicasso, which configure() creates on first use together with a single OkHttpClient
 * that has an on-disk cache. Drawable-resource and File loads use a second, separately built
 * plainPicasso without that client. URL loads try the cache first with NetworkPolicy.OFFLINE and
 * retry on error, while prefetch checks the cache through isExist before fetching. cancel reaches
 * whichever of the two Picasso instances exist.
 */
package net.tornerel.androidtoolbox.imageloader.picasso;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import net.tornerel.androidtoolbox.imageloader.FitStrategy;
import net.tornerel.androidtoolbox.imageloader.ImageLoader;
import net.tornerel.androidtoolbox.imageloader.ImageLoaderSpecs;
import net.tornerel.androidtoolbox.imageloader.picasso.helper.CacheUtils;
import net.tornerel.androidtoolbox.imageloader.picasso.helper.CertificateHelper;
import net.tornerel.androidtoolbox.imageloader.picasso.helper.SSLSocketFactoryHelper;
import net.tornerel.androidtoolbox.imageloader.picasso.helper.UnsafeOkHttpHelper;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public class PicassoImageLoader implements ImageLoader {

    @NonNull
    private final Context context;
    /**
     * Built at most once, inside configure(), so TLS and interceptor settings are fixed by the
     * first URL-based call.
     */
    private OkHttpClient okHttpClient;

    /**
     * Created lazily by loadImage, isExist and prefetch; clear() and cancel() only act on it when
     * it already exists.
     */
    private Picasso configuredPicasso;
    /**
     * Built from the first ImageView's context without the OkHttp downloader, so interceptors,
     * certificates and cacheSize do not apply to resource or file loads.
     */
    private Picasso plainPicasso;

    private final Boolean doUnsafe;
    private final String basicAuth;
    private final Boolean isEnableLogging;
    private final ImageLoaderLogger logger;
    private final X509TrustManager trustManager;
    private final SSLSocketFactory sslSocketFactory;
    /**
     * The constructor stores the Builder's own list, so interceptors added to the Builder after
     * build() still reach the client if added before the first URL load.
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Disk cache size in bytes; getCache replaces values of 10 or less with a default.
     */
    private final int cacheSize;

    private PicassoImageLoader(Builder builder) {
        this.doUnsafe = builder.doUnsafe;
        this.basicAuth = builder.basicAuth;
        this.isEnableLogging = builder.isEnableLogging;
        this.logger = builder.logger;
        this.trustManager = builder.trustManager;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.interceptors = builder.interceptors;
        this.context = builder.context;
        this.cacheSize = builder.cacheSize;
    }

    /**
     * Two attempts: the first reads only cached data, and on its error the second uses the normal
     * network policy but neither reads nor writes the memory cache. The success log appears only
     * for the first attempt; a null callback just skips notification.
     */
    public void loadImage(@NotNull ImageView imageView, @NotNull final String url, @Nullable final LoadImageCallback callback) {
        if(configuredPicasso == null)
            configuredPicasso = configure(url);

        configuredPicasso.load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if(callback != null)
                            callback.onSuccess();
                        doLog("Successfully Loaded " + url + ".");
                    }

                    @Override
                    public void onError(Exception e) {
                        doLog("Failed to load " + url + ". " + e.getMessage() + ".");
                        // Not available offline: load again, bypassing the memory cache, and report that outcome
                        configuredPicasso.load(url)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        if(callback != null)
                                            callback.onSuccess();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        if(callback != null)
                                            callback.onFailed(e);
                                    }
                                });
                    }
                });
    }

    /**
     * Starts in offline mode so a cached copy is used when present; the private overload retries
     * online.
     */
    public void loadImage(@NotNull ImageLoaderSpecs specs, @Nullable final LoadImageCallback callback) {
        loadImage(specs, callback, true);
    }

    /**
     * Applies the specs to one RequestCreator in a fixed order. Pixel sizes win over dimension
     * resources: with width 200, height null and both dimens set, resizeDimen is used.
     */
    private void loadImage(@NotNull final ImageLoaderSpecs imageLoaderSpecs, @Nullable final LoadImageCallback callback, final boolean offline) {
        ImageView imageview = imageLoaderSpecs.getImageView();
        final String url = imageLoaderSpecs.getUrl();

        if(configuredPicasso == null)
            configuredPicasso = configure(url);

        RequestCreator requestCreator = configuredPicasso.load(imageLoaderSpecs.getUrl());

        if(imageLoaderSpecs.getWidth() != null && imageLoaderSpecs.getHeight() != null) {
            requestCreator.resize(imageLoaderSpecs.getWidth(), imageLoaderSpecs.getHeight());
            // With onlyScaleDown, an image smaller than the target keeps its own size.
            requestCreator.onlyScaleDown();
        } else if(imageLoaderSpecs.getDimenWidth() != null && imageLoaderSpecs.getDimenHeight() != null) {
            requestCreator.resizeDimen(imageLoaderSpecs.getDimenWidth(), imageLoaderSpecs.getDimenHeight());
            requestCreator.onlyScaleDown();
        }

        if(imageLoaderSpecs.getErrorDrawable() != null) {
            requestCreator.error(imageLoaderSpecs.getErrorDrawable());
        }

        // A drawable takes precedence over a resource id when both are given; placeholders follow
        // the same rule below.
        if(imageLoaderSpecs.getErrorRes() != null && imageLoaderSpecs.getErrorDrawable() == null) {
            requestCreator.error(imageLoaderSpecs.getErrorRes());
        }

        if(imageLoaderSpecs.getPlaceHolderDrawable() != null) {
            requestCreator.placeholder(imageLoaderSpecs.getPlaceHolderDrawable());
        }

        if(imageLoaderSpecs.getPlaceHolderRes() != null && imageLoaderSpecs.getPlaceHolderDrawable() == null) {
            requestCreator.placeholder(imageLoaderSpecs.getPlaceHolderRes());
        }

        if(imageLoaderSpecs.getTransformation() != null) {
            // Only the radius is taken from the transformation, and any non-null transformation
            // becomes a RoundCornersTransform.
            requestCreator.transform(new RoundCornersTransform(imageLoaderSpecs.getTransformation().getRadiusInPx()));
        }

        if(imageLoaderSpecs.getTag() != null) {
            requestCreator.tag(imageLoaderSpecs.getTag());
        }

        if(imageLoaderSpecs.getFitStrategy() != null) {
            // Only FIT changes the request; any other strategy value leaves it as it is.
            switch (imageLoaderSpecs.getFitStrategy()) {
                case FIT:
                    requestCreator.fit();
                    break;
            }
        }

        // Picasso can only crop or fit inside a target size, from a resize or fit()
        boolean hasTargetSize = imageLoaderSpecs.getWidth() != null && imageLoaderSpecs.getHeight() != null
                || imageLoaderSpecs.getDimenWidth() != null && imageLoaderSpecs.getDimenHeight() != null
                || imageLoaderSpecs.getFitStrategy() == FitStrategy.FIT;
        // With CENTER_CROP but only a width set and no FIT, hasTargetSize is false and no crop is
        // applied.
        if(imageLoaderSpecs.getScaleStrategy() != null && hasTargetSize) {
            switch (imageLoaderSpecs.getScaleStrategy()) {
                case CENTER_CROP:
                    requestCreator.centerCrop();
                    break;
                case CENTER_INSIDE:
                    requestCreator.centerInside();
                    break;
            }
        }

        // Without a callback the request keeps Picasso's default network policy, so there is no
        // offline-first attempt and the offline flag has no effect.
        if (callback == null) {
            requestCreator.into(imageview);
        } else {
            if (offline)
                requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
            requestCreator
                    .into(imageview, new Callback() {
                        @Override
                        public void onSuccess() {
                            callback.onSuccess();
                        }

                        @Override
                        public void onError(Exception e) {
                            // Not available offline: load from the network and report that outcome
                            if (offline)
                                loadImage(imageLoaderSpecs, callback, false);
                            else
                                callback.onFailed(e);
                        }
                    });
        }
    }

    /**
     * Probes the cache with a fresh Picasso built from the context and an offline fetch; only when
     * the image is found is the url invalidated in configuredPicasso's memory cache. A missing
     * configuredPicasso or cache entry is only logged.
     */
    public void clear(@NotNull final String url) {
        new Picasso.Builder(context)
                .build()
                .load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        if(configuredPicasso != null) {
                            configuredPicasso.invalidate(url);
                        } else {
                            doLog("Cannot clear cache for " + url);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        doLog("Cache for " + url + " does not exist in cache");
                    }
                });
    }

    /**
     * Deletes each direct child of the disk cache directory; File.delete fails on non-empty
     * subdirectories, and the in-memory caches of both Picasso instances are left untouched.
     */
    public void clearAll() {
        File dir = getPicassoCacheDir(context);
        if(dir.isDirectory()) {
            String[] children = dir.list();
            for(String child : children)
                new File(dir, child).delete();
        }
    }

    /**
     * The client choice is ordered: doUnsafe first, then the certificate pair from setCertificate,
     * then a default builder. Each call returns a new Picasso, but the OkHttpClient is reused once
     * built.
     */
    private Picasso configure(String url) {
        if(okHttpClient == null) {
            OkHttpClient.Builder builder;
            if (doUnsafe) {
                builder = UnsafeOkHttpHelper.getUnsafeOkHttpClient();
            } else if(trustManager != null && sslSocketFactory != null){
                builder = new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager);
            } else {
                builder = new OkHttpClient.Builder();
            }

            // Interceptors are added as application interceptors in the order they were given to
            // the Builder.
            if(!interceptors.isEmpty()) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }

            // The disk cache lives in the same directory that clearAll empties.
            okHttpClient = builder.cache(getCache(context, cacheSize))
                    .build();
        }

        Picasso.Builder builder = new Picasso.Builder(context);

        if (okHttpClient != null) {
            builder.downloader(new OkHttp3Downloader(okHttpClient));
        }

        return builder.build();
    }

    /**
     * Uses the application context so the directory does not depend on which Context was passed
     * in.
     */
    private static File getPicassoCacheDir(Context context) {
        return CacheUtils.createDefaultCacheDir(context.getApplicationContext());
    }

    /**
     * The Builder default of 0 takes the fallback branch; setCacheSize(52428800) gives a 50 MiB
     * cache, since the value is passed as bytes.
     */
    private Cache getCache(Context context, int cacheSize) {
        if(cacheSize <= 10) {
            // Fall back to a 25 MB disk cache
            return new Cache(getPicassoCacheDir(context), 26214400L);
        } else {
            return new Cache(getPicassoCacheDir(context), cacheSize);
        }
    }

    @Override
    public void loadImage(@NotNull ImageView imageView, @DrawableRes int resource) {
        // Built once and reused, so later calls with ImageViews from other contexts keep the first
        // context.
        if(plainPicasso == null) {
            plainPicasso = new Picasso.Builder(imageView.getContext())
                    .build();
        }

        plainPicasso.load(resource)
                .into(imageView);
    }

    @Override
    public void loadImage(@NotNull ImageView imageView, @NotNull File file) {
        if(plainPicasso == null) {
            plainPicasso = new Picasso.Builder(imageView.getContext())
                    .build();
        }

        plainPicasso.load(file)
                .into(imageView);
    }

    @Override
    public void prefetch(@NotNull String url) {
        // Prefetch without a callback still checks the cache and downloads when the image is
        // missing.
        prefetch(url, null);
    }

    /**
     * The callback succeeds either because the image was already cached or because the fetch
     * completed.
     */
    public void prefetch(@NotNull String url, @Nullable final PrefetchCallback callback) {
        checkRequirementForPrefetching(url, callback);
    }

    /**
     * Ensures configuredPicasso exists before isExist and doPrefetch run, since doPrefetch uses it
     * without a null check.
     */
    private void checkRequirementForPrefetching(final String url, @Nullable final PrefetchCallback callback) {
        if(configuredPicasso == null)
            configuredPicasso = configure(url);

        isExist(url, new CheckExistenceCallback() {
            @Override
            public void onFailed(@NotNull Exception exception) {
                doPrefetch(url, callback);
                doLog("Data does not exists in cache so lets fetch");
            }

            @Override
            public void onSuccess() {
                if(callback != null)
                    callback.onSuccess();

                doLog("Data exist in local");
            }
        });
    }

    /**
     * NO_CACHE skips the disk cache lookup and goes to the network; HIGH priority puts this fetch
     * ahead of normal-priority requests. The callback hears the result before the log line is
     * written.
     */
    private void doPrefetch(final String url, final PrefetchCallback callback) {
        configuredPicasso.load(url)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .priority(Picasso.Priority.HIGH)
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        doLog("Prefetch success!");

                        if(callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        if(callback != null)
                            callback.onFailed(e);

                        doLog("Failed to prefetch because " + e.getMessage());
                    }
                });
    }

    /**
     * Needs both the flag and a logger; the Builder defaults isEnableLogging to false and
     * setEnableLogging takes a primitive, so it is never null here.
     */
    private void doLog(String message) {
        if(isEnableLogging && logger != null)
            logger.log(message);
    }

    /**
     * Reports success only when Picasso can load the url without the network, from memory or disk
     * cache; a cache miss arrives as onFailed.
     */
    public void isExist(@NotNull String url, final @NotNull CheckExistenceCallback callback) {
        if(configuredPicasso == null)
            configuredPicasso = configure(url);

        configuredPicasso.load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e);
                    }
                });
    }

    /**
     * Matches tags set through ImageLoaderSpecs.getTag on either Picasso instance.
     */
    public void cancel(@NotNull String tag) {
        if(configuredPicasso != null)
            configuredPicasso.cancelTag(tag);

        if(plainPicasso != null)
            plainPicasso.cancelTag(tag);
    }

    /**
     * Cancels whatever request is pending for this view, whether it came from a URL, a resource or
     * a file.
     */
    public void cancel(@NotNull ImageView imageView) {
        if(configuredPicasso != null)
            configuredPicasso.cancelRequest(imageView);

        if(plainPicasso != null)
            plainPicasso.cancelRequest(imageView);
    }

    /**
     * Defaults are doUnsafe false, logging off, no certificate, no interceptors and cacheSize 0,
     * which getCache turns into its fallback size.
     */
    public static class Builder {
        @NonNull
        private final Context context;

        @Nullable
        private String basicAuth;
        private Boolean doUnsafe = false;
        private Boolean isEnableLogging = false;
        private ImageLoaderLogger logger;
        private X509TrustManager trustManager;
        private SSLSocketFactory sslSocketFactory;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private int cacheSize;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Reads the raw resource certificate and derives a trust manager and socket factory from
         * it. On GeneralSecurityException the stack trace is printed and the builder continues,
         * leaving configure() to fall back to the default client when either value is null.
         */
        public Builder setCertificate(@NonNull Context context, @NonNull @RawRes Integer certificate) {
            InputStream cert = context.getResources().openRawResource(certificate);
            try {
                trustManager = CertificateHelper.getInstance()
                        .generateTrustManagerForCertificates(cert);

                sslSocketFactory = SSLSocketFactoryHelper.getInstance()
                        .getSocketFactory(trustManager);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

            return this;
        }

        public Builder setDoUnsafe(boolean doUnsafe) {
            this.doUnsafe = doUnsafe;
            return this;
        }

        public Builder setEnableLogging(boolean isEnableLogging) {
            this.isEnableLogging = isEnableLogging;
            return this;
        }

        public Builder setLogger(@NonNull ImageLoaderLogger imageLoaderLogger) {
            this.logger = imageLoaderLogger;
            return this;
        }

        public Builder addInterceptor(@NonNull Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder setCacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        /**
         * Copies the settings, except that the interceptor list is shared with the built loader.
         */
        public PicassoImageLoader build() {
            return new PicassoImageLoader(this);
        }
    }
}
