/*
 * Shows the phone's contacts as a list sorted by initial letter and returns the ones the user
 * checks. On Android 6.0 and later, it first shows a permission panel until the read-contacts
 * permission (code 9) is granted. The confirm button requests the permission, and a grant replays
 * that click, which then reveals the list. Revealing the list starts loadData, whose callback
 * hands the result to the handler; the handler either fills the list or shows the empty view.
 * ensureBtn returns the checked contacts under "contactsList" with result code 200.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.ContactsAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CharacterParser;
import com.evnotra.ynnb.utils.ContactsComparator;
import com.evnotra.ynnb.utils.LoadContactsListData;
import com.evnotra.ynnb.utils.PermissionUtil;
import com.evnotra.ynnb.vo.ContactsVO;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择联系人（根据手机中的联系人列表）
 */
@NoData(drawable = R.drawable.empty_render_04, tips = R.string.empty_render_tips_23)
public class ContactsListActivity extends BaseActivity implements View.OnClickListener {

  private ListView lv_contacts;


  private View rootView;
  private Button btnEnsure;

  private CharacterParser characterParser;

  private ContactsAdapter adapter;

  private List<ContactsVO> sourceDateList = new ArrayList<>();

  private ContactsComparator contactsComparator;

  private Handler handler;
  private List<ContactsVO> contactsList = new ArrayList<>();

  /**
   * 权限申请界面
   */
  private FrameLayout flPermissionRequest;
  private TextView tvTitle;
  private TextView tvConfirm;
  private TextView tvContent;
  private ImageView ivDel;
  private LinearLayout llContacts;

  /**
   * Holds the permission codes this screen needs; every check and request reads from this list.
   */
  private static List<Integer> NEED_PERMISSION_CODES = new ArrayList<>();


  @Override
  public void setUpUI(Bundle savedInstanceState) {
    // The root view is inflated only once and is reused if setUpUI runs again on this instance.
    if (rootView == null) {
      rootView = getLayoutInflater().inflate(R.layout.activity_contacts_list, null);
    }
    setContentView(rootView);
    setTitleVisibility(View.GONE);
    AnnotationScanner.inject(this);

    // 9: 读取联系人权限
    NEED_PERMISSION_CODES.add(9);
    initView();
  }

  public Button getBtnEnsure() {
    return btnEnsure;
  }

