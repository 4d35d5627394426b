/*
 * Shows a list screen titled from the "courseHead" extra, defaulting to 课程内容; setUpUI inflates the
 * layout and binds the ListView, and nothing here fills it.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.CourseDetailAdapter;
import com.evnotra.ynnb.utils.Constants;

public class CourseDetailActivity extends BaseActivity {
    private String courseHead;
    private CourseDetailAdapter adapter;
    private ListView listView;

    private String COURSE_TITLE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/classItems";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // getExtras() must be non-null, so the launching intent has to carry some extra even when
        // courseHead is absent.
        courseHead = getIntent().getExtras().getString("courseHead", "课程内容");
        View rootView = getLayoutInflater().inflate(R.layout.activity_course_detail, null);
        setContentView(rootView);
        setTitle(courseHead);

        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
    }



    private void getData() {
    }
}
