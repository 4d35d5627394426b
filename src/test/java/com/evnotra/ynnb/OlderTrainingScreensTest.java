/*
 * Builds each older training screen directly with Robolectric, logging in first where needed, and
 * checks it against the sample server. It covers the tab host's switching and colours, the
 * hospital course list's paging and its two kinds of row, and the course detail's file list, which
 * opens a video player or PDF viewer only once the course is joined. Rows are read through
 * TrainingHomeTest's items and row helpers. Started screens are read from Robolectric's record of
 * started intents, and each getNextStartedActivity call takes one intent from it.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainingHomeTest.items;
import static com.evnotra.ynnb.TrainingHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.activity.neplayer.NEVideoPlayerActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.training.TrainMainActivity;
import com.evnotra.ynnb.training.analyse.HomeAnalyseActivity;
import com.evnotra.ynnb.training.elective.activity.BeLearningActivity;
import com.evnotra.ynnb.training.elective.activity.ElectiveActivity;
import com.evnotra.ynnb.training.elective.activity.TrainingCourseDetailActivity;
import com.evnotra.ynnb.training.elective.activity.TrainingCourseListActivity;
import com.evnotra.ynnb.training.obligate.ObligateActivity;
import com.evnotra.ynnb.ui.standard.UISingleLineItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the older training screens that nothing starts: the three-tab training screen, the course list and detail, the analysis. */
public class OlderTrainingScreensTest extends StandInTestBase {

    @Test
    public void theTrainingScreensTabsShowRequiredElectiveAndLearningCourses() {
        logInAs("13812345678", "abc123");
        TrainMainActivity main = Robolectric.buildActivity(TrainMainActivity.class).setup().get();
        assertTrue(main.getCurrentActivity() instanceof ObligateActivity);
        // The elective tab is reached by clicking its layout and the learned tab below by clicking
        // its icon; each click changes the tab host's current activity.
        main.findViewById(R.id.ll_home_elective).performClick();
        assertTrue(main.getCurrentActivity() instanceof ElectiveActivity);
        // main_bule marks the selected tab's label and main_gray an unselected one, as the
        // position-2 start below also checks.
        assertEquals(main.getResources().getColor(R.color.main_bule), ((TextView) main.findViewById(R.id.tv_home_elective)).getCurrentTextColor());
        main.findViewById(R.id.iv_home_learned).performClick();
        assertTrue(main.getCurrentActivity() instanceof BeLearningActivity);

        // A second TrainMainActivity is built with position 2 and must open straight on the
        // learned tab instead of the required-course tab.
        Intent learned = new Intent(RuntimeEnvironment.getApplication(), TrainMainActivity.class).putExtra("position", 2);
        main = Robolectric.buildActivity(TrainMainActivity.class, learned).setup().get();
        assertTrue(main.getCurrentActivity() instanceof BeLearningActivity);
        assertEquals(main.getResources().getColor(R.color.main_bule), ((TextView) main.findViewById(R.id.tv_home_learned)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.main_gray), ((TextView) main.findViewById(R.id.tv_home_obligate)).getCurrentTextColor());
    }

