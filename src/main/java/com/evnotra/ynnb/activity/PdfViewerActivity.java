/*
 * Shows a PDF given by the "url" and "name" extras. It opens a cached copy from the download
 * folder, or downloads the file first and then opens it in PDFView. When getFromClass() matches
 * TrainCourseLearnActivity, a timer adds 5 seconds of reading time every 5 s. That total is kept
 * in CacheUtil under releaseId across pauses and sent to the server in parts. readTimeCount and
 * uploadingTime are shared by the tick callback, onBackPressed and the upload callbacks, so a
 * count is never uploaded while it is still being sent.
 */
package com.evnotra.ynnb.activity;

import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpFileCallback;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.alnorio.support.countdowntimer.CountDownTimerSupport;
import com.alnorio.support.countdowntimer.OnCountDownTimerListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.Map;

/**
 * Pdf文件查看器
 */
public class PdfViewerActivity extends BaseActivity implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener {

    private PDFView pdfView;

    private String downloadUrl = "";
    private String name = "";
    /**
     * Both default to 0 when the extra is absent; a releaseId of 0 turns off all time tracking and
     * caching.
     */
    private long releaseId, resourceId;
    private static final String PDF_FOLDER_NAME = Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/pdf";

    //培训计划：记录听课总时长
    private CountDownTimerSupport timer;
    /**
     * Reading seconds not yet confirmed as uploaded, restored from CacheUtil on each resume.
     */
    private long readTimeCount;
    /**
     * Seconds currently being sent; 0 means no upload is in flight.
     */
    private long uploadingTime;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pdf_viewer, null);
        setContentView(view);
        pdfView = (PDFView) findViewById(R.id.pdf_view);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            downloadUrl = bundle.getString("url", "");
            name = bundle.getString("name", "");
            // For example, "Guide.pdf" becomes "Guide" for the title and the cache file name.
            if (name.toLowerCase().endsWith(".pdf".toLowerCase())) {
                name = name.replace(".pdf", "");
            }
            releaseId = bundle.getLong("releaseId", 0L);
            resourceId = bundle.getLong("resourceId", 0L);
            setTitle(name);

            // Without extras nothing is loaded and the viewer stays empty.
            init();
        }
    }

    private void init() {
        File totalPdfFloder = new File(PDF_FOLDER_NAME);
        if (!totalPdfFloder.exists()) {
            totalPdfFloder.mkdirs();
        }
        // The cache key is the display name plus a hash of the download URL, so documents with
        // the same name keep separate files.
        String pdfName = PDF_FOLDER_NAME + "/" + name + "_" + downloadUrl.hashCode() + ".pdf";
        File pdfFile = new File(pdfName);
        // A cached copy opens without any network access.
        if (pdfFile.exists()) {
            openPdf(pdfFile);
        } else {
            HttpUtil.downloadFile(this, downloadUrl, pdfName, new HttpFileCallback<File>() {
                @Override
                public void onSucceed(File result) {
                    // The downloaded file is opened from its absolute path, the same path the next
                    // visit will find in the cache.
                    String filePath = result.getAbsolutePath();
                    File f = new File(filePath);
                    openPdf(f);
                }

                @Override
                public void onFailed(HttpException error, String msg) {
                }
            });
        }
    }

    private void openPdf(File file) {
        // Does nothing if the file is missing; load errors thrown here show a toast instead of
        // crashing.
        if (file.exists()) {
            try {
                Uri path = Uri.fromFile(file);
                pdfView.fromUri(path)
                        .defaultPage(0)
                        .onLoad(this)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .load();
            } catch (Exception e) {
                showToast("文件打开失败");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The caller class name is compared ignoring case; screens opened from anywhere else never
        // start the timer.
        if (TrainCourseLearnActivity.class.getCanonicalName().equalsIgnoreCase(getFromClass())) {
            //培训计划：记录听课总时长
            if (timer != null) {
                timer.pause();
            }
            // Saving on pause keeps seconds counted offline, or before the 120 s threshold, so a
            // later resume can restore them.
            if (releaseId > 0) {
                CacheUtil.saveDocReadTime(releaseId, readTimeCount);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TrainCourseLearnActivity.class.getCanonicalName().equalsIgnoreCase(getFromClass())) {
            //培训计划
            if (releaseId > 0) {
                // Reloads the stored count each time, replacing the in-memory value with the
                // cached one.
                readTimeCount = CacheUtil.getDocReadTime(releaseId);
                if (timer == null) {
                    // Runs for 86400000 ms (24 h) and ticks every 5000 ms; onFinish restarts it,
                    // so counting continues past a day.
                    timer = new CountDownTimerSupport(86400000, 5000);
                    timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            readTimeCount += 5;
                            // Nothing is reported until more than 120 s has built up. After that,
                            // while online, a tick uploads when no upload is in flight, and a
                            // success subtracts the uploaded seconds from the count.
                            if (readTimeCount > 120) {
                                if (CommonUtil.isNetworkOpened()) {
                                    if (uploadingTime == 0) {
                                        uploadReadTime();
                                    }
                                } else {
                                    // 保证每2分钟，只保存一次
                                    if (readTimeCount % 120 == 0) {
                                        CacheUtil.saveDocReadTime(releaseId, readTimeCount);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            timer.reset();
                            timer.start();
                        }
                    });
                    timer.start();
                } else {
                    // An existing timer is resumed rather than rebuilt, so its listener is not
                    // registered twice.
                    timer.resume();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends whatever is left when leaving by back while online, including counts below the 120
        // s threshold.
        if (TrainCourseLearnActivity.class.getCanonicalName().equalsIgnoreCase(getFromClass())) {
            if (CommonUtil.isNetworkOpened()) {
                uploadReadTime();
            }
        }
    }

    private void uploadReadTime() {
        // Only seconds not already in flight are sent. For example, with a count of 130 and 125 in
        // flight, a second upload sends 5.
        final long studyTime = readTimeCount - uploadingTime;
        // The counter is marked busy before the request, so ticks skip uploading until the
        // callback runs.
        uploadingTime += studyTime;
        Map<String, String> params = ImmutableMap.of("releaseId", String.valueOf(releaseId),
                "accountId", CacheUtil.getUserId(),
                "studyTime", String.valueOf(studyTime),
                "resourceId", String.valueOf(resourceId));
        HttpUtil.sendPostRequest(this, ConstantUrls.UPLOAD_TOTAL_STUDY_TIME, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                // Runs on success and failure alike, so the in-flight amount is released either
                // way. For example, 125 sent while ticks raised the count to 135 leaves 10 after
                // success.
                uploadingTime -= studyTime;
                if (result.isSuccess()) {
                    // A success removes the uploaded seconds from the in-memory counter and clears
                    // the cached value, so the same seconds are not uploaded twice.
                    readTimeCount -= studyTime;
                    //清除在线状态下可能记录的存储时间
                    CacheUtil.clearDocReadTime(releaseId);
                }
            }

            @Override
            public void onFailed(HttpException error, String msg) {
                // After a failure the seconds stay in readTimeCount, so the next tick over 120 s
                // sends them again.
                uploadingTime -= studyTime;
            }
        });
    }

    /**
     * Required by OnDrawListener; nothing extra is drawn on the pages.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void loadComplete(int nbPages) {
        // Logs the page count once the document has loaded.
        LogUtils.e("加载完成" + nbPages);
    }

    /**
     * Required by OnPageChangeListener; page changes are not tracked.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }
}
