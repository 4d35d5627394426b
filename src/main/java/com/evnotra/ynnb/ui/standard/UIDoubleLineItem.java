/*
 * Builds a two-line list item: a main heading and a subheading, an optional left image (plain or
 * round), an optional right part (time text, icon or wire-frame button), and one of three bottom
 * dividers. init() reads the styleable attributes once and applies visibility and text. The
 * divider choice is stored in lineLength, and onMeasure and setSplitStyle both re-apply it. The
 * getters for the left and right parts also switch which variant is visible, so fetching one hides
 * its siblings.
 */
package com.evnotra.ynnb.ui.standard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.jauker.widget.BadgeView;

public class UIDoubleLineItem extends RelativeLayout {
    private View vSplit1,vSplit2,vSplit3;
    private RoundImageView rivLeft;
    private ImageView ivLeft;
    private UIWireFrameBtn wfbRight;
    private RelativeLayout flRightPart;
    private FrameLayout flLeftPart;
    private TextView tvRightTime;
    private LinearLayout llTextContent;
    private ImageView ivRightIcon;
    private TextView tvMainHead,tvSubHead;
    /**
     * Holds the divider style as "1", "2" or "3", or "0" for none. It stays null when the view is
     * built without attributes until onMeasure first replaces it with "0".
     */
    private String lineLength;

    /**
     * Badges are created lazily, one per left image, and reused on later calls.
     */
    private BadgeView rivLeftBadge;
    private BadgeView ivLeftBadge;

    public UIDoubleLineItem(Context context) {
        super(context);
        inflate(context , R.layout.ui_double_line_item , this);
        init(null, 0);
    }

