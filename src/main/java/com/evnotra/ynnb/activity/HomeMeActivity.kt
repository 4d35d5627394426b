/*
 * Builds the personal "me" home screen: the nurse's avatar and name, money and point/flower
 * totals, a grid of function tiles, the daily sign-in button and a popup for switching hospitals.
 * setUpUI inflates the layout, registers two local broadcast receivers, binds the tile grid to the
 * shared FUNC_DATA list and starts the unread-message chain. Each onResume then refreshes the user
 * info, balances, tile badges, hospital popup and sign-in state with one asynchronous request
 * each. Request callbacks write results straight into views and into fields such as strMoney,
 * signState and hsptPopup, which onClick reads later. The receivers are unregistered in onDestroy
 * from the same LocalBroadcastManager that registered them.
 */
package com.evnotra.ynnb.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.adapter.HomeMeFuncAdapter
import com.evnotra.ynnb.adapter.PopupMeHsptAdapter
import com.evnotra.ynnb.personal_center.activity.CreditActivity
import com.evnotra.ynnb.personal_center.activity.ModifyPersonalInfoActivity
import com.evnotra.ynnb.personal_center.activity.MyAccountGoldDetailActivity
import com.evnotra.ynnb.personal_center.activity.MyAccountPointDetailActivity
import com.evnotra.ynnb.personal_center.activity.MyAccountPointMissionsActivity
import com.evnotra.ynnb.personal_center.activity.MyBloomActivity
import com.evnotra.ynnb.ui.view.MyClickableGridView
import com.evnotra.ynnb.ui.view.RoundImageView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.Constants
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.SwitchHsptUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.Duiba
import com.evnotra.ynnb.vo.EventVO
import com.evnotra.ynnb.vo.FindFundsRespDTO
import com.evnotra.ynnb.vo.HomeMeFuncVO
import com.evnotra.ynnb.vo.PointCountAndGoldCount
import com.evnotra.ynnb.vo.WebAccountVO
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import java.util.Calendar

class HomeMeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Kept from setUpUI so onDestroy unregisters both receivers from the same instance that
     * registered them.
     */
    private var manager: LocalBroadcastManager? = null

    /**
     * Running unread total: initNewMessageSign resets it to 0 and sets the nurse-side count, then
     * getUnreadMsgCountFromTrain adds its own count before calling setRedDotVisibility.
     */
    private var newMsgCount = 0

    /**
     * Created only once, in initFuncModule; the badge callbacks use it null-safely because their
     * responses may arrive before or after it exists.
     */
    private var funcAdapter: HomeMeFuncAdapter? = null

    /**
     * Re-renders avatar and name when a RELOAD_NURSE_INFO local broadcast arrives.
     */
    private val reloadNurseInfo = ReloadNurseInfo()

    /**
     * Restarts the unread-message chain when a RELOAD_BADGE_NEW_MSG_BY_CONDITION broadcast
     * arrives.
     */
    private val reloadNewMsgCountByCondition = ReloadNewMsgCountByConditionReceiver()

    private lateinit var rootView: View
    /**
     * Stays null while the cached user has at most one hospital, and onClick only shows it when it
     * is non-null; initHsptPopup replaces it on every onResume when there are several hospitals.
     */
    private var hsptPopup: PopupWindow? = null
    /**
     * Formatted balance shown in tv_money; it keeps this default until the coin request succeeds,
     * and onClick passes it to the money detail screen under the key "strMoney".
     */
    private var strMoney = "¥0"
    /**
     * Last parsed point and flower totals, replaced on each successful initMyGoldCoin response.
     */
    private var pointCountAndGoldCount: PointCountAndGoldCount? = null

    companion object {
        /**
         * One list shared by every instance, since it lives in the companion object; each new
         * activity's init clears and refills it, so the grid always gets the same twelve entries
         * in the same order.
         */
        var FUNC_DATA = ArrayList<HomeMeFuncVO>()
        /**
         * Tile ids paired with the entries in FUNC_DATA; the badge callbacks pass ID_7 and ID_9 to
         * funcAdapter.notifyVisibility to pick a tile.
         */
        var ID_1 = 1
        var ID_2 = 2
        var ID_3 = 3
        var ID_4 = 4
        var ID_5 = 5
        var ID_6 = 6
        var ID_7 = 7
        var ID_8 = 8
        var ID_9 = 9
        var ID_10 = 10
        var ID_11 = 11
        var ID_12 = 12
    }

    /**
     * Minimum gap in milliseconds between two accepted getDuibaUrl calls.
     */
    private val MIN_CLICK_DELAY_TIME = 1000
    /**
     * Time of the last accepted getDuibaUrl call; 0 means the first call always passes.
     */
    private var lastClickTime: Long = 0
    /**
     * Whether today's sign-in is done; set by getSignState and by a successful signEveryday, and
     * read to skip a second sign-in request.
     */
    private var signState = false

    private var undoneOrderCount = 0 //护理服务未完成的订单数量

    private var noSunmitTotal = 0 //工作满意度未提交的条数


    /**
     * Runs on construction, before setUpUI, so FUNC_DATA is full when initFuncModule hands it to
     * the adapter.
     */
    init {
        FUNC_DATA.clear()
        FUNC_DATA.add(HomeMeFuncVO(ID_1, R.drawable.func_message_center, "消息中心"))
        FUNC_DATA.add(HomeMeFuncVO(ID_2, R.drawable.func_education_course, "宣教课程"))
        FUNC_DATA.add(HomeMeFuncVO(ID_3, R.drawable.func_my_favorite, "我的收藏"))
        FUNC_DATA.add(HomeMeFuncVO(ID_4, R.drawable.func_bonus_mall, "积分商城"))
        FUNC_DATA.add(HomeMeFuncVO(ID_5, R.drawable.func_credit_query, "学分查询"))
        FUNC_DATA.add(HomeMeFuncVO(ID_6, R.drawable.func_mistake_collection, "错题库"))
        FUNC_DATA.add(HomeMeFuncVO(ID_7, R.drawable.func_my_orders, "我的订单"))
                FUNC_DATA.add(HomeMeFuncVO(ID_8, R.drawable.func_educated_analyse, "宣教数据"))
                FUNC_DATA.add(HomeMeFuncVO(ID_9, R.drawable.func_staff_satisfy, "职工满意度"))
                FUNC_DATA.add(HomeMeFuncVO(ID_10, R.drawable.func_hr_manage, "人员管理"))
        FUNC_DATA.add(HomeMeFuncVO(ID_11, R.drawable.func_help_feedback, "帮助与反馈"))
        FUNC_DATA.add(HomeMeFuncVO(ID_12, R.drawable.func_system_settings, "系统设置"))
    }

    /**
     * Registers the receivers before the first data load so reload broadcasts sent while the
     * screen is alive are not missed; the unread chain starts here and from the receiver, not from
     * onResume.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_home_me, null)
        setContentView(rootView)

        manager = LocalBroadcastManager.getInstance(this)
        manager?.registerReceiver(reloadNurseInfo, IntentFilter(Constants.RELOAD_NURSE_INFO))
        manager?.registerReceiver(reloadNewMsgCountByCondition, IntentFilter(Constants.RELOAD_BADGE_NEW_MSG_BY_CONDITION))
        initFuncModule()
        initNewMessageSign()
        initClicks()
        setTitleVisibility(View.GONE)
        disableSlideBack()
    }

    /**
     * Reuses an existing adapter so a repeated call only rebinds the grid instead of building a
     * new adapter over FUNC_DATA.
     */
    private fun initFuncModule() {
        if (null == funcAdapter) {
            funcAdapter = HomeMeFuncAdapter(this@HomeMeActivity, FUNC_DATA)
        }
        val mgvFunc = findViewById<MyClickableGridView>(R.id.mgv_func)
        mgvFunc.adapter = funcAdapter
    }

    /**
     * Every clickable view routes to onClick, which switches on the view id.
     */
    private fun initClicks() {
        //更换医院
        findViewById<View>(R.id.tv_hspt_name).setOnClickListener(this)
        //点击头像  修改个人信息
        findViewById<View>(R.id.riv_user_head).setOnClickListener(this)
        findViewById<View>(R.id.rl_money).setOnClickListener(this)
        findViewById<View>(R.id.rl_coin).setOnClickListener(this)
        findViewById<View>(R.id.tv_how_get_bonus).setOnClickListener(this)
        findViewById<View>(R.id.rl_work).setOnClickListener(this)
        //签到
        findViewById<View>(R.id.tv_sign_everyday).setOnClickListener(this)
        findViewById<View>(R.id.rl_bloom).setOnClickListener(this)
    }

    //个人信息
    private fun reRenderNurseInfo() {
        // Reads the cached account; the !! below throws if no user is cached, so this must only
        // run while one is stored.
        val accountVO = CacheUtil.getUserInfo()

        LogUtils.e("${Constants.GET_IMAGE_PREFIX}${accountVO!!.avatarFileId}")
        // An empty avatar id skips loading, so the head view keeps whatever image it already had.
        // A non-empty id that already starts with "http" is used unchanged; any other id is
        // appended to GET_IMAGE_PREFIX.
        if (!BaseUtil.isEmpty(accountVO.avatarFileId)) {
            //如果不是以http开头，则需要在前面拼接
            val userUrl = if (accountVO.avatarFileId.startsWith("http")) accountVO.avatarFileId else "${Constants.GET_IMAGE_PREFIX}${accountVO.avatarFileId}"
            ImageLoader.getInstance().displayImage(userUrl, findViewById<RoundImageView>(R.id.riv_user_head), object : ImageLoadingListener {
                override fun onLoadingStarted(s: String, view: View) {
                }

                override fun onLoadingFailed(s: String, view: View, failReason: FailReason) {
                }

                override fun onLoadingComplete(s: String, view: View, bitmap: Bitmap) {
                }

                override fun onLoadingCancelled(s: String, view: View) {
                }
            })
        }
        // The name is set on every call, whether or not an avatar was loaded.
        val tv = findViewById<TextView>(R.id.tv_nurse_name)
        tv.text = accountVO.name
    }

    //获取烧麦数量
    fun initMyCoin() {
        // Asks for the fund with fundType "1" of the current account; the result only updates
        // strMoney and tv_money.
        val params = HashMap<String, String>()
        params.put("accountId", CacheUtil.getUserId())
        params.put("fundType", "1")
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_MY_COIN_COUNT, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    val coin = result.toObject(FindFundsRespDTO::class.java)
                    // balanceFee is divided by 100 before StringUtils.formatMoneyNumber formats it
                    // and the yen sign is prefixed.
                    strMoney = "¥${StringUtils.formatMoneyNumber(coin.balanceFee / 100)}"
                    val tvMoney = findViewById<TextView>(R.id.tv_money)
                    tvMoney.text = strMoney
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {

            }
        })
    }

    //获取积分和花朵数量
    private fun initMyGoldCoin() {
        // One response carries both the point count and the flower count, and each fills its own
        // text view.
        val params = ImmutableMap.of("accountId", CacheUtil.getUserId())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_MY_GOLD_COUNT, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    pointCountAndGoldCount = result.toObject(PointCountAndGoldCount::class.java)
                    // Point display rules: empty shows "0", numbers up to 9999 show as received,
                    // and larger ones show whole thousands plus "k+". A text that is neither empty
                    // nor numeric leaves tv_coin unchanged.
                    if (StringUtils.isEmpty(pointCountAndGoldCount?.pointCount)) {
                        val tv = findViewById<TextView>(R.id.tv_coin)
                        tv.text = "0"
                    } else if (StringUtils.isNumber(pointCountAndGoldCount?.pointCount)) {
                        // Example: 12345 / 1000 = 12.345, which toInt truncates to 12 and shows as
                        // "12k+"; 10000 shows "10k+" and 9999 shows "9999".
                        if (pointCountAndGoldCount!!.pointCount.toDouble() > 9999) {
                            val tv = findViewById<TextView>(R.id.tv_coin)
                            tv.text = "${((pointCountAndGoldCount!!.pointCount.toDouble()) / 1000).toInt()}k+"
                        } else {
                            val tv = findViewById<TextView>(R.id.tv_coin)
                            tv.text = pointCountAndGoldCount?.pointCount
                        }
                    }
                    // The flower count is shown as received; only an empty value is replaced by
                    // "0".
                    if (StringUtils.isEmpty(pointCountAndGoldCount?.flowerCount)) {
                        val tv = findViewById<TextView>(R.id.tv_bloom)
                        tv.text = "0"
                    } else {
                        val tv = findViewById<TextView>(R.id.tv_bloom)
                        tv.text = pointCountAndGoldCount?.flowerCount
                    }
                } else {
                    LogUtils.e("获取失败： ${result.errMsg}")
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
            }

        })
    }

    /**
     * Sets the ID_9 tile flag from the number of unsubmitted satisfaction entries: true when above
     * 0, false when 0 or when the server reports failure. A network failure changes nothing.
     */
    private fun initSatisfaction() {
        val params = HashMap<String, String>()
        params.put("hospitalId", CacheUtil.getHospitalId())
        params.put("accountId", CacheUtil.getUserId())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_TOTAL_NO_SUBMIT, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    noSunmitTotal = result.asJsonObject.getIntValue("noSunmitTotal")
                    if (noSunmitTotal > 0) {
                        funcAdapter?.notifyVisibility(ID_9, true)
                    } else {
                        funcAdapter?.notifyVisibility(ID_9, false)
                    }
                } else {
                    funcAdapter?.notifyVisibility(ID_9, false)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
            }

        })
    }

    //获取未完成的订单数量
    private fun initOrdersSign() {
        // Counts this user's orders for tradeType "2" with status "1;2" and drives the ID_7 tile
        // flag the same way initSatisfaction drives ID_9.
        val params = HashMap<String, String>()
        params.put("tradeType", "2")
        params.put("status", "1;2")
        params.put("customerId", CacheUtil.getUserId())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_ORDER_NUM, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // Stored in undoneOrderCount, which onResume resets to 0 before making this
                    // request again.
                    undoneOrderCount = result.asJsonObject.getIntValue("countOrders")
                    if (undoneOrderCount > 0) {
                        funcAdapter?.notifyVisibility(ID_7, true)
                    } else {
                        funcAdapter?.notifyVisibility(ID_7, false)
                    }
                } else {
                    funcAdapter?.notifyVisibility(ID_7, false)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
            }

        })
    }

    /**
     * Runs on each onResume, so the hospital label always follows the cached user and a new popup
     * is built each time.
     */
    private fun initHsptPopup() {
        val tvHsptName = findViewById<TextView>(R.id.tv_hspt_name)
        //医院名字
        tvHsptName.text = CacheUtil.getUserInfo().hospital.name
        val list = CacheUtil.getUserInfo().hospitalsList
        //多个医院
        if (list.size <= 1) {
            (findViewById<TextView>(R.id.tv_hspt_name)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // With zero or one hospital the dropdown arrow is removed and no popup is built, so
            // taps on the name do nothing unless an older popup remains in hsptPopup.
            return
        }

        // Rows come straight from the cached hospitalsList; a tap on row position indexes the same
        // list.
        val adapter = PopupMeHsptAdapter(this, list)
        val popupView = layoutInflater.inflate(R.layout.popup_me_hspt, null)
        // Tapping the empty area of the popup layout closes it.
        popupView.findViewById<View>(R.id.view_empty).setOnClickListener {
            hsptPopup?.dismiss()
        }
        val listView = popupView.findViewById<ListView>(R.id.lv_hspt)
        listView.adapter = adapter
        // Choosing the current hospital sends no request and leaves the popup open; any other
        // choice asks the server to switch.
        listView.setOnItemClickListener { adapterView, view, position, l ->
            val hospital = list[position]

            if (hospital.id != CacheUtil.getUserInfo().hospital.id) {
                val params = ImmutableMap.of("userId", CacheUtil.getUserId(), "hospitalId", hospital.id.toString())

                HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_SWITCH_HSPT_INFO, params, false, object : HttpStringCallback<String>() {
                    override fun onSucceed(result: BaseResult) {
                        if (result.isSuccess) {
                            val accountVO = result.toObject(WebAccountVO::class.java)
                            // The popup is updated only after a successful switch: SwitchHsptUtil
                            // stores the returned account, then the label, the list rows and the
                            // open state follow. On failure the message is shown and the popup
                            // stays open.
                            SwitchHsptUtil.updateUserInfo(this@HomeMeActivity, accountVO)

                            tvHsptName.text = hospital.name
                            adapter.notifyDataSetChanged()
                            hsptPopup?.dismiss()
                        } else {
                            showToast(result.errMsg)
                        }
                    }

                    override fun onFailed(exception: HttpException, msg: String) {
                        showToast(msg)
                    }
                })
            }
        }

        // Created full-size, then its height is changed to WRAP_CONTENT.
        hsptPopup = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Focusable so the popup view gets key events, which lets the back-key listener below
        // close it.
        hsptPopup!!.isFocusable = true
        hsptPopup!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        hsptPopup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        hsptPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // Back closes the popup and consumes the event; other keys pass through.
        popupView.setOnKeyListener { view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hsptPopup?.dismiss()
                true
            } else {
                false
            }
        }
        // Any dismissal, by back, empty area or successful switch, turns the arrow back down,
        // undoing the up arrow set in onClick.
        hsptPopup!!.setOnDismissListener {
            //恢复图标方向
            val drawable = resources.getDrawable(R.drawable.arrow_down_gray)
            tvHsptName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            tvHsptName.compoundDrawablePadding = BaseUtil.dip2px(this@HomeMeActivity, 8f)
        }
    }

    //获取未读消息数量
    private fun initNewMessageSign() {
        // Resets the total before the two chained requests so counts from an earlier run are not
        // added again.
        newMsgCount = 0
        val params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "systemMsgFlag", "0,1,2,3,7")
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_UNREAD_MSG_COUNT_FROM_NURSE, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                // The train count is fetched whatever the result of this request, so
                // setRedDotVisibility is reached even when the first request fails.
                getUnreadMsgCountFromTrain()
                if (result.isSuccess) {
                    newMsgCount = result.data.toInt()
                } else {
                    LogUtils.e("获取未读消息数错误： ${result.errMsg}")
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
                getUnreadMsgCountFromTrain()
            }
        })
    }

    /**
     * Adds the training unread count to newMsgCount and then calls setRedDotVisibility on success
     * and on failure alike.
     */
    private fun getUnreadMsgCountFromTrain() {
        val params = ImmutableMap.of("nurseId", CacheUtil.getUserId())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_UNREAD_MSG_COUNT_FROM_TRAIN, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    newMsgCount += result.asJsonObject.getIntValue("noReadNum")
                }
                setRedDotVisibility()
            }

            override fun onFailed(exception: HttpException, msg: String) {
                setRedDotVisibility()
            }
        })
    }

    private fun setRedDotVisibility() {
    }


    /**
     * A null view or an id not listed here is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_hspt_name -> {
                // Showing the popup 10dp below the name turns the arrow up; the popup's dismiss
                // listener turns it back down.
                if (hsptPopup != null) {
                    hsptPopup?.showAsDropDown(findViewById<View>(R.id.tv_hspt_name), 0, BaseUtil.dip2px(this, 10f))
                    //改变图标方向
                    val drawable = resources.getDrawable(R.drawable.arrow_up_gray)
                    (findViewById<TextView>(R.id.tv_hspt_name)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    (findViewById<TextView>(R.id.tv_hspt_name)).compoundDrawablePadding = BaseUtil.dip2px(this, 8f)
                }
            }
            R.id.riv_user_head -> {
                TransitionUtil.startActivity(this, ModifyPersonalInfoActivity::class.java)
            }
            // Passes the balance text already shown, so the detail screen does not need a fresh
            // balance to show it.
            R.id.rl_money -> {
                val bundle = Bundle()
                bundle.putString("strMoney", strMoney)
                TransitionUtil.startActivity(this, MyAccountGoldDetailActivity::class.java, bundle)
            }
            R.id.rl_coin -> {
                TransitionUtil.startActivity(this, MyAccountPointDetailActivity::class.java)
            }
            R.id.tv_sign_everyday -> {
                //签到
                signEveryday()
            }
            R.id.rl_bloom -> {
                TransitionUtil.startActivity(this, MyBloomActivity::class.java)
            }
            R.id.rl_work, R.id.tv_how_get_bonus -> {
                TransitionUtil.startActivity(this, MyAccountPointMissionsActivity::class.java)
            }
        }
    }

    /**
     * Does nothing on the server when today's sign-in is already known; otherwise posts the
     * sign-in and, on success, changes the label and sets signState.
     */
    private fun signEveryday() {
        if (signState) {
            showToast("您今日已签到(*^__^*)")
        } else {
            val params = ImmutableMap.of("nurseId", CacheUtil.getUserId())
            HttpUtil.sendPostRequest(this, ConstantUrls.SIGN_EVERYDAY, params, false, object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    if (result.isSuccess) {
                        (findViewById<TextView>(R.id.tv_sign_everyday)).setText("已签到")
                        signState = true
                    } else {
                        showToast(result.errMsg)
                    }
                }

                override fun onFailed(exception: HttpException?, msg: String?) {
                }
            })
        }
    }

    /**
     * Accepts at most one call per MIN_CLICK_DELAY_TIME. Example: an accepted call at 5000 ms
     * stores 5000; a call at 5600 ms (gap 600) returns early, and one at 6100 ms (gap 1100) is
     * accepted.
     */
    fun getDuibaUrl() {
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
        } else {
            return
        }
        // Sends the account id and a fixed redirect value; the server answers with the URL that is
        // opened.
        val params = ImmutableMap.of("accountId", CacheUtil.getUserId(), "redirect", "https://home.m.duiba.com.cn/#/chome/index")
        HttpUtil.sendGetRequest(this@HomeMeActivity, ConstantUrls.GET_DUIBA_URL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // On success CreditActivity opens with the returned duibaUrl plus fixed
                    // colours and "from" set to "1"; a failed result is only logged.
                    val duiba = result.toObject(Duiba::class.java)
                    val bundle = Bundle()
                    bundle.putString("navColor", "#FEFEFE")
                    bundle.putString("titleColor", "#424242")
                    bundle.putString("url", duiba.duibaUrl)
                    bundle.putString("from", "1")
                    TransitionUtil.startActivity(this@HomeMeActivity, CreditActivity::class.java, bundle)
                } else {
                    LogUtils.e("获取失败： ${result.errMsg}")
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
            }
        })
    }

    /**
     * Resets the two counters, then starts every refresh request; the responses can arrive in any
     * order, because each callback updates only its own views and fields.
     */
    override fun onResume() {
        super.onResume()
        newMsgCount = 0
        undoneOrderCount = 0
        reRenderNurseInfo()
        initMyGoldCoin()
        initMyCoin()
        initOrdersSign()
        initHsptPopup()
        getSignState()
        initSatisfaction()
    }

    /**
     * State 0 shows "签到" and clears signState, 1 shows "已签到" and sets it; any other state or a
     * failed result leaves both as they were.
     */
    private fun getSignState() {
        val params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "hospitalId", CacheUtil.getHospitalId())

        HttpUtil.sendGetRequest(this, ConstantUrls.GET_SIGN_STATE_TODAY, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    val eventVO = result.toObject(EventVO::class.java)
                    when (eventVO.state) {
                        0 -> {
                            (findViewById<TextView>(R.id.tv_sign_everyday)).setText("签到")
                            signState = false
                        }
                        1 -> {
                            (findViewById<TextView>(R.id.tv_sign_everyday)).setText("已签到")
                            signState = true
                        }
                    }
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
            }

        })
    }

    /**
     * Unregisters the same receiver objects that setUpUI registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        manager?.unregisterReceiver(reloadNurseInfo)
        manager?.unregisterReceiver(reloadNewMsgCountByCondition)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Inner class, so it can call the activity's reRenderNurseInfo directly.
     */
    inner class ReloadNurseInfo : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reRenderNurseInfo()
        }
    }

    /**
     * Restarts the whole unread-message chain, including the reset of newMsgCount to 0.
     */
    inner class ReloadNewMsgCountByConditionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            initNewMessageSign()
        }
    }
}
