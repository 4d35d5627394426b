/*
 * Checks the mistake book under Robolectric. After logging in, the exams screen's title-bar right
 * text opens the mistakes screen. That screen must load two entries and show the first question
 * with its choices. The test then pages to the second entry, removes it and expects one entry
 * left. The last step also reads the server's list, so the removal is confirmed beyond the screen.
 */
package com.evnotra.ynnb;

import static com.evnotra.ynnb.TrainingHomeTest.row;
import static com.evnotra.ynnb.TrainingHomeTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.training.exam.ExamMistakesCollectionActivity;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job "mistake book": the exams screen's title bar opens the user's mistakes; one is removed. */
public class TrainingMistakesTest extends StandInTestBase {

    @Test
    public void theMistakesAreShownAndOneIsRemoved() {
        logInAs("13812345678", "abc123");
        HomeExamnationActivity exams = Robolectric.buildActivity(HomeExamnationActivity.class).setup().get();
        exams.getRightTextView().performClick();
        ExamMistakesCollectionActivity book = buildStarted(shadowOf(exams).getNextStartedActivity());
        TextView total = book.findViewById(R.id.tv_total_size);
        // The count loads asynchronously, so the looper is idled until the total reads 2 rather
        // than checked once; contentEquals compares the CharSequence as it is.
        assertTrue(idleUntil(() -> "2".contentEquals(total.getText())));
        assertTrue(texts(book.getWindow().getDecorView()).contains("属于医院感染高危因素的有？"));
        // Row index 1 of the choice list must hold this option text.
        assertTrue(rowTexts(row(book.findViewById(R.id.lv_choices), 1)).contains("A.侵入性操作"));

        book.findViewById(R.id.tv_next_question).performClick();
        // Moving to the next question animates, so one second of main-looper time lets the slide
        // end before the second question's text is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));     // the slide
        assertTrue(texts(book.getWindow().getDecorView()).contains("对受压部位发红的皮肤应用力按摩。"));
        book.findViewById(R.id.tv_remove_mistake).performClick();
        // The toast confirms the removal; after it the total drops from 2 to 1 and the screen
        // falls back to the remaining question.
        assertTrue(idleUntil(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", total.getText().toString());
        assertTrue(texts(book.getWindow().getDecorView()).contains("属于医院感染高危因素的有？"));
        // Every entry left in the server's mistakes list must carry questionId 4013, so the
        // removed question is gone from the data and not only from the view.
        for (Object mistake : server.list("trainingMistakes")) {
            assertEquals(4013, ((JSONObject) mistake).getIntValue("questionId"));
        }
    }
}
