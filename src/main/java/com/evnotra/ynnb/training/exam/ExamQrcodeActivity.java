/*
 * Fetches sign-in QR codes from the server and loads their image URLs into the screen with
 * ImageLoader. The bundle supplies the type, a display name and the release id. initViews chooses
 * the request: type 1 requests one exam code, and type 2 requests training codes that can include
 * both a sign-in and a sign-out image.
 */
package com.evnotra.ynnb.training.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.QrcodeVO;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试二维码页面
 */
public class ExamQrcodeActivity extends BaseActivity {

	private TextView tvName;
	private ImageView ivQrcode;
	private LinearLayout ll1;
	private TextView tvName1;
	private ImageView ivQrcode1;

	/**
	 * Any value other than 1 or 2 leaves the layout without any request.
	 */
	private int type;  //1 考试二维码   2 培训二维码
	private String name;
	private String releasePaperId;
	/**
	 * Each endpoint is the shared prefix from Constants with a fixed path appended.
	 */
	private String GET_EXAM_QRCODE = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/exam/v2.6.2/QRCode"; //考试二维码
	private String GET_TRAIN_QRCODE = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/course/v2.9.3/QRCode"; //培训二维码

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_exam_qrcode, null);
		setContentView(view);
		setTitle("考生签到二维码");

		// Defaults to 1, the exam QR code, when the bundle has no type.
		type = getBundle().getInt("type",1);
		name = getBundle().getString("name","");
		releasePaperId = getBundle().getString("releasePaperId","");

		initViews();
	}

	private void initViews(){
		tvName = (TextView) findViewById(R.id.tv_name);
		ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		tvName1 = (TextView) findViewById(R.id.tv_name1);
		ivQrcode1 = (ImageView) findViewById(R.id.iv_qrcode1);

		if(type==1){
			setTitle("考生签到二维码");
			tvName.setText(name);
			getExamData();
		} else if(type==2){
			setTitle("培训二维码");
			getTrainData();
		}

	}

	private void getExamData(){
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("releasePaperId",releasePaperId);
		HttpUtil.sendGetRequest(this, GET_EXAM_QRCODE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast("获取失败");
			}

			@Override
			public void onSucceed(BaseResult result) {
				// The dialog is dismissed in both branches, so it closes whatever the server
				// answers.
				if (result.isSuccess()) {
					dismissProgressDialog();

					QrcodeVO qrcodeVO = result.toObject(QrcodeVO.class);
					// An empty URL leaves the image view as the layout drew it.
					if(!BaseUtil.isEmpty(qrcodeVO.getUrl())){
						ImageLoader.getInstance().displayImage(qrcodeVO.getUrl(),ivQrcode);
					}

				} else {
					dismissProgressDialog();
					showToast(result.getErrMsg());
				}
			}
		});

	}

	private void getTrainData(){
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		// The training endpoint takes the same id that the exam request sends, but under the key
		// "releaseId".
		params.put("releaseId",releasePaperId);
		HttpUtil.sendGetRequest(this, GET_TRAIN_QRCODE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast("获取失败");
			}

			@Override
			public void onSucceed(BaseResult result) {
			    dismissProgressDialog();
				if (result.isSuccess()) {
					List<QrcodeVO> data = result.toArray(QrcodeVO.class);
					// Each item is routed by its type: 1 fills the main name and image, and -1
					// reveals the second block for the sign-out code. Other types are ignored, and
					// if a type repeats, the later item overwrites the earlier one.
					for(QrcodeVO vo : data){
						if(vo.getType()==1){
							tvName.setText(name+" 签到二维码");
							if(!BaseUtil.isEmpty(vo.getUrl())){
								ImageLoader.getInstance().displayImage(vo.getUrl(),ivQrcode);
							}
						} else if(vo.getType()==-1){
							ll1.setVisibility(View.VISIBLE);
							tvName1.setText(name+" 签退二维码");
							if(!BaseUtil.isEmpty(vo.getUrl())){
								ImageLoader.getInstance().displayImage(vo.getUrl(),ivQrcode1);
							}
						}
					}
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}

}
