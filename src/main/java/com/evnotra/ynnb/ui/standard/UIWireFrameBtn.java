/*
 * A text button with fixed padding, blue text, a size from the fs_t4 dimension and a rounded
 * outline background, which the shape attribute can switch to a circular one. It resets its layout
 * params to wrap_content before each measure, so it always measures at its content size.
 */
package com.evnotra.ynnb.ui.standard;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.CommonUtil;

/**
 * 线框按钮
 */

public class UIWireFrameBtn extends TextView{
	private String shape;
	private Context context;
	public UIWireFrameBtn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		init(attrs);
	}

	public UIWireFrameBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init(attrs);
	}

	public UIWireFrameBtn(Context context) {
		super(context);
		this.context=context;
		init(null);
	}


	private void init(AttributeSet atts){
		// Padding is 15 dp on the sides and 6 dp on the top and bottom.
		int ph = CommonUtil.dip2px(context, 15);
		int pv=CommonUtil.dip2px(context, 6);
		setEllipsize(TextUtils.TruncateAt.END);
		setPadding(ph, pv, ph, pv);
		setTextColor(ContextCompat.getColor(context, R.color.main_bule));
		// getDimension already returns pixels, so the unit is PX to avoid scaling the size twice.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fs_t4));

		setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rect_ripple_white_with_corner_blue));
		setClickable(true);
		if(atts!=null){
			TypedArray a = getContext().obtainStyledAttributes(atts,
					R.styleable.UIWireFrameBtnAttr);
			//按钮形状
			shape = a.getString(0);
			// Shape "0" keeps the rounded outline and "1" picks the circular one; any other value
			// keeps the default set above.
			if("0".equals(shape)){
				setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rect_ripple_white_with_corner_blue));
			}else if("1".equals(shape)){
				setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rect_ripple_white_with_circle));
			}
		}
	}

	public void setClickListener(View.OnClickListener clickListener) {
		// A null listener is ignored, so an earlier listener stays in place.
		if (clickListener != null) {
			setOnClickListener(clickListener);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Overrides any width or height given in layout before measuring, so the button always
		// wraps its text.
		getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
