/*
 * Full-screen, swipeable viewer for course images. The caller passes a list of image paths under
 * "picsList" and a starting index under "position". GalleryAdapter turns each path into a
 * GalleryFragment, which loads it with Universal Image Loader into a zoomable TouchImageView. A
 * counter shows the total count and the current 1-based page, and the page listener keeps it
 * updated. Tapping an image closes the whole activity.
 */
package com.evnotra.ynnb.education_course.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.diegocarloslima.byakugallery.lib.GalleryViewPager;
import com.diegocarloslima.byakugallery.lib.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 课程图片浏览
 */
public class CourseImageGalleryActivity extends BaseActivity {

	private ArrayList<String> imagePaths;
	private GalleryViewPager gallery;
	private View view;
	private int position;
	private GalleryAdapter adapter;
	private TextView tvPicSum, tvCurrPicPositon;
	private LinearLayout llPicNum;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		view = getLayoutInflater().inflate(R.layout.activity_photo_gallery, null);
		setContentView(view);
		setTitleVisibility(View.GONE);
		llPicNum = (LinearLayout) view.findViewById(R.id.ll_pic_num);
		tvCurrPicPositon = (TextView) view.findViewById(R.id.tv_curr_pic_position);
		tvPicSum = (TextView) view.findViewById(R.id.tv_pic_sum);
		gallery = (GalleryViewPager) findViewById(R.id.gallery_view_pager_sample_gallery);
		// The list must be present, because its size is read for the counter and the adapter right
		// away.
		imagePaths = getIntent().getExtras().getStringArrayList("picsList");
		// Defaults to the first image when no start index is passed.
		position = getIntent().getIntExtra("position", 0);
		llPicNum.setVisibility(View.VISIBLE);
		tvPicSum.setText(String.valueOf(imagePaths.size()));
		adapter = new GalleryAdapter(imagePaths);
		gallery.setAdapter(adapter);
		// Keeps one page on each side of the current one alive, so neighbours are ready when
		// swiping.
		gallery.setOffscreenPageLimit(1);

		// The listener is attached only after this jump, so the counter for the start page is set
		// by hand on the next line; for example position 2 shows "3".
		gallery.setCurrentItem(position);
		tvCurrPicPositon.setText(String.valueOf(position + 1));

		gallery.setOnPageChangeListener(new OnMyPageChangeListener());
	}

	/**
	 * 下标监听器
	 */
	public class OnMyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Converts the pager's 0-based index to the 1-based number shown next to the total.
			tvCurrPicPositon.setText(String.valueOf(position + 1));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Drops fragments that leave the offscreen range and keeps only their saved state, which keeps
	 * memory bounded for long image lists.
	 */
	private final class GalleryAdapter extends FragmentStatePagerAdapter {

		private ArrayList<String> imagePaths;

		GalleryAdapter(ArrayList<String> imagePaths) {
			super(getSupportFragmentManager());
			// Holds the same list object the activity read from the intent.
			this.imagePaths = imagePaths;
		}

		@Override
		public int getCount() {
			return this.imagePaths.size();
		}

		@Override
		public Fragment getItem(int position) {
			return GalleryFragment.getInstance(this.imagePaths.get(position));
		}
	}

	public static final class GalleryFragment extends Fragment {
		private CourseImageGalleryActivity activity;

		/**
		 * The path travels in the arguments bundle so that a fragment the system recreates still
		 * knows which image to load.
		 */
		public static GalleryFragment getInstance(final String imagePath) {
			final GalleryFragment instance = new GalleryFragment();

			final Bundle params = new Bundle();
			params.putString("imagePath", imagePath);

			instance.setArguments(params);

			return instance;
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			// Looks up the host activity on each view creation, so the click listener below always
			// finishes the activity currently showing this fragment.
			activity = (CourseImageGalleryActivity) this.getActivity();
			final View v = inflater.inflate(R.layout.item_gallery_view_pager, null);

			final TouchImageView image = (TouchImageView) v.findViewById(R.id.gallery_view_pager_sample_item_image);
			final String imagePath = this.getArguments().getString("imagePath");
			final ProgressBar progress = (ProgressBar) v.findViewById(R.id.gallery_view_pager_sample_item_progress);

			// 可以手动定义最大缩放等级
			image.setMaxScale(10);

            // 单击图片 退出
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});

			// Shows the spinner while the image loads and hides it once a bitmap has been
			// delivered.
			ImageLoader.getInstance().displayImage(imagePath, image, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
					progress.setVisibility(ProgressBar.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					progress.setVisibility(ProgressBar.GONE);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}
			});

			return v;
		}

	}

}
