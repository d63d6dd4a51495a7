package net.tornerel.androidtoolbox.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;

/**
 * Immutable set of load options, read through getters only; every optional field stays null when
 * its setter was never called.
 */
public class ImageLoaderSpecs {
    private final String url;
    private final Integer width;
    private final Integer height;
    /**
     * These hold resource IDs, not pixel sizes, and are kept apart from width and height; both
     * pairs may be set at once.
     */
    private final Integer dimenWidth;
    private final Integer dimenHeight;
    private final Integer placeHolderRes;
    private final Integer errorRes;
    private final Drawable errorDrawable;
    private final Drawable placeHolderDrawable;
    private final FitStrategy fitStrategy;
    private final ScaleStrategy scaleStrategy;
    private final String tag;
    private final ImageView imageView;
    private final ImageLoaderRoundedTransformation transformation;

    /**
     * Copies each field from the builder once, so later setter calls on the same builder do not
     * change specs already built from it.
     */
    public ImageLoaderSpecs(Builder builder) {
        this.imageView = builder.imageView;
        this.url = builder.url;
        this.width = builder.width;
        this.height = builder.height;
        this.placeHolderRes = builder.placeHolderRes;
        this.placeHolderDrawable = builder.placeHolderDrawable;
        this.errorRes = builder.errorRes;
        this.errorDrawable = builder.errorDrawable;
        this.dimenWidth = builder.dimenWidth;
        this.dimenHeight = builder.dimenHeight;
        this.fitStrategy = builder.fitStrategy;
        this.scaleStrategy = builder.scaleStrategy;
        this.transformation = builder.transformation;
        this.tag = builder.tag;
    }

    public String getTag() {
        return tag;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getPlaceHolderRes() {
        return placeHolderRes;
    }

    public Drawable getPlaceHolderDrawable() {
        return placeHolderDrawable;
    }

    public Integer getErrorRes() {
        return errorRes;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public Integer getDimenWidth() {
        return dimenWidth;
    }

    public Integer getDimenHeight() {
        return dimenHeight;
    }

    public FitStrategy getFitStrategy() {
        return fitStrategy;
    }

    public ScaleStrategy getScaleStrategy() {
        return scaleStrategy;
    }

    public ImageLoaderRoundedTransformation getTransformation() {
        return transformation;
    }

    public static class Builder {
        private final String url;
        private final ImageView imageView;
        private Integer width;
        private Integer height;
        private Integer placeHolderRes;
        private Integer errorRes;
        private Integer dimenWidth;
        private Integer dimenHeight;
        private Drawable errorDrawable;
        private Drawable placeHolderDrawable;
        private FitStrategy fitStrategy;
        private ScaleStrategy scaleStrategy;
        private ImageLoaderRoundedTransformation transformation;
        private String tag;

        /**
         * Create an instance
         * @param imageView ImageView to load image on
         * @param url       URL to load
         */
        public Builder(@NonNull ImageView imageView,
                       @NonNull String url) {
            // The @NonNull annotations are only lint hints; nothing here rejects null.
            this.imageView = imageView;
            this.url = url;
        }

        /**
         * Set desired width of image
         * @param width Width of image
         */
        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        /**
         * Set desired height of image
         * @param height Height of image
         */
        public Builder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        /**
         * Set the width and height from resources
         * @param targetWidthResId   Resource ID for width
         * @param targetHeightResId  Resource ID for height
         */
        public Builder setResizeToDimenSize(@IntegerRes int targetWidthResId, @IntegerRes int targetHeightResId) {
            // The IDs are stored as given; nothing here resolves them to pixel values.
            this.dimenWidth = targetWidthResId;
            this.dimenHeight = targetHeightResId;
            return this;
        }

        /**
         * Set placeholder resource id
         * @param placeHolderRes Drawable resource ID for placeholder drawable
         */
        public Builder setPlaceHolder(@DrawableRes Integer placeHolderRes) {
            // The resource and Drawable placeholders live in separate fields, and setting one
            // never clears the other, so both may be non-null. A bare null argument is ambiguous
            // between the two overloads and needs a cast.
            this.placeHolderRes = placeHolderRes;
            return this;
        }

        /**
         * Set placeholder drawable
         * @param placeHolderDrawable Drawable for placeholder
         */
        public Builder setPlaceHolder(Drawable placeHolderDrawable) {
            this.placeHolderDrawable = placeHolderDrawable;
            return this;
        }

        /**
         * Set Error placeholder resource id
         * @param errorRes Drawable resource ID for error placeholder drawable
         */
        public Builder setError(@DrawableRes Integer errorRes) {
            // Same rules as the placeholder overloads: the resource and Drawable fields are
            // independent, and a bare null needs a cast.
            this.errorRes = errorRes;
            return this;
        }

        /**
         * Set Error placeholder drawable
         * @param errorDrawable Drawable for error placeholder
         */
        public Builder setError(Drawable errorDrawable) {
            // Stores the reference itself, so the built specs share this Drawable instance.
            this.errorDrawable = errorDrawable;
            return this;
        }

        /**
         * Set desired fitting strategy
         * @param fitStrategy FitStrategy
         */
        public Builder setFitStrategy(@NonNull FitStrategy fitStrategy) {
            this.fitStrategy = fitStrategy;
            return this;
        }

        /**
         * Set desired scaling strategy
         * @param scaleStategry ScaleStrategy
         */
        public Builder setScaleStategry(@NonNull ScaleStrategy scaleStategry) {
            this.scaleStrategy = scaleStategry;
            return this;
        }

        /**
         * Set radius for rounded corner in px
         * @param radiusInPx Radius in px
         */
        public Builder makeRoundedCornerTransformation(Float radiusInPx) {
            // Each call builds a new transformation and replaces any earlier one, so only the last
            // radius applies.
            this.transformation =
                    new ImageLoaderRoundedTransformation(radiusInPx);
            return this;
        }

        /**
         * Set image loader tag
         * @param tag String tag
         */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Build the ImageLoaderSpecs
         */
        public ImageLoaderSpecs build() {
            // Performs no validation; missing or conflicting options reach the specs unchanged.
            return new ImageLoaderSpecs(this);
        }
    }
}
