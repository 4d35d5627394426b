/*
 * Lists right-hand popup entries, choosing one of two row layouts by whether an entry carries a
 * drawable resource id (non-zero) or not. Each row shows the entry text, puts that drawable to the
 * left of the text, and hides the divider on the last row.
 */
package com.evnotra.ynnb.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.vo.RightPopupVO;

import java.util.ArrayList;
import java.util.List;

public class PopupRightAdapter extends BaseAdapter {

    private Activity activity;
    private List<RightPopupVO> data = new ArrayList<>();

    /**
     * A null list is replaced by an empty one; any other list is kept as the same object.
     */
    public PopupRightAdapter(Activity activity, List<RightPopupVO> data) {
        this.activity = activity;
        if (data != null) {
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder {
        TextView ward;
        View split;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RightPopupVO vo = data.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            // A non-zero drawable id inflates the icon layout and zero inflates the plain one;
            // both must contain the ward and split views.
            if (vo.getDrawable() != 0) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_popup_right, null);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.item_popup_right1, null);
            }

            viewHolder = new ViewHolder();
            viewHolder.ward = (TextView) view.findViewById(R.id.ward);
            viewHolder.split = view.findViewById(R.id.split);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.ward.setText(vo.getContent());

        // Only the last row hides its divider; the others set it back to visible because rows are
        // reused.
        if (i == data.size() - 1) {
            viewHolder.split.setVisibility(View.GONE);
        } else {
            viewHolder.split.setVisibility(View.VISIBLE);
        }

        // The drawable resource id is loaded and set as the left compound drawable of the text.
        if (vo.getDrawable() != 0) {
            Drawable drawable = activity.getResources().getDrawable(vo.getDrawable());
            drawable.setBounds(20, 0, drawable.getMinimumWidth() + 20, drawable.getMinimumHeight());
            viewHolder.ward.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        return view;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<RightPopupVO> getData() {
        return data;
    }
}
