/*
 * Backs a list of a course's resources (videos, PDFs and office files) on the course detail
 * screen, drawing one row per resource from the list held by the course detail value object.
 * getView inflates or reuses a row through ViewHolder, labels it by file type and installs a click
 * listener for that type. Each click first calls setSelected, which marks that row as the only
 * selected resource and reports its index to the activity. The click then redraws the list and
 * either drives the activity's video view or opens a viewer screen. Opening documents depends on
 * the course's purchase and free flags.
 */
package com.evnotra.ynnb.training.adapter;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.training.TrainCourseDetailBuyActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.CourseTradeDetailResourceRespVO;
import com.evnotra.ynnb.vo.CourseTradeDetailRespVO;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailBuyAdapter extends BaseAdapter {
    private TrainCourseDetailBuyActivity activity;
    private List<CourseTradeDetailResourceRespVO> data = new ArrayList<>();
    /**
     * Course-level record whose isBuy, isHospitalBuy and isFreeCourse flags decide, in the
     * document click handlers, whether a file may be opened.
     */
    private CourseTradeDetailRespVO appVO;

    public SubjectDetailBuyAdapter(TrainCourseDetailBuyActivity activity, CourseTradeDetailRespVO appVO) {
        super();
        this.activity = activity;
        this.appVO = appVO;
        // Rows come from the resource list returned by appVO at construction, which replaces the
        // field's initial empty list, so getCount and getItem read that returned list.
        data = appVO.getCourseResourceRespDTOList();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CourseTradeDetailResourceRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final CourseTradeDetailResourceRespVO vo = getItem(position);

        // Rows are recycled: a new row is inflated only when convertView is null, otherwise its
        // ViewHolder is read back from the tag set below.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_train_course_detail, null);
            holder.tvFileType = (TextView) convertView.findViewById(R.id.tv_file_type);
            holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.llLearnStatus = (LinearLayout) convertView.findViewById(R.id.ll_learn_status);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The selected flag is set by setSelected on click, so after notifyDataSetChanged only the
        // clicked row shows the blue name and all others show gray.
        if (vo.isSelected()) {
            holder.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text));
        } else {
            holder.tvFileName.setTextColor(ActivityCompat.getColor(activity, R.color.gray3));
        }

        // 隐藏学习状态等入口
        holder.llLearnStatus.setVisibility(View.GONE);

        if ("mp4".equalsIgnoreCase(vo.getFileType())) {
            holder.tvFileType.setText("视频");
            // The name is lowercased before the extension is cut, so the shown title is lowercase;
            // e.g. "Intro.MP4" becomes "intro.mp4" and then "intro".
            holder.tvFileName.setText(vo.getFileName().toLowerCase().replace(".mp4", ""));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selection and redraw run before the URL and network checks, so the row is
                    // highlighted even when playback is refused below.
                    setSelected(position);
                    notifyDataSetChanged();

                    if (activity.mVideoView != null) {
                        activity.mVideoView.showMediaControllerVisibility(false);
                    }

                    // A URL that is empty or does not start with "http" is treated as a video
                    // still being transcoded: the toast says so and nothing else happens.
                    if (BaseUtil.isEmpty(vo.getUrl()) || !vo.getUrl().startsWith("http")) {
                        activity.showToast("视频正在转码中，请稍候…");
                        return;
                    }

                    // With a network connection, Wi-Fi passes 1 to showVideoView and starts the
                    // player on this URL at position 0; any other network type only passes 0 to
                    // showVideoView and does not start playback.
                    if (CommonUtil.isNetworkOpened()) {
                        if ("wifi".equalsIgnoreCase(CommonUtil.getNetworkType(activity))) {
                            activity.showVideoView(1);
                            activity.setUpVideoPlayer(vo.getUrl(), 0);
                        } else {
                            activity.showVideoView(0);
                        }
                    } else {
                        activity.showToast("网络断开，请检查网络");
                    }

                }
            });
        } else if ("pdf".equalsIgnoreCase(vo.getFileType())) {
            // Document rows hide the progress text.
            holder.tvProgress.setVisibility(View.GONE);
            holder.tvFileType.setText("文档");
            holder.tvFileName.setText(vo.getFileName().toLowerCase().replace(".pdf", ""));

            // 打开文件
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setSelected(position);
                    notifyDataSetChanged();

                    if (activity.mVideoView != null) {
                        activity.mVideoView.showMediaControllerVisibility(false);
                    }
                    // Any playing video is paused before the activity's video area is switched
                    // with showVideoView(2) and the document viewer is opened.
                    if (activity.mVideoView != null && activity.mVideoView.isPlaying()) {
                        activity.mVideoView.pause();
                    }
                    activity.showVideoView(2);

                    // A file opens only when the course was bought by the user or a hospital, or
                    // is free; otherwise the purchase prompt toast is shown.
                    if (appVO.isBuy() || appVO.isHospitalBuy() || appVO.isFreeCourse()) {
                        if (!BaseUtil.isEmpty(vo.getUrl())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", vo.getFileName());
                            bundle.putString("url", vo.getUrl());
                            TransitionUtil.startActivity(activity, PdfViewerActivity.class, bundle);
                        } else if (!appVO.isBuy() && !appVO.isHospitalBuy()) {
                            activity.showToast("购买后再查看哦~");
                        } else {
                            activity.showToast("文档链接为空，请联系客服");
                        }
                    } else {
                        activity.showToast("购买后再查看哦~");
                    }
                }
            });

        } else if ("doc".equalsIgnoreCase(vo.getFileType())
                || "docx".equalsIgnoreCase(vo.getFileType())
                || "ppt".equalsIgnoreCase(vo.getFileType())
                || "pptx".equalsIgnoreCase(vo.getFileType())
                || "xls".equalsIgnoreCase(vo.getFileType())
                || "xlsx".equalsIgnoreCase(vo.getFileType())) {
            holder.tvProgress.setVisibility(View.GONE);
            holder.tvFileType.setText("文档");
            // Each listed office extension is cut after lowercasing, e.g. "Plan.XLS" becomes
            // "plan".
            holder.tvFileName.setText(vo.getFileName().toLowerCase().replace(".doc", "")
                    .replace(".docx", "")
                    .replace(".ppt", "")
                    .replace(".pptx", "")
                    .replace(".xls", "")
                    .replace(".xlsx", ""));

            // 打开文件
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setSelected(position);
                    notifyDataSetChanged();

                    if (activity.mVideoView != null) {
                        activity.mVideoView.showMediaControllerVisibility(false);
                    }
                    if (activity.mVideoView != null && activity.mVideoView.isPlaying()) {
                        activity.mVideoView.pause();
                    }
                    activity.showVideoView(2);

                    if (appVO.isBuy() || appVO.isHospitalBuy() || appVO.isFreeCourse()) {
                        if (!BaseUtil.isEmpty(vo.getUrl())) {
                            Bundle bundle = new Bundle();
                            // Office files are not opened locally; the file URL is appended to an
                            // online document viewer address and that page is loaded in
                            // WebViewActivity.
                            bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.getUrl());
                            bundle.putString("title", vo.getFileName());
                            bundle.putBoolean("goBackEnable", false);
                            TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
                        } else if (!appVO.isBuy() && !appVO.isHospitalBuy()) {
                            activity.showToast("购买后再查看哦~");
                        } else {
                            activity.showToast("文档链接为空，请联系客服");
                        }
                    } else {
                        activity.showToast("购买后再查看哦~");
                    }
                }
            });

        }

        return convertView;

    }

    /**
     * Passes pos to activity.setCurrentBoardFile, then marks pos as the only selected item; does
     * nothing when BaseUtil.isEmpty reports the list empty. Callers then call notifyDataSetChanged
     * to recolor rows. For example, with three items and pos 1 the flags become false, true,
     * false.
     */
    private void setSelected(int pos) {
        if (!BaseUtil.isEmpty(data)) {
            activity.setCurrentBoardFile(pos);
            for (int i = 0; i < data.size(); i++) {
                if (i == pos) {
                    data.get(i).setSelected(true);
                } else {
                    data.get(i).setSelected(false);
                }
            }
        }
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView tvFileType;
        TextView tvFileName;
        LinearLayout llLearnStatus;
        TextView tvStatus;
        TextView tvProgress;
        TextView tvDate;
    }

}
