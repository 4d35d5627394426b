/*
 * Holds one course resource (video, paper, link, document and the other kinds coded in type)
 * together with the client's learning and download state for it. Values such as resourceId, type,
 * url and size sit beside local fields for download progress, download status, an xUtils cancel
 * handle and a currently-learning marker. The local file path and its temporary companion are
 * computed from resourceId on each call rather than read from the stored fields. Set resourceId
 * before asking for either path, since an unset id of 0 yields a path ending in "/0".
 */
package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.utils.Constants;

import java.io.Serializable;
import java.util.Date;

import org.xutils.common.Callback;

public class CouserDetailRespVO implements Serializable {
    private long resourceId;
    private int type;// 1：视频 2：试卷 3：链接 4：文档 5：调查问卷 6：研修习题集 7：协作分组 8：考试
    /**
     * Starts as an empty string, not null, and fileType below does the same, so calling a String
     * method on either never throws before a setter runs.
     */
    private String fileName = "";
    private Date lastLearnTime;
    private int status;
    private String fileType = "";
    /**
     * Starts as the text "0", so it holds a numeric string even when no duration has been set.
     */
    private String videoTime = "0";
    private String url;
    private boolean newestLearn;
    private long size;
    private String returnUrl;
    private int hadInsertTitle;//是否插入了标题0:没有 1：有
    /**
     * 下载进度百分比  小数形式
     */
    private double downloadProgress;

    /**
     * Created up front so the getter returns a non-null object unless the setter is later passed
     * null.
     */
    private VideoInsertPaperRespVO videoInsertPaperRespVO = new VideoInsertPaperRespVO();
    private int downloadStatus;//下载状态
    /**
     * Holding the xUtils Callback.Cancelable on the entry lets a download started for it be
     * cancelled through this object later.
     */
    private Callback.Cancelable cancelable;//下载取消表示
    private String tmpFileNameLocal;
    private String fileNameLocal;

    private boolean currentLearning = false;

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getLastLearnTime() {
        return lastLearnTime;
    }

    public void setLastLearnTime(Date lastLearnTime) {
        this.lastLearnTime = lastLearnTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNewestLearn() {
        return newestLearn;
    }

    public void setNewestLearn(boolean newestLearn) {
        this.newestLearn = newestLearn;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public int getHadInsertTitle() {
        return hadInsertTitle;
    }

    public void setHadInsertTitle(int hadInsertTitle) {
        this.hadInsertTitle = hadInsertTitle;
    }

    public double getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public VideoInsertPaperRespVO getVideoInsertPaperRespVO() {
        return videoInsertPaperRespVO;
    }

    public void setVideoInsertPaperRespVO(VideoInsertPaperRespVO videoInsertPaperRespVO) {
        this.videoInsertPaperRespVO = videoInsertPaperRespVO;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Callback.Cancelable getCancelable() {
        return cancelable;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public String getTmpFileNameLocal() {
        // Built on getFileNameLocal, so it follows resourceId; for example, resourceId 42 gives
        // the folder constant followed by "/42.tmp".
        return getFileNameLocal()+".tmp";
    }

    public void setTmpFileNameLocal(String tmpFileNameLocal) {
        this.tmpFileNameLocal = tmpFileNameLocal;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileNameLocal() {
        // Joins the folder constant and resourceId with a slash; for example, resourceId 42 gives
        // the folder constant followed by "/42". Two entries with the same resourceId therefore
        // map to the same local file.
        return Constants.CARE_NURSE_TRAIN_VIDEO_FOLDER_NAME+"/"+resourceId;
    }

    public void setFileNameLocal(String fileNameLocal) {
        this.fileNameLocal = fileNameLocal;
    }
}
