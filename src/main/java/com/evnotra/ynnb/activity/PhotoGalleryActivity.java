/*
 * Shows a swipeable gallery of images whose file paths arrive as a string array under "imagePaths"
 * in the launching intent's extras. The activity hands that array to a state-saving pager adapter,
 * which builds one fragment per path. Each fragment reads its path back from its own arguments and
 * attaches a tiled drawable to a zoomable image view. A progress bar is shown while that drawable
 * initializes.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evnotra.ynnb.R;
import com.diegocarloslima.byakugallery.lib.GalleryViewPager;
import com.diegocarloslima.byakugallery.lib.TileBitmapDrawable;
import com.diegocarloslima.byakugallery.lib.TouchImageView;

/**
 * 照片浏览器
 */
public class PhotoGalleryActivity extends BaseActivity {
	private String[] imagePaths;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View v = getLayoutInflater().inflate(R.layout.activity_photo_gallery,
				null);
		setContentView(v);
		setTitleVisibility(View.GONE);
		// The extras and the array must be present; the array's length sets the page count.
		imagePaths = getIntent().getExtras().getStringArray("imagePaths");
		GalleryViewPager viewPager = (GalleryViewPager) findViewById(R.id.gallery_view_pager_sample_gallery);
		viewPager.setAdapter(new GalleryAdapter(imagePaths));
		// Keeps one page on each side of the visible one alive, so about three image fragments
		// hold tiles at once.
		viewPager.setOffscreenPageLimit(1);
	}

	/**
	 * A state adapter destroys fragments that leave the offscreen range and keeps only their saved
	 * state, so a long path array does not keep every decoded image in memory.
	 */
	private final class GalleryAdapter extends FragmentStatePagerAdapter {
		private String[] imagePaths = new String[] {};

		GalleryAdapter(String[] imagePaths) {
			super(getSupportFragmentManager());
			this.imagePaths = imagePaths;
		}

		@Override
		public int getCount() {
			return imagePaths.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Called only when the pager has no live or restored fragment for this position, so
			// each call yields a fresh fragment for that single path.
			return GalleryFragment.getInstance(imagePaths[position]);
		}

	}

	/**
	 * Static with an implicit no-arg constructor, so the framework can re-create it after process
	 * or configuration changes.
	 */
	public static final class GalleryFragment extends Fragment {
		/**
		 * The path goes into the arguments bundle rather than a field, so it survives the fragment
		 * being re-created by the framework.
		 */
		public static GalleryFragment getInstance(String imagePath) {
			final GalleryFragment fragment = new GalleryFragment();
			final Bundle arguments = new Bundle();
			arguments.putString("imagePath", imagePath);
			fragment.setArguments(arguments);
			return fragment;
		}

		@Override
		public View onCreateView(final LayoutInflater inflater,
				final ViewGroup container, final Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.item_gallery_view_pager, null);

			final TouchImageView touchImageView = (TouchImageView) v
					.findViewById(R.id.gallery_view_pager_sample_item_image);

			String imagePath = getArguments().getString("imagePath");
			final ProgressBar progressBar = (ProgressBar) v
					.findViewById(R.id.gallery_view_pager_sample_item_progress);

			// The listener only toggles the progress bar: visible when initialization starts, gone
			// when it ends.
			TileBitmapDrawable.attachTileBitmapDrawable(touchImageView,
					imagePath, null, new TileBitmapDrawable.OnInitializeListener() {
						@Override
						public void onStartInitialization() {
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onEndInitialization() {
							progressBar.setVisibility(View.GONE);
						}
					});

			return v;
		}
	}

}
