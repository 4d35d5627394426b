package com.evnotra.ynnb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.personal_center.activity.ContactsListActivity;
import com.evnotra.ynnb.personal_center.activity.InviteColleaguesActivity;
import com.evnotra.ynnb.personal_center.activity.InviteDeptOrWardActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterStaffAuditActivity;
import com.evnotra.ynnb.personal_center.activity.MessageCenterSystemInHospitalActivity;
import com.evnotra.ynnb.personal_center.activity.NewAddColleagueActivity;
import com.evnotra.ynnb.personal_center.activity.NurseDetailInfoActivity;
import com.evnotra.ynnb.personal_center.activity.PeopleManageActivity;
import com.evnotra.ynnb.personal_center.activity.StaffAuditDetailActivity;
import com.evnotra.ynnb.ui.standard.UISingleLineItem;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.vo.Person;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A hospital's staff as its head nurse (周敏, an admin of 昆明市第一人民医院) manages them: a nurse asking to join,
 * the staff list and a nurse's place in the organisation, adding a colleague from the phone's contacts, and inviting
 * colleagues.
 */
public class StaffTest extends StandInTestBase {

    /**
     * Mobile number of the head nurse's account, always logged in with password "head2024".
     */
    private static final String HEAD = "13600001111";

    /**
     * Restarts the server before each test, because the tests add staff and invitations and change
     * wards.
     */
    @Before
    public void sampleData() throws Exception {
        stopServer();
        startServer();
    }

    private static String shownText(Activity screen, int id) {
        return PersonalCentreTest.shownText(screen, id);
    }

    /** Taps the row (a picker) and chooses the item of the list that its popup shows. */
    private static void choose(Activity screen, int row, int item) {
        // The picker shows a popup rather than a new screen, so it is found as the application's
        // latest popup window.
        screen.findViewById(row).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.lv_select);
        // The row view is built fresh from the adapter and the item's position is passed as its id
        // as well; the list's item listener then makes the choice.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /**
     * Linear search by name; returns null when nobody matches, which the missing-number test
     * relies on.
     */
    private static JSONObject staff(String name) {
        for (Object member : server.list("hospitalStaff")) {
            if (name.equals(((JSONObject) member).getString("name"))) return (JSONObject) member;
        }
        return null;
    }

