/*
 * Reads every phone number in the device's contacts, with its display name, into a list of
 * ContactsVO on a new thread for each call. The list, or the error message, is handed to the
 * listener. The single shared instance holds no state, so concurrent calls each get their own
 * thread, cursor and list.
 */
package com.evnotra.ynnb.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.evnotra.ynnb.vo.ContactsVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (name and number) on a background thread.
 */
public class LoadContactsListData {

    /**
     * Created when the class loads; getIntance returns it.
     */
    private static LoadContactsListData instance = new LoadContactsListData();

    public interface LoadContactsDataListener {
        void doSuccess(List<ContactsVO> list);

        void doFailed(String error);
    }

    public static LoadContactsListData getIntance() {
        return instance;
    }

    /**
     * The listener is called on the background thread.
     */
    public void loadLocalContacts(final Context context, final LoadContactsDataListener listener) {
        new Thread() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    ContentResolver resolver = context.getContentResolver();
                    // The query runs on the phone-number table, so a contact with several numbers
                    // gives several entries and one with no number gives none. Null selection and
                    // sort order return every row in the provider's default order.
                    cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER},
                            null, null, null);
                    List<ContactsVO> list = new ArrayList<>();
                    // A null cursor counts as no contacts, so doSuccess gets an empty list.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            ContactsVO vo = new ContactsVO();
                            // Columns 0 and 1 follow the projection order: display name, then
                            // number.
                            vo.setContactsName(cursor.getString(0));
                            String number = cursor.getString(1);
                            // Spaces and hyphens are stripped, so "555 123-4567" becomes
                            // "5551234567"; other characters such as + or parentheses stay.
                            vo.setContactsPhoneNumber(number == null ? null : number.replace(" ", "").replace("-", ""));
                            list.add(vo);
                        }
                    }
                    // doSuccess runs inside the try, so an exception it throws also reaches
                    // doFailed, whose message argument may be null.
                    listener.doSuccess(list);
                } catch (Exception e) {
                    listener.doFailed(e.getMessage());
                } finally {
                    // Closed on success and failure alike.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }.start();
    }
}
