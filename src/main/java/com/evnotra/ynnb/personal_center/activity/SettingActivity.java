/*
 * Settings screen that shows the combined size of cached images, downloaded presentations and
 * training videos, clears those folders, opens the password recovery and about pages, checks for a
 * newer app version and logs out. setUpUI wires the clickable rows, posts the cache size scan to a
 * Handler, and fires a GET request for the latest version. The upgradeMode in that reply decides
 * whether the new-version badge shows and what tapping the update row does. Logout removes the
 * user's photo from both image caches, clears the stored user info and login state, finishes, and
 * sends a local SWITCH_MAIN_TAB broadcast. onDestroy removes the scan if it is still pending.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.CheckVerificationPwActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.CNACacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.FileSizeUtil;
import com.evnotra.ynnb.utils.FileUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.UpDateVersionUtils;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AndrAppUpgradeInfoRespDTO;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

@ActionLog(currentId="308")
public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout restorationPassword;//恢复密码
	private TextView tv_cacheSize;
	/**退出**/
	@ActionLog(currentId="30804")
	private RelativeLayout ll3;
	/**
	 * Assigned inside mRunnable to the image cache folder under external storage, and reused by
	 * the clear-cache action.
	 */
	private String imgFile;
	private String pptFile = Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/"+"2017";
	private String pdfFile=Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME+"/"+"pdf";
	private String trainVideoFile=Constants.CARE_NURSE_TRAIN_VIDEO_FOLDER_NAME;
	/**
	 * The scan passes 3 as the unit argument to FileSizeUtil. The three values are summed and
	 * shown with an "M" suffix.
	 */
	private double imgLong,pptLong,videoLong;
	/**点击清除缓存**/
	@ActionLog(currentId="30803")
	private RelativeLayout ll1;
	/**关于我们**/
	private RelativeLayout rl2;
    //版本更新
 	private static String GET_VERSION_URL="http://app-server.example/nursing-branch-web/app-api/version/android/latest";
 	private AndrAppUpgradeInfoRespDTO andrAppUpgradeInfoRespDTO;
 	/**
 	 * Holds -1 until the version request succeeds. Only modes 1 and 2 count as an available
 	 * upgrade, both for the badge and for the update row.
 	 */
 	private int upGradeMode=-1;//升级模式
 	private String VERSION_NAME;
 	private TextView tvNewUpVersion;//新的版本名
 	private RelativeLayout rlVersionUpDate;//版本更新
 	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_settings, null);
		setContentView(view);
		setTitle("设置");
		ll1=(RelativeLayout)findViewById(R.id.ll1);
		ll3=(RelativeLayout)findViewById(R.id.ll3);
		rlVersionUpDate=(RelativeLayout)findViewById(R.id.rl_versionUpDate);
		tv_cacheSize=(TextView)findViewById(R.id.tv_cacheSize);
		restorationPassword=(RelativeLayout)findViewById(R.id.restoration_password);
		rl2=(RelativeLayout)findViewById(R.id.rl_1);
		tvNewUpVersion=(TextView)findViewById(R.id.tv_new_up_version);
		rl2.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll3.setOnClickListener(this);
		rlVersionUpDate.setOnClickListener(this);
		restorationPassword.setOnClickListener(this);
		initData();
		// Called only after ll1 and ll3, the fields marked @ActionLog, have been looked up.
		AnnotationScanner.inject(this);
		initUpVersionData();
	}
	/**版本更新**/
	private void initUpVersionData(){
		try {
			// The installed version name, shown when there is no upgrade. On NameNotFoundException
			// it stays null, and the toast then reads "null".
			VERSION_NAME=getPackageManager().getPackageInfo("com.evnotra.ynnb", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//获取版本更新的接口
		Map<String, String> params = new HashMap<String, String>();
		// The only parameter sent is the Android release string.
		String sysVersion = Build.VERSION.RELEASE;
		params.put("sysVersion", sysVersion);
		HttpUtil.sendGetRequest(this, GET_VERSION_URL, params, true, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				tvNewUpVersion.setVisibility(View.GONE);
			}

			@Override
			public void onSucceed(BaseResult result) {
				// Every outcome without an upgrade hides the badge: a failed request, an
				// unsuccessful result, or any mode other than 1 or 2.
				if (result.isSuccess()) {
					andrAppUpgradeInfoRespDTO = result.toObject(AndrAppUpgradeInfoRespDTO.class);
					upGradeMode=andrAppUpgradeInfoRespDTO.getUpgradeMode();
					if(upGradeMode == 1 || upGradeMode == 2){
						tvNewUpVersion.setVisibility(View.VISIBLE);
					}else{
						tvNewUpVersion.setVisibility(View.GONE);
					}
				}else{
					tvNewUpVersion.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Created along with the activity, so it posts to the thread that built it. The scan therefore
	 * runs after setUpUI returns rather than inside it.
	 */
	private  Handler mHandler = new Handler();
	private void initData(){
		mHandler.post(mRunnable);
	}
	
	private Runnable mRunnable = new Runnable() {
		public void run() {
			File bzFile = Environment.getExternalStorageDirectory();
			File imgCacheFilefile=new File(bzFile, "evnotra_ynnb_images");
		    imgFile=imgCacheFilefile.toString();
		    // Three sizes are measured: the image cache folder, the pptFile path and the training
		    // video folder.
		    imgLong=FileSizeUtil.getFolderSize(imgCacheFilefile,3);
			pptLong=FileSizeUtil.getFileOrFilesSize(pptFile,3);
			videoLong=FileSizeUtil.getFolderSize(new File(trainVideoFile),3);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The pattern always shows two decimals. For example, 1.5 + 0.25 + 0 gives
					// "1.75M", and a zero total gives "0.00M".
					DecimalFormat   df   =new   DecimalFormat("######0.00");
					tv_cacheSize.setText(df.format(imgLong+pptLong+videoLong)+"M");
				}
			});
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll1:
			final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg(" ","您确定要清除缓存吗？",false);
			alertDialog.setNegative("取消", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					alertDialog.dismiss();
				}
			});

			alertDialog.setPositive("确定", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					alertDialog.dismiss();
					// Deletes four folders, including pdfFile. The label is then set straight to
					// 0.0M without rescanning.
					FileUtil.deleteDir(new File(imgFile));
					FileUtil.deleteDir(new File(pptFile));
					FileUtil.deleteDir(new File(pdfFile));
					FileUtil.deleteDir(new File(trainVideoFile));
					tv_cacheSize.setText("0.0M");
				}
			});
			alertDialog.show();
			break;
		case R.id.rl_1:
			TransitionUtil.startActivity(SettingActivity.this, AboutQuanquanActivity.class);
			break;
		case R.id.restoration_password://恢复密码
			TransitionUtil.startActivity(this, CheckVerificationPwActivity.class);
			break;
		case R.id.rl_versionUpDate://版本更新
			// Without a successful reply, upGradeMode is still -1, so a tap shows the
			// current-version toast. The null check on the DTO guards the update call.
			if(upGradeMode == 1 || upGradeMode == 2){
				if(andrAppUpgradeInfoRespDTO!=null){
					UpDateVersionUtils.updateVersion(this,andrAppUpgradeInfoRespDTO);
				}
			}else{//无版本更新
				showToast("当前已是最新版本："+VERSION_NAME);
			}
			break;
		case R.id.ll3:
			outLogin();
			break;
		}
	}
	
	private void outLogin() {
		final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("温馨提示","您确定要退出登录？",false);
		alertDialog.setNegative("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    alertDialog.dismiss();
			}
		});
		
		alertDialog.setPositive("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				// The photo URL, used as the key for both caches, is read while the user info
				// still exists, before clearUserInfo runs.
				DiskCacheUtils.removeFromCache(CNACacheUtil.getUserInfo().getPhoto(), ImageLoader.getInstance().getDiskCache());
				MemoryCacheUtils.removeFromCache(CNACacheUtil.getUserInfo().getPhoto(), ImageLoader.getInstance().getMemoryCache());
				CNACacheUtil.clearUserInfo();
				CNACacheUtil.saveLoginState(false);
				finish();
				// Sent after finish() so that local receivers elsewhere in the app can switch the
				// main tab.
				Intent intent = new Intent("SWITCH_MAIN_TAB");
				LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(intent);
			}
		});
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Removes mRunnable if it is still queued, so the size scan does not run after the
		// activity is destroyed.
		super.onDestroy();
		// 释放资源
		mHandler.removeCallbacks(mRunnable);
	}
}
