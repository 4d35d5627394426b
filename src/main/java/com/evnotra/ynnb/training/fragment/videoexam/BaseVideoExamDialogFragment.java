/*
 * Base for the modal dialogs shown during video exams. It keeps the host TrainCourseLearnActivity
 * and holds a SoundPool that subclasses share, and it builds a transparent, untitled, full-width
 * dialog from the layout each subclass chooses. onCreate asks the subclass for its layout id, then
 * onCreateDialog inflates it and calls initViews followed by createDialog. getPrevTitleRespVO
 * finds the question before a given one in the same video's paper so a subclass can seek the video
 * back.
 */
package com.evnotra.ynnb.training.fragment.videoexam;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.FrameLayout;

import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.vo.CouserDetailRespVO;
import com.evnotra.ynnb.vo.VideoInsertPaperRespVO;
import com.evnotra.ynnb.vo.VideoInsertTitleRespVO;

public abstract class BaseVideoExamDialogFragment extends DialogFragment {

    /**
     * Adds no methods of its own to DialogInterface.OnClickListener.
     */
    public interface ConfirmDialogListener extends DialogInterface.OnClickListener {

    }

    private ConfirmDialogListener mListener;

    /**
     * Assigned by the subclass in setLayoutId during onCreate and read in onCreateDialog, so it
     * must be set before the dialog is built.
     */
    protected int layoutId;

    protected TrainCourseLearnActivity activity;

    /**
     * Left null here; subclasses create and load the pool and store the loaded sample in soundId.
     */
    protected SoundPool soundPool;
    protected int soundId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayoutId();
        // Non-cancelable, so the back key cannot close the dialog; subclasses close it themselves
        // with dismissAllowingStateLoss.
        setCancelable(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (TrainCourseLearnActivity) activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); // 透明背景

        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(false);
        // The width is set after setContentView so the dialog spans the screen width and sizes its
        // height to the content.
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Views must be found before createDialog, because subclasses fill those views in
        // createDialog.
        initViews(dialog);
        createDialog(dialog);

        return dialog;
    }

    /**
     * Returns the question before the given one in the same video's paper, or an empty
     * VideoInsertTitleRespVO when there is no earlier question. Example: with items [A, B, C] and
     * current C at index 2, findIndex becomes 1 and B is returned. If current is A, or its id is
     * not among the items, findIndex goes from 0 to -1 and the empty object comes back. The same
     * happens when no course entry matches the resource id, because paperRespVO stays null.
     */
    protected VideoInsertTitleRespVO getPrevTitleRespVO(VideoInsertTitleRespVO currentTitleRespVO) {
        VideoInsertTitleRespVO result = new VideoInsertTitleRespVO();
        if (activity.getAppVO() == null || currentTitleRespVO.getResourceId() <= 0) {
            return result;
        }

        int findIndex = 0;
        VideoInsertPaperRespVO paperRespVO = null;
        for (CouserDetailRespVO couserDetailRespVO : activity.getAppVO().getCouserDetailRespDTOList()) {
            if (couserDetailRespVO.getResourceId() == currentTitleRespVO.getResourceId()) {
                paperRespVO = couserDetailRespVO.getVideoInsertPaperRespVO();
                for (VideoInsertTitleRespVO titleRespVO : paperRespVO.getItems()) {
                    if (titleRespVO.getId() == currentTitleRespVO.getId()) {
                        // If more than one item has this id, the index of the last matching one
                        // wins.
                        findIndex = paperRespVO.getItems().indexOf(titleRespVO);
                    }
                }

                // Only the first course entry with a matching resource id is searched.
                break;
            }
        }

        findIndex--;
        if (findIndex < 0 || paperRespVO == null) {
            return result;
        }

        result = paperRespVO.getItems().get(findIndex);

        return result;
    }

    protected abstract void setLayoutId();

    protected abstract void initViews(Dialog dialog);

    protected abstract void createDialog(Dialog dialog);

}
