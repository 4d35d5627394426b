/*
 * Shows the staff of one hospital unit as a list grouped by initial letter, and lets the user
 * narrow the list by branch court, department and ward. setUpUI seeds a PersonalHospitalDTO filter
 * from the cached user and fetches the organisation tree once. onResume fetches the staff list for
 * the current filter. Picking a node in the bottom popup updates the filter, resets the lower
 * levels, refreshes the labels and fetches again. A fetched list is split by the first pinyin
 * letter of each name into letter sections plus a "#" section, then passed to a pinned-header
 * adapter with a sorted letter array, and its shape is also recorded in static flags.
 */
package com.evnotra.ynnb.personal_center.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.personal_center.adapter.PinnedHeaderListViewAdapter
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CharacterParser
import com.evnotra.ynnb.utils.CommonAdapter
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.HospitalTreeUtils
import com.evnotra.ynnb.utils.LetterIndexer
import com.evnotra.ynnb.utils.PeopleComparator
import com.evnotra.ynnb.utils.PinnedHeaderListView
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.OrganTreeNodeRespDTO
import com.evnotra.ynnb.vo.PeopleManageDTO
import com.evnotra.ynnb.vo.Person
import com.evnotra.ynnb.vo.PersonList
import com.evnotra.ynnb.vo.PersonalHospitalDTO
import com.lidroid.xutils.exception.HttpException
import java.util.Collections

/**
 * Also acts as the click listener for the four selector rows registered in initClicks.
 */
class PeopleManageActivity : BaseActivity(), View.OnClickListener {
    /**
     * Last staff list received for the current filter; replaced on every successful fetch.
     */
    private var peopleList: ArrayList<PeopleManageDTO>? = null
    /**
     * The popup that is open now, if any; showHospitalDataPopup dismisses it before it builds a
     * new one.
     */
    private var selectPopupWindow: PopupWindow? = null
    /**
     * Organisation tree from the server. Only element 0 is read, and its children are the branch
     * courts that the popups start from.
     */
    private var organTreeNodeRespDTOList: ArrayList<OrganTreeNodeRespDTO>? = null
    /**
     * Flat list in display order: the "#" entries first, then each letter group. The letter index
     * scans it to find the first row for a letter.
     */
    private lateinit var persons: ArrayList<Person>
    /**
     * Section letter to its people, in insertion order. "#" is always the first key, even when its
     * list is empty.
     */
    private lateinit var personMpas: LinkedHashMap<String, List<Person>>
    /**
     * Entries whose pinyin starts with A–Z; rebuilt by filledData.
     */
    private lateinit var hasNameList: ArrayList<PeopleManageDTO>
    /**
     * Entries with an empty name or a first pinyin character that is not A–Z; rebuilt by
     * filledData.
     */
    private lateinit var hasNoNameList: ArrayList<PeopleManageDTO>
    private lateinit var characterParser: CharacterParser
    /**
     * Assigned in initSortData. The row click handler reads its data, so a click can only arrive
     * after a list has been built.
     */
    private lateinit var wardsNewAdapter: PinnedHeaderListViewAdapter<Person>
    /**
     * Current filter (branch court, department, ward: id, name and sid). It is sent as the query
     * and shown in the three labels.
     */
    private lateinit var personalHospitalDTO:PersonalHospitalDTO
    private lateinit var rootView: View

    /**
     * Process-wide flags, overwritten each time initSortData runs and readable through the
     * companion getters; they outlive the activity.
     */
    object StaticVariate {
        var IS_ELEMENT: Boolean = false
        var IS_ONLY_ONEELEMENT: Boolean = false
        var IS_NORMAL: Boolean = false
    }

    /**
     * Fills the filter from the cached user before initData, because setViewData reads it right
     * away.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_people_manage, null)
        setContentView(rootView)
        title = "人员管理"

        personalHospitalDTO = PersonalHospitalDTO()
        personalHospitalDTO.branchCourtsId = CacheUtil.getUserInfo().getBranchCourtsId()
        personalHospitalDTO.branchCourtsName = CacheUtil.getUserInfo().getBranchCourtsName()
        personalHospitalDTO.deptId = CacheUtil.getUserInfo().getDept().id
        personalHospitalDTO.deptName = CacheUtil.getUserInfo().getDept().name
        personalHospitalDTO.wardId = CacheUtil.getUserInfo().getOrgWardId()
        personalHospitalDTO.wardName = CacheUtil.getUserInfo().getOrgWardName()
        initClicks()
        initData()
    }

    companion object {
        fun getElement(): Boolean? {
            return StaticVariate.IS_ELEMENT
        }

        fun getOnlyOneElement(): Boolean? {
            return StaticVariate.IS_ONLY_ONEELEMENT
        }

        fun getNormal(): Boolean? {
            return StaticVariate.IS_NORMAL
        }
    }

    /**
     * The tree request only fills in the sids on the filter; the labels are set at once from the
     * cached names.
     */
    private fun initData() {
        getHospitalTreeData()
        setViewData()
    }

