/*
 * Stand-in for ByakuGallery (com.diegocarloslima.byakugallery.lib): attachTileBitmapDrawable
 * decodes a picture file on a worker thread, scaled down to fit the screen, and puts it into the
 * ImageView on the main thread. The listener hears onStartInitialization before the work starts
 * and onEndInitialization when it ends (also when the file cannot be decoded; the view then
 * keeps the placeholder).
 */
package com.diegocarloslima.byakugallery.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class TileBitmapDrawable extends BitmapDrawable {

    public interface OnInitializeListener {

        void onStartInitialization();

        void onEndInitialization();
    }

    private TileBitmapDrawable(ImageView imageView, Bitmap bitmap) {
        super(imageView.getResources(), bitmap);
    }

    public static void attachTileBitmapDrawable(final ImageView imageView, final String path,
                                                Drawable placeHolder, final OnInitializeListener listener) {
        imageView.setImageDrawable(placeHolder);
        if (listener != null) {
            listener.onStartInitialization();
        }
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        final int maxWidth = Math.max(1, metrics.widthPixels);
        final int maxHeight = Math.max(1, metrics.heightPixels);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread("TileBitmapDrawable") {
            @Override
            public void run() {
                // Decodes the whole picture once, shrunk to the screen; the library decodes tiles
                // with BitmapRegionDecoder, so zooming keeps detail.
                final Bitmap bitmap = decode(path, maxWidth, maxHeight);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            imageView.setImageDrawable(new TileBitmapDrawable(imageView, bitmap));
                        }
                        if (listener != null) {
                            listener.onEndInitialization();
                        }
                    }
                });
            }
        }.start();
    }

    private static Bitmap decode(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
