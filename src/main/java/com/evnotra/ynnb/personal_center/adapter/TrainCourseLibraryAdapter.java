/*
 * Binds a list of collected training courses into list rows, showing each course's name,
 * publisher, view and use counts, a free flag and a cover image. Per-row state lives on each
 * course object as an edit flag and a checked flag. The fragment's edit mode, changeAllEditStatus
 * and changeAllCheckStatus set these flags, and getDeleteMsgId reads the checked ones back as a
 * comma-joined id string. Outside edit mode, tapping a row opens the course purchase screen. In
 * edit mode, tapping a row toggles its check and redraws the list.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.personal_center.activity.MyCollectionActivity;
import com.evnotra.ynnb.personal_center.fragment.MyCollectBaseFragment;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.google.common.base.Joiner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseLibraryAdapter extends BaseAdapter {

    private MyCollectionActivity activity;
    private MyCollectBaseFragment fragment;
    /**
     * The constructor replaces this empty list with the caller's own list rather than a copy, so
     * later changes the caller makes to that list appear after notifyDataSetChanged.
     */
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<PublicCourseSerarchRespDTO>();
    private DisplayImageOptions options;

    public TrainCourseLibraryAdapter(MyCollectionActivity activity, MyCollectBaseFragment fragment, List<PublicCourseSerarchRespDTO> data) {
        this.activity = activity;
        this.data = data;
        this.fragment = fragment;
        // These options apply only to the publisher avatar: the same placeholder shows while
        // loading, for an empty URI and on failure, and images are cached on disk but not in
        // memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_people)
                .showImageForEmptyUri(R.drawable.icon_people)
                .showImageOnFail(R.drawable.icon_people)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must rely on position or getItem, which returns the
        // course object itself.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PublicCourseSerarchRespDTO vo = data.get(position);
        ViewHolder holder;
        // A view holder is built only when a new row is inflated and is stored as the row's tag.
        // Recycled rows read it back, which skips the findViewById lookups.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_collect_train_course, null);
            holder.rlCourse = (RelativeLayout) convertView.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView) convertView.findViewById(R.id.tv_publisher_name);
            holder.tvSeeSum = (TextView) convertView.findViewById(R.id.tv_see_sum);
            holder.ivPublisherIcon = (RoundImageView) convertView.findViewById(R.id.iv_publisher_icon);
            holder.ivFreeFlag = (ImageView) convertView.findViewById(R.id.iv_free_flag);
            holder.ivCollectCheckbox = (ImageView) convertView.findViewById(R.id.iv_collect_checkbox);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCourseName.setText(vo.getName());
        // Upload type picks the source of the publisher name and avatar: 1 uses the creator, 2 the
        // hospital and 3 the nurse-training expert. For any other value nothing is set, so a
        // recycled row keeps the publisher text and image it showed before.
        if(vo.getUploadType() == 1){
            holder.tvPublisherName.setText(vo.getCreateName());
            ImageLoader.getInstance().displayImage(vo.getCreateAvatarFileId(),holder.ivPublisherIcon,options);
        }else if(vo.getUploadType() == 2){
            holder.tvPublisherName.setText(vo.getHospitalName());
            ImageLoader.getInstance().displayImage(vo.getHospitalAvatarFileId(),holder.ivPublisherIcon,options);
        }else if(vo.getUploadType() == 3){
            holder.tvPublisherName.setText(vo.getNurseTrainExpertName());
            ImageLoader.getInstance().displayImage(vo.getNurseTrainExpertAvatarFileId(),holder.ivPublisherIcon,options);
        }
        // For example, a read count of 120 and a use count of 3 give "浏览量120     3家医院已使用".
        holder.tvSeeSum.setText("浏览量" + vo.getNurseReadNum() + "     " + vo.getCourseUseNum() + "家医院已使用");

        // The free flag is shown whenever the normal price is zero or below and hidden for any
        // positive price.
        if(vo.getPriceNormal() > 0){
            holder.ivFreeFlag.setVisibility(View.GONE);
        }else{
            holder.ivFreeFlag.setVisibility(View.VISIBLE);
        }

        // The cover image is loaded without the avatar options, so the loader's default display
        // options apply.
        ImageLoader.getInstance().displayImage(vo.getBookImage(), holder.ivCourse);



        // While the fragment is in edit mode, every row it binds is switched into edit mode too,
        // and the list is asked to redraw once, when the row first enters edit mode.
        if (fragment.isInEdit() && !vo.isInEdit()){
            vo.setInEdit(true);
            notifyDataSetChanged();
        }
        // In edit mode the row's tap only flips its checked flag and redraws, so the checkbox icon
        // below is refreshed on the next bind.
        if(vo.isInEdit()){
            holder.ivCollectCheckbox.setVisibility(View.VISIBLE);
            holder.rlCourse.setOnClickListener(new View.OnClickListener() {//点击item切换该条item的选中状态
                @Override
                public void onClick(View v) {
                    if (vo.isChecked()){
                        vo.setChecked(false);
                    }else{
                        vo.setChecked(true);
                    }
                    notifyDataSetChanged();
                }
            });
            // While binding, every unchecked row resets the activity's check button to its
            // unchecked icon and label. As a result, the button keeps its checked look only if no
            // unchecked row is bound.
            if(vo.isChecked()){
                holder.ivCollectCheckbox.setBackgroundResource(R.drawable.circle_check_icon2);
            }else{
                holder.ivCollectCheckbox.setBackgroundResource(R.drawable.circle_check_icon1);
                Drawable drawable1 = activity.getResources().getDrawable(R.drawable.circle_check_icon1);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                activity.getBtnCheck().setCompoundDrawablesWithIntrinsicBounds(drawable1,null,null,null);
                activity.getBtnCheck().setText("  全选");
            }
        }else{
            holder.ivCollectCheckbox.setVisibility(View.GONE);
            // Outside edit mode, a tap opens the purchase screen. Upload type 3 is sent as
            // classType 5 with no version, and every other type is sent as classType 4 together
            // with the class version id.
            holder.rlCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId",vo.getClassId());
                    if(vo.getUploadType() == 3){
                        bundle.putInt("classType",5);
                    }else{
                        bundle.putInt("classType",4);
                        bundle.putLong("courseVersion",vo.getClassVersionId());
                    }
                    TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
                }
            });
        }

        return convertView;
    }

    /**
     *  全体编辑状态
     */
    public void changeAllEditStatus(boolean inEdit) {
        // When inEdit is false, each item's checked flag is cleared through changeAllCheckStatus,
        // so no selection survives leaving edit mode. An empty list skips the loop but still
        // triggers a redraw.
        if (!BaseUtil.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setInEdit(inEdit);
                // 如果设置状态为false，则去掉所有item的选择标识
                if (!inEdit) {
                    changeAllCheckStatus(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     *  全体选择状态
     */
    public void changeAllCheckStatus(boolean checked){
        // Sets the same checked value on every course and redraws, so each row's checkbox icon and
        // the check button are refreshed on the next bind.
        if(!BaseUtil.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(checked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获取要删除的id,以","号隔开
     */
    public String getDeleteMsgId(){
        // Collects getId of the checked courses in list order, not getClassId, and joins them with
        // Guava's Joiner. For example, checked ids 7 and 12 give "7,12", and no checked rows give
        // an empty string.
        StringBuilder sb = new StringBuilder();
        List<Long> idList = new ArrayList<>();
        for(PublicCourseSerarchRespDTO vo: data){
            if(vo.isChecked()){
                idList.add(vo.getId());
            }
        }
        return Joiner.on(",").appendTo(sb,idList).toString();
    }
    /**
     * Caches one row's child views so that getView can rebind a recycled row without looking its
     * views up again.
     */
    class ViewHolder {
        RelativeLayout rlCourse;
        ImageView ivCourse;
        TextView tvCourseName;
        TextView tvPublisherName;//发布者名称
        TextView tvSeeSum;//浏览量和已使用家数
        RoundImageView ivPublisherIcon;//发布者头像
        ImageView ivFreeFlag;//免费标识
        ImageView ivCollectCheckbox;//编辑状态时出现
    }
}
