/*
 * Checks that the PDF viewer downloads a file into the app's download folder once and then shows
 * its first page. A second opening must show the kept copy even after the server stops serving the
 * file, which proves that no new download is needed. The viewer is started either with the Intent
 * that My files starts or with one built by hand for an https address. A page counts as shown when
 * the PDF library's scroll handle reads 1.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.my_center.activity.MyFilesActivity;
import com.evnotra.ynnb.utils.Constants;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Job "PDF viewing": a PDF from My files is downloaded once, then shown from the copy kept. */
public class PdfViewerTest extends StandInTestBase {

    @Test
    public void aPdfIsDownloadedOnceAndShown() {
        Activity files = Robolectric.buildActivity(MyFilesActivity.class).setup().get();
        ListView list = files.findViewById(R.id.lv_files);
        // My files loads three entries from the test server before any row can be clicked.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 3));
        // An extra 100 ms lets the list lay out its rows, so getChildAt returns a real row view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(1).findViewById(R.id.rl_item).performClick();    // 课题研究方案.pdf
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), open.getComponent().getClassName());

        Activity viewer = Robolectric.buildActivity(PdfViewerActivity.class, open).setup().get();
        assertTrue("shown", idleUntil(() -> onPage(viewer)));
        // The kept copy is named from the file's name without its extension, an underscore and the
        // url's String hashCode. Opening the same url again therefore finds the same file.
        assertTrue(new File(Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/pdf/课题研究方案_" + open.getStringExtra("url").hashCode() + ".pdf").exists());

        JSONArray contents = server.list("fileContents");
        Object kept = contents.remove(0);                       // the server no longer has it: the copy is shown
        try {
            Activity again = Robolectric.buildActivity(PdfViewerActivity.class, open).setup().get();
            assertTrue("shown again", idleUntil(() -> onPage(again)));
        } finally {
            // The removed entry is put back in finally, so a failed check does not leave the
            // shared server data short for later tests.
            contents.add(0, kept);
        }
    }

    @Test
    public void aPdfAtAnHttpsAddressIsDownloadedAndShown() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("url", "https://api.example/nursing-branch-web/files/4.pdf").putExtra("name", "附件.pdf");
        Activity viewer = Robolectric.buildActivity(PdfViewerActivity.class, open).setup().get();
        assertTrue("shown", idleUntil(() -> onPage(viewer)));
        assertTrue(new File(Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/pdf/附件_" + open.getStringExtra("url").hashCode() + ".pdf").exists());
    }

    private static boolean onPage(Activity viewer) {
        // shown collects the views of the given class in the window. The library's
        // DefaultScrollHandle displays the current page number, which is 1 on the first page.
        return shown(viewer.getWindow().getDecorView(), DefaultScrollHandle.class).stream().anyMatch(h -> "1".contentEquals(h.getText()));
    }
}
