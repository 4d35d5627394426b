package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.evnotra.ynnb.utils.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base adapter for a PinnedHeaderListView: the map's keys are the section titles (in map order) and
 * its values the rows of each section, flattened into one list. Subclasses build the rows
 * (getListView) and fill the pinned header for a section (setHeaderContent). Set it as the list's
 * scroll listener too, so the pinned header follows the first visible row.
 */
public abstract class BasePinnedHeaderAdapter<T> extends BaseAdapter implements SectionIndexer,
        AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /** all rows, section after section */
    protected List<T> datas = new ArrayList<T>();
    /** section titles */
    protected List<String> sections = new ArrayList<String>();
    /** position of each section's first row in datas */
    protected List<Integer> positions = new ArrayList<Integer>();

    /**
     * Sections keep the map's iteration order, which is why a LinkedHashMap is required. A null
     * map leaves the adapter empty. A null row list for any key makes addAll throw.
     */
    public BasePinnedHeaderAdapter(Context context, LinkedHashMap<String, List<T>> map) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (map != null) {
            for (Map.Entry<String, List<T>> entry : map.entrySet()) {
                sections.add(entry.getKey());
                // Recorded before the rows are appended, so each entry is the index of its
                // section's first row. For sections A (3 rows) and B (2 rows), positions is [0, 3]
                // and datas has 5 rows. An empty section gets the same start as the next one.
                positions.add(datas.size());
                datas.addAll(entry.getValue());
            }
        }
    }

    protected abstract View getListView(int position, View convertView, ViewGroup parent);

    protected abstract void setHeaderContent(View view, String section);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getListView(position, convertView, parent);
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    /**
     * @return the position of the section's first row, or -1 if there is no such section
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= positions.size()) {
            return -1;
        }
        return positions.get(section);
    }

    /**
     * @return the section holding the row at position, or -1 if the position is out of range
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= datas.size()) {
            return -1;
        }
        int section = 0;
        // The scan relies on positions being ascending, which the constructor guarantees. It keeps
        // the last start that is <= position. With [0, 3], position 2 maps to 0 and position 3
        // maps to 1. When starts are equal, the later section wins.
        for (int i = 0; i < positions.size(); i++) {
            if (positions.get(i) <= position) {
                section = i;
            } else {
                break;
            }
        }
        return section;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() == 0 || position < 0 || position >= getCount()) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        // This returns -1 for the last section, so the last section's header is never pushed up.
        int nextSectionPosition = getPositionForSection(section + 1);
        // The last row of a section pushes the header up as the next section's header arrives.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        // An out-of-range position gives -1, and the header then keeps whatever content it last
        // had.
        if (section >= 0) {
            setHeaderContent(header, sections.get(section));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling only moves the header when this adapter is the listener of a
        // PinnedHeaderListView.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
