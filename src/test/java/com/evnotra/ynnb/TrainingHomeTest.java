/*
 * Robolectric tests for the training home as Android starts it, with its banner, its hospital
 * name, its to-do list of section headers and items, and its entry buttons. home() waits until the
 * to-dos have loaded, and titles() reads each to-do as a header title or an item's content, so
 * tests can find rows by text and check their order. Tests that change an account record on the
 * server set it back at the end. The helpers at the bottom (apart, items, row, rowTexts, training,
 * assertOpens) are package-visible and shared with the other training tests.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.personal_center.activity.TrainCompletePersonalInfoActivity;
import com.evnotra.ynnb.training.HomeTrainActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.training.admin.AdminTrainActivity;
import com.evnotra.ynnb.training.elective.activity.ElectiveActivity;
import com.evnotra.ynnb.training.exam.ExamInstructionsActivity;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.training.obligate.ObligateActivity;
import com.evnotra.ynnb.training.standard.StandardTrainActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.vo.TrainItemVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job "training home": HomeTrainActivity, as Android starts it, with its banner, to-dos and buttons. */
public class TrainingHomeTest extends StandInTestBase {

    @Test
    public void todaysAndComingTodosAndTheButtonsOpenTheirScreens() {
        logInAs("13812345678", "abc123");
        HomeTrainActivity home = home();
        List<String> titles = titles(home);
        // The order must be today's header, today's course, the upcoming header and then the
        // upcoming course.
        assertTrue(titles.toString(), titles.indexOf("— 今日事项 —") < titles.indexOf("静脉输液治疗护理规范")
                && titles.indexOf("静脉输液治疗护理规范") < titles.indexOf("— 即将开展事项 —")
                && titles.indexOf("— 即将开展事项 —") < titles.indexOf("护理文书书写规范"));
        assertTrue(titles.containsAll(java.util.Arrays.asList("2025年度护理理论考核", "护理管理知识考试")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ss_advertise).getVisibility());
        // The hospital name is the tv_title inside the banner's parent; it must not overlap the
        // first text the banner shows.
        View hospital = ((View) home.findViewById(R.id.ss_advertise).getParent()).findViewById(R.id.tv_title);
        assertEquals("the hospital's name", "昆明市第一人民医院", ((android.widget.TextView) hospital).getText().toString());
        assertTrue("the hospital's name lies clear of the banner's title", apart(hospital, shown(home.findViewById(R.id.ss_advertise), android.widget.TextView.class).get(0)));
        // Without an admin role, the admin entry is gone.
        assertEquals("no admin role", View.GONE, home.findViewById(R.id.rl_admin).getVisibility());
        List<android.widget.TextView> todoTexts = shown(home.findViewById(R.id.lv_home_train), android.widget.TextView.class);
        assertTrue(texts(home.findViewById(R.id.lv_home_train)).contains("静脉输液治疗护理规范"));
        for (android.widget.TextView todoText : todoTexts) {
            int left = 0;                             // the text's left edge in each group it lies in, up to the list
            // Walking up to the list, each step adds the child's left offset in its parent. For
            // example, a text at left 8 in a row whose left padding is 16 and which clips to its
            // padding gives 8 < 16 and fails.
            for (View child = todoText; child != home.findViewById(R.id.lv_home_train); child = (View) child.getParent()) {
                android.view.ViewGroup group = (android.view.ViewGroup) child.getParent();
                left += child.getLeft();
                assertTrue(todoText.getText() + " lies whole in what its row draws", left >= (group.getClipToPadding() ? group.getPaddingLeft() : 0));
            }
        }

        // Today's course opens the learn page for release 11; today's exam opens the instructions
        // with releaseStudentId 3101.
        Intent course = clickTodo(home, "静脉输液治疗护理规范");
        assertEquals(TrainCourseLearnActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(11, course.getLongExtra("releaseId", 0));
        Intent exam = clickTodo(home, "2025年度护理理论考核");
        assertEquals(ExamInstructionsActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(3101, exam.getLongExtra("releaseStudentId", 0));
        // An upcoming to-do starts nothing, so the queue must stay empty after its tap.
        clickTodo(home, "护理文书书写规范");
        assertEquals("a coming to-do opens nothing", null, shadowOf(home).getNextStartedActivity());

        assertOpens(home, R.id.rl_exam, HomeExamnationActivity.class);
        assertOpens(home, R.id.rl_obligatory, ObligateActivity.class);
        assertOpens(home, R.id.rl_elective, ElectiveActivity.class);
    }

    @Test
    public void standardisedTrainingOpensWithACompleteProfileAndAsksForAnIncompleteOne() {
        logInAs("13812345678", "abc123");
        HomeTrainActivity home = home();
        home.findViewById(R.id.rl_standard).performClick();
        // The standard page gets the department name from the complete profile.
        Intent standard = idleUntilStarted(home, StandardTrainActivity.class);
        assertEquals("心内科", standard.getStringExtra("deptName"));

        // put returns the old value, which is written back at the end so later tests see the full
        // profile.
        Object education = training("accounts", "id", 1001).put("educateExperice", "");      // the profile lacks the education
        home.findViewById(R.id.rl_standard).performClick();
        assertTrue("an incomplete profile", idleUntilStarted(home, TrainCompletePersonalInfoActivity.class) != null);
        training("accounts", "id", 1001).put("educateExperice", education);
    }

    @Test
    public void aTrainingAdminHasTheAdminEntry() {
        // The role is set before logging in and is set back to 3 at the end.
        training("accounts", "id", 1001).put("trainRoleId", 10001);
        logInAs("13812345678", "abc123");
        HomeTrainActivity home = home();
        assertTrue(home.findViewById(R.id.rl_admin).isShown());
        assertOpens(home, R.id.rl_admin, AdminTrainActivity.class);
        training("accounts", "id", 1001).put("trainRoleId", 3);
    }

    @Test
    public void aNurseNotInStandardisedTrainingMayTakeAnInterest() {
        // The second nurse is not in standardised training, so the entry asks in a dialog, and
        // confirming records her interest under account 1002.
        logInAs("13987654321", "nurse2024");
        HomeTrainActivity other = home();
        other.findViewById(R.id.rl_standard).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.evnotra.ynnb.ui.view.AlertDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue("the interest is recorded", idleUntil(() -> training("trainingStandardUsers", "accountId", 1002).getBooleanValue("interested")));
    }

    // --- shared with the other training tests ---

    /** Whether two views, both drawn, lie apart on the screen (neither covers any of the other). */
    static boolean apart(View a, View b) {
        // A zero width means a view was never laid out, which fails the test here instead of
        // reading as apart.
        assertTrue(a.getWidth() > 0 && b.getWidth() > 0);
        int[] p = new int[2];
        int[] q = new int[2];
        a.getLocationOnScreen(p);
        b.getLocationOnScreen(q);
        // Rect.intersects is strict, so views that only share an edge count as apart: for example,
        // x from 0 to 100 and x from 100 to 200.
        return !android.graphics.Rect.intersects(new android.graphics.Rect(p[0], p[1], p[0] + a.getWidth(), p[1] + a.getHeight()),
                new android.graphics.Rect(q[0], q[1], q[0] + b.getWidth(), q[1] + b.getHeight()));
    }

    /** The training list's items (its adapter's, without the list's headers and footers). */
    @SuppressWarnings("unchecked")
    static <T> List<T> items(ListView list) {
        List<T> items = new ArrayList<>();
        if (list.getAdapter() != null) {
            // The loop skips headers at the start and footers at the end; with 1 header, 3 items
            // and 1 footer the count is 5 and i runs from 1 to 3.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                items.add((T) list.getAdapter().getItem(i));
            }
        }
        return items;
    }

    /** The row view of an item of the list (as the list would draw it). */
    static View row(android.widget.AbsListView list, int item) {
        // Unwrapping HeaderViewListAdapter lets the index address the data directly, with no
        // header offset.
        android.widget.ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : (android.widget.ListAdapter) list.getAdapter();
        return adapter.getView(item, null, list);
    }

    /** The texts of a view that is drawn into no window (such as a list row made for the test). */
    static List<String> rowTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof android.widget.TextView) texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts.addAll(rowTexts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The record of the stand-in's data list whose field has the value. */
    static JSONObject training(String list, String field, Object value) {
        for (Object o : server.list(list)) {
            // Both sides are compared as strings, so a number such as 1001 matches the field
            // whether it is stored as a number or as text; the first match wins.
            if (String.valueOf(value).equals(((JSONObject) o).getString(field))) return (JSONObject) o;
        }
        throw new AssertionError("no " + field + " " + value + " in " + list);
    }

    static void assertOpens(Activity from, int id, Class<? extends Activity> type) {
        from.findViewById(id).performClick();
        // The started intent is taken off the queue, so each call checks only what its own click
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    /** The training home as Android starts it, once its to-dos have loaded. */
    private static HomeTrainActivity home() {
        HomeTrainActivity home = Robolectric.buildActivity(HomeTrainActivity.class).setup().get();
        // The upcoming header is used as the sign that the to-dos have loaded.
        assertTrue(idleUntil(() -> titles(home).contains("— 即将开展事项 —")));
        return home;
    }

    private static List<String> titles(HomeTrainActivity home) {
        List<String> titles = new ArrayList<>();
        for (Object item : items((XListView) home.findViewById(R.id.lv_home_train))) {
            TrainItemVO vo = (TrainItemVO) item;
            // Layout type 0 rows are section headers, named by their type title; every other row
            // is named by its content.
            titles.add(vo.getLayoutType() == 0 ? vo.getTypeTitle() : vo.getContent());
        }
        return titles;
    }

    private static Intent clickTodo(HomeTrainActivity home, String title) {
        XListView list = home.findViewById(R.id.lv_home_train);
        // The row index comes from titles, which lists items in adapter order, and the tap lands
        // on the view holding that title.
        tap(row(list, titles(home).indexOf(title)), title);
        return shadowOf(home).getNextStartedActivity();
    }
}
