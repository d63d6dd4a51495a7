/*
 * Picasso transformation that redraws each loaded bitmap with rounded corners of a fixed pixel
 * radius, and gives each radius its own cache key.
 */
package net.tornerel.androidtoolbox.imageloader.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundCornersTransform implements Transformation {
    private final float radiusInPx;

    public RoundCornersTransform(float radiusInPx) {
        this.radiusInPx = radiusInPx;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Only the rounded rectangle is painted with the source shader, so the corners of the
        // ARGB_8888 output stay transparent.
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radiusInPx, radiusInPx, paint);
        // Picasso expects the source to be recycled when a new bitmap is returned, and the shader
        // has already drawn it by now.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Picasso caches transformed results by this key, so it must change with the radius: 12f
        // gives round-corners(radius=12.0).
        return "round-corners(radius=" + radiusInPx + ")";
    }
}
