package net.tornerel.androidtoolbox.imageloader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Nullable
import java.io.File

/**
 * ImageLoader interface
 */

interface ImageLoader {
    /**
     * Load image from a URL and supply callback.
     */

    fun loadImage(imageView: ImageView, url: String, callback: LoadImageCallback? = null)
    /**
     * Load a specs and supply callback.
     */

    fun loadImage(specs: ImageLoaderSpecs, callback: LoadImageCallback? = null)

    /**
     * Load image from a resource
     */

    fun loadImage(imageView:ImageView, @DrawableRes resource: Int)
    /**
      * Load image from a file
      */

    fun loadImage(imageView:ImageView, file:File)

    /**
     * The answer arrives only through the callback. The function returns nothing.
     */
    fun isExist(url: String, callback: ImageLoader.CheckExistenceCallback)

    fun prefetch(url:String)

    fun prefetch(url:String, @Nullable callback:PrefetchCallback)

    fun clear(url:String)

    fun clearAll()

    fun cancel(tag:String)

    fun cancel(imageView:ImageView)

    interface LoadImageCallback {
        fun onSuccess()
        fun onFailed(exception:Exception)
    }

    interface PrefetchCallback {
        fun onSuccess()
        fun onFailed(exception:Exception)
    }

    /**
     * This has the same two methods as the other callbacks but is a distinct type. An object must
     * implement each interface it is passed as.
     */
    interface CheckExistenceCallback {
        fun onSuccess()
        fun onFailed(exception:Exception)
    }

    interface ImageLoaderLogger {
        fun log(message: String)
    }
}
