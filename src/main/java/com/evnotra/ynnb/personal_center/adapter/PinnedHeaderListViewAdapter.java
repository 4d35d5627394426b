/*
 * Binds a letter-sectioned list with a pinned header on top of BasePinnedHeaderAdapter, which
 * supplies datas, sections, inflater and context. The type string names the host screen and
 * chooses the row layout, the views that are bound and the header text logic. The constructor
 * passes the same letters and sizes to the LetterIndexer, so the side index and the sections share
 * one letter set. A row shows its section header only when it is the first row of its section.
 * setHeaderContent sets the pinned header from static flags on the host screen classes. getData
 * adds a placeholder entry when the list is empty.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.personal_center.activity.ApplySearchHospitalActivity;
import com.evnotra.ynnb.personal_center.activity.MyAttentionActivity;
import com.evnotra.ynnb.personal_center.activity.PeopleManageActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.LetterIndexer;
import com.evnotra.ynnb.vo.Person;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

public class PinnedHeaderListViewAdapter<T> extends BasePinnedHeaderAdapter<T> {
    /**
     * Index letters. Entry 1 is used as the pinned header text in the single-element modes of
     * setHeaderContent.
     */
    private String[] constChar;
    /**
     * Assigned only in the constructor in this class. Because it never changes, views inflated for
     * one layout are only ever rebound with that same layout.
     */
    private String type;
    private DisplayImageOptions options;

    public PinnedHeaderListViewAdapter(Context context, LinkedHashMap<String, List<T>> mMap, ListView listView, LetterIndexer indexer, String[] constChar, int rightWidth, int rightHeight, String type) {
        super(context, mMap);
        // The indexer is set up from the same arguments before the adapter keeps its own copies.
        indexer.setConstChar(constChar, rightWidth, rightHeight, type);
        this.constChar = constChar;
        this.type = type;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_nurse_avatar)
                .showImageForEmptyUri(R.drawable.default_nurse_avatar)
                .showImageOnFail(R.drawable.default_nurse_avatar)
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    protected View getListView(final int position, View convertView, ViewGroup parent) {
        PinnedHeaderListViewAdapter.ViewHolder viewHolder;
        int section = 0;
        if (convertView == null) {
            viewHolder = new PinnedHeaderListViewAdapter.ViewHolder();
            // The layout is chosen only when a view is first inflated. A recycled view keeps its
            // holder from that inflation.
            switch (type) {
                case "InpatientAreaActivity":
                case "SwitchBedsActivity":
                case "ApplySearchHospitalActivity":
                    // These three screens use a layout with only a header and a name, so
                    // tvAttentionImg stays null for them. Their binding never touches it.
                    convertView = inflater.inflate(R.layout.item_patient_area, null);
                    viewHolder.header = convertView.findViewById(R.id.pinnedheaderlistview_header);
                    viewHolder.brandName = convertView.findViewById(R.id.tv_name);
                    break;
                case "PeopleManageActivity":
                    convertView = inflater.inflate(R.layout.item_list_people, null);
                    viewHolder.header = convertView.findViewById(R.id.pinnedheaderlistview_header);
                    viewHolder.brandName = convertView.findViewById(R.id.tv_name);
                    viewHolder.tvAttentionImg = convertView.findViewById(R.id.img_avatar);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.person_item, null);
                    viewHolder.header = convertView.findViewById(R.id.pinnedheaderlistview_header);
                    viewHolder.brandName = convertView.findViewById(R.id.brand_name);
                    viewHolder.tvAttentionImg = convertView.findViewById(R.id.tv_attention_img);
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PinnedHeaderListViewAdapter.ViewHolder) convertView.getTag();
        }
        // The background is reset on every bind, whether the view is new or recycled.
        convertView.setBackgroundResource(R.drawable.app_listview_item_bg);
        if (datas != null) {

            // The header shows only when this position is the first of its section. For example,
            // with section A at rows 0 to 2 and section B at rows 3 to 4, row 3 shows "B" and row
            // 4 hides it.
            section = getSectionForPosition(position);
            // Items must be Person objects whatever T is, or this cast throws.
            final Person brandItem = (Person) getItem(position);
            if (brandItem != null) {
                if (getPositionForSection(section) == position) {
                    viewHolder.header.setVisibility(View.VISIBLE);
                    viewHolder.header.setText(sections.get(section));
                    viewHolder.header.setBackgroundColor(context.getResources().getColor(R.color.gray_row));
                } else {
                    viewHolder.header.setVisibility(View.GONE);
                }
                // In every case the name is written only when it is non-null.
                String brandName = brandItem.getName();
                switch (type) {
                    case "InpatientAreaActivity":
                    case "SwitchBedsActivity":
                    case "ApplySearchHospitalActivity":
                        if (brandName != null) {
                            viewHolder.brandName.setText(brandName);
                        }
                        break;
                    case "PeopleManageActivity":
                        if (brandName != null) {
                            viewHolder.brandName.setText(brandName);
                        }

                        // The image id must be non-null. An id that already starts with "http" is
                        // used as a full URL; any other id gets the image prefix.
                        if (brandItem.getImgId().startsWith("http")) {
                            ImageLoader.getInstance().displayImage(brandItem.getImgId(), viewHolder.tvAttentionImg,
                                    options);
                        } else {
                            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + brandItem.getImgId(), viewHolder.tvAttentionImg,
                                    options);
                        }
                        break;
                    default:
                        if (brandName != null) {
                            viewHolder.brandName.setText(brandName);

                            // An empty image id skips loading and clears any image the row had before.
                            if (!brandItem.getImgId().isEmpty()) {
                                // Loaded without the placeholder options, so these rows use
                                // ImageLoader's default display settings.
                                ImageLoader.getInstance().displayImage(brandItem.getImgId(), viewHolder.tvAttentionImg);
                            } else {
                                ImageLoader.getInstance().cancelDisplayTask(viewHolder.tvAttentionImg);
                                viewHolder.tvAttentionImg.setImageDrawable(null);
                            }
                            // The click listener is attached only when the person has an id.
                            if (brandItem.getId() != null) {
                                convertView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The bundle is built but no screen is opened with it
                                        Bundle bundle = new Bundle();
                                        // The id must be numeric, or parseLong throws
                                        // NumberFormatException when the row is tapped.
                                        bundle.putLong("patientinhospitalId", Long.parseLong(brandItem.getId()));
                                        bundle.putInt("source", 3);
                                    }
                                });

                            }
                        }
                        break;
                }
            }
        }
        return convertView;
    }

    @Override
    protected void setHeaderContent(View view, String section) {
        TextView headerText = view.findViewById(R.id.pinnedheaderlistview_header);
        switch (type) {
            case "MyAttentionActivity":
                if (MyAttentionActivity.isOnlyOneElement()) {
                    // These two screens index constChar[1] without a length check, so they need at
                    // least two letters.
                    headerText.setText(constChar[1]);
                }
                if (MyAttentionActivity.isElement()) {
                    headerText.setText(constChar[1]);
                }
                if (MyAttentionActivity.isNormal()) {
                    headerText.setText(section);
                }
                break;
            case "ApplySearchHospitalActivity":
                if (ApplySearchHospitalActivity.Companion.getOnlyOneElement()) {
                    headerText.setText(constChar[1]);
                }
                if (ApplySearchHospitalActivity.Companion.getElement()) {
                    headerText.setText(constChar[1]);
                }
                if (ApplySearchHospitalActivity.Companion.getNormal()) {
                    headerText.setText(section);
                }
                break;
            case "PeopleManageActivity":
                if (PeopleManageActivity.Companion.getOnlyOneElement()) {
                    // This screen checks the length first, so with fewer than two letters the
                    // previous header text stays.
                    if (constChar.length > 1) {
                        headerText.setText(constChar[1]);
                    }
                }
                if (PeopleManageActivity.Companion.getElement()) {
                    if (constChar.length > 1) {
                        headerText.setText(constChar[1]);
                    }
                }
                if (PeopleManageActivity.Companion.getNormal()) {
                    headerText.setText(section);
                }
                break;
            default:
                break;
        }
    }


    class ViewHolder {
        private TextView header;
        private TextView brandName;
        private ImageView tvAttentionImg;
    }


    /**
     * When BaseUtil reports datas as empty, a self-defined Person with id "0" and a fixed name is
     * added before the list is returned. Later calls find the list non-empty and add nothing more.
     * The added entry stays in the shared list that rows are read from.
     */
    public List<T> getData() {
        if (BaseUtil.isEmpty(datas)) {
            Person person = new Person();
            person.setName("出院患者");
            person.setSelfDef(true);
            person.setId("0");
            datas.add((T) person);
        }
        return datas;
    }
}
