/*
 * Lets the user view the course favorite folders and add new ones. The folder list and a
 * cutOffSort count come from the launching intent and are shown through ManageFavoriteAdapter.
 * Adding a folder posts the trimmed name and a sort position, then fetches the whole list again
 * and rebuilds the adapter from it. Both the title back button and system back return the current
 * list with result code 100. A returning activity result of 200/200 reloads the list through
 * getData.
 */
package com.evnotra.ynnb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.ManageFavoriteAdapter;
import com.evnotra.ynnb.ui.view.EditTextWithDel;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.NurseClassFavorite;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云课堂用户课程套餐收藏页面
 */
public class ManageCourseFavoritesActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageButton btnTitleBack;

    private EditTextWithDel etFavoriteName;
    private Button btnAdd;
    private ListView listView;

    /**
     * Both endpoints take the cached user id as nurseId; the list endpoint is called by getData
     * and again after each successful add.
     */
    private String GET_ALL_FAVORITES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/listFavrite";
    private String ADD_NURSE_FAVORITE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/addFavrite";

    /**
     * Replaced by the intent's list in intitView and by each successful server fetch, so the
     * adapter is rebuilt whenever this reference changes.
     */
    private List<NurseClassFavorite> favorites = new ArrayList<NurseClassFavorite>();
    private ManageFavoriteAdapter adapter;

    /**
     * Read from the intent extras with default 0 and reset to the fetched list size in getData.
     */
    private int cutOffSort;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_favorites);
        setTitleVisibility(View.GONE);
        intitView();
    }

    /**
     * 初始化控件
     */
    private void intitView() {

        // getExtras() must be non-null, so the launching intent has to carry extras; a missing
        // "favorites" extra leaves the list null.
        cutOffSort = getIntent().getExtras().getInt("cutOffSort", 0);
        favorites = (List<NurseClassFavorite>) getIntent().getExtras()
                .getSerializable("favorites");

        btnTitleBack = (ImageButton) findViewById(R.id.btn_title_back);
        etFavoriteName = (EditTextWithDel) findViewById(R.id.et_favorite_name);
        btnAdd = (Button) findViewById(R.id.btn_add);
        listView = (ListView) findViewById(R.id.list_view);


        btnAdd.setOnClickListener(this);
        btnTitleBack.setOnClickListener(this);

        adapter = new ManageFavoriteAdapter(this, favorites);
        listView.setAdapter(adapter);

        etFavoriteName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Some keyboards report Enter as IME_NULL or IME_ACTION_NONE. A hardware Enter
                // delivers both a down and an up event, so only the down event runs addFavorite.
                if (actionId == EditorInfo.IME_ACTION_NONE
                        || actionId == EditorInfo.IME_NULL) {
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        addFavorite();
                    }
                }
                // Returning false does not consume the action, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * 获取所有收藏夹
     */
    private void getData() {
        // Every showLoading2 here is matched by dismissProgressDialog in both callbacks, so the
        // dialog closes on success and on failure.
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CacheUtil.getUserId());

        HttpUtil.sendGetRequest(this, GET_ALL_FAVORITES, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    favorites = result
                            .toArray(NurseClassFavorite.class);
                    // cutOffSort is set to the number of folders just fetched, for example 5
                    // folders gives 5.
                    cutOffSort = favorites.size();
                    // A new adapter is built because favorites now points to a new list that the
                    // old adapter does not hold.
                    adapter = new ManageFavoriteAdapter(
                            ManageCourseFavoritesActivity.this, favorites);
                    listView.setAdapter(adapter);
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });

    }

    /**
     * 新增文件夹
     */
    private void addFavorite() {

        final String name = etFavoriteName.getText().toString();
        // Blank or whitespace-only names are rejected here, before any request is sent.
        if (BaseUtil.isEmptyTrim(name)) {
            showToast("请输入正确的文件夹名");
            return;
        }

        showLoading2("文件夹创建中");
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name.trim());
        params.put("nurseId", CacheUtil.getUserId());
        // The new folder's sort is one past the adapter's current count, so with 3 folders shown
        // it is sent as "4".
        params.put("sort", String.valueOf(adapter.getOuterData().size() + 1));

        HttpUtil.sendPostRequest(this, ADD_NURSE_FAVORITE, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // The field is cleared only on success, so a failed name stays in place for
                    // another try.
                    etFavoriteName.setText("");
                    // A second request reloads the list so the new folder shows as the server
                    // stored it; unlike getData, this path leaves cutOffSort unchanged.
                    showLoading2("");
                    Map<String, String> listParams = new HashMap<String, String>();
                    listParams.put("nurseId", CacheUtil.getUserId());
                    HttpUtil.sendGetRequest(ManageCourseFavoritesActivity.this, GET_ALL_FAVORITES, listParams, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException error, String msg) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            dismissProgressDialog();
                            if (result.isSuccess()) {
                                favorites = result.toArray(NurseClassFavorite.class);
                                adapter = new ManageFavoriteAdapter(
                                        ManageCourseFavoritesActivity.this, favorites);
                                listView.setAdapter(adapter);
                            } else {
                                showToast(result.getErrMsg());
                            }
                        }
                    });
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_title_back:
                // The launching intent is reused to carry the result, and the cast selects
                // putExtra's Serializable overload.
                Intent intent = getIntent();
                intent.putExtra("favorites", (Serializable) favorites);
                // Callers must test for result code 100, not RESULT_OK.
                setResult(100, intent);

                finish();
                break;

            case R.id.btn_add:
                addFavorite();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the title back button, so system back returns the same list and code.
        Intent intent = getIntent();
        intent.putExtra("favorites", (Serializable) favorites);
        setResult(100, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 200 for the list to be reloaded.
        if (requestCode == 200 && resultCode == 200) {
            getData();
        }

    }
}
