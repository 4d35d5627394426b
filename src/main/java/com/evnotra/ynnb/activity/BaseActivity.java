/*
 * Base screen that wraps each subclass layout in a shared frame with a title bar, inline loading
 * and error panels, and one reusable loading dialog. onCreate hides the system title and calls the
 * subclass's setUpUI. It then applies the capture flag, scans for a ViewPager for swipe-back,
 * reads the FROM_CLASS extra and colours the status bar. Both setContentView overrides look up the
 * views that the title and loading methods use, so they must run before any of those methods.
 * onResume and onStop share the static APP_IS_ACTIVE flag to record when the whole app comes to
 * the front or goes to the back.
 */
package com.evnotra.ynnb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mobstat.StatService;
import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.ui.PageLoadingView;
import com.evnotra.ynnb.ui.view.LoadingProgress;
import com.evnotra.ynnb.ui.view.RippleView;
import com.evnotra.ynnb.utils.ActivitiesUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.CustomToast;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.Date;
import java.util.List;

/**
 * 界面封装：
 * 1，头部标题View 2，加载View
 * 
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends BaseSlideBackActivity {
	/**
	 * Frame inside activity_base that holds the subclass layout; it is assigned only by the
	 * setContentView overrides and stays null until one of them runs.
	 */
	public FrameLayout contentLayout;
	private View titleView;
	protected LoadingProgress mDialog;
	/** 标题名称 */
	private TextView titleTV;
	/** 左边返回按钮 */
	private ImageButton backView;
	/** 右边文字 */
	private TextView rightText;
	/** 右边的按钮 */
	private ImageView rightImageView;
	/** titlebar右边图片按钮 */
	private ImageButton btnImage;
	/** 返回文字 */
	private TextView backText;
	/** 返回图片之后的左侧文字 **/
	private TextView leftTextAfterImg;
	/** 标题带有两行时的布局 */
	private RelativeLayout compoundTitleLayout;
	/** 标题2行 的第一行的标题 */
	private TextView compoundTitleNameTxt; 
	/** 标题2行 的第二行图片 */
	private ImageView compoundImage;
	
	/** 右边的分享按钮 */
	private ImageView shareButton;
	/** 右边的分享按钮点击区域，方便点击 */
	private RippleView viewBackground;
	/** 角标上显示数字 */
	BadgeView badgeview;
	/**
	 * Static, so it is shared by every activity instance: it turns true on the first onResume
	 * after the app came to the front, and false in an onStop that finds no foreground process of
	 * this package.
	 */
	public static boolean APP_IS_ACTIVE = false;
	public LinearLayout dataLoadingTop;
	private PageLoadingView pageLoadingView;

	public LinearLayout dataLoading;  //显示加载界面
	/**
	 * Error view inside the full loading panel; showErrorLoading shows it and errordata_click
	 * hides it again.
	 */
	private TextView eroButton;
	/** 启动来源类名的Intent参数键 */
	public static final String FROM_CLASS = "FROM_CLASS";
	/**
	 * Stays an empty string when the intent has no FROM_CLASS extra, so callers never get null
	 * from getFromClass.
	 */
	private String fromClass = "";
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 右边控件都不显示
	 * */
	public void setRightGone() {
		rightText.setVisibility(View.GONE);
		rightImageView.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the right text and hides the right image.
	 */
	public void setRightViewGone() {
		rightText.setVisibility(View.VISIBLE);
		rightImageView.setVisibility(View.GONE);
	}

	/**
	 * Hides the right text and shows the right image, the reverse of setRightViewGone.
	 */
	public void setRightTextGone() {
		rightText.setVisibility(View.GONE);
		rightImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置头部右边文字
	 * 
	 * @param rightTextStr
	 */
	public void setRightText(String rightTextStr) {
		rightText.setText(rightTextStr);
	}

	/**
	 * 设置头部右边文字颜色
	 * 
	 * @param colorId
	 */
	public void setRightTextColor(int colorId) {
		// colorId is a colour resource id; it is resolved through the getResources override below.
		rightText.setTextColor(getResources().getColor(colorId));
	}

	public String getRightText() {
		// rightText is null until setContentView has run initTitleView, so this returns an empty
		// string before then.
		if (rightText != null) {
			return rightText.getText().toString();
		}
		return "";
	}

	/**
	 * 右上角文字设置监听
	 * 
	 * @param click
	 */
	public void setRightTextClickListener(View.OnClickListener click) {
		rightText.setOnClickListener(click);
	}

	/**
	 * 右上角图片设置监听
	 * 
	 * @param click
	 */
	public void setRightImageViewClickListener(View.OnClickListener click) {
		rightImageView.setOnClickListener(click);
	}

	/**
	 * Called from onCreate after super.onCreate, and expected to set the layout. Fields assigned
	 * here are already set when includeViewPager scans them, and setCanCapture only takes effect
	 * if it is called here, because the flag is read right after.
	 */
	public abstract void setUpUI(Bundle savedInstanceState);

	/**
	 * 是否可以截屏 true截屏 false 不允许
	 */
	private boolean canCapture = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // super.onCreate and before setUpUI sets the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setUpUI(savedInstanceState);

        //禁止截屏
        if (!canCapture) {
            // 设置禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

		// Runs after setUpUI so that the ViewPager and adapter fields the subclass assigned are
		// already non-null when they are read by reflection.
		includeViewPager();
		requestPermissions();
		if(getIntent() != null && getIntent().getExtras() != null) {
			fromClass = getIntent().getExtras().getString(FROM_CLASS, "");
		}

		//设置状态栏颜色
		CommonUtil.setWindowStatusBarColor(this, R.color.status_bar_color);
	}
	
	/**
	 * 未登录时跳转到登录页面
	 */
	public void toLogin() {
		if (!CacheUtil.getLoginState()) {
			TransitionUtil.startActivity(this, LoginPasswordActivity.class);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Only this overload forces portrait; the View overload leaves the orientation as it is.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The base layout is set first and its views are looked up, then the subclass layout is
		// inflated as a child of contentLayout. As a result, findViewById finds both base and
		// subclass views.
		super.setContentView(R.layout.activity_base);
	    contentLayout = (FrameLayout) findViewById(R.id.baseContent);
	    dataLoading = (LinearLayout) findViewById(R.id.data_loading);
	    dataLoadingTop = (LinearLayout) findViewById(R.id.data_loadingTop);
	    initTitleView();
		View.inflate(this, layoutResID, contentLayout);
	}
	
	@Override
	public void setContentView(View view) {
	    super.setContentView(R.layout.activity_base);

	    contentLayout = (FrameLayout) findViewById(R.id.baseContent);
	    dataLoading = (LinearLayout) findViewById(R.id.data_loading);
	    dataLoadingTop = (LinearLayout) findViewById(R.id.data_loadingTop);
	    initTitleView();
	    // Unlike the int overload, this one adds an existing view instead of inflating a layout,
	    // and it does not touch orientation.
	    contentLayout.addView(view);
	}
	
	private void initTitleView() {
		eroButton = (TextView)findViewById(R.id.ero_button);
		pageLoadingView = (PageLoadingView)findViewById(R.id.load_img);
		titleView =  findViewById(R.id.title_layout_id);
		titleTV = (TextView) titleView.findViewById(R.id.title_name_txt);
		titleTV.setSingleLine();
		backView = (ImageButton) findTitleChildViewById(R.id.title_back_btn);
		backText = (TextView) findViewById(R.id.title_back_txt);
		leftTextAfterImg = (TextView) findViewById(R.id.left_text_after_img);
		compoundTitleLayout = (RelativeLayout) findViewById(R.id.compound_title_layout);
		compoundTitleNameTxt = (TextView) findViewById(R.id.compound_title_name_txt);
		compoundImage = (ImageView) findViewById(R.id.compound_image);
		
		rightImageView = (ImageView) titleView.findViewById(R.id.right_imageview);
		shareButton = (ImageView) titleView.findViewById(R.id.share_button);
		viewBackground =  (RippleView) titleView.findViewById(R.id.view_background);
		rightText = (TextView) titleView.findViewById(R.id.right_text);
		btnImage = (ImageButton) findViewById(R.id.title_logo_btn);
		// Pushes the content frame down by the title bar height so that content does not sit under
		// the title bar; setTitleVisibility changes this margin later.
		int topMargin = getResources().getDimensionPixelOffset(R.dimen.title_bar_size);
		((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = topMargin;
	}
	
	public void setHeaderBg(int colorid){
		int color = getResources().getColor(colorid);
		titleView.setBackgroundColor(color);
	}
	
	public void setHeaderTextColor(int colorId) {
		int color = getResources().getColor(colorId);
		this.titleTV.setTextColor(color);
	}

	public void showToast(String msg) {
		CustomToast.showToast(this, msg, Toast.LENGTH_SHORT);
	}

	public void showToast(int strId) {
		CustomToast.showToast(this, strId, Toast.LENGTH_SHORT);
	}

	public void showToastLong(String msg) {
		CustomToast.showToast(this, msg, Toast.LENGTH_LONG);
	}

	public void showToastLong(int strId) {
		CustomToast.showToast(this, strId, Toast.LENGTH_LONG);
	}

	/** 显示加载界面，隐藏titlebar的loading */
	public void showLoading(String str) {
		dataLoadingTop.setVisibility(View.GONE);
		dataLoading.setVisibility(View.VISIBLE);
	}
	/** 显示加载界面及上面的titlebar的loading */
	public void showLoading(String str,String title) {
		dataLoadingTop.setVisibility(View.VISIBLE);
		dataLoading.setVisibility(View.VISIBLE);
	}

	/** loading:在做所有网络数据加载的时候 显示出一个转动的界面 ; */
	public void showLoadingDiag(String str) {
		// isDestroyed exists only from API 17; on older versions this check is skipped and only
		// the isFinishing test below guards show.
		if (Build.VERSION.SDK_INT >= 17) {
			if (isDestroyed())
				return;
		}
		// The dialog is built once and then reused. It is attached to the topmost parent activity
		// from getSuperActivity, and its cancel settings are applied only here at creation.
		// Whichever show method creates it therefore decides those settings until
		// dismissProgressDialog clears mDialog.
		if (null == mDialog) {
			mDialog = LoadingProgress.createDialog(getSuperActivity(this));
			mDialog.setOwnerActivity(BaseActivity.this);//这两行用于显示loading在四个tab上面
			mDialog.setCanceledOnTouchOutside(false);
		}
		mDialog.setMessage(str);
		if (!mDialog.isShowing() && !isFinishing()) {
			mDialog.show();
		}
	}

	/** loading:在做所有网络数据加载的时候 显示出一个转动的界面 ; */
	public void showLoading2(String str) {
		if (Build.VERSION.SDK_INT >= 17) {
			if (isDestroyed())
				return;
		}
		if (null == mDialog) {
			mDialog = LoadingProgress.createDialog(getSuperActivity(this));
			mDialog.setOwnerActivity(BaseActivity.this);//这两行用于显示loading在四个tab上面
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(true);
		}
		mDialog.setMessage("");
		if (!mDialog.isShowing() && !isFinishing()) {
			mDialog.show();
		}
	}
	
	/** showLoading2的基础上加点击loading边缘不能关闭 */
	public void showLoading2Uncanceled(String str) {
		if (Build.VERSION.SDK_INT >= 17) {
			if (isDestroyed())
				return;
		}
		if (null == mDialog) {
			mDialog = LoadingProgress.createDialog(getSuperActivity(this));
			mDialog.setOwnerActivity(BaseActivity.this);//这两行用于显示loading在四个tab上面
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
		}
		mDialog.setMessage(str);
		if (!mDialog.isShowing() && !isFinishing()) {
			mDialog.show();
		}
	}
	
	/**
	 * loading可以取消，但点击边缘不关闭
	 */
	public void setCancelOutSide() {
		// Only creates and configures the dialog; it does not show it. After this call, outside
		// taps never close the dialog, even if it was created by showLoading2.
		if (null == mDialog) {
			mDialog = LoadingProgress.createDialog(getSuperActivity(this));
			mDialog.setOwnerActivity(this);
			mDialog.setCancelable(true);
		}
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void dismissProgressDialog() {
		// mDialog is cleared only when it was showing, so a dialog that is not showing is kept and
		// reused with its old cancel settings. The inline dataLoading panel is always hidden, but
		// dataLoadingTop is left unchanged.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		dataLoading.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy, so it does not outlive this activity's
		// window; the activity is removed from ActivitiesUtil only after the framework has
		// destroyed it.
		dismissProgressDialog();
		super.onDestroy();
		ActivitiesUtil.remove(this);
	}

	public View findTitleChildViewById(int id) {
		// Looks up the title bar lazily if initTitleView has not set it yet; this still needs the
		// activity_base layout to be set.
		if (titleView == null)
			titleView =  findViewById(R.id.title_layout_id);
		return titleView.findViewById(id);
	}

	@Override
	public void setTitle(int resId) {
		titleTV.setText(getString(resId));
	}
	
	public void setBackViewGone() {
		backView.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleTV.setText(title);
	}
	public ImageView getRightImageView() {
		return rightImageView;
	}
	public ImageView getRightShareButton() {
		return shareButton;
	}
	public RippleView getViewBackground() {
		return viewBackground;
	}
	public RelativeLayout getCompoundTitleLayout() {
		return compoundTitleLayout;
	}

	public TextView getCompoundTitleNameTxt() {
		return compoundTitleNameTxt;
	}

	public ImageView getCompoundImage() {
		return compoundImage;
	}
	public void showBackText(String str){
		backView.setVisibility(View.GONE);
		backText.setVisibility(View.VISIBLE);
		backText.setText(str);
	}
	
	public TextView getBackText() {
		return backText;
	}

	public void setTitleVisibility(int visibility) {
		titleView.setVisibility(visibility);
		// Example: GONE sets topMargin to 0 so the content fills the top; VISIBLE or INVISIBLE
		// keep the title bar height, because an invisible title bar still takes up space.
		if(visibility!=View.GONE){
			int topMargin = getResources().getDimensionPixelOffset(R.dimen.title_bar_size);
			((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = topMargin;
		}else{
			((FrameLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = 0;
		}
	}
	public boolean loginUnbind(){
		//已登录且医院id为-2表示已解绑
		if (CacheUtil.getLoginState()){
			// The cached hospital id is compared as a string against the constant; when the user
			// is logged out, the id is not read and the result is false.
			return String.valueOf(Constants.UNBIND_ACCOUNT_HSPT_ID).equals(CacheUtil.getHospitalId());
		}
		return false;
	}

	public void setCanCapture(boolean canCapture) {
		this.canCapture = canCapture;
	}
	
	public void baseBackBottom(View view) {
		this.finish();
	}

	public TextView getTitleTV() {
		return titleTV;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The StatService pause and resume calls are skipped for the splash, advertising and
			// guide screens. Any exception from them is caught and printed, so a statistics
			// failure cannot break the lifecycle.
			if(!(this instanceof SplashActivity) && !(this instanceof OpenScreenAdvtiseActivity)
					&& !(this instanceof GuideActivity)){
				StatService.onPause(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		try {
			if(!(this instanceof SplashActivity) && !(this instanceof OpenScreenAdvtiseActivity)
					&& !(this instanceof GuideActivity)){
				StatService.onResume(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first activity resumed after the app came back to the front sees false here; it
		// records the start time in milliseconds since the epoch, and later resumes skip this
		// block.
		if (!APP_IS_ACTIVE) {
			APP_IS_ACTIVE = true;
			NurseApplicationContext.APP_START_TIME = String.valueOf(new Date().getTime());
			LogUtils.e("APP进入前台");
		}
	}
	
	/**
	 * 判断后台或前台
	 * @return
	 *
	 * true APP在前台
	 * false APP在后台
	 */
	public boolean isAppOnForeground() {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext() .getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext ().getPackageName();
		
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Matches only a process whose name equals the package name and whose importance is
			// exactly IMPORTANCE_FOREGROUND; if no process matches, the result stays false.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				result = true;
				break ;
			}
		}
		
		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Every activity runs this check in onStop, once whatever replaced it is shown, so APP_IS_ACTIVE
		// and APP_END_TIME change only when no process of this package is foreground.
		if (!isAppOnForeground()) {
			// 如果应用不在前台运行，那么就把APP_IS_ACTIVE的标识设置成false
			APP_IS_ACTIVE = false;
			// End time, in milliseconds since the epoch, paired with APP_START_TIME from onResume.
			NurseApplicationContext.APP_END_TIME = String.valueOf(new Date().getTime());
			LogUtils.e("APP进入后台");
		}
	}
	
	/**
	 * Walks the getParent chain to the outermost activity. Example: if A is hosted in B, and B in
	 * C, the result is C; an activity with no parent returns itself.
	 */
	public Activity getSuperActivity(Activity activity){
	    Activity superActivity = activity.getParent();
	    Activity parentActivity = superActivity;
	    while(superActivity != null) {
	    	superActivity = superActivity.getParent();
	    	if (superActivity != null) {
	    		parentActivity = superActivity;
	    	}
	    }
	    
	    if (parentActivity == null) {
	    	parentActivity = activity;
	    }
	    return parentActivity;
	}
	
	public void showErrorLoading() {
		// Shows the full loading panel with the error view in it, and hides the top panel.
		eroButton.setVisibility(View.VISIBLE);
		dataLoadingTop.setVisibility(View.GONE);
		dataLoading.setVisibility(View.VISIBLE);
	}
	
	//	需要动态权限的时候由子类重写
	protected void requestPermissions() {

	}
	/**
	 * Desc: 使用默认配置，字体大小不随系统设置变化
	 */
	@Override
	public Resources getResources() {
		// Runs on every call, including the calls in setRightTextColor and setHeaderBg. Each time
		// it replaces the whole configuration with setToDefaults values, which covers every
		// configuration field and not only the font scale.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	public Bundle getBundle() {
		// Returns a new empty Bundle when there are no extras, so callers can read values without
		// a null check; values put into that empty Bundle are not stored in the intent.
		if (getIntent().getExtras() == null) {
			return new Bundle();
		} else {
			return getIntent().getExtras();
		}
	}
	
	public void errordata_click(View view){
		/* 隐藏出错按钮 */
		eroButton.setVisibility(View.GONE);
	}

	public ImageButton getBackView() {
		return backView;
	}
	public TextView getLeftTextAfterImg(){
		return leftTextAfterImg;
	}

	public View getTitleView() {
		return titleView;
	}

	public void setTitleView(View titleView) {
		this.titleView = titleView;
	}

	public TextView getRightTextView() {
		return rightText;
	}
	
	public ImageButton getBtnImage(){
		// Besides returning the button, this getter also makes it visible.
		btnImage.setVisibility(View.VISIBLE);
		return btnImage;
	}

	public String getFromClass() {
		return fromClass;
	}

	/**
	 * 体验账号则提示不能操作
	 * */
	public void show3175Warn() {
		if (is3175()) {
			showToast("体验账号暂不支持哦~");
		}
	}

	public boolean is3175() {
		// Compares the cached login with the string "3175"; TextUtils.equals also treats two nulls
		// as equal, and this needs getUserInfo to return non-null.
		return TextUtils.equals("3175", CacheUtil.getUserInfo().getLogin());
	}
}
