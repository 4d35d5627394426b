/*
 * A list row that inflates a fixed layout into itself and then reads styled attributes to set it
 * up. Those attributes pick one of three bottom separator lines, show or hide a left icon, choose
 * an arrow icon or a switch on the right, and fill the title and content text. The chosen
 * separator style is kept in lineLength and applied again on every measure pass, so a later
 * setSplitStyle call survives layout. The getters for the right icon and the switch also swap
 * which of the two is visible. The badge methods switch between a centre dot, a centre text badge
 * and a BadgeView attached to the badge background. findViews must run before any other member
 * touches the child views.
 */
package com.evnotra.ynnb.ui.standard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.jauker.widget.BadgeView;

public class UISingleLineItem extends RelativeLayout {

	//布局变量
	private ImageView ivLeft;
	/**
	 * Style "2" shows vSplit1, "1" shows vSplit2 and "3" shows vSplit3; any other value hides all
	 * three, with vSplit3 left INVISIBLE so its space is still reserved.
	 */
	private View vSplit1;					//分隔线1
	private View vSplit2; 					//分隔线2
	private View vSplit3;					//分隔线3
	private TextView tvTitle;				//标题
	private TextView tvContent;				//文字内容
	private ImageView ivRightIcon;			//右侧图标
	private ImageView ivBadgeBackground;	//角标背景
	private ImageView ivBadgeCenter;		//中间红点
	private TextView tvBadgeCenter;			//中间文字角标
	private UISwitchButton sBtnSwitch;		//switch按钮
	private BadgeView ivBadge;				//消息角标

	/**
	 * Holds "1", "2", "3" or "0"; it stays null when the row is built without attributes, and
	 * onMeasure then takes the no-line branch and sets it to "0".
	 */
	private String lineLength;	//分隔线样式

	public UISingleLineItem(Context context) {
		super(context);
		// Inflating into this before init is required, because findViews looks the children up by
		// id inside this layout.
		inflate(context, R.layout.ui_single_line_item, this);
		init(null, 0);
	}

