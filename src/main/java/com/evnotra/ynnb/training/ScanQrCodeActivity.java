/*
 * Embeds a zxing CaptureFragment to scan a QR code, then sends a GET request to the scanned text
 * as the URL, adding optional check-in parameters from the launch bundle. Depending on the
 * response, the activity either returns result code 666 to its caller or opens UploadFileActivity,
 * passing on the subject fields it read at start-up. setUpUI has to read those fields before any
 * scan completes, because the success callback forwards them. Camera availability is checked in
 * initView and again on each resume by briefly opening and releasing the camera.
 */
package com.evnotra.ynnb.training;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.news_list.activity.UploadFileActivity;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫二维码申请
 */
public class ScanQrCodeActivity extends BaseActivity {

    /**
     * Holds the most recently created instance; it is assigned in setUpUI and never cleared in
     * this class.
     */
    public static ScanQrCodeActivity SCAN_QRCODE_ACTIVITY;
    private TextView tvTitleInfo;
    private boolean isEdit;
    private long subjectId;
    private String subjectName;
    private String applyType;
    private String applyArea;

    @Override
    public void setUpUI(Bundle arg0) {
        SCAN_QRCODE_ACTIVITY=this;
        setContentView(R.layout.activity_scan_qrcode);
        setTitle("扫描二维码");
        // Missing keys fall back to false, 0, or empty strings; these values are only forwarded to
        // UploadFileActivity.
        isEdit = getBundle().getBoolean("isEdit", false);
        subjectId = getBundle().getLong("subjectId", 0L);
        subjectName = getBundle().getString("subjectName", "");
        applyType = getBundle().getString("applyType","");
        applyArea = getBundle().getString("applyArea","");

        CaptureFragment captureFragment = new CaptureFragment();
        // Gives the capture fragment the custom my_camera layout before it is attached.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        initView();

    }


    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            LogUtils.e("扫码返回=======result："+result);
            // Null, empty, or whitespace-only results close the screen with a toast; any other
            // text is used as the request URL as it stands.
            if(!StringUtils.isEmptyTrim(result)){
                queryByQrCode(result);
            }else{
                showToast("获取的链接不合法，请扫描正确的二维码");
                finish();
            }

        }

        @Override
        public void onAnalyzeFailed() {
            finish();
            tvTitleInfo.setText("解析二维码失败");
        }
    };
    public void initView(){
        tvTitleInfo= (TextView) findViewById(R.id.tv_title_info);
        // When the camera cannot be opened, the hint is shown and initView returns, but the
        // capture fragment stays in place.
        if(!booleanisCameraUseable()){
            tvTitleInfo.setText("请打开摄像头权限，使用扫一扫申报功能");
            showToast("请打开摄像头权限，使用扫一扫申报功能");
            return;
        }

    }


    /**
     * 请求二维码中的链接，成功后进入文件上传
     * @param qrCode
     */
    private void queryByQrCode(String qrCode){

        Map<String, String> params = new HashMap<>();
        // 签到签退（type 1 考试签到、2 课程签到、-1 课程签退）：带上类型和所签的课程或考试
        for (String key : new String[]{"type", "releaseId", "releasePaperId"}) {
            // Only keys present in the launch bundle are sent, converted with String.valueOf, so
            // an int type of 2 is sent as "2".
            if (getBundle().containsKey(key)) params.put(key, String.valueOf(getBundle().get(key)));
        }

        showLoading2("文件上传准备中...");
        HttpUtil.sendGetRequest(this, qrCode, params, true, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                showLoading2("文件上传准备失败...");
            }
            @Override
            public void onSucceed(BaseResult result) {
                // The presence of "type" selects check-in mode, which shows the server's data as a
                // toast and returns 666 to the caller. Without "type", a success opens the upload
                // screen instead, and a failed result keeps this screen open showing the error
                // message.
                if (result.isSuccess() && getBundle().containsKey("type")) {
                    showToast(result.getData());
                    setResult(666);
                    finish();
                } else if (result.isSuccess()) {
                    showToast("文件上传准备成功，正在上传文件...");
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("isEdit", isEdit);
                    bundle.putLong("subjectId", subjectId);
                    bundle.putString("subjectName", subjectName);
                    bundle.putString("applyType", applyType);
                    bundle.putString("applyArea", applyArea);
                    TransitionUtil.startActivity(ScanQrCodeActivity.this, UploadFileActivity.class,bundle);
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, for example after returning from the permission settings; the
        // label is not reset once the camera becomes usable.
        if(!booleanisCameraUseable()){
            tvTitleInfo.setText("请打开摄像头权限，使用扫一扫申报功能");
            showToast("请打开摄像头权限，使用扫一扫申报功能");
        }
    }

    //判断摄像头是否能使用
    public static Boolean booleanisCameraUseable() {
        // Camera.open() returns null when there is no back-facing camera, so the NPE that follows
        // lands in the catch block and the check reports false.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // Releases the camera whether or not an exception occurred, so the scanner can open it
        // afterwards.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }
}
