/*
 * Loads images by URL into ImageViews with Glide, either plainly, with placeholder and error
 * drawables, or cropped to a circle. Every request goes through the application context kept at
 * construction, so loads follow the application's lifecycle rather than an activity's. The circle
 * transformation cuts the centred square out of the decoded bitmap and paints it as a disc through
 * a bitmap shader.
 */
package com.pelvonix.huiyou.utils.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片加载
 */
public class GlideUtils {
    private Context context;

    public GlideUtils(Context context) {
        // The application context: a load answered after the screen closed does not throw
        this.context = context.getApplicationContext();
    }

    public void showImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * placeholder shows while loading and error shows if the load fails; both are drawable
     * resource ids.
     */
    public void showImage(String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /** 圆形图片 */
    public void showCircle(String url, ImageView imageView) {
        // A new transformation object per call; Glide tells them apart by getId.
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
    }

    /** Crops the centre square of the picture to a circle */
    static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
            // The side is the shorter edge of the source; outWidth and outHeight are not used.
            int size = Math.min(src.getWidth(), src.getHeight());
            // ARGB_8888 starts fully transparent, so pixels outside the disc stay clear.
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifts the source so its centre square sits at the origin: a 200×100 picture moves
            // 50 px left and 0 px up.
            matrix.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            // The disc's centre and radius are both half the side, so it touches all four edges.
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return out;
        }

        @Override
        public String getId() {
            // Used in Glide's cache key; every instance returns the same value, so their cached
            // results are shared.
            return "circle";
        }
    }
}
