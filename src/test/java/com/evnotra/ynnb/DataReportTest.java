/*
 * Walks through the data-report screens reached from hub cell 8 for three accounts. A nurse sees
 * her own figures and flower ranking; a dept head browses her dept's survey, reading-rate, course,
 * new-patient and flower tabs and switches dept; a ward head switches ward. The helpers wait for
 * asynchronous loading: fragment polls until a fragment of the asked type has its view, text reads
 * a TextView inside a fragment, and firstColumn reads the names down a VHTableView's fixed left
 * column. Each assertion compares the shown text with the figures the test server holds for that
 * account.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static com.evnotra.ynnb.MyCoursesTest.listOf;
import static com.evnotra.ynnb.MyCoursesTest.pane;
import static com.evnotra.ynnb.PersonalCentreTest.openHub;
import static com.evnotra.ynnb.PersonalCentreTest.shownText;
import static com.evnotra.ynnb.PersonalCentreTest.tapCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.activity.HospitalCourseDetailActivity;
import com.evnotra.ynnb.report.activity.HsptDataReportActivity;
import com.evnotra.ynnb.report.activity.IndexDescriptionActivity;
import com.evnotra.ynnb.report.activity.MyDataReportActivity;
import com.evnotra.ynnb.report.fragment.HsptAllSurveyFragment;
import com.evnotra.ynnb.report.fragment.HsptCourseFragment;
import com.evnotra.ynnb.report.fragment.HsptFlowerFragment;
import com.evnotra.ynnb.report.fragment.HsptNewPatientFragment;
import com.evnotra.ynnb.report.fragment.HsptReadingRateFragment;
import com.evnotra.ynnb.report.fragment.MyPushListFragment;
import com.evnotra.ynnb.ui.vhtableview.VHTableView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job "data reports" (hub cell 8): a nurse's own report, a head nurse's hospital report by her dept or ward. */
public class DataReportTest extends StandInTestBase {

