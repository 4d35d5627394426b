/*
 * Lists the files of one course, picking an icon from each file's extension, and opens a file by
 * its type when tapped. Files open only when the join flag is 1 or 100. Videos open in a player
 * seeded with a cached playback position. Office files open in a web viewer and PDFs in a PDF
 * viewer, and both of these are marked learned locally right away. setJoinLearnFlag changes the
 * gate that clicks read. studySubjectItem posts a file's status to the server and marks the file
 * learned once the server succeeds.
 */
package com.evnotra.ynnb.training.elective.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.PdfViewerActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.activity.neplayer.NEVideoPlayerActivity;
import com.evnotra.ynnb.ui.standard.UISingleLineItem;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.CouserDetailRespVO;
import com.evnotra.ynnb.vo.KeyValueVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JoinTrainAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Read inside onClick at tap time, so a value set through setJoinLearnFlag applies to rows
     * already shown without rebinding.
     */
    private int joinLearnFlag;
    /**
     * Identifies the course release. It forms part of the video progress cache key and is sent in
     * the study request.
     */
    private long releaseId;

    /**
     * Endpoint path joined onto the shared nurse-train request prefix.
     */
    private String STUDY_SUBJECT_ITEM = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/course/write/enter/preview";

    /**
     * The constructor keeps the caller's list itself rather than a copy, so the caller's changes
     * show after notifyDataSetChanged. Empty input keeps this fresh empty list.
     */
    private List<CouserDetailRespVO> data = new ArrayList<>();

    public JoinTrainAdapter(BaseActivity activity, List<CouserDetailRespVO> data, int joinLearnFlag, long releaseId) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
        this.joinLearnFlag = joinLearnFlag;
        this.releaseId = releaseId;
    }

    public void setJoinLearnFlag(int joinLearnFlag) {
        this.joinLearnFlag = joinLearnFlag;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CouserDetailRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CouserDetailRespVO vo = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_join_train, null);
            holder = new ViewHolder();
            holder.sliTrainItem = (UISingleLineItem) convertView.findViewById(R.id.sli_train_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.sliTrainItem.getTvTitle().setText(vo.getFileName());

        // Extensions are compared ignoring case, so "PDF" and "pdf" both get the PDF icon. Any
        // type not listed, including null, gets the generic icon.
        if ("mp4".equalsIgnoreCase(vo.getFileType())) {
            holder.sliTrainItem.getLeftImageView().setImageResource(R.drawable.file_video);
        } else if ("ppt".equalsIgnoreCase(vo.getFileType()) || "pptx".equalsIgnoreCase(vo.getFileType())) {
            holder.sliTrainItem.getLeftImageView().setImageResource(R.drawable.file_ppt);
        } else if ("doc".equalsIgnoreCase(vo.getFileType()) || "docx".equalsIgnoreCase(vo.getFileType())) {
            holder.sliTrainItem.getLeftImageView().setImageResource(R.drawable.file_doc);
        } else if ("xls".equalsIgnoreCase(vo.getFileType()) || "xlsx".equalsIgnoreCase(vo.getFileType())) {
            holder.sliTrainItem.getLeftImageView().setImageResource(R.drawable.file_xls);
        } else if ("pdf".equalsIgnoreCase(vo.getFileType())) {
            holder.sliTrainItem.getLeftImageView().setImageResource(R.drawable.file_pdf);
        } else {
            holder.sliTrainItem.getLeftImageView().setImageResource(R.drawable.file_others);
        }

        holder.sliTrainItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only flag values 1 and 100 let a file open. Any other value shows a toast and
                // opens nothing.
                if (joinLearnFlag != 1 && joinLearnFlag != 100) {
                    activity.showToast("您尚未加入学习，无法查看课程内容");
                    return;
                }
                if ("mp4".equalsIgnoreCase(vo.getFileType())) {
                    // An empty return URL means the video has no playable address yet, so a toast
                    // asks the user to wait instead of opening the player.
                    if (BaseUtil.isEmpty(vo.getReturnUrl())) {
                        activity.showToast("视频正在转码中，请稍候...");
                    } else {
                        // Progress is cached under "userId:releaseId:resourceId". For example,
                        // user "7", release 3 and resource 12 give the key "7:3:12".
                        KeyValueVO item = CacheUtil.getUserTrainVideoProgress(CacheUtil.getUserId() + ":" + releaseId + ":" + vo.getResourceId());
                        Bundle bundle = new Bundle();
                        bundle.putString("media_type", "videoondemand");
                        bundle.putString("decode_type", "hardware");
                        bundle.putString("videoPath", vo.getReturnUrl());
                        // The cached value is parsed as a long and passed as the seek time, so the
                        // player resumes where this user last stopped in this file.
                        bundle.putLong("seekTime", Long.valueOf(item.getValue()));
                        // Request code 100 marks the player's return in the activity's
                        // onActivityResult.
                        TransitionUtil.startActivityForResult(activity, NEVideoPlayerActivity.class, bundle, 100);

                    }
                } else if ("xls".equalsIgnoreCase(vo.getFileType()) || "xlsx".equalsIgnoreCase(vo.getFileType())
                        || "doc".equalsIgnoreCase(vo.getFileType()) || "docx".equalsIgnoreCase(vo.getFileType())
                        || "ppt".equalsIgnoreCase(vo.getFileType()) || "pptx".equalsIgnoreCase(vo.getFileType())) {
                    vo.setStatus(2); // 打开内容的时候，本地设置文件已学
                    notifyDataSetChanged();
                    Bundle bundle = new Bundle();
                    // The file's URL is appended after "src=" to the online Office viewer address,
                    // so the web page fetches and renders the document itself.
                    bundle.putString("webUrl", "https://view.officeapps.live.com/op/view.aspx?src=" + vo.getUrl());
                    bundle.putString("title", vo.getFileName());
                    bundle.putBoolean("goBackEnable", false);
                    TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
                } else if ("pdf".equalsIgnoreCase(vo.getFileType())) { // 预览pdf文档
                    vo.setStatus(2); // 打开内容的时候，本地设置文件已学
                    notifyDataSetChanged();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", vo.getFileName());
                    bundle.putString("url", vo.getUrl());
                    TransitionUtil.startActivity(activity, PdfViewerActivity.class, bundle);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        UISingleLineItem sliTrainItem;
    }

    /**
     * Sends the release id, resource id, the file's current status and the account id as strings.
     * Only on a successful result does it set status 2 locally and refresh the list.
     */
    public void studySubjectItem(final CouserDetailRespVO vo) {
        Map<String, String> param = ImmutableMap.of("releaseId", releaseId + "",
                "resourceId", vo.getResourceId() + "",
                "status", vo.getStatus() + "",
                "accountId", CacheUtil.getUserId());
        HttpUtil.sendPostRequest(activity,
                STUDY_SUBJECT_ITEM,
                param, false, new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException error, String msg) {
                    }

                    @Override
                    public void onSucceed(BaseResult baseResult) {
                        if (baseResult.isSuccess()) {
                            vo.setStatus(2);
                            notifyDataSetChanged();
                        }

                    }
                });
    }

}
