/*
 * Hosts three tabs, each running its own activity inside this one, under a custom bar of layout,
 * icon and label triples. A tap on a bar layout or icon selects a tab by index (0, 1 or 2), and
 * the tab-change listener then repaints the bar so only the selected pair is highlighted. onCreate
 * must request the no-title feature before setContentView, and initViews must run after the layout
 * is set. The public static fields expose the tab host, the latest instance and two views to other
 * classes; they stay null until onCreate runs.
 */
package com.evnotra.ynnb.training;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.training.elective.activity.BeLearningActivity;
import com.evnotra.ynnb.training.elective.activity.ElectiveActivity;
import com.evnotra.ynnb.training.obligate.ObligateActivity;

/**
 * @purpose 主界面
 */
public class TrainMainActivity extends TabActivity implements View.OnClickListener {
	public static TabHost mTabHost;
	/**
	 * Set at the start of onCreate, so it always refers to the most recently created instance, not
	 * necessarily the one on screen.
	 */
	public static TrainMainActivity TRAIN_MAIN_ACTIVITY;
	public static LinearLayout llGroupTop;
	public static FrameLayout flTabContent;
	public static long RESOURCE_ID;
	
	private LinearLayout llHomeObligate;
	private TextView tvHomeObligate;
	private ImageView ivHomeObligate;
	private LinearLayout llHomeElective;
	private TextView tvHomeElective;
	private ImageView ivHomeElective;
	private LinearLayout llHomeLearned;
	private TextView tvHomeLearned;
	private ImageView ivHomeLearned;	
	
	/**
	 * Each tag serves both as the TabSpec id and as its indicator label, and onTabChanged compares
	 * incoming tab ids against these constants, so both uses change together.
	 */
	private static final String HINT1 = "obligate";
	private static final String HINT2 = "elective";
	private static final String HINT3 = "learned";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initViews builds the tabs and their activities, so the static reference
		// already points here while they are set up.
		TRAIN_MAIN_ACTIVITY = this;
		
		// Must come before setContentView; Android throws if a window feature is requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_main);