  private void initView() {
    flPermissionRequest = (FrameLayout) findViewById(R.id.fl_permission_request);
    tvTitle = (TextView) findViewById(R.id.title);
    tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    tvContent = (TextView) findViewById(R.id.tv_content_01);
    ivDel = (ImageView) findViewById(R.id.iv_del);

    tvConfirm.setOnClickListener(this);
    ivDel.setOnClickListener(this);

    llContacts = (LinearLayout) findViewById(R.id.ll_contacts);
    lv_contacts = (ListView) findViewById(R.id.lv_contacts);
    btnEnsure = (Button) findViewById(R.id.btn_ensure);
    // The handler is created on the thread running setUpUI, so loader callbacks reach the views
    // through it on that thread. Code 200 means a load finished: an empty result shows the no-data
    // view; otherwise the view is hidden and the list is sorted and bound. Code 402 means loading
    // failed and shows the no-data view.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 200:
            if (!BaseUtil.isEmpty(contactsList)) {
              AbstractNoDataHandler.ViewHelper.hide(ContactsListActivity.this);
              initSortData(contactsList);
            } else {
              AbstractNoDataHandler.ViewHelper.show(ContactsListActivity.this);
            }
            break;
          case 402:
            AbstractNoDataHandler.ViewHelper.show(ContactsListActivity.this);
            break;
        }
      }
    };

    // Runs after every view and the handler exist, because showing the list starts loading
    // immediately.
    checkPermissions();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-checks the permission on every resume, which covers a return from the settings screen
    // opened after a denial. When the permission is granted this calls loadData again, including
    // right after the first check in setUpUI.
    List<Integer> permissionCodes = PermissionUtil.getNoGrantedPermissions(this, NEED_PERMISSION_CODES);
    if (BaseUtil.isEmpty(permissionCodes)) {
      setLlContactsVisible(true);
    }
  }

  /**
   * 检查权限并且根据检查结果申请权限
   */
  private void checkPermissions() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      tvTitle.setText("权限申请");
      List<Integer> permissionCodes = PermissionUtil.getNoGrantedPermissions(this, NEED_PERMISSION_CODES);
      if (!BaseUtil.isEmpty(permissionCodes)) {
        //没有说明该权限，显示 继续申请权限的界面
        setLlContactsVisible(false);
        String content = "护理助手需要申请（获取联系人）权限，以保证您的工作正常进行以及您的账号安全";
        SpannableString sp = new SpannableString(content);
        // The highlight covers characters 8 up to 15 exclusive, which is the bracketed permission
        // name in the message.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_bule)), 8, 15,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(sp);
      } else {
        //该权限已经申请
        setLlContactsVisible(true);
      }
    } else {
      setLlContactsVisible(true);
    }
  }

  private void loadData() {
    LoadContactsListData.getIntance().loadLocalContacts(this, new LoadContactsListData.LoadContactsDataListener() {
      @Override
      public void doSuccess(List<ContactsVO> list) {
        LogUtils.e(list.size() + ":======list=====size===");
        // The shared list is cleared and refilled in place, so a later load replaces the earlier
        // result rather than adding to it.
        contactsList.clear();
        contactsList.addAll(list);
        // The success message is posted with a 200 ms delay, while a failure message is posted at
        // once.
        handler.sendEmptyMessageDelayed(200, 200);
      }

      @Override
      public void doFailed(String error) {
        handler.sendEmptyMessage(402);
      }
    });
  }

  private void initSortData(List<ContactsVO> contactList) {
    LogUtils.e("======contactList=====size===:" + contactList.size());
    characterParser = CharacterParser.getInstance();
    contactsComparator = new ContactsComparator();
    // filledData changes and returns the list it is given, so sourceDateList becomes contactsList
    // itself and is sorted in place by the comparator.
    sourceDateList = filledData(contactList);
    Collections.sort(sourceDateList, contactsComparator);
    // The adapter is created only on the first load, from that first list object. Later loads only
    // set it on the list view again.
    if (adapter == null) {
      adapter = new ContactsAdapter(this, sourceDateList);
    }
    lv_contacts.setAdapter(adapter);
  }


  @SuppressLint("DefaultLocale")
  private List<ContactsVO> filledData(List<ContactsVO> date) {
    // 首字母不是字母的使用#代替
    for (int i = 0; i < date.size(); i++) {
      String sortString;
      // A contact with no name gets "#". Otherwise the first character of getSelling's result is
      // upper-cased; for example, if it returns "li", the letter is "L". Any first character
      // outside A to Z becomes "#".
      if (BaseUtil.isEmpty(date.get(i).getContactsName())) {
        sortString = "#";
      } else {
        String pinyin = characterParser.getSelling(date.get(i).getContactsName());
        sortString = pinyin.substring(0, 1).toUpperCase();
      }
      if (sortString.matches("[A-Z]")) {
        date.get(i).setContactsLetters(sortString.toUpperCase());
      } else {
        date.get(i).setContactsLetters("#");
      }
    }
    return date;
  }

  public void backBtn(View v) {
    finish();
  }

  public void ensureBtn(View v) {
    // Nothing happens unless at least one contact is checked. When one is, the checked list is
    // returned as a Serializable extra.
    if (null != adapter && adapter.getCheckPhoneList().size() > 0) {
      Intent intent = new Intent();
      intent.putExtra("contactsList", (Serializable) adapter.getCheckPhoneList());
      setResult(200, intent);
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_del:
        finish();
        break;
      case R.id.tv_confirm:
        //6.0以上权限检测
        List<Integer> permissionCodes = PermissionUtil.getNoGrantedPermissions(this, NEED_PERMISSION_CODES);
        if (!BaseUtil.isEmpty(permissionCodes)) {
          // Only the first missing code is requested. On a grant the click is replayed, so the
          // check runs again and either requests the next missing code or shows the list.
          PermissionUtil.requestPermission(this, permissionCodes.get(0), new PermissionUtil.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode) {
              tvConfirm.performClick();
            }
          });
        } else {
          setLlContactsVisible(true);
        }
        break;
    }
  }

  /**
   * 设置是否显示联系人列表
   */
  public void setLlContactsVisible(boolean isVisible) {
    // Showing the list always starts a new load; hiding it only swaps the two panels.
    if (isVisible) {
      flPermissionRequest.setVisibility(View.GONE);
      llContacts.setVisibility(View.VISIBLE);
      loadData();
    } else {
      flPermissionRequest.setVisibility(View.VISIBLE);
      llContacts.setVisibility(View.GONE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Grants and denials arrive here through AndPermission. A grant of code 9 replays the confirm
    // click. Any denial calls PermissionUtil.openSettingActivity, and onResume re-checks the
    // permission when the user comes back.
    AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionListener() {
      @Override
      public void onSucceed(int requestCode) {
        switch (requestCode) {
          case 9://系统获取联系人的权限
            //允许了该权限，直接可以执行读取联系人
            tvConfirm.performClick();
            break;
        }
      }

      @Override
      public void onFailed(int requestCode) {
        PermissionUtil.openSettingActivity(ContactsListActivity.this);
      }
    });
  }
}
