/*
 * Exercises the message centre screen against the server's userMsgs list. Rows are counted and
 * built through the list's adapter, with header and footer views skipped, and the last adapter
 * position is the load-more footer. The first test pages from 20 to 25 messages, then taps the
 * first seven rows, expecting click types 0 to 6 in that order to open seven different screens.
 * The second test ticks all, unticks one, deletes, and then puts back the server list it changed.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.cloud_classroom.activity.CloudEducationDetailActivity;
import com.evnotra.ynnb.cloud_classroom.activity.CloudTrainDetailActivity;
import com.evnotra.ynnb.cloud_classroom.activity.QuestionsAnswersListActivity;
import com.evnotra.ynnb.hspt_recruit.activity.HomeRecruitActivity;
import com.evnotra.ynnb.my_center.activity.MsgCenterActivity;
import com.evnotra.ynnb.my_center.activity.MyScientificListActivity;
import com.evnotra.ynnb.news_list.activity.WebNewsActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job "message centre": messages page in, a tap marks one read and opens its target, edit mode deletes the ticked ones. */
public class MsgCenterTest extends StandInTestBase {

    @Test
    public void messagesPageInAndATapMarksReadAndOpensWhatItsClickTypeNames() {
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        XListView list = centre.findViewById(R.id.xlv_msg);
        // A page holds 20 messages, and the footer click loads the other 5.
        assertTrue("first page", idleUntil(() -> messages(list) == 20));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 20; i++) titles.add(((TextView) row(list, i).findViewById(R.id.tv_msg_title)).getText().toString());
        assertTrue(titles.containsAll(Arrays.asList("系统消息", "科研申报", "招聘消息", "新增课程", "课程回复")));
        footer(list).performClick();
        assertTrue("second page", idleUntil(() -> messages(list) == 25));

        List<Class<?>> targets = Arrays.asList(WebViewActivity.class, WebNewsActivity.class, HomeRecruitActivity.class,
                QuestionsAnswersListActivity.class, MyScientificListActivity.class, CloudTrainDetailActivity.class,
                CloudEducationDetailActivity.class);
        // Row i is expected to have click type i, so the i-th class in targets is the screen it
        // must open. This ties the server's message order to the list above.
        for (int clickType = 0; clickType < targets.size(); clickType++) {
            row(list, clickType).findViewById(R.id.rl_msg_center).performClick();
            // Each tap starts its screen at once, so the intent is read without waiting. Tapping
            // also marks the message read on the server, which is checked after the loop for ids 1
            // and 7.
            Intent opened = shadowOf(centre).getNextStartedActivity();
            assertEquals(targets.get(clickType).getName(), opened.getComponent().getClassName());
        }
        assertTrue("marked read", idleUntil(() -> message(1).getIntValue("readStatus") == 1 && message(7).getIntValue("readStatus") == 1));
    }

    @Test
    public void editModeDeletesTheTickedMessages() {
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        XListView list = centre.findViewById(R.id.xlv_msg);
        assertTrue(idleUntil(() -> messages(list) == 20));
        // The messages are copied before the delete removes them from the server, so they can be
        // restored at the end.
        List<Object> saved = new ArrayList<>(server.list("userMsgs"));
        int before = saved.size();
        // The second message is the one unticked below, so after the delete it must be first on
        // the server.
        long second = server.list("userMsgs").getJSONObject(1).getLongValue("id");
        rightText(centre, "编辑").performClick();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_bottom).getVisibility());
        // Ticking all selects the 20 loaded messages, and unticking row 1 leaves 19, so the button
        // label returns to its select-all text.
        centre.findViewById(R.id.btn_check).performClick();
        row(list, 1).findViewById(R.id.rl_msg_center).performClick();   // untick one again
        // Idling 100 ms lets the untick's posted updates run before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("全选", ((TextView) centre.findViewById(R.id.btn_check)).getText().toString());
        centre.findViewById(R.id.tv_delete).performClick();
        // 19 messages are removed: every loaded one except the unticked one.
        assertTrue("deleted", idleUntil(() -> server.list("userMsgs").size() == before - 19));
        assertEquals(second, server.list("userMsgs").getJSONObject(0).getLongValue("id"));
        assertTrue("reloaded", idleUntil(() -> messages(list) == before - 19));
        // After the delete, edit mode ends: the bottom bar hides and the edit text shows again.
        assertEquals(View.GONE, centre.findViewById(R.id.ll_bottom).getVisibility());
        assertTrue(texts(centre.getWindow().getDecorView()).contains("编辑"));
        // Restores the saved messages so later tests start from the full list.
        server.list("userMsgs").clear();
        server.list("userMsgs").addAll(saved);
    }

    private static int messages(ListView list) {
        // Adapter count minus headers and footers. A null adapter before the first load counts as
        // zero.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Builds the view at the position past the headers with no convert view, so rows that are
        // not laid out can be read too.
        return adapter.getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static View footer(ListView list) {
        // The last adapter position is the footer, the load-more view.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static TextView rightText(MsgCenterActivity centre, String text) {
        // Searches every shown text view in the window, including those in the title bar.
        for (TextView view : shown(centre.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(view.getText())) return view;
        }
        throw new AssertionError("no " + text);
    }

    private static JSONObject message(long id) {
        for (Object m : server.list("userMsgs")) {
            if (((JSONObject) m).getLongValue("id") == id) return (JSONObject) m;
        }
        throw new AssertionError("no message " + id);
    }
}
