/*
 * Lets the user invite colleagues into a department and ward. On start it fetches the user's
 * department tree, preselects the first department and that department's first ward, and lets the
 * user change either one through InviteDeptOrWardActivity using request codes 100 and 101. An
 * invitee is either the phone number typed into edtPhone or the contact list returned by
 * ContactsListActivity under request code 200. onClick, onActivityResult and postInvite all read
 * and reset the same state: listContacts, whether edtPhone is focusable, and the selected
 * department and ward. Sending posts the chosen ids and contacts as one JSON string, and the
 * screen closes when the server reports success.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.standard.UISingleLineItem;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.RegexUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ContactsVO;
import com.evnotra.ynnb.vo.InviteDeptVO;
import com.evnotra.ynnb.vo.InvitePostDTO;
import com.evnotra.ynnb.vo.InviteWardVO;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请同事
 */

public class InviteColleaguesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Requested with loginUserId, and the reply is parsed into a list of InviteDeptVO. Each
     * department carries its wards as children, so one call fills both pickers.
     */
    private String GET_DEPARTMENT_WARD_URL = Constants.USER_CENTER_HOST + "/userCentral-web/user/eduManagerRest/newGetuExtUpdTree";      //获取医院科室、病区
    /**
     * Receives a single form field, data, which holds the InvitePostDTO serialized by fastjson.
     */
    private String POST_INVITE_URL = Constants.USER_CENTER_HOST + "/userCentral-web/user/openRegisterWeb/invitePerson";                //发送邀请
    private UISingleLineItem sliDepartment;               //科室
    private UISingleLineItem sliWard;                     //病区
    private EditText edtPhone;                            //电话号码
    private LinearLayout llAddContact;                    //从通讯录添加
    private InviteDeptVO selDeptVO;                       //当前科室
    private InviteWardVO selWardVO;                       //当前病区
    /**
     * Null means the invitee is the number typed in edtPhone. Non-null means contacts were picked,
     * in which case edtPhone shows their names and is made non-focusable.
     */
    private List<ContactsVO> listContacts;                //通讯录中选择的联系人
    /**
     * Stays null until getData succeeds, and onClick treats null as a reason to refetch instead of
     * opening an empty picker.
     */
    private List<InviteDeptVO> listData;                 //当前科室数据:包含病区
    private Button btnSendInvite;
    private TextView tvAddContact;
    private TextView tvNoAdmin;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        //要转化成view 然后传入setContentView，还有context
        View view = LayoutInflater.from(this).inflate(R.layout.activity_invite_colleagues, null);
        setContentView(view);
        setTitle("邀请同事");
        initView();
    }

    public void initView() {
        llAddContact = (LinearLayout) findViewById(R.id.ll_add_contact);
        tvNoAdmin = (TextView) findViewById(R.id.tv_no_admin);
        tvAddContact = (TextView) findViewById(R.id.tv_add_contact);
        btnSendInvite = (Button) findViewById(R.id.btn_send_invite);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        sliDepartment = (UISingleLineItem) findViewById(R.id.sli_department);
        sliWard = (UISingleLineItem) findViewById(R.id.sli_ward);
        //键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Level 4 gets the greyed, non-admin view with no click listeners, and every other level
        // gets the admin view. The checks below only lock pickers further: at level 2 the
        // department is fixed, and at level 3 both are fixed, so the preselected first entries are
        // what gets sent.
        if (CacheUtil.getUserInfo().getLevel() == 4) {
            setAdminView(false);

        } else {
            setAdminView(true);
        }
        if (CacheUtil.getUserInfo().getLevel() == 2) {  //如果是科室业务管理员,不可点击
            sliDepartment.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
            sliDepartment.setClickable(false);
        } else if (CacheUtil.getUserInfo().getLevel() == 3) {  //如果是病区业务管理员,不可点击
            sliDepartment.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
            sliDepartment.setClickable(false);
            sliWard.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
            sliWard.setClickable(false);
        }
        // The department tree is fetched for every level, so even the locked pickers show the
        // first department and ward.
        getData();
    }

    //获取科室数据
    private void getData() {
        showLoading("");
        Map<String, String> params = new HashMap<>();
        params.put("loginUserId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_DEPARTMENT_WARD_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToastLong(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // setData must run after listData is assigned, because it reads only this
                    // list.
                    listData = result.toArray(InviteDeptVO.class);
                    setData();
                } else {
                    showToastLong(result.getErrMsg());
                }
            }
        });
    }

    //设置科室,病区数据
    public void setData() {
        // With no departments, selDeptVO stays null, so postInvite refuses to send and a
        // department tap refetches.
        if (BaseUtil.isEmpty(listData)) {
            sliDepartment.setEnabled(false);
            sliWard.setEnabled(false);
            return;
        }
        // Only the first department's wards are checked. If it has none, selWardVO stays null and
        // postInvite shows the empty-department-or-ward toast until a department with wards is
        // picked.
        if (BaseUtil.isEmpty(listData.get(0).getChildren())) {  //病区为空的情况
            selDeptVO = listData.get(0);
            sliDepartment.getTvTitle().setText(selDeptVO.getDeptName());
            sliWard.setEnabled(false);
            return;
        }
        selDeptVO = listData.get(0);
        selWardVO = selDeptVO.getChildren().get(0);
        sliDepartment.getTvTitle().setText(selDeptVO.getDeptName());
        sliWard.getTvTitle().setText(selWardVO.getWardName());
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {

            case R.id.sli_department:   //选择科室
                // listData is still null if the first fetch failed or has not returned, so the tap
                // retries the fetch.
                if (listData == null) {
                    getData();
                    return;
                }
                bundle = new Bundle();
                bundle.putSerializable("deptListData", (Serializable) listData);
                TransitionUtil.startActivityForResult(this, InviteDeptOrWardActivity.class, bundle, 100);
                break;
            case R.id.sli_ward: //选择病区
                // Without a selected department there is no ward list to show, so the tap retries
                // the fetch.
                if (selDeptVO == null) {
                    getData();
                    return;
                }
                bundle = new Bundle();
                // The picker gets only the selected department's wards, and it runs in ward mode
                // because no deptListData extra is sent.
                bundle.putSerializable("wardListData", (Serializable) selDeptVO.getChildren());
                TransitionUtil.startActivityForResult(this, InviteDeptOrWardActivity.class, bundle, 101);
                break;
            case R.id.ll_add_contact:       //通讯录中选择联系人
                TransitionUtil.startActivityForResult(this, ContactsListActivity.class, 200);//200是请求码
                break;
            case R.id.btn_send_invite:      //发送邀请
                // A focusable field means the user typed a number, so any stale contact list is
                // dropped and rebuilt from the text. After contacts are picked the field is
                // non-focusable, and the picked listContacts is kept.
                if (edtPhone.isFocusable()) {     //输入框可编辑时联系人由输入的号码重新生成
                    listContacts = null;
                }
                if (checkEdtPhone()) {     //电话号码、联系人不能为空,并且电话号码的格式正确
                    if (listContacts == null) {       //手机号码输入框输入的电话号码
                        // A typed number becomes one contact whose name and phone are both the
                        // typed text. For example, 13800000000 gives a single ContactsVO with both
                        // fields set to 13800000000.
                        listContacts = new ArrayList<ContactsVO>();
                        ContactsVO vo = new ContactsVO();
                        vo.setContactsName(edtPhone.getText().toString());
                        vo.setContactsPhoneNumber(edtPhone.getText().toString());
                        listContacts.add(vo);
                    }
                    postInvite();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each reply is handled only when its result code equals its request code. Any other pair,
        // such as a cancelled picker, leaves every selection unchanged.
        if (requestCode == 200 && resultCode == 200) {
            listContacts = (List<ContactsVO>) data.getSerializableExtra("contactsList");
            edtPhone.setText(phoneListToStr(listContacts));
            // Locking the field tells onClick to keep listContacts. It also lets checkEdtPhone
            // skip the phone format check, since the field now holds names.
            edtPhone.setFocusable(false);
        } else if (requestCode == 100 && resultCode == 100) {   //科室返回
            selDeptVO = (InviteDeptVO) data.getSerializableExtra("inviteDeptVO");
            sliDepartment.getTvTitle().setText(selDeptVO.getDeptName());
            // Changing department resets the ward to the new department's first ward. If the new
            // department has no wards, the ward becomes null and its picker is disabled, so a ward
            // from the previous department is never sent.
            if (BaseUtil.isEmpty(selDeptVO.getChildren())) {      //当前科室没有病区的时候
                sliWard.getTvTitle().setText("无病区");
                selWardVO = null;
                sliWard.setEnabled(false);
            } else {
                selWardVO = selDeptVO.getChildren().get(0);
                sliWard.setEnabled(true);
                sliWard.getTvTitle().setText(selWardVO.getWardName());
            }
        } else if (requestCode == 101 && resultCode == 101) {   //病区返回
            selWardVO = (InviteWardVO) data.getSerializableExtra("inviteWardVO");
            sliWard.getTvTitle().setText(selWardVO.getWardName());
        }

    }

    //发送邀请
    public void postInvite() {

        // For example, a department with no wards leaves selWardVO null, and this guard stops the
        // request.
        if (selDeptVO == null || selWardVO == null) {   //科室或者病区为空的时候不让点击邀请
            showToast("科室或病区不能为空");
            return;
        }
        showLoading2("正在邀请中....");
        Map<String, String> params = new HashMap<>();
        InvitePostDTO postVo = new InvitePostDTO();
        postVo.setUserId(CacheUtil.getUserId());
        postVo.setDeptId(selDeptVO.getDeptId());
        // The ward id is only sent when it is non-empty; otherwise the DTO keeps its default.
        if (!BaseUtil.isEmpty(selWardVO.getWardId())) {
            postVo.setWardId(selWardVO.getWardId());
        }
        postVo.setContacts(listContacts);
        // The whole DTO, including the contacts list, travels as a single JSON string under the
        // key data.
        params.put("data", JSON.toJSONString(postVo));
        HttpUtil.sendPostRequest(this, POST_INVITE_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToastLong("邀请失败" + msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    showToastLong(result.getErrMsg());
                    finish();
                } else {
                    showToastLong(result.getErrMsg());
                }
            }
        });
        // These resets run as soon as the request has been started, not inside the callbacks. So
        // the field is cleared and unlocked, and the contacts dropped, whether the invite later
        // succeeds or fails.
        listContacts = null;
        edtPhone.setText("");
        edtPhone.setFocusable(true);
        edtPhone.setFocusableInTouchMode(true);
        edtPhone.setClickable(true);
    }

    /**
     * 将选择的联系人列表转成以逗号分隔的联系人名称字符串
     */
    public String phoneListToStr(List<ContactsVO> list) {
        // Each name is appended with a trailing comma, then the last character is cut. For
        // example, Li and Wang give "Li,Wang," and then "Li,Wang".
        StringBuffer str = new StringBuffer();
        for (ContactsVO vo : list) {
            str.append(vo.getContactsName() + ",");
        }
        return str.substring(0, str.length() - 1);
    }

    /**
     * 检查电话输入框中的电话号码:不能为空的情况/格式正确
     * Edt_Phone
     */
    public boolean checkEdtPhone() {
        boolean isValid = false;
        String phoneNo = edtPhone.getText().toString();
        if (BaseUtil.isEmpty(phoneNo)) {
            showToast("手机号不能为空");
        } else if (!RegexUtil.checkPhone(phoneNo) && listContacts == null) {
            showToast("输入的手机号格式不正确");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 如果不是管理员,显示只有管理员才能使用"无法使用邀请功能!"
     */
    public void setAdminView(boolean isAdmin) {
        // Only the admin branch attaches click listeners, so in the non-admin view none of these
        // four controls reaches onClick.
        if (isAdmin) {
            tvAddContact.setTextColor(getResources().getColor(R.color.main_bule));
            btnSendInvite.setBackgroundResource(R.drawable.bg_blue_btn);
            btnSendInvite.setTextColor(getResources().getColor(R.color.c1_color));
            sliDepartment.getTvTitle().setTextColor(getResources().getColor(R.color.c2_color));
            sliWard.getTvTitle().setTextColor(getResources().getColor(R.color.c2_color));
            tvNoAdmin.setVisibility(View.GONE);
            sliWard.setOnClickListener(this);
            sliDepartment.setOnClickListener(this);
            llAddContact.setOnClickListener(this);
            btnSendInvite.setOnClickListener(this);
        } else {
            tvAddContact.setTextColor(getResources().getColor(R.color.c4_color));
            btnSendInvite.setBackgroundResource(R.drawable.bg_gray_btn);
            btnSendInvite.setTextColor(getResources().getColor(R.color.c4_color));
            btnSendInvite.setEnabled(false);
            sliDepartment.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
            sliWard.getTvTitle().setTextColor(getResources().getColor(R.color.c4_color));
            tvNoAdmin.setVisibility(View.VISIBLE);
            tvNoAdmin.setText("抱歉！您不是管理员，无法使用邀请功能！");
        }
    }
}
