/*
 * Covers the course Q&A screens and reuses ClassroomTrainCourseTest's helpers for row counts,
 * paging and opening started intents. One test asks a question from the course detail's dialog
 * fragment, then reopens the list with the same intent and expects the row count to go from 2 to
 * 3. Another stops the shared server so a load-more request fails, and always starts it again from
 * the sample data so later tests still have a server. A course with no questions must show the
 * empty view instead of the list.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.ClassroomTrainCourseTest.loadMore;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.open;
import static com.evnotra.ynnb.ClassroomTrainCourseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.ynnb.cloud_classroom.activity.CloudTrainDetailActivity;
import com.evnotra.ynnb.cloud_classroom.activity.QuestionsAnswersListActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Job "course Q&A": a course's questions, asking one from the course. */
public class ClassroomQuestionTest extends StandInTestBase {

    @Test
    public void askedQuestionIsInTheCoursesList() {
        logInAs("13812345678", "abc123");
        CloudTrainDetailActivity detail = detail();
        // Waits until the detail screen shows the course's existing question.
        assertTrue(idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("留置针一般保留几天？")));
        detail.findViewById(R.id.rl_qa_hint).performClick();
        // This intent is kept and used again below to reopen the list after the question is asked.
        Intent listIntent = shadowOf(detail).getNextStartedActivity();
        QuestionsAnswersListActivity list = open(QuestionsAnswersListActivity.class, listIntent);
        // The course starts with two questions.
        assertTrue(idleUntil(() -> rows(list.findViewById(R.id.lv_questions_list)) == 2));

        detail.findViewById(R.id.ll_ask).performClick();
        // The ask dialog is a DialogFragment found by the tag "QUESTION_FRAGMENT".
        assertTrue(idleUntil(() -> detail.getFragmentManager().findFragmentByTag("QUESTION_FRAGMENT") != null));
        DialogFragment ask = (DialogFragment) detail.getFragmentManager().findFragmentByTag("QUESTION_FRAGMENT");
        shown(ask.getView(), EditText.class).get(0).setText("输液外渗如何处理？");
        // The submit button is found by its text "提交" among the buttons the dialog shows.
        shown(ask.getView(), Button.class).stream().filter(b -> "提交".contentEquals(b.getText())).findFirst().get().performClick();
        // The question counts as sent once the dialog is gone or no longer showing.
        assertTrue("asked", idleUntil(() -> ask.getDialog() == null || !ask.getDialog().isShowing()));

        // A new list screen fetches the questions again, so the new question must come from the
        // server.
        QuestionsAnswersListActivity again = open(QuestionsAnswersListActivity.class, listIntent);
        ListView questions = again.findViewById(R.id.lv_questions_list);
        assertTrue(idleUntil(() -> rows(questions) == 3));
        assertTrue(texts(again.getWindow().getDecorView()).contains("输液外渗如何处理？"));
    }

    @Test
    public void failedRequestStopsTheLoadMoreSpinner() throws Exception {
        QuestionsAnswersListActivity list = Robolectric.buildActivity(QuestionsAnswersListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionsAnswersListActivity.class).putExtra("id", "1")).setup().get();
        XListView questions = list.findViewById(R.id.lv_questions_list);
        assertTrue(idleUntil(() -> rows(questions) == 2));
        // Stopping the server makes the next request fail.
        server.stop();
        try {
            loadMore(questions);
            // mPullLoading is the list's private load-more flag. The test waits until the failure
            // handler clears it.
            Field loading = XListView.class.getDeclaredField("mPullLoading");
            loading.setAccessible(true);
            assertTrue(idleUntil(() -> {
                try {
                    return !(boolean) loading.get(questions);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }));
            assertTrue("the rows loaded stay shown", questions.isShown());
        } finally {
            // Runs even when a check fails, so later tests find a running server with the sample
            // data.
            server = StandInServer.start(new File("stubs/standin/server/sample-data.json"));
        }
    }

    @Test
    public void courseWithoutQuestionsShowsTheEmptyView() {
        QuestionsAnswersListActivity list = Robolectric.buildActivity(QuestionsAnswersListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionsAnswersListActivity.class).putExtra("id", "2")).setup().get();
        // Waits until the empty-view layout is among the views shown.
        assertTrue(idleUntil(() -> shown(list.getWindow().getDecorView(), View.class).stream().anyMatch(v -> v.getId() == R.id.ll_render_empty)));
        assertFalse(list.findViewById(R.id.lv_questions_list).isShown());
    }

    private static CloudTrainDetailActivity detail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudTrainDetailActivity.class);
        // The course id is passed as a long under "classId".
        intent.putExtra("classId", 1L);
        return Robolectric.buildActivity(CloudTrainDetailActivity.class, intent).setup().get();
    }
}
