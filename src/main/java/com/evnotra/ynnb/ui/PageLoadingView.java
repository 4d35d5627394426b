/*
 * Loading placeholder: a LinearLayout that inflates layout_loading into itself and shows the fixed
 * "加载中..." tip. All three constructors store the context and run the same inflation, so it works
 * whether built in code or declared in XML.
 */
package com.evnotra.ynnb.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.ynnb.R;

/**
 * 页面loading
 */
public class PageLoadingView extends LinearLayout{
    private String tips = "加载中...";

    private TextView tvLoadingCircle;
    private ProgressBar progressBar;

    private Context context;

    public PageLoadingView(Context context) {
        super(context);
        this.context = context;
        inflateTheView();
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateTheView();
    }

    public PageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateTheView();
    }

    private void inflateTheView() {
        // Inflating with this view as root adds the layout's views as its children, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this);
        tvLoadingCircle = (TextView) findViewById(R.id.tv_loading_circle);
        progressBar = (ProgressBar) findViewById(R.id.pb_rotate_mum);
        tvLoadingCircle.setText(tips);
    }
}
