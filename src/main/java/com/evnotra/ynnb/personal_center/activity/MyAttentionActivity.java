/*
 * Loads the nurse's followed patients from the server and shows them in a list grouped under
 * pinned letter headers, with a side letter index for jumping. initData sends the request. On
 * success, initSortData splits the records into those whose name's pinyin starts with A–Z and the
 * rest, and bubble-sorts each part by first letter. It then builds one group per letter plus a '#'
 * group and hands the map and the sorted header letters to the adapter. A flat persons list built
 * alongside is what the letter index scans to find a row, and three static flags record the shape
 * of the groups for the public static getters.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.personal_center.adapter.PinnedHeaderListViewAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CharacterParser;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.LetterIndexer;
import com.evnotra.ynnb.utils.PinnedHeaderListView;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AttentionVO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.Person;
import com.evnotra.ynnb.vo.PersonList;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注患者
 */
@ActionLog(currentId = "311")
public class MyAttentionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Requested with GET carrying nurseId; a successful reply is read as an array of AttentionVO.
     */
    private String MY_ATTENTION_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/attention/getListPatient";
    private List<AttentionVO> attentions = new ArrayList<AttentionVO>();
    private PinnedHeaderListViewAdapter<Person> adapter;
    private LetterIndexer letterIndexer;
    private PinnedHeaderListView pinnedHeaderListView;
    @ActionLog(currentId = "31101")
    private RelativeLayout rlTag;
    /**
     * Flat list in display order: every '#' person first, then each letter group in ascending
     * order. Stays null until the first successful response, and the letter index searches it for
     * a group's first row.
     */
    private ArrayList<Person> persons;
    /**
     * Header letter to its persons, insertion-ordered so '#' comes first; the '#' key is always
     * present, even with an empty list.
     */
    private LinkedHashMap<String, List<Person>> personMpas;
    /**
     * False until the first onPause; while false only setUpUI loads data, and after that every
     * onResume reloads.
     */
    private Boolean isFirstRequest = false;
    /**
     * Static, so it holds the result of the latest load across instances: true only with exactly
     * one letter group and no '#' entries.
     */
    private static Boolean isOnlyOneElement = false;
    /**
     * True only with two or more letter groups and no '#' entries; for example, groups A and B
     * with no '#' entries make this true and the other two flags false.
     */
    private static Boolean isElement = false;
    /**
     * True whenever at least one '#' entry exists, whatever the letter groups are.
     */
    private static Boolean isNormal = false;
    private static CharacterParser characterParser;

    /**
     * Set by filledData: records whose pinyin starts with a letter A–Z.
     */
    List<AttentionVO> hasNameList;// 要按首字母分组的部分
    /**
     * Records with an empty name or whose pinyin starts with anything else; all shown under '#'.
     */
    List<AttentionVO> hasNoNameList;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_my_attention, null);
        setContentView(view);
        setTitle("我的关注患者");
        initView();
        lister();
        // On creation the flag is still false, so data loads here and the first onResume does not
        // load again.
        if (!isFirstRequest) {
            initData();
        }
        AnnotationScanner.inject(this);
    }


    private void initView() {
        pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        pinnedHeaderListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.pinnedheaderlistview_header_layout, pinnedHeaderListView, false));
        letterIndexer = (LetterIndexer) findViewById(R.id.letterindexer);
        rlTag = (RelativeLayout) findViewById(R.id.rl_tag);
        rlTag.setOnClickListener(this);
    }

    private void lister() {
        letterIndexer.setOnTouchLetterChangedListener(new LetterIndexer.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s, int position) {
                // Touches before the first response arrives are ignored.
                if (persons == null) {
                    return;
                }
                // Linear scan for the first person with the touched letter; groups are contiguous,
                // so this is the group's first row. If no person has that letter, the selection
                // stays where it was.
                for (int i = 0; i < persons.size(); i++) {
                    Person person = persons.get(i);
                    String letter = person.getLetter();
                    if (TextUtils.equals(letter, s)) {
                        LogUtils.e(letter + "==" + s);
                        pinnedHeaderListView.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void onTouchActionUp(String s) {
            }
        });

    }

    protected void initData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CacheUtil.getUserId());
        // A failure only closes the loading dialog, leaving the previous list on screen.
        HttpUtil.sendGetRequest(this, MY_ATTENTION_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                // An unsuccessful reply also leaves the list as it was.
                if (result.isSuccess()) {
                    attentions = result.toArray(AttentionVO.class);
                    initSortData(attentions);// 归类排序
                }
            }
        });
    }

    /**
     * 将普通对象转换成按首字母分组的列表对象
     *
     */
    private static List<PersonList> change2List(List<AttentionVO> data) {
        // Sorting in place first makes names with the same first letter contiguous, which the
        // grouping below depends on.
        sortByFirstLetter(data);
        List<PersonList> result = new ArrayList<PersonList>();
        PersonList personList = new PersonList();
        List<Person> listPerson = new ArrayList<Person>();
        int size = data.size();

        // Index where the current group began, so i - beforeI is that group's size.
        int beforeI = 0;
        for (int i = 0; i < size; i++) {
            AttentionVO attentionVO = data.get(i);
            if (!attentionVO.getName().isEmpty()) {
                String letter = change2Index(attentionVO.getName());
                if (i == 0) {
                    Person person = new Person();
                    person.setImgId(attentionVO.getImgId());
                    person.setLetter(change2Index(attentionVO.getName()));
                    person.setName(attentionVO.getName());
                    person.setId(attentionVO.getId());
                    listPerson.add(person);
                    List<Person> listPersonAdd = new ArrayList<Person>();
                    listPersonAdd.addAll(listPerson);
                    personList.setPersons(listPersonAdd);
                } else {
                    // A letter change closes the previous group, copied so that clearing
                    // listPerson afterwards does not empty it. Example with letters A, A, B: at
                    // i=2 the A group is emitted with rowNum 2 - 0 = 2, beforeI becomes 2 and
                    // listPerson restarts with the B person.
                    if (!change2Index(data.get(i - 1).getName()).equals(letter)) {
                        PersonList personListAdd = new PersonList();
                        List<Person> listPersonAdd = new ArrayList<Person>();
                        listPersonAdd.addAll(listPerson);
                        personListAdd.setPersons(listPersonAdd);
                        personListAdd.setIndex(change2Index(data.get(i - 1).getName()));
                        personListAdd.setRowNum(i - beforeI);
                        result.add(personListAdd);
                        beforeI = i;
                        listPerson.clear();
                    }
                    Person person = new Person();
                    person.setImgId(attentionVO.getImgId());
                    person.setLetter(letter);
                    person.setName(attentionVO.getName());
                    person.setId(attentionVO.getId());
                    listPerson.add(person);
                }
                // 最后一条需要计算添加
                if (i == size - 1) {
                    PersonList personListAdd = new PersonList();
                    personListAdd.setPersons(listPerson);// 设置子条目
                    personListAdd.setIndex(letter);// 设置index
                    personListAdd.setRowNum(i - beforeI + 1);// 设置rowNum
                    result.add(personListAdd);
                }

            }
        }
        LogUtils.e(result.size() + "=========");
        return result;
    }


    /**
     * Bubble sort in place by the uppercased first pinyin character, compared as char codes. Equal
     * letters are never swapped, so the server's order is kept within a letter.
     */
    private static List<AttentionVO> sortByFirstLetter(List<AttentionVO> data) {//冒泡排序，前一个跟后一个比较
        int s = data.size();
        for (int i = s - 1; i > 0; i--) {//只需要s-1轮，最后第二个拍完，最后一个自动完美
            for (int j = 0; j < i; j++) {//i轮，前一个跟后一个拍
                if (Integer.valueOf(getFirst(data.get(j + 1))) < Integer.valueOf(getFirst(data.get(j)))) {
                    AttentionVO kk = data.get(j);
                    data.set(j, data.get(j + 1));
                    data.set(j + 1, kk);
                }
            }
        }
        return data;
    }

    private static char getFirst(AttentionVO attentionVO) {//获取名字拼音的首字母
        // An empty pinyin result is treated as '#'.
        String selling = CharacterParser.getInstance().getSelling(attentionVO.getName());
        return selling.isEmpty() ? '#' : Character.toUpperCase(selling.charAt(0));
    }


    /**
     * 初始化数据
     *
     * @param dateList
     */
    private void initSortData(List<AttentionVO> dateList) {
        LogUtils.e(dateList.size() + "================");
        filledData(dateList);//分为无名字与有名字的列表
        // filledData must run first, because it sets hasNameList and hasNoNameList.
        List<PersonList> personList = change2List(hasNameList);
        List<Person> specialChar = getNoNameList(hasNoNameList);
        LogUtils.e(personList);
        LogUtils.e(specialChar);
        LogUtils.e(personList);
        // The three flags are recomputed on every load from the group count and the '#' count.
        if (personList.size() == 1 && specialChar.size() == 0) {
            isOnlyOneElement = true;
        } else {
            isOnlyOneElement = false;
        }
        if (personList.size() > 1 && specialChar.size() == 0) {
            isElement = true;
        } else {
            isElement = false;
        }
        if (specialChar.size() >= 1) {
            isNormal = true;
        } else {
            isNormal = false;
        }
        persons = new ArrayList<Person>();
        personMpas = new LinkedHashMap<String, List<Person>>();
        personMpas.put("#", specialChar);
        persons.addAll(specialChar);

        // At this point personMpas holds only '#', so the array has one slot per letter group plus
        // one for '#'; groups A and C give ["#", "A", "C"].
        int letterLength = personList.size() + personMpas.size();

        String[] constChar = new String[letterLength];
        constChar[0] = "#";
        for (int i = 0; i < personList.size(); i++) {
            List<Person> bandItems = personList.get(i).getPersons();
            persons.addAll(bandItems);
            personMpas.put(personList.get(i).getIndex(), bandItems);
            constChar[i + 1] = personList.get(i).getIndex();
        }
        // '#' has a lower char code than any A–Z letter, so it stays first; the letter groups
        // already arrive in ascending order from the earlier sort.
        constChar = sequenceLetter(constChar);// 将#号位置排到最前面
        LogUtils.e(constChar);
        LogUtils.e(personMpas);
        // The index bar is hidden only when the server returned no records at all.
        if (dateList.size() == 0) {
            letterIndexer.setVisibility(View.GONE);
        } else {
            letterIndexer.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on every load; it also acts as the scroll listener that drives
        // the pinned header.
        adapter = new PinnedHeaderListViewAdapter<Person>(this, personMpas, pinnedHeaderListView, letterIndexer, constChar, 20, 20, "MyAttentionActivity");
        pinnedHeaderListView.setOnScrollListener(adapter);
        pinnedHeaderListView.setAdapter(adapter);
    }

    /**
     * 对List进行依次排序(由小到大)
     *
     * @param personList
     * @return
     */
    private List<PersonList> sequenceList(List<PersonList> personList) {
        int s = personList.size();
        for (int i = s - 1; i > 0; i--) {//只需要s-1轮，最后第二个拍完，最后一个自动完美
            for (int j = 0; j < i; j++) {//i轮，前一个跟后一个拍
                if (Integer.valueOf(personList.get(j + 1).getIndex().charAt(0)) < Integer.valueOf(personList.get(j).getIndex().charAt(0))) {
                    PersonList p = personList.get(j);
                    personList.set(j, personList.get(j + 1));
                    personList.set(j + 1, p);
                }
            }
        }
        return personList;
    }

    public static Boolean isElement() {
        return isElement;
    }

    public static Boolean isOnlyOneElement() {
        return isOnlyOneElement;
    }

    public static Boolean isNormal() {
        return isNormal;
    }

    /**
     * 为ListView填充数据,进行分类.规则为:名字为空或拼音首字母不是A-Z的加入无名字列表
     *
     * @param dateList
     */
    private void filledData(List<AttentionVO> dateList) {
        hasNameList = new ArrayList<>();
        hasNoNameList = new ArrayList<>();

        characterParser = CharacterParser.getInstance();
        LogUtils.e(dateList);
        for (int i = 0; i < dateList.size(); i++) {

            // Empty names go straight to '#' without calling the pinyin parser.
            if (dateList.get(i).getName().isEmpty()) {
                hasNoNameList.add(dateList.get(i));
                continue;
            }
            String pinyin = characterParser.getSelling(dateList.get(i).getName());
            // Only the first character of the pinyin decides the group. A pinyin starting with 'z'
            // gives "Z" and joins the letter groups, while one starting with a digit goes to '#'.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                hasNameList.add(dateList.get(i));
            } else {
                hasNoNameList.add(dateList.get(i));
            }
        }
    }

    /**
     * 依次排序的字母
     *
     * @param letters
     * @return
     */
    public static String[] sequenceLetter(String[] letters) {
        // Bubble sort in place by each string's first char code; the same array is returned.
        for (int i = letters.length - 1; i > 0; i--) {//只需要s-1轮，最后第二个拍完，最后一个自动完美
            for (int j = 0; j < i; j++) {//i轮，前一个跟后一个拍
                if (Integer.valueOf(letters[j + 1].charAt(0)) < Integer.valueOf(letters[j].charAt(0))) {
                    String le = letters[j];
                    letters[j] = letters[j + 1];
                    letters[j + 1] = le;
                }
            }
        }
        return letters;
    }


    private List<Person> getNoNameList(List<AttentionVO> hasNoNameList) {
        // Sorted so '#' entries follow first-character order, yet each one is labelled '#'
        // whatever that character is.
        sortByFirstLetter(hasNoNameList);
        List<Person> list1 = new ArrayList<Person>();
        PersonList bean = new PersonList();
        for (AttentionVO attentionVO : hasNoNameList) {
            Person person = new Person();
            person.setImgId(attentionVO.getImgId());
            person.setLetter("#");
            LogUtils.e(person.getName() + "===");
            if (BaseUtil.isEmpty(attentionVO.getName())) {
                person.setName("");
            } else {
                person.setName(attentionVO.getName());
            }
            person.setId(attentionVO.getId());
            list1.add(person);
        }
        bean.setPersons(list1);
        return list1;
    }

    /**
     * 获取首字母
     *
     * @param name
     * @return
     */
    private static String change2Index(String name) {
        // Same first-letter rule as filledData, so group keys match the letters used to split the
        // records.
        characterParser = CharacterParser.getInstance();
        return characterParser.getSelling(name).substring(0, 1).toUpperCase();
    }

    @Override
    public void onClick(View resId) {
        switch (resId.getId()) {

        }
    }

    @Override
    protected void onPause() {
        // Marks that the activity has been shown, so the next onResume reloads the list with fresh
        // server data.
        isFirstRequest = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (isFirstRequest) {
            initData();
        }
        super.onResume();
    }


}