	public UISingleLineItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.ui_single_line_item, this);
		init(attrs, 0);
	}

	public UISingleLineItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.ui_single_line_item, this);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		findViews();
		if (attrs != null) {
			// Attributes are read by index in the styleable's order: 0 separator style, 1 left
			// icon visibility, 2 left icon drawable, 3 right side mode, 4 arrow resource, 5 title,
			// 6 content.
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.UISingleLineItemAttr);
			//1、底部分割线
			String splitStyle = a.getString(0);
			//有底部分割线
			if ("1".equals(splitStyle)) {
				vSplit1.setVisibility(View.GONE);
				vSplit2.setVisibility(View.VISIBLE);
				vSplit3.setVisibility(View.GONE);
				lineLength = splitStyle;
			//没有与icon对齐的底部分割线
			}else if("2".equals(splitStyle)){
				vSplit1.setVisibility(View.VISIBLE);
				vSplit2.setVisibility(View.GONE);
				vSplit3.setVisibility(View.GONE);
				lineLength = splitStyle;
				
			//全长分割线
			}else if ("3".equals(splitStyle)) {
				vSplit1.setVisibility(View.GONE);
				vSplit2.setVisibility(View.GONE);
				vSplit3.setVisibility(View.VISIBLE);
				lineLength = splitStyle;
			//无分割线
			}else{
				vSplit1.setVisibility(View.GONE);
				vSplit2.setVisibility(View.GONE);
				vSplit3.setVisibility(View.INVISIBLE);
				// Any unknown value, including a missing attribute, is normalised to "0" so
				// onMeasure reaches the same no-line branch.
				lineLength = "0";
			}
			//2、左侧图标是否显示
			String showLeftImage = a.getString(1);
			// Only the exact string "1" shows the left icon; a missing attribute hides it.
			if ("1".equals(showLeftImage)) {
				ivLeft.setVisibility(View.VISIBLE);
			}else {
				ivLeft.setVisibility(View.GONE);
			}
			//3、左侧图标
			Drawable leftIcon = a.getDrawable(2);
			// The drawable is applied even when the icon is hidden, so revealing it later through
			// getLeftImageView shows this image.
			if (leftIcon != null) {
				ivLeft.setImageDrawable(leftIcon);
			}
			//4、右侧：图标显示
			String showRightImage = a.getString(3);
			// Right mode "1" shows an arrow, "2" shows the switch and anything else hides both;
			// after this block the two are never visible together.
			if ("1".equals(showRightImage)) {
				sBtnSwitch.setVisibility(View.GONE);
				ivRightIcon.setVisibility(View.VISIBLE);
				int defaultValueId = R.drawable.right_arrow_gray;
				// Falls back to the gray right arrow when no arrow resource is given.
				int arrowId = a.getResourceId(4,defaultValueId);
				ivRightIcon.setImageResource(arrowId);
			}
			//5、右侧：切换按钮显示
			else if("2".equals(showRightImage)){
				sBtnSwitch.setVisibility(View.VISIBLE);
				ivRightIcon.setVisibility(View.GONE);
			}
			else{
				sBtnSwitch.setVisibility(View.GONE);
				ivRightIcon.setVisibility(View.GONE);
			}
			//6、左侧文字
			String title = a.getString(5);
			// Empty or missing text clears the view to "" instead of keeping any text from the
			// layout.
			if (!BaseUtil.isEmpty(title)) {
				tvTitle.setText(title);
			}else {
				tvTitle.setText("");
			}
			//7、右侧文字
			String content = a.getString(6);
			if (!BaseUtil.isEmpty(content)) {
				tvContent.setText(content);
			}else {
				tvContent.setText("");
			}
			//回收资源
			a.recycle();
		}
		// Set even without attributes, so a row created in code still receives clicks.
		setClickable(true);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Separator visibility is derived again from lineLength on each measure, so the value last
		// stored by init or setSplitStyle wins over direct changes to the separator views.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//1、分割线显示
		if ("1".equals(lineLength)) {
			vSplit1.setVisibility(View.GONE);
			vSplit2.setVisibility(View.VISIBLE);
			vSplit3.setVisibility(View.GONE);
		//没有与icon对齐的底部分割线
		}else if("2".equals(lineLength)){
			vSplit1.setVisibility(View.VISIBLE);
			vSplit2.setVisibility(View.GONE);
			vSplit3.setVisibility(View.GONE);
		}
		//全长度分割线
		else if ("3".equals(lineLength)) {
			vSplit1.setVisibility(View.GONE);
			vSplit2.setVisibility(View.GONE);
			vSplit3.setVisibility(View.VISIBLE);
		}
		//无分割线
		else {
			vSplit1.setVisibility(View.GONE);
			vSplit2.setVisibility(View.GONE);
			vSplit3.setVisibility(View.INVISIBLE);
			lineLength = "0";
		}
	}

	/**
	 * 查找Views
	 */
	private void findViews() {
		vSplit1 = findViewById(R.id.v_split1);
		vSplit2 = findViewById(R.id.v_split2);
		vSplit3 = findViewById(R.id.v_split3);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		ivBadgeBackground = (ImageView) findViewById(R.id.iv_badge_background);
		ivBadgeCenter = (ImageView) findViewById(R.id.iv_badge_center);
		tvBadgeCenter = (TextView) findViewById(R.id.tv_badge_center);
		sBtnSwitch = (UISwitchButton) findViewById(R.id.sbtn_switch);
		
	}
	
	/**
	 * 获取左侧图标的View
	 * @return
	 */
	public ImageView getLeftImageView(){
		// Asking for the left icon also makes it visible, overriding an attribute that hid it.
		ivLeft.setVisibility(View.VISIBLE);
		return ivLeft;
	}
	/**
	 * 在角标背景上显示红点通知
	 */
	public void showBadgeUp(){
		ivBadgeCenter.setVisibility(View.GONE);
		tvBadgeCenter.setVisibility(View.GONE);
		// The badge is created once and attached to the background image; later calls only hide
		// the two centre badges again.
		if (ivBadge == null) {
			ivBadge =new BadgeView(getContext());  
			ivBadge.setTargetView(ivBadgeBackground);
			ivBadge.setText("");  
			ivBadge.setTextSize(6);

		}
	}
	/**
	 * 显示中间红点
	 */
	public void showBadgeCenter(){
		//显示中间红点
		tvBadgeCenter.setVisibility(View.GONE);
		ivBadgeCenter.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示中间小角标
	 */
	public void showBadgeWithNew(){
		//显示中间文字角标
		tvBadgeCenter.setVisibility(View.VISIBLE);
		ivBadgeCenter.setVisibility(View.GONE);
	}

	public TextView getTvTitle() {
		return tvTitle;
	}

	public TextView getTvContent() {
		return tvContent;
	}
	
	public ImageView getRightIcon(){
		// Fetching the right icon switches the row to icon mode and hides the switch, while
		// getsBtnSwitch does the reverse, so call only the getter that matches the wanted mode.
		sBtnSwitch.setVisibility(View.GONE);
		ivRightIcon.setVisibility(View.VISIBLE);
		return ivRightIcon;
	}

	public UISwitchButton getsBtnSwitch() {
		sBtnSwitch.setVisibility(View.VISIBLE);
		ivRightIcon.setVisibility(View.GONE);
		return sBtnSwitch;
	}
	/**
	 * 设置分割线风格
	 * @param splitStyle	"1"、"2"、"3"对应不同分割线，其他值为无分割线；为空时不做处理
	 */
	public void setSplitStyle(String splitStyle){
		// Input that BaseUtil.isEmpty rejects leaves lineLength and the separators unchanged; for
		// example, setSplitStyle("5") shows no line and stores "0".
		if (!BaseUtil.isEmpty(splitStyle)) {
			lineLength = splitStyle;
			if ("1".equals(lineLength)) {
				vSplit1.setVisibility(View.GONE);
				vSplit2.setVisibility(View.VISIBLE);
				vSplit3.setVisibility(View.GONE);
				//没有与icon对齐的底部分割线
			}else if("2".equals(lineLength)){
				vSplit1.setVisibility(View.VISIBLE);
				vSplit2.setVisibility(View.GONE);
				vSplit3.setVisibility(View.GONE);
			//全长分割线
			}else if ("3".equals(lineLength)) {
				vSplit1.setVisibility(View.GONE);
				vSplit2.setVisibility(View.GONE);
				vSplit3.setVisibility(View.VISIBLE);
			//无分割线
			}else {
				vSplit1.setVisibility(View.GONE);
				vSplit2.setVisibility(View.GONE);
				vSplit3.setVisibility(View.INVISIBLE);
				lineLength = "0";
			}
		}
	}
	
}
