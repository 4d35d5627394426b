/*
 * Shows a dialog card for one expert, with avatar, name, a combined education and title line, and
 * a description, all taken from the ExpertRespDTO given to newInstance. onCreateDialog builds a
 * transparent, full-width window, then initViews finds the views and createDialog fills them; this
 * order is required because filling needs the views. The close icon dismisses it.
 */
package com.evnotra.ynnb.training.zwini.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.training.zwini.ZwiniActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.ExpertRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ZwExpertFragment extends DialogFragment implements View.OnClickListener {
    private RoundImageView ivIcon;
    private TextView tvName;
    private TextView tvTitle;
    private TextView tvIntro;
    private ImageView ivClose;

    /**
     * onAttach casts the host to ZwiniActivity, so attaching to any other activity throws
     * ClassCastException.
     */
    private ZwiniActivity activity;

    public ZwExpertFragment() {
    }

    /**
     * The DTO is stored as a Serializable argument so it is restored with the fragment;
     * createDialog reads it back under the same key.
     */
    public static ZwExpertFragment newInstance(ExpertRespDTO expertRespDTO) {
        ZwExpertFragment fragment = new ZwExpertFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("expertRespDTO", expertRespDTO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ZwiniActivity) activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setContentView(R.layout.fragment_zw_expert);
        // Outside taps do not close it, but back press still cancels because setCancelable is left
        // at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(dialog);
        createDialog(dialog);

        return dialog;
    }

    protected void initViews(Dialog dialog) {
        ivIcon = (RoundImageView) dialog.findViewById(R.id.iv_icon);
        tvName = (TextView) dialog.findViewById(R.id.tv_name);
        tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvIntro = (TextView) dialog.findViewById(R.id.tv_intro);
        ivClose = (ImageView) dialog.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(this);
    }

    protected void createDialog(Dialog dialog) {
        Bundle bundle = getArguments();
        // Needs the argument set by newInstance; without it the bundle is null.
        ExpertRespDTO expertRespDTO = (ExpertRespDTO) bundle.getSerializable("expertRespDTO");

        ImageLoader.getInstance().displayImage(expertRespDTO.getIcon(), ivIcon);
        tvName.setText(expertRespDTO.getName());
        String title;
        // Joins whichever parts are non-empty: education "MSc" and title "Professor" give "MSc |
        // Professor"; when only one is present, only that one shows.
        if (StringUtils.isEmpty(expertRespDTO.getEducation())) {
            title = expertRespDTO.getTitle();
        } else if (StringUtils.isEmpty(expertRespDTO.getTitle())) {
            title = expertRespDTO.getEducation();
        } else {
            title = expertRespDTO.getEducation() + " | " + expertRespDTO.getTitle();
        }
        tvTitle.setText(title);
        tvIntro.setText(expertRespDTO.getDescr());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
