/*
 * Lets the user pick a hospital from a list fetched from the server, first for "all" and then for
 * whatever is typed into the search bar. Each response is split into hospitals whose initial (the
 * first character of getSelling's result, upper-cased) is A–Z and all others. The lettered ones
 * are grouped by initial and the others go into a "#" section, and both are shown in a
 * PinnedHeaderListView with a LetterIndexer beside it. Data flows getHospitalListData →
 * initListData → initSortData, which runs filledData, change2List and getNoNameList, then builds
 * persons, personMpas and letters for the adapter. Tapping a row writes the hospital into
 * ApplyForHospitalActivity.APPLY_INFO_DTO and finishes.
 */
package com.evnotra.ynnb.personal_center.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageButton
import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.AnnotationScanner
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.personal_center.adapter.PinnedHeaderListViewAdapter
import com.evnotra.ynnb.ui.standard.UISearchBarView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CharacterParser
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.HospitalComparator
import com.evnotra.ynnb.utils.LetterIndexer
import com.evnotra.ynnb.utils.PinnedHeaderListView
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.HospitalDTO
import com.evnotra.ynnb.vo.Person
import com.evnotra.ynnb.vo.PersonList
import com.lidroid.xutils.exception.HttpException
import java.util.Collections

@NoData(drawable = R.drawable.empty_render_04, tips = R.string.empty_render_tips_29)
class ApplySearchHospitalActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var searchContent: String
    /**
     * Result of the latest successful request; overwritten by each successful response.
     */
    private var hospitalList: ArrayList<HospitalDTO>? = null
    private lateinit var wardsNewAdapter: PinnedHeaderListViewAdapter<Person>
    /**
     * Rows in display order: every "#" entry first, then each letter group in the order
     * change2List returned them. Letter-index jumps search this list and use the found index as
     * the list position.
     */
    private lateinit var persons: ArrayList<Person>
    /**
     * Section key to rows. Insertion order is "#" first, then each group's index, and the adapter
     * receives it in that order.
     */
    private lateinit var personMpas: LinkedHashMap<String, List<Person>>

    private lateinit var characterParser: CharacterParser
    /**
     * Filled by filledData on every response: hasNameList takes names whose initial is A–Z;
     * hasNoNameList takes empty names and any other initial.
     */
    private lateinit var hasNameList: ArrayList<HospitalDTO>
    private lateinit var hasNoNameList: ArrayList<HospitalDTO>

    /**
     * Flags describing the shape of the last grouping. Being an object, they are shared by every
     * instance and keep their values after the activity finishes. Example: two letter groups and
     * no "#" entries gives isElement true and the other two false.
     */
    object staticVariate {
        var isOnlyOneElement: Boolean = false
        var isElement: Boolean = false
        var isNormal: Boolean = false

    }

    /**
     * Read-only views of the staticVariate flags; they are never null despite the nullable type.
     */
    companion object {
        val element: Boolean?
            get() = staticVariate.isElement

        val onlyOneElement: Boolean?
            get() = staticVariate.isOnlyOneElement

        val normal: Boolean?
            get() = staticVariate.isNormal
    }

    /**
     * The layout is inflated and set before AnnotationScanner.inject runs and before initClicks
     * looks views up with findViewById.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_apply_search_hospital, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)
        AnnotationScanner.inject(this)
        initClicks()
    }

    /**
     * Besides wiring the back button and search button, this starts the initial "all" request, so
     * the list is filled before the user searches.
     */
    private fun initClicks() {
        findViewById<ImageButton>(R.id.ibtn_back).setOnClickListener(this)
        (findViewById<View>(R.id.ui_search_bar) as UISearchBarView).setSearchBtnListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var v = (findViewById<View>(R.id.ui_search_bar) as UISearchBarView)
                // Input is trimmed first, so whitespace-only input counts as empty and gets a
                // toast without sending a request.
                searchContent = v.searchContent.trim()
                if (BaseUtil.isEmpty(searchContent)) {
                    showToast("搜索内容不能为空")
                } else {
                    getHospitalListData(searchContent)
                }
            }
        })
        getHospitalListData("all")
    }


    /**
     * 查询
     *
     * @param searchContent
     */
    private fun getHospitalListData(searchContent: String) {
        // The loading dialog is dismissed in both onSucceed and onFailed; a failed request only
        // dismisses it and shows nothing else.
        showLoading2("")
        val params = HashMap<String, String>()
        params.put("hospitalName", "" + searchContent)
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_HOSPITALS_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess()) {
                    hospitalList = result.toArray(HospitalDTO().javaClass)
                    // An empty result shows the @NoData view and a toast. Only a non-empty list
                    // rebuilds the adapter and hides that view.
                    if (BaseUtil.isEmpty(hospitalList)) {
                        AbstractNoDataHandler.ViewHelper.show(this@ApplySearchHospitalActivity)
                        showToast("暂无搜索结果")
                    } else {
                        AbstractNoDataHandler.ViewHelper.hide(this@ApplySearchHospitalActivity)
                        initListData(hospitalList)
                    }
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }
        })
    }

    /// <summary>
    /// ListView--带字母分组
    /// </summary>
    private fun initListData(hospitalList: ArrayList<HospitalDTO>?) {
        // Inflated with the list as parent but not attached, so it gets the list's layout params
        // and is then handed over as the pinned header.
        val pinned_head = layoutInflater.inflate(R.layout.pinnedheaderlistview_header_layout, (findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView), false)
        (findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView).setPinnedHeaderView(pinned_head)

        initSortData(hospitalList)
        (findViewById<View>(R.id.letter_index) as LetterIndexer).setOnTouchLetterChangedListener(object : LetterIndexer.OnTouchLetterChangedListener {
            // Linear scan for the first row whose letter equals the touched letter. Because "#"
            // rows come first, touching "#" jumps to position 0 when any exist. If no row matches,
            // the selection is left unchanged.
            override fun onTouchLetterChanged(letter: String, index: Int) {

                var i = 0
                val size = persons.size
                while (i < size) {
                    val person = persons[i]
                    if (TextUtils.equals(person.letter, letter)) {
                        (findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView).setSelection(i)
                        break
                    }
                    i++
                }
            }

            override fun onTouchActionUp(letter: String) {

            }
        })
        (findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView).onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            ApplyForHospitalActivity.APPLY_INFO_DTO.hospitalName = wardsNewAdapter!!.data.get(i).name
            // The id was stored as a string ("" + hospitalId) in getNoNameList or change2List, so
            // toLong parses it back. finish then returns to the previous screen with the chosen
            // name and id set.
            ApplyForHospitalActivity.APPLY_INFO_DTO.hospitalId = (wardsNewAdapter!!.data.get(i).id.toLong())
            finish()
        }
    }


    /**
     * Must run after a non-null list arrives: filledData fills hasNameList and hasNoNameList,
     * which both following calls read.
     */
    private fun initSortData(hospitalList: ArrayList<HospitalDTO>?) {
        filledData(hospitalList)
        val personList = change2List(hasNameList)

        /**
         * 获取不带拼音的名称
         */
        val specialChar = getNoNameList(hasNoNameList)

        LogUtils.e("===filledData:==personList.size:" + personList.size + ";====specialChar:" + specialChar.size)
        // The three flags are exclusive only partly: with no groups and no "#" entries, all three
        // are false. Any "#" entry sets isNormal regardless of the group count.
        if (personList.size == 1 && specialChar.size == 0) {
            staticVariate.isOnlyOneElement = true
        } else {
            staticVariate.isOnlyOneElement = false
        }
        if (personList.size > 1 && specialChar.size == 0) {
            staticVariate.isElement = true
        } else {
            staticVariate.isElement = false
        }

        if (specialChar.size >= 1) {
            staticVariate.isNormal = true
        } else {
            staticVariate.isNormal = false
        }


        // 初化Person集合
        persons = java.util.ArrayList<Person>()

        // A fresh map each call, so sections from a previous search never leak into the new
        // adapter.
        personMpas = LinkedHashMap<String, List<Person>>()

        // #号
        personMpas.put("#", specialChar)
        persons.addAll(specialChar)

        // 含字母
        val letters = Array<String>(personList.size + personMpas.size, { i -> "" })
        // #在第零行
        letters[0] = "#"

        // letters has one slot per group plus one for "#", because personMpas holds only "#" when
        // the array is sized. For example, groups A and C give [#, A, C]. Each group's rows are
        // appended to persons in the same order.
        var i = 0
        val size2 = personList.size
        while (i < size2) {
            val person_ = personList[i].persons
            persons.addAll(person_)
            personMpas.put(personList[i].index, person_)
            letters[i + 1] = personList[i].index
            i++
        }
        // Sorts in place by first character and its return value is ignored. "#" has a lower char
        // code than 'A'–'Z', so it stays at index 0.
        sequenceLetter(letters)

        if (BaseUtil.isEmpty(hospitalList)) {
            (findViewById<View>(R.id.letter_index) as LetterIndexer).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.letter_index) as LetterIndexer).visibility = View.VISIBLE
        }
        // The adapter receives the section map, the list view, the indexer and the sorted letters
        // array, so all four must be built before this line.
        wardsNewAdapter = PinnedHeaderListViewAdapter<Person>(this, personMpas, findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView, findViewById<View>(R.id.letter_index) as LetterIndexer, letters, 20, 20, "ApplySearchHospitalActivity")
        (findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                when (scrollState) {
                    // Hides the soft keyboard once the user starts dragging the list, so the
                    // search bar's keyboard does not cover the rows.
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    -> {
                        // 触摸后滚动
                        BaseUtil.hideSoftInput((findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView).context, findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView)
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                    }
                    else -> {
                    }
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }
        })

        (findViewById<View>(R.id.pinnedheader_listview) as PinnedHeaderListView).adapter = wardsNewAdapter
    }


    /**
     * 获取不带拼音名称
     *
     * @param hasnoNameList
     * @return
     */
    private fun getNoNameList(hasnoNameList: List<HospitalDTO>): List<Person> {
        LogUtils.e("======getNoNameList=data==" + hasnoNameList.size)
        // Sorts the entries in place, then turns each into a Person with letter "#". A null or
        // empty name becomes "", and the id is stringified.
        val date = sortByFirstLetter(hasnoNameList!!)
        val list = java.util.ArrayList<Person>()
        val bean = PersonList()

        for (vo in date) {
            val p = Person()
            p.letter = "#"
            if (BaseUtil.isEmpty(vo.getHospitalName())) {
                p.name = ""
            } else {
                p.name = vo.getHospitalName()
            }
            p.id = "" + vo.getHospitalId()
            list.add(p)
        }
        bean.persons = list

        LogUtils.e("======getNoNameList==list=" + list.size)
        return list
    }

    /**
     * 集合数据转换后的List
     *
     * @param data
     * @return
     */
    private fun change2List(data: List<HospitalDTO>): List<PersonList> {
        // Walks the sorted list and cuts a new group whenever the initial changes from the
        // previous entry. For initials A, A, B: at i=2 group A is emitted with rowNum 2−0=2 and
        // beforeI becomes 2. At the last index, group B is emitted with rowNum 2−2+1=1. This
        // relies on sortByFirstLetter leaving equal initials next to each other.
        LogUtils.e("======change2List===data:" + data.size)
        val date = sortByFirstLetter(data!!)
        val result = java.util.ArrayList<PersonList>()
        var rowNum = 0

        var bean_person: PersonList? = PersonList()
        val persons_bean = java.util.ArrayList<Person>()
        val listSize = date.size
        var beforeI = 0
        for (i in date.indices) {

            val attentionVO = date[i]

            val intervalName = attentionVO!!.getHospitalName()

            if (intervalName.isNotEmpty()) {

                val intervalNameSt = change2Index(intervalName)

                // For the first entry, the Person is only buffered in persons_bean; its group is
                // emitted later, either when the initial changes or at the last index.
                if (i == 0) {
                    val person = Person()

                    person.letter = change2Index(intervalName)
                    person.name = attentionVO.getHospitalName()
                    person.id = "" + attentionVO.getHospitalId()
                    persons_bean.add(person)

                    val persons_bean_ = java.util.ArrayList<Person>()
                    persons_bean_.addAll(persons_bean)
                    bean_person!!.persons = persons_bean_

                } else {

                    val beforeIntervalNameSt = change2Index(date[i - 1].getHospitalName())

                    if (beforeIntervalNameSt == intervalNameSt) {
                        val person = Person()
                        person.letter = intervalNameSt
                        person.name = attentionVO.getHospitalName()
                        person.id = "" + attentionVO.getHospitalId()
                        persons_bean.add(person)
                    } else {

                        // Flushing the previous group: a copy of the buffer becomes its persons,
                        // its index is the previous entry's initial, and the buffer is then
                        // cleared for the new initial.
                        rowNum = i - beforeI
                        bean_person = PersonList()

                        val persons_bean_ = java.util.ArrayList<Person>()
                        persons_bean_.addAll(persons_bean)
                        bean_person.persons = persons_bean_

                        bean_person.index = change2Index(date[i - 1].getHospitalName())

                        bean_person.rowNum = rowNum
                        result.add(bean_person)
                        persons_bean.clear()

                        beforeI = i

                        val person = Person()
                        person.letter = intervalNameSt
                        person.name = attentionVO.getHospitalName()
                        person.id = "" + attentionVO.getHospitalId()
                        persons_bean.add(person)
                    }

                }
                //最后一个元素等于集合长度
                if (i == listSize - 1) {
                    // The final group uses persons_bean itself rather than a copy; nothing clears
                    // it afterwards. A one-element list reaches here at i=0 and yields a single
                    // group with rowNum 1.
                    bean_person = PersonList()
                    bean_person.persons = persons_bean

                    bean_person.index = intervalNameSt

                    bean_person.rowNum = i - beforeI + 1
                    result.add(bean_person)
                }
            }
        }
        LogUtils.e("======change2List===result:" + result.size)
        return result
    }


    /**
     * 填充数据集合
     *
     * @param hospitalList
     */
    private fun filledData(hospitalList: ArrayList<HospitalDTO>?) {
        // Both lists are recreated on every call, so results never accumulate across searches.
        // hospitalList must be non-null because the !! throws otherwise.
        hasNameList = java.util.ArrayList();
        hasNoNameList = java.util.ArrayList();

        characterParser = CharacterParser.getInstance();
        var i = 0
        val size = hospitalList!!.size
        while (i < size) {// 过滤数据，分为英文和其他和空值
            var sortString: String

            if(hospitalList[i].getHospitalName().isEmpty()){
                hasNoNameList.add(hospitalList!![i])
            } else {

                var pinyin = characterParser.getSelling(hospitalList!![i].getHospitalName());

                // substring(0, 1) requires getSelling to return at least one character for a
                // non-empty name.
                sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]".toRegex())) {
                    hasNameList.add(hospitalList!![i])
                } else {
                    hasNoNameList.add(hospitalList!![i])
                }
            }

            i++
        }
    }


    /**
     * 对集合数据按拼音进行重新排序
     *
     * @param data
     * @return
     */
    private fun sortByFirstLetter(data: List<HospitalDTO>): List<HospitalDTO> {
        // Sorts the passed list itself: filledData2 returns the same list after setting
        // hospitaLetters on every entry, so each field is filled before HospitalComparator runs.
        val date = data

        Collections.sort(filledData2(date), HospitalComparator())

        return date
    }

    //修改以后的拼音
    private fun change2Index(name: String): String {
        // Re-fetches the CharacterParser instance so that this method also works when filledData
        // has not run yet.
        characterParser = CharacterParser.getInstance()
        val pinyin = characterParser.getSelling(name)

        return pinyin.substring(0, 1).toUpperCase()
    }

    /**
     * 对数组进行排序
     *
     * @param letters
     * @return
     */
    fun sequenceLetter(letters: Array<String>): Array<String> {
        // 遍历数组所有数
        var i = letters.size - 1
        // Bubble sort on each string's first character; after each pass, the largest remaining
        // letter is at position i. Strings of equal initial keep their relative order.
        while (i >= 1) {
            for (j in 0..i - 1) {
                if (letters[j + 1][0] < letters[j][0]) {
                    val le = letters[j]
                    letters[j] = letters[j + 1]
                    letters[j + 1] = le
                }
            }
            i--
            // 若遍历一次后最后一个为最大值，则不需要再进行重复比较
        }
        return letters
    }

    /**
     * Only the back button is registered with this listener; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibtn_back -> onBackPressed()
        }
    }


    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private fun filledData2(date: List<HospitalDTO>): List<HospitalDTO> {

        // Entries with an empty name, or whose initial is not A–Z, get "#" in hospitaLetters; all
        // others get their upper-case initial.
        for (i in date!!.indices) {
            // 汉字转换成拼音
            var sortString: String
            if (BaseUtil.isEmpty(date[i]!!.getHospitalName())) {
                sortString = "#"
            } else {

                val pinyin = characterParser.getSelling(date!![i].getHospitalName())
                sortString = pinyin.substring(0, 1).toUpperCase()

            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {
                date[i].hospitaLetters = sortString.toUpperCase()
            } else {
                date[i].hospitaLetters = "#"
            }
        }
        return date
    }


}