    @Test
    public void theHospitalsCourseListOpensAnOpenCourseOnly() {
        logInAs("13812345678", "abc123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainingCourseListActivity.class)
                .putExtra("hospitalId", "501").putExtra("title", "院内课程");
        TrainingCourseListActivity courses = Robolectric.buildActivity(TrainingCourseListActivity.class, open).setup().get();
        ListView list = courses.findViewById(R.id.lv_training_course);
        // The first page holds five courses, and idleUntil waits for the server's answer to fill
        // the adapter.
        assertTrue(idleUntil(() -> items(list).size() == 5));
        assertEquals("院内课程", ((TextView) row(list, 0).findViewById(R.id.tv_subject_type)).getText().toString());
        row(list, 0).performClick();
        // Tapping a hospital-internal course only shows this toast and starts no screen.
        assertEquals("此为院内课程，暂不开放！", ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();      // the "load more" footer
        // Loading more appends four courses to the first five.
        assertTrue(idleUntil(() -> items(list).size() == 9));
        // The open course is found by its title rather than by a fixed position; indexOf gives -1
        // if no row has that title.
        int elective = names(list).indexOf("护理礼仪与沟通技巧");
        assertEquals("公开课", ((TextView) row(list, elective).findViewById(R.id.tv_subject_type)).getText().toString());
        row(list, elective).performClick();
        Intent learn = shadowOf(courses).getNextStartedActivity();
        assertEquals(TrainCourseLearnActivity.class.getName(), learn.getComponent().getClassName());
        // getLongExtra and getIntExtra return the default 0 when an extra is missing or has
        // another type, so these checks also prove that each extra was put with the right type.
        assertEquals(21, learn.getLongExtra("releaseId", 0));
        assertEquals(100, learn.getIntExtra("joinLearnFlag", 0));
    }

    @Test
    public void aJoinedCoursesFilesOpenTheirVideoAndPdf() {
        logInAs("13812345678", "abc123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainingCourseDetailActivity.class)
                .putExtra("releaseId", 11L).putExtra("courseId", 101L).putExtra("joinLearnFlag", 100);
        TrainingCourseDetailActivity detail = Robolectric.buildActivity(TrainingCourseDetailActivity.class, open).setup().get();
        ListView files = detail.findViewById(R.id.lv_bottom);
        assertTrue(idleUntil(() -> files.getAdapter() != null && items(files).size() == 2));
        assertEquals("静脉输液治疗护理规范", ((TextView) detail.findViewById(R.id.tv_subject_title)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_join_train).getVisibility());

        file(files, "静脉穿刺演示.mp4").performClick();
        // The video player is started for a result and the PDF viewer with a plain start, so each
        // is read from its own Robolectric record.
        Intent video = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(NEVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://videos.nurse-app.example/nurse-train-web/files/1102.mp4", video.getStringExtra("videoPath"));
        file(files, "输液操作流程.pdf").performClick();
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://nursetrain.nurse-app.example/nurse-train-web/files/1101.pdf", pdf.getStringExtra("url"));
    }

    @Test
    public void anUnjoinedCourseShowsItselfAndJoiningOpensItsFiles() {
        logInAs("13812345678", "abc123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainingCourseDetailActivity.class)
                .putExtra("releaseId", 21L).putExtra("courseId", 201L);
        TrainingCourseDetailActivity detail = Robolectric.buildActivity(TrainingCourseDetailActivity.class, open).setup().get();
        ListView files = detail.findViewById(R.id.lv_bottom);
        assertTrue(idleUntil(() -> files.getAdapter() != null && items(files).size() == 1));
        assertEquals("护理礼仪与沟通技巧", ((TextView) detail.findViewById(R.id.tv_subject_title)).getText().toString());
        file(files, "护患沟通技巧.pdf").performClick();
        // Before joining, a file tap gives only this toast and starts nothing.
        assertEquals("您尚未加入学习，无法查看课程内容", ShadowToast.getTextOfLatestToast());

        // The join request is answered by the server, so the test waits for the join button to
        // hide before tapping the file again.
        tap(detail.getWindow().getDecorView(), "参加培训");
        assertTrue(idleUntil(() -> detail.findViewById(R.id.tv_join_train).getVisibility() == View.GONE));
        file(files, "护患沟通技巧.pdf").performClick();
        assertEquals(PdfViewerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAnalysisScreenOpens() {
        HomeAnalyseActivity analyse = Robolectric.buildActivity(HomeAnalyseActivity.class).setup().get();
        // Checks only that the screen gets through setup without finishing itself.
        assertFalse(analyse.isFinishing());
    }

    /**
     * Collects each course row's title in adapter order, so an index into the result is also a row
     * position for row(list, i).
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items(list).size(); i++) names.add(((TextView) row(list, i).findViewById(R.id.tv_subject_title)).getText().toString());
        return names;
    }

    /**
     * Finds a file row by the title in its UISingleLineItem; contentEquals compares the String
     * with the view's CharSequence text. A name that no row has fails the test with that name.
     */
    private static UISingleLineItem file(ListView files, String name) {
        for (int i = 0; i < items(files).size(); i++) {
            UISingleLineItem item = row(files, i).findViewById(R.id.sli_train_item);
            if (name.contentEquals(item.getTvTitle().getText())) return item;
        }
        throw new AssertionError("no file " + name);
    }
}