    @Test
    public void aNurseSeesHerFiguresAndRanks() {
        HomeMeActivity hub = openHub("13812345678", "abc123").get();
        tapCell(hub, 8);
        MyDataReportActivity report = open(MyDataReportActivity.class, shadowOf(hub).getNextStartedActivity());
        assertEquals("我的数据报表", shownText(report, R.id.title_nurse_name_txt));
        // The rate agrees with the counts: 2 read out of 4 pushed gives 50%.
        assertTrue(idleUntil(() -> "4".equals(shownText(report, R.id.tv_push_quantity))));
        assertEquals("50%", shownText(report, R.id.tv_reading_rate));
        assertEquals("2", shownText(report, R.id.tv_reading_quantity));
        Fragment pushes = fragment(report, MyPushListFragment.class);
        ListView board = pane(pushes, R.id.lv_push);
        assertTrue(idleUntil(() -> rows(board) == 6));
        // The adapter's view for row 0 is built directly, so the leader's rank and flower count
        // can be read without scrolling.
        View head = board.getAdapter().getView(0, null, board);
        assertEquals("第1名", ((TextView) head.findViewById(R.id.tv_dept_ward_name)).getText().toString());
        assertEquals("4", ((TextView) head.findViewById(R.id.tv_flower_num)).getText().toString());
        report.findViewById(R.id.right_btn).performClick();
        open(IndexDescriptionActivity.class, shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void aDeptHeadSeesHerDeptByPeriodChoosesAnotherAndOpensANursesReport() {
        HsptDataReportActivity report = openReport("13600001111", "head2024");
        assertEquals("心血管内科数据统计", shownText(report, R.id.compound_title_name_txt));
        Fragment survey = fragment(report, HsptAllSurveyFragment.class);
        // Rates are shown as two numbers joined by a spaced slash, here 1 of 2 for the first
        // indicator.
        assertTrue(idleUntil(() -> "1 / 2".equals(text(survey, R.id.tv_rate0))));
        assertEquals("科室数据概况", text(survey, R.id.tv_indicator_summary));
        assertEquals("1 / 6", text(survey, R.id.tv_rate1));
        // The header cell keeps its trailing spaces, so the expected title must match them
        // exactly; the wards follow in table order.
        assertEquals(listOf("病区名称      ", "心内一病区", "心内二病区", "CCU病区"), firstColumn(pane(survey, R.id.vhtv_data)));
        // This tv_guide2 is found inside the survey fragment and changes its period, giving new
        // rates while the same fragment stays shown.
        survey.getView().findViewById(R.id.tv_guide2).performClick();
        assertTrue(idleUntil(() -> "4 / 5".equals(text(survey, R.id.tv_rate0))));

        report.findViewById(R.id.compound_title_name_txt).performClick();
        PopupWindow depts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = depts.getContentView().findViewById(R.id.list_view);
        // Picking row 1 of the popup switches the whole report to that dept, so the title and the
        // survey figures change together.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("普外科数据统计", shownText(report, R.id.compound_title_name_txt));
        assertTrue(idleUntil(() -> "1 / 1".equals(text(survey, R.id.tv_rate0))));

        report.findViewById(R.id.tv_guide2).performClick();
        Fragment reading = fragment(report, HsptReadingRateFragment.class);
        ListView wards = pane(reading, R.id.lv_reading_rate);
        assertTrue(idleUntil(() -> rows(wards) == 1 && "病区名称".equals(text(reading, R.id.tv_head_name))));
        // The first tap drills from wards down to that ward's nurses, and a second tap on a nurse
        // starts her own report, passing nurseId as a String.
        wards.performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> "护士名称".equals(text(reading, R.id.tv_head_name)) && rows(wards) == 2));
        wards.performItemClick(null, 0, 0);
        Intent nurse = shadowOf(report).getNextStartedActivity();
        assertEquals(MyDataReportActivity.class.getName(), nurse.getComponent().getClassName());
        assertEquals("1105", nurse.getStringExtra("nurseId"));
        assertEquals("王芳", nurse.getStringExtra("nurseName"));

        report.findViewById(R.id.tv_guide3).performClick();
        Fragment courses = fragment(report, HsptCourseFragment.class);
        assertTrue(idleUntil(() -> rows(pane(courses, R.id.lv_course_report)) == 1));
        assertTrue(idleUntil(() -> "2".equals(text(courses, R.id.tv_total_course_number))));
        ((ListView) pane(courses, R.id.lv_course_report)).performItemClick(null, 0, 0);
        // Tapping a course row passes its title as an extra to the screen that opens.
        assertEquals("术后伤口的观察与护理", shadowOf(report).getNextStartedActivity().getStringExtra("title"));
        report.findViewById(R.id.tv_guide4).performClick();
        Fragment patients = fragment(report, HsptNewPatientFragment.class);
        assertTrue(idleUntil(() -> "1".equals(text(patients, R.id.tv_new_patient_num))));
        report.findViewById(R.id.tv_guide5).performClick();
        Fragment flowers = fragment(report, HsptFlowerFragment.class);
        assertTrue(idleUntil(() -> "5".equals(text(flowers, R.id.tv_flower_num))));

        // The hospital report uses right_text for the index description, where the nurse's report
        // uses right_btn.
        report.findViewById(R.id.right_text).performClick();
        open(IndexDescriptionActivity.class, shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void aWardHeadChoosesAnotherOfHerWards() {
        HsptDataReportActivity report = openReport("13600002222", "ward2024");
        assertEquals("CCU病区数据统计", shownText(report, R.id.compound_title_name_txt));
        Fragment survey = fragment(report, HsptAllSurveyFragment.class);
        assertTrue(idleUntil(() -> listOf("护士姓名      ", "孙丽").equals(firstColumn(pane(survey, R.id.vhtv_data)))));
        // A ward head's title image opens a list of her wards; choosing row 1 reloads the survey
        // for that ward's nurses.
        report.findViewById(R.id.compound_image).performClick();
        ListView wards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        wards.performItemClick(null, 1, 1);
        assertTrue(idleUntil(() -> listOf("护士姓名      ", "周敏").equals(firstColumn(pane(survey, R.id.vhtv_data)))));
        assertEquals("病区数据概况", text(survey, R.id.tv_indicator_summary));
    }

    private static HsptDataReportActivity openReport(String mobile, String password) {
        HomeMeActivity hub = openHub(mobile, password).get();
        tapCell(hub, 8);
        return open(HsptDataReportActivity.class, shadowOf(hub).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // A one-element array lets the polling lambda hand back what it finds; the generic cast is
        // unchecked but only ever holds a T.
        T[] found = (T[]) new Fragment[1];
        assertTrue(idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists is taken, so its panes can be read at once; if
                // several match, the last in the manager's list wins.
                if (type.isInstance(f) && f.getView() != null) found[0] = type.cast(f);
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /**
     * Fails with ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) pane(fragment, id)).getText().toString();
    }

    /** The texts of the table's fixed first column, its title first. */
    private static List<String> firstColumn(VHTableView table) {
        List<String> column = new ArrayList<>();
        // Until the table has both its header and body children it returns an empty list, so
        // equality checks inside idleUntil keep waiting.
        if (table.getChildCount() < 2) return column;
        column.add(((TextView) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getText().toString());
        // Descends from the body through its first child and that child's first child to the fixed
        // column, whose children are one TextView per row.
        ViewGroup first = (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < first.getChildCount(); i++) column.add(((TextView) first.getChildAt(i)).getText().toString());
        return column;
    }
}