    /**
     * Refetches on every resume, so the list reflects changes made in screens opened from here,
     * such as adding a colleague.
     */
    override fun onResume() {
        super.onResume()
        getPeopleListData()
    }

    private fun initClicks() {
        findViewById<RelativeLayout>(R.id.rl_add_colleague)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_select_branchcourts)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_select_dept)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_select_ward)!!.setOnClickListener(this)
    }

    private fun setViewData() {
        findViewById<TextView>(R.id.tv_branchcourts_name)!!.text = personalHospitalDTO.branchCourtsName
        findViewById<TextView>(R.id.tv_dept_name)!!.text = personalHospitalDTO.deptName
        findViewById<TextView>(R.id.tv_ward_name)!!.text = personalHospitalDTO.wardName
    }

    /**
     * Ids are sent with toString(), so a cleared level goes out as "0". On success with no rows,
     * the list and letter index are hidden and the empty view is shown; a failed request only
     * closes the progress dialog.
     */
    private fun getPeopleListData() {
        showLoading2("正在获取人员列表")
        val params = java.util.HashMap<String, String>()
        params["hospitalId"] = CacheUtil.getHospitalId()
        params["branchCourtsId"] = personalHospitalDTO.branchCourtsId.toString()
        params["deptId"] = personalHospitalDTO.deptId.toString()
        params["wardId"] = personalHospitalDTO.wardId.toString()
        HttpUtil.sendGetRequest(
            this, ConstantUrls.GET_PERSONNEL_LIST, params,
            false, object : HttpStringCallback<String?>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                }

                override fun onSucceed(result: BaseResult) {
                    dismissProgressDialog()
                    if (result.isSuccess){
                        peopleList = result.toArray(PeopleManageDTO::class.java)
                        if (BaseUtil.isEmpty(peopleList)) {
                            findViewById<LinearLayout>(R.id.ll_empty_list)!!.visibility = View.VISIBLE
                            findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview)!!.visibility = View.GONE
                            findViewById<LetterIndexer>(R.id.letter_index)!!.visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_empty_list)!!.visibility = View.GONE
                            findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview)!!.visibility = View.VISIBLE
                            initListData(peopleList!!)
                        }
                    }else{
                        showToast(result.errMsg)
                    }
                    }
            })
    }

    /**
     * Runs only with a non-empty list. It builds the sections and adapter first, then wires the
     * letter index and the row clicks to them.
     */
    private fun initListData(peopleList: ArrayList<PeopleManageDTO>) {
        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview)!!.setPinnedHeaderView(layoutInflater.inflate(
                R.layout.pinnedheaderlistview_header_layout, findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview), false))
        initSortData(peopleList)
        findViewById<LetterIndexer>(R.id.letter_index)!!.setOnTouchLetterChangedListener(object : LetterIndexer.OnTouchLetterChangedListener {
            override fun onTouchLetterChanged(letter: String, index: Int) {
                // Linear scan for the first person whose section letter equals the touched one; a
                // letter with no people leaves the selection unchanged.
                for (i in persons.indices) {
                    val person = persons[i]
                    val subTitle = person.letter
                    if (TextUtils.equals(subTitle, letter)) {
                        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview)!!.setSelection(i)
                        break
                    }
                }
            }

            override fun onTouchActionUp(letter: String) {}
        })
        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview)!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val bundle = Bundle()
                // The clicked row's id is passed to the detail screen under the key "userId".
                bundle.putString("userId", wardsNewAdapter.data[position].id)
                LogUtils.e("人员信息===id:" + wardsNewAdapter.data[position].id + ";====name:" + wardsNewAdapter.data[position].name + ";=====头像：" + wardsNewAdapter.data[position].imgId)

                TransitionUtil.startActivity(this@PeopleManageActivity, NurseDetailInfoActivity::class.java, bundle)
            }
        }
    }

    /**
     * Loads the organisation tree for the cached hospital. It then works out the sids of the
     * user's own branch court and department, which the department and ward popups need in order
     * to find child nodes.
     */
    private fun getHospitalTreeData() {
        showLoading2("正在获取医院相关信息")
        val params = HashMap<String, String>()
        params["hospitalId"] = CacheUtil.getHospitalId()
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_HOSPITALS_ORAGANIZATION, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    organTreeNodeRespDTOList = result.toArray(OrganTreeNodeRespDTO::class.java)
                    if (!BaseUtil.isEmpty(organTreeNodeRespDTOList)) {
                        // Looks up the branch court id among the root's children to get its sid.
                        // The department sid is then looked up among the children of that sid, so
                        // the two lines must stay in this order.
                        personalHospitalDTO.branchCourtsSid=HospitalTreeUtils.getNodesSid(organTreeNodeRespDTOList!![0].children,personalHospitalDTO.branchCourtsId.toString())
                        personalHospitalDTO.deptSid=HospitalTreeUtils.getNodesSid( HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children,personalHospitalDTO.branchCourtsSid.toString()),personalHospitalDTO.deptId.toString())
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * A popup opens only once the tree has loaded; before that, taps on the selectors do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.rl_add_colleague -> {
                val userInfoGet2Vo = CacheUtil.getUserInfo()
                // User type 3 is refused with a toast; every other type may open the add-colleague
                // screen.
                if (userInfoGet2Vo.getUserTypeId() == 3L) {
                    showToast("您不是管理员，无权限操作！")
                } else {
                    TransitionUtil.startActivity(this@PeopleManageActivity, NewAddColleagueActivity::class.java)
                }
            }
            R.id.rl_select_branchcourts -> {
                if (!BaseUtil.isEmpty(organTreeNodeRespDTOList)) {
                    showHospitalDataPopup(v, organTreeNodeRespDTOList!![0].children, 1)
                }
            }
            R.id.rl_select_dept -> {
                if (BaseUtil.isEmpty(personalHospitalDTO.branchCourtsName)) {
                    showToast("请选择院区")
                } else {
                    // "无" marks a branch court with no child departments, so no department popup
                    // is offered. An empty name (cleared by a new branch court) still opens it.
                    if ("无" != personalHospitalDTO.deptName && !BaseUtil.isEmpty(organTreeNodeRespDTOList)) {
                        showHospitalDataPopup(v, HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children,
                                         personalHospitalDTO.branchCourtsSid.toString()), 2)
                    }
                }
            }
            R.id.rl_select_ward -> {
                if (BaseUtil.isEmpty(personalHospitalDTO.deptName)) {
                    showToast("请选择科室")
                } else {
                    // Ward choices are the children of the department's sid; "无" means that
                    // department has no wards.
                    if ("无" != personalHospitalDTO.wardName && !BaseUtil.isEmpty(organTreeNodeRespDTOList)) {
                        showHospitalDataPopup(v,HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children,
                                                 personalHospitalDTO.deptSid.toString()), 3)
                    }
                }
            }
        }
    }

    /**
     * productType selects the level being edited: 1 branch court, 2 department, 3 ward. Any other
     * value still refreshes and refetches, but changes no field.
     */
    private fun showHospitalDataPopup(v: View?, list: List<OrganTreeNodeRespDTO>,  productType: Int?) {
        if (selectPopupWindow?.isShowing == true) {
            selectPopupWindow?.dismiss()
            selectPopupWindow=null
        }
        val popupView = layoutInflater.inflate(R.layout.popup_window_select, null)
        // Full-screen, focusable popup with a transparent background, so the area outside the list
        // shows the dimmed activity.
        selectPopupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        selectPopupWindow!!.isFocusable = true
        selectPopupWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
        selectPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        selectPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val lv_select = popupView.findViewById<ListView>(R.id.lv_select)
        val selectAdapter = object : CommonAdapter<OrganTreeNodeRespDTO>(list, R.layout.item_product_attribute) {
            override fun bindView(holder: ViewHolder, obj: OrganTreeNodeRespDTO) {
                holder.setText(R.id.tv_product_name, obj.bizName)
            }
        }
        lv_select.adapter = selectAdapter
        lv_select.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (productType) {
                    // Changing the branch court clears the department and ward. Example: a court
                    // with departments leaves both blank with id 0, so the refetch sends deptId=0
                    // and wardId=0; a court with none sets both names to "无".
                    1 ->{
                        personalHospitalDTO.branchCourtsName=list[position].bizName
                        personalHospitalDTO.branchCourtsId=list[position].bizId
                        personalHospitalDTO.branchCourtsSid=list[position].sid
                        if(!BaseUtil.isEmpty(organTreeNodeRespDTOList)&&!BaseUtil.isEmpty( HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children,personalHospitalDTO.branchCourtsSid.toString()))){
                            personalHospitalDTO.deptName=""
                            personalHospitalDTO.deptId=0
                            personalHospitalDTO.deptSid="0"
                            personalHospitalDTO.wardName=""
                            personalHospitalDTO.wardId=0
                        }else{
                            personalHospitalDTO.deptName="无"
                            personalHospitalDTO.deptId=0
                            personalHospitalDTO.deptSid="0"
                            personalHospitalDTO.wardName="无"
                            personalHospitalDTO.wardId=0
                        }
                    }
                    2 ->{
                        personalHospitalDTO.deptName=list[position].bizName
                        personalHospitalDTO.deptId=list[position].bizId
                        personalHospitalDTO.deptSid=list[position].sid
                        // Same rule one level down: wards under the new department's sid leave the
                        // ward blank, and none sets it to "无".
                        if(!BaseUtil.isEmpty(organTreeNodeRespDTOList)&&!BaseUtil.isEmpty( HospitalTreeUtils.getChildNodes(organTreeNodeRespDTOList!![0].children,personalHospitalDTO.deptSid.toString()))){
                            personalHospitalDTO.wardName=""
                            personalHospitalDTO.wardId=0
                        }else{
                            personalHospitalDTO.wardName="无"
                            personalHospitalDTO.wardId=0
                        }
                    }
                    3 ->{
                        personalHospitalDTO.wardName=list[position].bizName
                        personalHospitalDTO.wardId = list[position].bizId
                    }
                }
                // Order matters here: the labels show the new filter, the popup closes (its
                // dismiss listener restores the window alpha), and the list is fetched for the new
                // filter.
                setViewData()
                selectPopupWindow!!.dismiss()
                getPeopleListData()
            }
        }
        popupView.findViewById<View>(R.id.btn_select_cancel).setOnClickListener { selectPopupWindow!!.dismiss() }
        selectPopupWindow!!.animationStyle = R.style.popupWindowAnimationToDown
        // Anchored at the bottom of the view that was tapped; the activity window is then dimmed
        // to alpha 0.7.
        selectPopupWindow!!.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        val lp = window!!.attributes //弹窗显示时调暗背景窗口
        lp.alpha = 0.7f
        window!!.attributes = lp
        // Registered after showAtLocation; any later dismissal, whether by item, cancel or outside
        // touch, resets the alpha to 1.0.
        selectPopupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp = window!!.attributes
                lp.alpha = 1.0f
                window!!.attributes = lp
            }
        })
    }

    /**
     * Builds the adapter inputs: grouped named people, the "#" list, the flat persons list, the
     * letter map and the sorted letter array.
     */
    private fun initSortData(peopleList: ArrayList<PeopleManageDTO>) {
        filledData(peopleList)
        val personList = change2List(hasNameList)
        val specialChar = getNoNameList(hasNoNameList)
        LogUtils.e("===filledData:==personList.size:" + personList.size + ";====specialChar:" + specialChar.size)
        // Flags count letter groups, not people. Example: three people all under "L" with no "#"
        // entries gives IS_ONLY_ONEELEMENT true; any "#" entry makes IS_NORMAL true and the other
        // two false.
        StaticVariate.IS_ONLY_ONEELEMENT = personList.size == 1 && specialChar.size == 0
        StaticVariate.IS_ELEMENT = personList.size > 1 && specialChar.size == 0
        StaticVariate.IS_NORMAL = specialChar.size >= 1
        persons = ArrayList()
        personMpas = LinkedHashMap()
        personMpas["#"] = specialChar
        persons.addAll(specialChar)
        // Sized while personMpas holds only "#", so it has one slot for "#" plus one per letter
        // group. Example: groups A and C give ["#","A","C"].
        val constChar = Array(personList.size + personMpas.size) { "" }
        constChar[0] = "#"
        // A letter that shows up in two groups would take two slots in constChar, but the later
        // put replaces the earlier list in personMpas. The grouping relies on sorting to keep each
        // letter in one run.
        for (i in personList.indices) {
            val bandItems = personList[i].persons
            persons.addAll(bandItems)
            personMpas[personList[i].index] = bandItems
            constChar[i + 1] = personList[i].index
        }
        // Sorts in place, so the ignored return value does not matter; "#" stays first because its
        // character code is below 'A'.
        sequenceLetter(constChar)
        // Always takes the visible branch here, since initListData is only called with a non-empty
        // list.
        if (BaseUtil.isEmpty(peopleList)) {
            findViewById<LetterIndexer>(R.id.letter_index)!!.visibility = View.GONE
        } else {
            findViewById<LetterIndexer>(R.id.letter_index)!!.visibility = View.VISIBLE
        }
        LogUtils.e("====constChar:" + JSON.toJSONString(constChar))
        // The adapter gets the map, the list view, the letter indexer and the sorted letters; it
        // is also registered as the scroll listener so it can update the pinned header.
        wardsNewAdapter = PinnedHeaderListViewAdapter(this, personMpas,
                findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView, findViewById<View>(R.id.letter_index) as LetterIndexer?, constChar, 20, 20, "PeopleManageActivity")

        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview)!!.setOnScrollListener(wardsNewAdapter)
        findViewById<PinnedHeaderListView>(R.id.pinnedheader_listview)!!.setAdapter(wardsNewAdapter)
    }


    /**
     * 为每条数据设置姓名首字母
     */
    private fun filledData2(date: List<PeopleManageDTO>): List<PeopleManageDTO> {
        // Modifies each DTO in place and returns the same list: nameLetters becomes the upper-case
        // first pinyin letter, or "#" for an empty name or a non-letter.
        for (i in date.indices) {
            var sortString: String? = null
            if (BaseUtil.isEmpty(date[i].userName)) {
                sortString = "#"
            } else {
                //汉字转换成拼音
                val pinyin = characterParser.getSelling(date[i].userName)

                sortString = pinyin.substring(0, 1).toUpperCase()
            }
            // 正则表达式，判断首字母是否是英文字母

            if (Regex("[A-Z]").matches(sortString)) {
                // The regex matches the whole string, so only a single character from A to Z
                // passes.
                date[i].nameLetters = sortString.toUpperCase()
            } else {
                date[i].nameLetters = "#"
            }
        }

        return date
    }

    /**
     * Sorts the "#" entries and maps each to a Person under "#", using "" when the name is empty.
     */
    private fun getNoNameList(hasnoNameList: List<PeopleManageDTO>): List<Person> {
        LogUtils.e("======getNoNameList=data==" + hasnoNameList.size)
        val list = ArrayList<Person>()
        val peopleList = sortByFirstLetter(hasnoNameList)
        val bean = PersonList()
        for (vo in peopleList) {
            val person = Person()
            person.letter = "#"
            if (BaseUtil.isEmpty(vo.userName)) {
                person.name = ""
            } else {
                person.name = vo.userName
            }
            person.id = vo.userId.toString()
            person.imgId = vo.avatarFileId

            list.add(person)
        }
        bean.persons = list
        LogUtils.e("======getNoNameList==list=" + list.size)
        return list
    }

    /**
     * Walks the sorted named entries and cuts a new group each time the first pinyin letter
     * changes from the previous entry. Example: letters A, A, B give A (rowNum 2) and B (rowNum
     * 1).
     */
    private fun change2List(data: List<PeopleManageDTO>): List<PersonList> {
        LogUtils.e("======change2List===data:" + data.size)
        val result = ArrayList<PersonList>()
        val data2 = sortByFirstLetter(data)
        var personList = PersonList()
        var beforeI = 0
        var afterI: Int
        val listPerson = ArrayList<Person>()
        for (i in data2.indices) { // 数据已经按中文名字母排序
            val attentionVO = data2[i]
            // Never true for input from hasNameList, which excludes empty names; a skipped first
            // entry would also skip the i == 0 branch.
            if (attentionVO.userName.isEmpty()) {
                continue
            }
            afterI = i
            val letter = change2Index(attentionVO.userName)
            if (i == 0) { // 第一个
                val person = Person()
                person.letter = change2Index(attentionVO.userName)
                person.name = attentionVO.userName
                person.id = attentionVO.userId.toString()
                person.imgId = attentionVO.avatarFileId

                listPerson.add(person)
                val listPersonAdd = ArrayList<Person>()
                listPersonAdd.addAll(listPerson)
                personList.persons = listPersonAdd
            } else {
                // 与前一个首字母不同时，保存前一组
                if (change2Index(data2[i - 1].userName) != letter) {
                    // When a run ends, it is saved under the previous entry's letter, using a copy
                    // of listPerson, because listPerson is cleared and reused.
                    val personList_add = PersonList()
                    val listPersonAdd = ArrayList<Person>()
                    listPersonAdd.addAll(listPerson)
                    personList_add.persons = listPersonAdd
                    personList_add.index = change2Index(data2[i - 1].userName)
                    // Row count of the finished run is its start to the current index; in the A,
                    // A, B example that is 2 - 0 = 2.
                    val num = afterI - beforeI
                    personList_add.setRowNum(num)
                    result.add(personList_add)
                    listPerson.clear()
                    beforeI = i
                }
                val person = Person()
                person.letter = letter
                person.name = attentionVO.userName
                person.id = attentionVO.userId.toString()
                person.imgId = attentionVO.avatarFileId

                listPerson.add(person)
            }
            // The final run is flushed here with listPerson itself, not a copy, since nothing
            // reuses it afterwards; its count includes the current row, i - beforeI + 1.
            if (i == data2.size - 1) { // 最后一个
                val personList_add = PersonList()
                personList_add.persons = listPerson
                personList_add.index = letter
                val num = i - beforeI + 1
                personList_add.setRowNum(num)
                result.add(personList_add)
            }
        }
        LogUtils.e("======change2List===result:" + result.size)
        return result
    }

    /**
     * Creates both lists fresh on each call, so a refetch does not add to the previous result.
     */
    private fun filledData(hospitalList: ArrayList<PeopleManageDTO>) {
        hasNameList = ArrayList<PeopleManageDTO>()
        hasNoNameList = ArrayList<PeopleManageDTO>()
        characterParser = CharacterParser.getInstance()
        for (i in hospitalList.indices) {
            if (hospitalList[i].userName.length == 0) {
                hasNoNameList!!.add(hospitalList[i])
            } else {
                //汉字转换成拼音
                val pinyin = characterParser.getSelling(hospitalList[i].userName)
                // Takes the first character of the pinyin spelling, upper-cased; for example, a
                // spelling "zhang" gives "Z" and goes to hasNameList.
                val sortString = pinyin.substring(0, 1).toUpperCase()
                if (Regex("[A-Z]").matches(sortString)) {
                    hasNameList!!.add(hospitalList[i])
                } else {
                    hasNoNameList!!.add(hospitalList[i])
                }
            }
        }
    }


    /**
     * 功能描述：按汉字首拼音排序（A-Z）
     */
    private fun sortByFirstLetter(name: List<PeopleManageDTO>): List<PeopleManageDTO> {
        // Fills nameLetters first so the comparator has keys to sort on.
        val dataSort = filledData2(name)
        // 根据a-z进行排序源数据
        Collections.sort(dataSort, PeopleComparator())
        // Collections.sort reorders the list object itself, so returning name returns the sorted
        // list, and the caller's list is reordered too.
        return name
    }

    /**
     * Grouping key for change2List: the upper-cased first character of the pinyin, with no A–Z
     * check (filledData has already filtered for that).
     */
    private fun change2Index(name: String): String {
        characterParser = CharacterParser.getInstance()
        val tmpName = characterParser.getSelling(name)
        return tmpName.substring(0, 1).toUpperCase()
    }

    /**
     * 按首字符对a-z, #进行升序排序
     */
    fun sequenceLetter(letters: Array<String>): Array<String> {
        // Bubble sort on the first character of each entry; it reorders the array given and
        // returns that same array.
        var temp: String
        for (i in letters.size - 1 downTo 1) {
            for (j in 0 until i) {
                // Compares characters by code, so "#" (35) sorts before "A" (65). A blank entry
                // would throw here, but initSortData fills every slot.
                if (letters[j + 1][0] < letters[j][0]) {
                    temp = letters[j]
                    letters[j] = letters[j + 1]
                    letters[j + 1] = temp
                }
            }
        }
        return letters
    }
}
