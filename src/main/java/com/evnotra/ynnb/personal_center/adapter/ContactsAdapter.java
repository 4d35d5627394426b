/*
 * Binds contacts to a picker list in ContactsListActivity, each row showing a name, a group letter
 * header and a selection icon. Rows are grouped by the first character of each contact's letters
 * field: getView asks getSectionForPosition for that character and getPositionForSection for the
 * first row that has it, and shows the header only on that row. Tapping the icon runs
 * single-choice selection through setCheckState, which rewrites every item's check flag, redraws
 * the list and recolours the activity's confirm button. The list passed in is stored by reference,
 * so it is shared with its owner.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.personal_center.activity.ContactsListActivity;
import com.evnotra.ynnb.vo.ContactsVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器
 */
public class ContactsAdapter extends BaseAdapter {

    /**
     * Typed as the activity itself because setCheckState reads its confirm button and resources.
     */
    private ContactsListActivity mContext;
    private List<ContactsVO> list = new ArrayList<>();

    public ContactsAdapter(ContactsListActivity mContext, List<ContactsVO> listContacts) {
        this.mContext = mContext;
        this.list = listContacts;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ContactsVO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0; rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final ContactsVO mContacts = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_constacts_name);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
            viewHolder.checkBox = (ImageButton) convertView.findViewById(R.id.ibtn_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //根据position获取分类的首字母的char ascii值
        final int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的char的首次出现的位置
        if (position == getPositionForSection(section)) {
            // Example: letters A, A, B give sections 65, 65, 66, whose first rows are 0, 0 and 2,
            // so rows 0 and 2 show the headers A and B while row 1 hides its header.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContacts.getContactsLetters());
            Log.e("首字母第一次出现", "====" + mContacts.getContactsLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getContactsName());
        if (mContacts.isCheck()) {
            viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon2);
        } else {
            viewHolder.checkBox.setImageResource(R.drawable.circle_check_icon1);
        }
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckState(position);
            }
        });
        return convertView;
    }

    /**
     * Makes exactly one item checked, the one at position, and clears all others, so tapping an
     * already checked item keeps it checked rather than toggling it.
     */
    private void setCheckState(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setCheck(true);
            } else {
                list.get(i).setCheck(false);
            }
        }
        this.notifyDataSetChanged();
        if (mContext.getBtnEnsure() != null) {
            // The confirm text turns blue when at least one contact is selected and grey
            // otherwise; the step is skipped when the activity has no confirm button.
            if (getCheckPhoneList().size() > 0) {
                mContext.getBtnEnsure().setTextColor(mContext.getResources().getColor(R.color.main_bule));
            } else {
                mContext.getBtnEnsure().setTextColor(mContext.getResources().getColor(R.color.color_a5));
            }
        }
    }

    /**
     * 获取已选择的联系人
     */
    public List<ContactsVO> getCheckPhoneList() {
        List<ContactsVO> checkList = new ArrayList<>();
        for (ContactsVO vo : list) {
            if (vo.isCheck()) {
                checkList.add(vo);
            }
        }

        return checkList;
    }

    //获取该位置分类首字母的char值
    public int getSectionForPosition(int position) {
        // Returns the first character as is, not upper-cased, widened to int; every contact's
        // letters must be non-empty or charAt throws.
        return list.get(position).getContactsLetters().charAt(0);
    }


    //根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getContactsLetters();
            // Each item's first letter is upper-cased before it is compared with section; with no
            // match the result is -1, which no row position equals, so getView hides the header.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Holds a row's three views on the row through setTag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageButton checkBox;
    }
}
