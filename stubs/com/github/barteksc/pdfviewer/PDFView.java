/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): shows one page of a PDF file at
 * a time; a vertical fling turns to the next or previous page.
 *   pdfView.fromUri(uri).defaultPage(0).onLoad(l).onPageChange(l)
 *          .enableAnnotationRendering(b).scrollHandle(h).load();
 * load() opens the file on the main thread's next turn, counts its pages and calls
 * loadComplete(pageCount), then shows the default page and calls onPageChanged(page, pageCount).
 * Pages are counted and drawn with android.graphics.pdf.PdfRenderer; where that cannot run, the
 * pages are counted from the file's "/Type /Page" objects and nothing is drawn. jumpTo(page)
 * turns to a page (from 0).
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends FrameLayout {

    private static final String TAG = "PDFView";
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final ImageView pageView;
    private final GestureDetector gestureDetector;
    private Uri uri;
    private boolean renderable;
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;
    private ScrollHandle scrollHandle;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    jumpTo(currentPage + (velocityY < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(pageCount - 1, page));
        showPage();
        if (scrollHandle != null) {
            scrollHandle.setPageNum(currentPage + 1);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void load(int defaultPage, OnLoadCompleteListener onLoad) {
        // The Uri is taken as a plain file path, so only a file Uri opens here, whereas the
        // library opens the Uri through the content resolver and so also accepts content Uris.
        File file = new File(uri.getPath());
        try {
            pageCount = countWithRenderer(file);
            renderable = pageCount > 0;
            if (!renderable) {
                pageCount = countPageObjects(file);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + uri, e);
            return;
        }
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
        }
        if (onLoad != null) {
            onLoad.loadComplete(pageCount);
        }
        jumpTo(defaultPage);
    }

    /** 0 when PdfRenderer cannot run here. */
    private static int countWithRenderer(File file) throws IOException {
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            PdfRenderer renderer = new PdfRenderer(descriptor);
            try {
                return renderer.getPageCount();
            } finally {
                renderer.close();
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            return 0;
        } finally {
            descriptor.close();
        }
    }

    private static int countPageObjects(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            Matcher matcher = PAGE_OBJECT.matcher(bytes.toString("ISO-8859-1"));
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            return count;
        } finally {
            in.close();
        }
    }

    private void showPage() {
        if (!renderable) {
            return;
        }
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(descriptor);
            try {
                PdfRenderer.Page page = renderer.openPage(currentPage);
                int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                pageView.setImageBitmap(bitmap);
            } finally {
                renderer.close();
                descriptor.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot draw page " + currentPage, e);
        }
    }

    public class Configurator {

        private final Uri source;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private ScrollHandle handle;

        private Configurator(Uri source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /** Kept for the caller; this stand-in draws what PdfRenderer draws for display. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            handle = scrollHandle;
            return this;
        }

        public void load() {
            uri = source;
            currentPage = 0;
            pageCount = 0;
            onPageChangeListener = onPageChange;
            scrollHandle = handle;
            post(new Runnable() {
                @Override
                public void run() {
                    PDFView.this.load(defaultPage, onLoad);
                }
            });
        }
    }
}
