/*
 * Checks the user's files screen against the server's userFiles and fileUploads lists. The first
 * test long-presses the first row and removes the file through the popup's delete item. The second
 * passes a scanned PC code straight to the capture fragment, then follows the upload screen it
 * starts while advancing the clock until that screen returns to the files list. Finally it opens
 * the list from the returned intent and finds the uploaded file.
 */
package com.evnotra.ynnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.my_center.activity.MyFilesActivity;
import com.evnotra.ynnb.news_list.activity.UploadFileActivity;
import com.evnotra.ynnb.training.ScanQrCodeActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Job "my files": the list, delete by long press, and a file uploaded from a PC after scanning its code.
 */
public class MyFilesTest extends StandInTestBase {

    @Test
    public void aLongPressDeletesAFile() {
        Activity files = Robolectric.buildActivity(MyFilesActivity.class).setup().get();
        ListView list = files.findViewById(R.id.lv_files);
        int count = server.list("userFiles").size();
        // The list shows every stored file, so the adapter count must equal the server's.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == count));
        assertTrue(texts(files.getWindow().getDecorView()).contains("课题研究方案.pdf"));
        // The first stored file's name is read before the delete, so its absence can be checked
        // afterwards.
        String name = server.list("userFiles").getJSONObject(0).getString("fileName");

        // child returns the laid-out row, so the long press reaches the real row view that owns
        // the listener.
        child(list, 0).findViewById(R.id.rl_item).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_del).performClick();
        assertTrue("deleted", idleUntil(() -> list.getAdapter().getCount() == count - 1));
        assertEquals(count - 1, server.list("userFiles").size());
        assertFalse(texts(files.getWindow().getDecorView()).contains(name));
    }

    @Test
    public void scanningThePcCodeUploadsAFileThatTheListThenShows() {
        Activity files = Robolectric.buildActivity(MyFilesActivity.class).setup().get();
        files.findViewById(R.id.ll_scan_code).performClick();
        Intent scan = shadowOf(files).getNextStartedActivity();
        assertEquals(ScanQrCodeActivity.class.getName(), scan.getComponent().getClassName());
        FragmentActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // onDecoded receives the result as if the camera had read this URL, with the code as its
        // query parameter.
        camera.onDecoded(null, "http://api.example/nursing-branch-web/app-api/userFile/scan?code=PC2025");
        Intent[] upload = new Intent[1];
        assertTrue("upload screen", idleUntil(() -> (upload[0] = shadowOf(scanner).getNextStartedActivity()) != null));
        assertEquals(UploadFileActivity.class.getName(), upload[0].getComponent().getClassName());

        Activity uploading = Robolectric.buildActivity(UploadFileActivity.class, upload[0]).setup().get();
        Intent[] back = new Intent[1];
        // Each poll advances the main looper five seconds, so the upload screen's repeated status
        // checks run until it starts the files list again. By then the server's upload record has
        // state over.
        assertTrue("polled until over", idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return (back[0] = shadowOf(uploading).getNextStartedActivity()) != null;
        }));
        assertEquals(MyFilesActivity.class.getName(), back[0].getComponent().getClassName());
        assertEquals("over", ((JSONObject) server.list("fileUploads").get(0)).getString("state"));

        Activity updated = Robolectric.buildActivity(MyFilesActivity.class, back[0]).setup().get();
        assertTrue(idleUntil(() -> texts(updated.getWindow().getDecorView()).contains("护理论文终稿.pdf")));
    }

    private static View child(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After idling 100 ms so layout has happened, subtracting the first visible position turns
        // an adapter position into a child index.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }
}
