/*
 * Draws the image as a circle filling the largest circle that fits the content area (view minus
 * padding), scaled like centre crop. onDraw turns the drawable into a bitmap through toBitmap,
 * maps it with a scale-and-translate matrix onto a BitmapShader, and paints one circle with that
 * shader; drawables that cannot be turned into a bitmap are drawn by ImageView as they are.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to a circle (head portraits). The image is scaled to
 * cover the view (centre crop) before the circle is cut out.
 */
public class RoundImageView extends ImageView {

    /**
     * Reused on every draw; only its shader is replaced each time.
     */
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reset by setScale on each draw, so no earlier transform carries over.
     */
    private final Matrix mShaderMatrix = new Matrix();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Content area only, so padding stays empty around the circle.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // A drawable without an intrinsic size gives null, and ImageView then draws it uncropped.
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Larger of the two ratios so the bitmap covers both sides: content 200x100 and bitmap
        // 50x50 give max(4, 2) = 4, a 200x200 image.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Centres the scaled bitmap over the content area; in the example dx = padding left and dy
        // = (100 - 200) / 2 + padding top = padding top - 50.
        float dx = (width - bitmap.getWidth() * scale) / 2f + getPaddingLeft();
        float dy = (height - bitmap.getHeight() * scale) / 2f + getPaddingTop();
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        // Half the shorter side, 50 in the example, so the circle fits inside the content area.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mBitmapPaint);
    }

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is rendered at its intrinsic size
     * into a new ARGB_8888 bitmap.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables reporting no intrinsic size (zero or negative) give null rather than an empty
        // bitmap.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