    public UIDoubleLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ui_double_line_item, this);
        init(attrs, 0);
    }

    public UIDoubleLineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context , R.layout.ui_double_line_item , this);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        findViews();
        if (attrs != null) {
            // Fields are read by raw index (0 divider, 1 left style, 2 left drawable, 3 right
            // part, 7 heading, 8 subheading). The indices must match the order of
            // UIDoubleLineItemAttr.
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.UIDoubleLineItemAttr);
            //设置分割线的长度
            String nLineLength=typedArray.getString(0);
            // For example, a value of "2" shows only vSplit2, hides the other two, and stores "2"
            // so onMeasure keeps the same choice.
            if("1".equals(nLineLength)){
                vSplit1.setVisibility(VISIBLE);
                vSplit2.setVisibility(GONE);
                vSplit3.setVisibility(GONE);
                lineLength=nLineLength;
            }else if("2".equals(nLineLength)){
                vSplit1.setVisibility(GONE);
                vSplit2.setVisibility(VISIBLE);
                vSplit3.setVisibility(GONE);
                lineLength=nLineLength;
            }else if("3".equals(nLineLength)){
                vSplit1.setVisibility(GONE);
                vSplit2.setVisibility(GONE);
                vSplit3.setVisibility(VISIBLE);
                lineLength=nLineLength;
            }else {//默认是不要分割线
                vSplit1.setVisibility(GONE);
                vSplit2.setVisibility(GONE);
                vSplit3.setVisibility(INVISIBLE);
                lineLength="0";
            }

            //设置左边图片
            String  nLeftImageStyle=typedArray.getString(1);
            if("1".equals(nLeftImageStyle)){
                ivLeft.setVisibility(VISIBLE);
                rivLeft.setVisibility(GONE);
            }else if("2".equals(nLeftImageStyle)){
                ivLeft.setVisibility(GONE);
                rivLeft.setVisibility(VISIBLE);
            }else {//默认不设置左侧图片
                ivLeft.setVisibility(GONE);
                rivLeft.setVisibility(GONE);
                flLeftPart.setVisibility(GONE);
            }
            // The drawable goes to both image views, so it still shows if a caller later switches
            // variants through getLeftImageView or getLeftRoundImageView.
            Drawable leftImage=typedArray.getDrawable(2);
            if(leftImage!=null){//如果设置了资源，就设置否则就用默认
                ivLeft.setImageDrawable(leftImage);
                rivLeft.setImageDrawable(leftImage);
            }

            //设置右边元素
            String nRightPart=typedArray.getString(3);
            if("1".equals(nRightPart)){
                flRightPart.setVisibility(VISIBLE);
                tvRightTime.setVisibility(VISIBLE);
                ivRightIcon.setVisibility(GONE);
                wfbRight.setVisibility(GONE);
            }else if("2".equals(nRightPart)){
                flRightPart.setVisibility(VISIBLE);
                tvRightTime.setVisibility(GONE);
                ivRightIcon.setVisibility(VISIBLE);
                wfbRight.setVisibility(GONE);
            }else if("3".equals(nRightPart)){
                flRightPart.setVisibility(VISIBLE);
                tvRightTime.setVisibility(GONE);
                ivRightIcon.setVisibility(GONE);
                wfbRight.setVisibility(VISIBLE);
            }else {//默认不显示右侧部分
                flRightPart.setVisibility(GONE);
            }

            //设置标题
            String nHead=typedArray.getString(7);
            LogUtils.e("fheisfhsuehfiu"+nHead);
            // BaseUtil.isEmpty decides what counts as unset. Anything it rejects clears the
            // heading instead of leaving the layout's own text.
            if(!BaseUtil.isEmpty(nHead)){
                tvMainHead.setText(nHead);
            }else {//默认设置空字符串
                tvMainHead.setText("");
            }

            //设置标题下部分
            String nSubHead=typedArray.getString(8);
            if(!BaseUtil.isEmpty(nSubHead)){
                tvSubHead.setText(nSubHead);
            }else {//默认设置空字符串
                tvSubHead.setText("");
            }
            //释放资源
            typedArray.recycle();
        }
        // The view is made clickable even without attributes, so listeners set on the item receive
        // taps.
        setClickable(true);
    }
    /**
     * Re-applies the stored divider choice on every measure pass, so the divider follows
     * lineLength after any later change. An unset or unknown value is normalised to "0".
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if("1".equals(lineLength)){
            vSplit1.setVisibility(VISIBLE);
            vSplit2.setVisibility(GONE);
            vSplit3.setVisibility(GONE);
        }else if("2".equals(lineLength)){
            vSplit1.setVisibility(GONE);
            vSplit2.setVisibility(VISIBLE);
            vSplit3.setVisibility(GONE);
        }else if("3".equals(lineLength)){
            vSplit1.setVisibility(GONE);
            vSplit2.setVisibility(GONE);
            vSplit3.setVisibility(VISIBLE);
        }else {//默认是不要分割线
            vSplit1.setVisibility(GONE);
            vSplit2.setVisibility(GONE);
            vSplit3.setVisibility(INVISIBLE);
            lineLength="0";
        }
        // With no left part, the text block gets a left margin equal to CommonUtil.dip2px(context,
        // 15). The margin is only ever set here and never reset, so it stays once applied.
        if(flLeftPart.getVisibility()==GONE){
            int padding= CommonUtil.dip2px(getContext() , 15);
            FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)llTextContent.getLayoutParams();
            lp.leftMargin=padding;
        }
    }

    private void findViews(){
        vSplit1=findViewById(R.id.v_split1);
        vSplit2=findViewById(R.id.v_split2);
        vSplit3=findViewById(R.id.v_split3);
        rivLeft=(RoundImageView)findViewById(R.id.riv_left);
        ivLeft=(ImageView)findViewById(R.id.iv_left);

        flRightPart=(RelativeLayout) findViewById(R.id.fl_right_part);
        wfbRight=(UIWireFrameBtn)findViewById(R.id.btn_right);
        tvRightTime=(TextView)findViewById(R.id.tv_right_time);
        ivRightIcon=(ImageView)findViewById(R.id.iv_right_icon);

        flLeftPart=(FrameLayout) findViewById(R.id.fl_left_part);
        llTextContent=(LinearLayout)findViewById(R.id.ll_text_content);
        tvMainHead=(TextView)findViewById(R.id.tv_main_head);
        tvSubHead=(TextView)findViewById(R.id.tv_sub_head);
    }

    /**
     * Returns whichever left image is active, choosing the round one only when it is VISIBLE and
     * otherwise the plain one, even if both are hidden.
     */
    public ImageView getLeftImageAuto(){
        if(rivLeft.getVisibility()==VISIBLE)
            return rivLeft;
        else
            return ivLeft;
    }

    /**
     * Forces the plain left image on and the round one off. It does not make flLeftPart visible
     * again if init hid it.
     */
    public ImageView getLeftImageView(){
        rivLeft.setVisibility(GONE);
        ivLeft.setVisibility(VISIBLE);
        return ivLeft;
    }

    public RoundImageView getLeftRoundImageView(){
        ivLeft.setVisibility(GONE);
        rivLeft.setVisibility(VISIBLE);
        return rivLeft;
    }

    /**
     * The first call creates a BadgeView bound to rivLeft with empty text and a count of 0. Later
     * calls return the same badge.
     */
    public BadgeView getRivLeftBadge() {
        if(rivLeftBadge==null){
            rivLeftBadge=new BadgeView(getContext());
            rivLeftBadge.setTargetView(rivLeft);
            rivLeftBadge.setTextAndCount("",0, TextView.BufferType.NORMAL);
        }
        return rivLeftBadge;
    }

    public BadgeView getIvLeftBadge() {
        if(ivLeftBadge==null){
            ivLeftBadge=new BadgeView(getContext());
            ivLeftBadge.setTargetView(ivLeft);
            ivLeftBadge.setTextAndCount("",0, TextView.BufferType.NORMAL);
        }
        return ivLeftBadge;
    }

    public TextView getMainHead(){
        return tvMainHead;
    }

    public TextView getSubHead(){
        return tvSubHead;
    }

    /**
     * Each right-part getter shows its own widget and hides the other two, so only the last one
     * fetched is visible. flRightPart itself is not changed.
     */
    public TextView getRightTime(){
        tvRightTime.setVisibility(VISIBLE);
        ivRightIcon.setVisibility(GONE);
        wfbRight.setVisibility(GONE);
        return tvRightTime;
    }

    public ImageView getRightIcon(){
        tvRightTime.setVisibility(GONE);
        ivRightIcon.setVisibility(VISIBLE);
        wfbRight.setVisibility(GONE);
        return ivRightIcon;
    }

    public UIWireFrameBtn getRightBtn(){
        tvRightTime.setVisibility(GONE);
        ivRightIcon.setVisibility(GONE);
        wfbRight.setVisibility(VISIBLE);
        return wfbRight;
    }

    /**
     * Null or empty input is ignored and keeps the current divider. Any other string is stored,
     * and unknown values fall back to no divider with lineLength reset to "0".
     */
    public void setSplitStyle(String splitStyle){
        if(!BaseUtil.isEmpty(splitStyle)){
            lineLength=splitStyle;
            if("1".equals(lineLength)){
                vSplit1.setVisibility(VISIBLE);
                vSplit2.setVisibility(GONE);
                vSplit3.setVisibility(GONE);
            }else if("2".equals(lineLength)){
                vSplit1.setVisibility(GONE);
                vSplit2.setVisibility(VISIBLE);
                vSplit3.setVisibility(GONE);
            }else if("3".equals(lineLength)){
                vSplit1.setVisibility(GONE);
                vSplit2.setVisibility(GONE);
                vSplit3.setVisibility(VISIBLE);
            }else {//默认是不要分割线
                vSplit1.setVisibility(GONE);
                vSplit2.setVisibility(GONE);
                vSplit3.setVisibility(INVISIBLE);
                lineLength="0";
            }
        }
    }
}
