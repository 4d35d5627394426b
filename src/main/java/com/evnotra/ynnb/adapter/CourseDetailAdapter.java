/*
 * List adapter for guidance items in which each row renders the item's content string as HTML in
 * the SDK's WebView. Rows are recycled through a ViewHolder stored in the view's tag. A null or
 * empty list leaves an empty list behind, so the list shows no rows.
 */
package com.evnotra.ynnb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.CourseDetailActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.GuidanceItemVO;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailAdapter extends BaseAdapter {

    private List<GuidanceItemVO> data = new ArrayList<>();
    private CourseDetailActivity activity;

    public CourseDetailAdapter(CourseDetailActivity activity,List<GuidanceItemVO> data) {
        this.activity = activity;

        if(!BaseUtil.isEmpty(data)){
            this.data = data;
        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        GuidanceItemVO gi = data.get(i);
        // A fresh row is inflated only when there is no recycled view; otherwise the holder saved
        // in the tag is reused and its WebView reloaded.
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_course_detail,null);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.webView = (WebView) view.findViewById(R.id.web_view);
            viewHolder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();

        }

        // A null base URL means relative links in the HTML have no base to resolve against; the
        // content is read as UTF-8 text/html.
        viewHolder.webView.loadDataWithBaseURL(null, gi.getContent(), "text/html", "utf-8", null);
        // JavaScript and the chrome client are set again on every bind, including recycled rows.
        viewHolder.webView.getSettings().setJavaScriptEnabled(true);
        viewHolder.webView.setWebChromeClient(new WebChromeClient());
        return view;
    }

    class ViewHolder{
        TextView title;
        WebView webView;
        ImageView img;
    }
}
