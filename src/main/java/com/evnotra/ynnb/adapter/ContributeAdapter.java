/*
 * Adapter over a list of ScriptInfo items, where each item's layout type selects one of two row
 * types. A null or empty list leaves the internal empty list in place, so getCount returns 0.
 */
package com.evnotra.ynnb.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.ScriptInfo;

import java.util.ArrayList;
import java.util.List;

public class ContributeAdapter extends BaseAdapter{

    private List<ScriptInfo> data = new ArrayList<>();
    private BaseActivity activity;

    public ContributeAdapter(BaseActivity activity,List<ScriptInfo> data) {
        this.activity = activity;

        if(!BaseUtil.isEmpty(data)){
            this.data = data;
        }
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ScriptInfo getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return a value from 0 to 1 when this returns 2, so
        // each item's getLayoutType must be 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutType();
    }


}
