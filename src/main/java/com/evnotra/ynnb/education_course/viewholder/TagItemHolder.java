/*
 * Fills a section header row with its title. The header gets a "more" link that opens the expert
 * list, unless the tag type is 2.
 */
package com.evnotra.ynnb.education_course.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.expert.ExpertListActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.HomeExploreDTO;

public class TagItemHolder {
    private final BaseActivity activity;
    RelativeLayout rlExpolreTag;
    TextView tvTagTitle;
    TextView tvTagMore;

    public TagItemHolder(BaseActivity baseActivity, View convertView) {
        this.activity = baseActivity;
        // With a null view the three widget fields stay null and refreshUI cannot run.
        if (convertView != null) {
            rlExpolreTag = (RelativeLayout) convertView.findViewById(R.id.rl_expolre_tag);
            tvTagTitle = (TextView) convertView.findViewById(R.id.tv_tag_title);
            tvTagMore = (TextView) convertView.findViewById(R.id.tv_tag_more);
        }
    }

    public void refreshUI(final HomeExploreDTO homeItem) {
        tvTagTitle.setText(homeItem.getTagTitle());
        // Tag type 2 hides the "more" text and sets no click listener. Every other type shows it.
        if (homeItem.getTagType() == 2) {
            tvTagMore.setVisibility(View.GONE);
        } else {
            tvTagMore.setVisibility(View.VISIBLE);
            // The listener is set on the whole header row, not only on the "more" text, so a tap
            // anywhere on it opens ExpertListActivity.
            rlExpolreTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionUtil.startActivity(activity, ExpertListActivity.class);
                }
            });
        }
    }

}