    @Test
    public void anAdminApprovesANurseJoiningTheHospitalWhoThenReadsTheResult() {
        MessageCenterStaffAuditActivity audits = PersonalMessagesTest.openCategory(PersonalMessagesTest.openMessageCentre(HEAD, "head2024"), 1, 11);
        ListView list = audits.findViewById(R.id.x_list_view);
        // Waits until the adapter exists and holds exactly one request, since the list loads after
        // the screen opens.
        assertTrue(idleUntil(() -> PersonalMessagesTest.rows(list) != null && PersonalMessagesTest.rows(list).getCount() == 1));
        View row = PersonalMessagesTest.rows(list).getView(0, null, list);
        assertEquals("赵雪  申请加入医院", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("昆明市第一人民医院 - 本部 - 心血管内科心内二病区", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("去审核", ((TextView) row.findViewById(R.id.tv_action)).getText().toString());
        // The row is built outside the list, so tap() can reach only a clickable view within the
        // row itself.
        tap(row, "赵雪  申请加入医院");
        StaffAuditDetailActivity detail = buildStarted(shadowOf(audits).getNextStartedActivity());
        // The agree and refuse panel shows for the reviewing admin.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_admin).getVisibility());
        detail.findViewById(R.id.btn_agree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getBtnPositive().performClick();
        // The panel hides once the server has answered the approval.
        assertTrue(idleUntil(() -> detail.findViewById(R.id.ll_admin).getVisibility() == View.GONE));
        assertEquals("已同意该员工加入医院", ShadowToast.getTextOfLatestToast());

        // 赵雪 is staff of the hospital now, and her in-hospital messages tell her so
        MessageCenterSystemInHospitalActivity hers = PersonalMessagesTest.openCategory(
                PersonalMessagesTest.openMessageCentre("13600003333", "zhao2024"), 1, 0);
        PersonalMessagesTest.tapMessage(hers, R.id.xlv_message_center, "AUDIT_MESSAGE", R.id.ll_msg_block);
        StaffAuditDetailActivity result = buildStarted(shadowOf(hers).getNextStartedActivity());
        assertEquals("昆明市第一人民医院通过了您的加入医院申请，审核人周敏。", shownText(result, R.id.tv_content));
        // The same detail screen, opened by the applicant, shows no review panel.
        assertEquals(View.GONE, result.findViewById(R.id.ll_admin).getVisibility());
        HomeMeActivity hub = PersonalCentreTest.openHub("13600003333", "zhao2024").get();
        assertEquals("昆明市第一人民医院", PersonalCentreTest.shownText(hub, R.id.tv_hspt_name));
    }

    /**
     * Names in adapter order, or an empty list while the adapter is unset, so an idleUntil()
     * comparison keeps waiting until the list has loaded.
     */
    private static List<String> people(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((Person) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Opens the staff list from the head nurse's personal hub.
     */
    private static PeopleManageActivity openPeople() {
        HomeMeActivity hub = PersonalCentreTest.openHub(HEAD, "head2024").get();
        PersonalCentreTest.tapCell(hub, 10);
        return buildStarted(shadowOf(hub).getNextStartedActivity());
    }

    /** The phone's contacts (name, number) as the contacts provider answers. */
    private static void phoneContacts(Object[]... contacts) {
        // Each Object[] is one row, with the display name first and the number second, matching
        // the columns set below.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.setResults(contacts);
        // Any query of the phone-number URI now returns these rows, so a test must call this
        // before the contacts screen loads.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor);
    }

    /** From the new colleague's page: opens the contacts, checks the one at the position and returns her. */
    private static void pickContact(NewAddColleagueActivity add, int position) {
        // Opens the contacts list; nothing is returned, and the picked contact reaches the
        // new-colleague screen through the result handed back at the end.
        add.findViewById(R.id.tv_address_book).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        ContactsListActivity contacts = buildStarted(pick);
        // The permission panel shows only while READ_CONTACTS is not granted.
        if (contacts.findViewById(R.id.fl_permission_request).getVisibility() == View.VISIBLE) {
            // asked for the contacts permission, the platform grants it and answers
            contacts.findViewById(R.id.tv_confirm).performClick();
            assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            // Robolectric does not answer a permission request by itself, so the grant is recorded
            // on the application and the result is delivered to the screen by hand.
            contacts.onRequestPermissionsResult(shadowOf(contacts).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        ListView list = contacts.findViewById(R.id.lv_contacts);
        assertTrue(idleUntil(() -> {
            // idleFor() moves the clock on 100 ms on each pass, so delayed posts from the loading
            // contacts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter() != null;
        }));
        // Checks the contact with the row's own check button, then confirms, which finishes the
        // list with a result.
        list.getAdapter().getView(position, null, list).findViewById(R.id.ibtn_check).performClick();
        contacts.findViewById(R.id.btn_ensure).performClick();
        assertTrue(contacts.isFinishing());
        // The result goes back under the intent that started the list, so the new-colleague screen
        // gets it as the answer to its request.
        shadowOf(add).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
    }

    private static NewAddColleagueActivity openNewColleague(PeopleManageActivity people) {
        people.findViewById(R.id.rl_add_colleague).performClick();
        NewAddColleagueActivity add = buildStarted(shadowOf(people).getNextStartedActivity());
        // The dept and ward are filled in from the head nurse's own, once loaded.
        assertTrue(idleUntil(() -> "心内一病区".equals(shownText(add, R.id.tv_colleague_ward))));
        assertEquals("心血管内科", shownText(add, R.id.tv_colleague_dept));
        // Picks fixed entries in the title, position and level pickers, so a submit has those
        // fields set.
        choose(add, R.id.rl_colleague_professional_name, 0);
        choose(add, R.id.rl_colleague_position, 4);
        choose(add, R.id.rl_colleague_levle, 1);
        return add;
    }

    @Test
    public void anAdminListsHerDeptAToZMovesANurseAndAddsAColleagueFromHerContacts() {
        PeopleManageActivity people = openPeople();
        ListView list = people.findViewById(R.id.pinnedheader_listview);
        // All four staff of the hospital show first, in this order.
        assertTrue(idleUntil(() -> asList("陈静", "李晓梅", "孙丽", "周敏").equals(people(list))));
        // Choosing the first ward narrows the list to that ward's staff, which drops one name.
        choose(people, R.id.rl_select_ward, 0);
        assertEquals("心内一病区", shownText(people, R.id.tv_ward_name));
        assertTrue(idleUntil(() -> asList("陈静", "李晓梅", "周敏").equals(people(list))));

        shadowOf(list).performItemClick(0);
        NurseDetailInfoActivity nurse = buildStarted(shadowOf(people).getNextStartedActivity());
        assertTrue(idleUntil(() -> "13700001106".equals(shownText(nurse, R.id.tv_nurse_tel))));
        assertEquals("陈静", shownText(nurse, R.id.tv_nurse_name));
        assertEquals("心内一病区", shownText(nurse, R.id.tv_ward));
        assertEquals("护师", shownText(nurse, R.id.tv_professional_title_name));
        PersonalCentreTest.idleUntilLoaded();
        // The pick is retried on each pass, because the ward picker can only offer the third ward
        // once the wards have loaded.
        assertTrue(idleUntil(() -> {
            choose(nurse, R.id.rl_ward, 2);
            return "CCU病区".equals(shownText(nurse, R.id.tv_ward));
        }));
        nurse.findViewById(R.id.but_save).performClick();
        assertTrue(idleUntil(() -> "修改用户信息成功".equals(ShadowToast.getTextOfLatestToast())));
        // Saving replaces the nurse's wards with the single ward chosen.
        assertEquals(asList(50113L), staff("陈静").getJSONArray("wardIds").toJavaList(Long.class));

        // The first number is written with dashes; the stored mobile below shows they are removed.
        phoneContacts(new Object[]{"王小红", "137-0000-2222"}, new Object[]{"赵刚", "13700003333"});
        NewAddColleagueActivity add = openNewColleague(people);
        pickContact(add, 0);
        assertEquals("王小红", ((TextView) add.findViewById(R.id.et_colleague_name)).getText().toString());
        add.findViewById(R.id.but_sumbit_colleague).performClick();
        assertTrue(idleUntil(add::isFinishing));
        assertEquals("邀请同事成功", ShadowToast.getTextOfLatestToast());
        JSONObject added = staff("王小红");
        assertEquals("13700002222", added.getString("mobile"));
        // The new colleague is placed in the dept and ward shown when the screen opened.
        assertEquals(asList(5011L), added.getJSONArray("deptIds").toJavaList(Long.class));
        assertEquals(asList(50111L), added.getJSONArray("wardIds").toJavaList(Long.class));
    }

    @Test
    public void aContactWithoutAMobileNumberIsNotAdded() {
        // A contact whose number is null, which leaves the new colleague's details incomplete.
        phoneContacts(new Object[]{"赵刚", null});
        NewAddColleagueActivity add = openNewColleague(openPeople());
        pickContact(add, 0);
        add.findViewById(R.id.but_sumbit_colleague).performClick();
        assertEquals("新增同事信息不全，请先完善信息", ShadowToast.getTextOfLatestToast());
        // The refused submit adds nobody to the staff.
        assertEquals(null, staff("赵刚"));
    }

    @Test
    public void aDeptHeadInvitesAColleagueToAWardOfHerDept() {
        logInAs(HEAD, "head2024");
        // setup() takes the screen through create, start and resume, as opening it would.
        InviteColleaguesActivity invite = Robolectric.buildActivity(InviteColleaguesActivity.class).setup().get();
        UISingleLineItem dept = invite.findViewById(R.id.sli_department);
        UISingleLineItem ward = invite.findViewById(R.id.sli_ward);
        assertTrue(idleUntil(() -> "心血管内科".equals(dept.getTvTitle().getText().toString())));
        assertEquals("心内一病区", ward.getTvTitle().getText().toString());
        // Only the ward can be changed; the dept is fixed to the head nurse's own.
        assertFalse(dept.isClickable());

        ward.performClick();
        Intent pick = shadowOf(invite).getNextStartedActivity();
        InviteDeptOrWardActivity wards = buildStarted(pick);
        // Picks the third ward in the list.
        shadowOf((ListView) wards.findViewById(R.id.lv_deptOrWard)).performItemClick(2);
        // Hands the pick back under the intent that started it, so the invite screen shows the new
        // ward.
        shadowOf(invite).receiveResult(pick, shadowOf(wards).getResultCode(), shadowOf(wards).getResultIntent());
        assertEquals("CCU病区", ward.getTvTitle().getText().toString());

        text(invite, R.id.edt_phone, "13700004444");
        invite.findViewById(R.id.btn_send_invite).performClick();
        assertTrue(idleUntil(invite::isFinishing));
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.list("invitations").getJSONObject(0);
        // The invitation carries ids, stored as strings; the ward id matches the one saved for the
        // moved nurse above after the same ward was chosen.
        assertEquals("5011", sent.getString("deptId"));
        assertEquals("50113", sent.getString("wardId"));
        assertEquals("13700004444", sent.getString("mobile"));
    }
}
