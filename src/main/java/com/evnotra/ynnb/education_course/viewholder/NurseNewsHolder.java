/*
 * Shows up to three news titles in a scrolling marquee. Tapping a title opens that article's
 * detail screen by id, and the "more" text opens the full news list. All wiring happens in
 * refreshUI, which needs a non-null list and a holder built from a non-null view.
 */
package com.evnotra.ynnb.education_course.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.ArticleDetailActivity;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.JournalismListActivity;
import com.evnotra.ynnb.ui.view.MarqueeView;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.InformationRespDTO;

import java.util.ArrayList;
import java.util.List;

public class NurseNewsHolder {
    private BaseActivity activity;
    private MarqueeView marqueeView;
    private TextView tvMoreNews;

    public NurseNewsHolder(BaseActivity baseActivity, View convertView) {
        this.activity = baseActivity;
        if (convertView != null) {
            marqueeView = (MarqueeView) convertView.findViewById(R.id.marqueeView);
            tvMoreNews = (TextView) convertView.findViewById(R.id.tv_more_news);
        }
    }

    public void refreshUI(final List<InformationRespDTO> nursingInfo) {
        List<String> info = new ArrayList<>();
        info.clear();
        // Caps the marquee at three titles. A list of 5 gives titles 0, 1 and 2, a list of 2 gives
        // both, and an empty list gives an empty marquee.
        if (nursingInfo.size() <= 3) {
            for (InformationRespDTO listInfo : nursingInfo) {
                info.add(listInfo.getTitle());
            }
        } else {
            for (int i = 0; i < 3; i++) {
                info.add(nursingInfo.get(i).getTitle());
            }
        }
        marqueeView.startWithList(info);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                Bundle bundle = new Bundle();
                // Titles were added in list order starting at index 0, so the marquee position
                // indexes straight into nursingInfo.
                bundle.putLong("nursingInfoId", nursingInfo.get(position).getId());
                TransitionUtil.startActivity(activity, ArticleDetailActivity.class, bundle);
            }
        });
        tvMoreNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionUtil.startActivity(activity, JournalismListActivity.class);
            }
        });
    }
}
