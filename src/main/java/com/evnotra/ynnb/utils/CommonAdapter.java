/*
 * A BaseAdapter over a List that inflates one layout per row and reuses rows: getView inflates
 * only when the list passes no recycled view, keeps a ViewHolder in the row's tag, and hands that
 * holder and the row's item to the subclass's bindView. ViewHolder caches findViewById results by
 * id, and its setters return the holder so calls can be chained.
 */
package com.evnotra.ynnb.utils;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for one item layout: subclasses only fill a row's views in bindView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private List<T> dataList;
    private final int layoutId;

    public CommonAdapter(List<T> dataList, int layoutId) {
        // A null list becomes an empty one so getCount never meets null; a non-null list is kept
        // as given, not copied, so later changes to it show after notifyDataSetChanged.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        this.layoutId = layoutId;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends rows; the caller redraws.
     */
    public void addAll(List<T> list) {
        // Adds to the held list itself, so a list passed to the constructor or to setDataList
        // grows too.
        dataList.addAll(list);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated; a recycled row already carries its holder in the tag set
        // below. attachToRoot false lets the list view add the row itself while the parent still
        // supplies the layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bindView runs for every row, recycled or not, so it must set each view it changes, or a
        // row shows the state of an earlier item.
        bindView(holder, getItem(position));
        return convertView;
    }

    public static class ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();
        private final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Each id is looked up once per row; later calls are served from the cache.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked: asking for a TextView where the id belongs to an ImageView
            // fails with a ClassCastException in the caller.
            return (V) view;
        }

        public ViewHolder setText(int id, CharSequence text) {
            TextView tv = getView(id);
            tv.setText(text);
            return this;
        }

        public ViewHolder setTextColor(int id, int color) {
            TextView tv = getView(id);
            tv.setTextColor(color);
            return this;
        }

        public ViewHolder setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
            return this;
        }

        public ViewHolder setBackgroundColor(int id, int color) {
            getView(id).setBackgroundColor(color);
            return this;
        }
    }
}
