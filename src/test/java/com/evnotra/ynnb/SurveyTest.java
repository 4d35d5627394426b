/*
 * Checks the staff satisfaction surveys flow. It opens the personal hub as the nurse, waits for
 * the ninth function cell to carry its new mark, taps it, and checks the pending count on the
 * survey screen. It then visits the pending, submitted and expired tabs in turn. Each tab's list
 * must hold exactly one paper with the expected id, and tapping it must start the web view with
 * that paper's address plus the account id.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.personal_center.activity.HospitalSatisfactionActivity;
import com.evnotra.ynnb.vo.EmpPaperSunmitListRespDTO;

import org.junit.Test;

/**
 * Staff satisfaction surveys from the hub's ninth cell: the hub marks the cell while some are to be submitted, and
 * the survey screen lists them by state, each opening its paper.
 */
public class SurveyTest extends StandInTestBase {

    @Test
    public void theSurveysAreListedByStateAndAPaperOpensInTheWebView() {
        HomeMeActivity hub = PersonalCentreTest.openHub("13812345678", "abc123").get();
        // FUNC_DATA is zero-based, so index 8 is the cell tapped below as 9.
        assertTrue(idleUntil(() -> HomeMeActivity.Companion.getFUNC_DATA().get(8).isNewSign()));
        PersonalCentreTest.tapCell(hub, 9);
        HospitalSatisfactionActivity surveys = buildStarted(shadowOf(hub).getNextStartedActivity());
        assertTrue(idleUntil(() -> "1".equals(PersonalCentreTest.shownText(surveys, R.id.tv_satisfaction_number))));

        // Each pair is a tab view id and the list it shows; papers holds the expected id at the
        // same index.
        int[][] tabs = {{R.id.ll_guide1, R.id.lv_nosubmit_satidsfaction}, {R.id.tv_guide2, R.id.lv_submitted_satidsfaction},
                {R.id.tv_guide3, R.id.lv_expired_satidsfaction}};
        String[] papers = {"7011", "7021", "7031"};
        for (int i = 0; i < tabs.length; i++) {
            surveys.findViewById(tabs[i][0]).performClick();
            int list = tabs[i][1];
            // The list id is copied into an effectively final local so the lambda can read it; the
            // wait needs the list, its adapter and exactly one row.
            assertTrue(idleUntil(() -> surveys.findViewById(list) != null && ((ListView) surveys.findViewById(list)).getAdapter() != null
                    && PersonalMessagesTest.rows(surveys.findViewById(list)).getCount() == 1));
            ListView rows = surveys.findViewById(list);
            EmpPaperSunmitListRespDTO paper = (EmpPaperSunmitListRespDTO) PersonalMessagesTest.rows(rows).getItem(0);
            assertEquals(Long.parseLong(papers[i]), paper.getPublicPaperId());
            // The click position counts in the list view's own adapter, one ahead of the item
            // index checked above.
            shadowOf(rows).performItemClick(1);
            Intent opened = shadowOf(surveys).getNextStartedActivity();
            // The expected address joins the paper id with the logged-in account's id 1001.
            assertEquals("http://survey.nurse-app.example/paper/" + papers[i] + "?accountId=1001", opened.getStringExtra("webUrl"));
            assertEquals(WebViewActivity.class, buildStarted(opened).getClass());
        }
    }
}