		initViews();
	}

	
	private void initViews() {				
		// getTabHost needs the layout to contain a TabHost with the framework ids for the host,
		// its tab widget and its tab content.
		mTabHost = getTabHost();	
		
		TabHost.TabSpec train_hint1 = mTabHost.newTabSpec(HINT1);
		TabHost.TabSpec train_hint2 = mTabHost.newTabSpec(HINT2);
		TabHost.TabSpec train_hint3 = mTabHost.newTabSpec(HINT3);
		
		// Each tab's content is an Intent, so the TabHost starts that activity embedded in this
		// one; the order of addTab below fixes the indexes 0, 1 and 2 that onClick uses.
		train_hint1.setIndicator(HINT1).setContent(new Intent(this, ObligateActivity.class));
		train_hint2.setIndicator(HINT2).setContent(new Intent(this, ElectiveActivity.class));
		train_hint3.setIndicator(HINT3).setContent(new Intent(this, BeLearningActivity.class));

		mTabHost.addTab(train_hint1);
		mTabHost.addTab(train_hint2);
		mTabHost.addTab(train_hint3);
		

				
		llGroupTop = (LinearLayout) findViewById(R.id.ll_group_top);
		// Found by tag across the whole decor view rather than by id; it is null if no view
		// carries the tag "FOR_TRAIN_GUIDE".
		flTabContent = (FrameLayout) getWindow().getDecorView().findViewWithTag("FOR_TRAIN_GUIDE");
		
		llHomeObligate = (LinearLayout) findViewById(R.id.ll_home_obligate);
		llHomeElective = (LinearLayout) findViewById(R.id.ll_home_elective);
		llHomeLearned = (LinearLayout) findViewById(R.id.ll_home_learned);
		
		tvHomeObligate = (TextView) findViewById(R.id.tv_home_obligate);
		tvHomeElective = (TextView) findViewById(R.id.tv_home_elective);
		tvHomeLearned = (TextView) findViewById(R.id.tv_home_learned);
		
		ivHomeObligate = (ImageView) findViewById(R.id.iv_home_obligate);
		ivHomeElective = (ImageView) findViewById(R.id.iv_home_elective);
		ivHomeLearned = (ImageView) findViewById(R.id.iv_home_learned);
		
		// Both the layout and its icon get this listener so a tap on either selects the same tab;
		// onClick tells them apart by view id.
		llHomeObligate.setOnClickListener(this);
		llHomeElective.setOnClickListener(this);
		llHomeLearned.setOnClickListener(this);

		ivHomeObligate.setOnClickListener(this);
		ivHomeElective.setOnClickListener(this);
		ivHomeLearned.setOnClickListener(this);
		// The selected tab's icon gets its _light drawable and its label R.color.main_bule, and
		// the other two get _gray and main_gray. Example: tapping the elective layout calls
		// setCurrentTab(1), which fires with tabId "elective" and takes the second branch.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals(HINT1)) {
					ivHomeObligate.setImageResource(R.drawable.navigate_train_icon1_light);
					ivHomeElective.setImageResource(R.drawable.navigate_train_icon2_gray);
					ivHomeLearned.setImageResource(R.drawable.navigate_train_icon3_gray);
					
					tvHomeObligate.setTextColor(getResources().getColor(R.color.main_bule));
					tvHomeElective.setTextColor(getResources().getColor(R.color.main_gray));
					tvHomeLearned.setTextColor(getResources().getColor(R.color.main_gray));
				} else if (tabId.equals(HINT2)) {
					ivHomeObligate.setImageResource(R.drawable.navigate_train_icon1_gray);
					ivHomeElective.setImageResource(R.drawable.navigate_train_icon2_light);
					ivHomeLearned.setImageResource(R.drawable.navigate_train_icon3_gray);
					
					tvHomeObligate.setTextColor(getResources().getColor(R.color.main_gray));
					tvHomeElective.setTextColor(getResources().getColor(R.color.main_bule));
					tvHomeLearned.setTextColor(getResources().getColor(R.color.main_gray));
				} else if (tabId.equals(HINT3)) {
					ivHomeObligate.setImageResource(R.drawable.navigate_train_icon1_gray);
					ivHomeElective.setImageResource(R.drawable.navigate_train_icon2_gray);
					ivHomeLearned.setImageResource(R.drawable.navigate_train_icon3_light);
					
					tvHomeObligate.setTextColor(getResources().getColor(R.color.main_gray));
					tvHomeElective.setTextColor(getResources().getColor(R.color.main_gray));
					tvHomeLearned.setTextColor(getResources().getColor(R.color.main_bule));
				} else {	
					ivHomeObligate.setImageResource(R.drawable.navigate_train_icon1_gray);
					ivHomeElective.setImageResource(R.drawable.navigate_train_icon2_gray);
					ivHomeLearned.setImageResource(R.drawable.navigate_train_icon3_gray);
					
					tvHomeObligate.setTextColor(getResources().getColor(R.color.main_gray));
					tvHomeElective.setTextColor(getResources().getColor(R.color.main_gray));
					tvHomeLearned.setTextColor(getResources().getColor(R.color.main_gray));
				}
			}
		});
		// Defaults to tab 0 when no "position" extra is given; set after the listener, so that
		// another starting tab is styled by onTabChanged.
		mTabHost.setCurrentTab(getIntent().getIntExtra("position", 0));
	}

	@Override
	public void onClick(View v) {
		// Each layout and icon pair maps to the index its tab was added at: obligate 0, elective
		// 1, learned 2.
		switch (v.getId()) {
		case R.id.ll_home_obligate:
			mTabHost.setCurrentTab(0);
			break;
		case R.id.iv_home_obligate:
			mTabHost.setCurrentTab(0);
			break;
		case R.id.ll_home_elective:
			mTabHost.setCurrentTab(1);
			break;
		case R.id.iv_home_elective:
			mTabHost.setCurrentTab(1);
			break;
		case R.id.ll_home_learned:
			mTabHost.setCurrentTab(2);
			break;
		case R.id.iv_home_learned:
			mTabHost.setCurrentTab(2);
			break;

		default:
			break;
		}
	}
	
}
