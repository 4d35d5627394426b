/*
 * Shows a two-level list of favorite folders and the courses saved in each, and deletes either
 * kind through POST requests. The constructor's folder list is sorted by parseData and flattened
 * into innerData: each folder row (layout type 0) is followed by its course rows (type 1). The
 * adapter serves that flat list to the ListView. A successful delete edits outerData, then
 * parseData rebuilds innerData and notifyDataSetChanged redraws, so outerData is the source and
 * innerData is always rebuilt from it rather than edited.
 */
package com.evnotra.ynnb.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.NurseClassFavorite;
import com.evnotra.ynnb.vo.NurseClassFavoriteMapper;
import com.evnotra.ynnb.vo.SearchNurseClassFavoriteVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageFavoriteAdapter extends BaseAdapter {

	private BaseActivity activity;
	/**
	 * Holds the caller's own folder list once the constructor gets a non-empty one. It is sorted
	 * in place, edited by deletions and exposed through getOuterData.
	 */
	private List<NurseClassFavorite> outerData = new ArrayList<NurseClassFavorite>();
	/**
	 * Flat rows built from outerData; the positions passed to getItem, getItemViewType and getView
	 * index into this list.
	 */
	private List<SearchNurseClassFavoriteVO> innerData = new ArrayList<SearchNurseClassFavoriteVO>();

	private String DELETE_FAVORITE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/deleteFavrite";
	private String DELETE_CLASS = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/nurseClassFavrite/deleteFavriteMapper";

	/**
	 * With null or empty data both lists stay empty and getCount returns 0.
	 */
	public ManageFavoriteAdapter(BaseActivity activity, List<NurseClassFavorite> data) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(data)) {
			outerData = data;
			parseData();
		}
	}

	private void parseData() {
		// Orders folders by ascending sortOrder, and folders with equal sortOrder by createTime,
		// earlier first. For example, sortOrder 1 against 2 gives -1, so 1 comes first; two
		// folders with sortOrder 3 are ordered by their createTime.
		Collections.sort(outerData, new Comparator<NurseClassFavorite>() {
			@Override
			public int compare(NurseClassFavorite lhs, NurseClassFavorite rhs) {
				int ret = -1;
				if (lhs.getSortOrder() >= rhs.getSortOrder()) {
					if (lhs.getSortOrder() == rhs.getSortOrder()) {
						if (lhs.getCreateTime().before(rhs.getCreateTime())) {
							ret = -1;
						} else {
							ret = 1;
						}
					} else {
						ret = 1;
					}
				}
				return ret;
			}
		});

		// Cleared first so each rebuild replaces the rows instead of appending a second copy.
		innerData.clear();
		for (NurseClassFavorite vo : outerData) {

			SearchNurseClassFavoriteVO vo1 = new SearchNurseClassFavoriteVO();
			// Folder row: type 0 selects item_manage_favorite_type1 in getView, and it carries the
			// folder id that the folder delete sends.
			vo1.setLayoutType(0);
			vo1.setIsCheck(false);
			vo1.setIsHidden(false);
			vo1.setName(vo.getName());
			vo1.setFavoriteId(vo.getId());
			vo1.setSortOrder(vo.getSortOrder());
			vo1.setNurseId(vo.getNurseId());
			innerData.add(vo1);

			for (NurseClassFavoriteMapper mapper : vo.getNurseClassFavoriteMapper()) {
				SearchNurseClassFavoriteVO vo2 = new SearchNurseClassFavoriteVO();
				vo2.setLayoutType(1);
				// Course rows keep their folder's id and the mapper id; the mapper id is what the
				// course delete sends and matches on.
				vo2.setFavoriteId(vo.getId());
				vo2.setClassId(mapper.getClassId());
				vo2.setIsCheck(false);
				vo2.setIsHidden(false);
				vo2.setName(mapper.getName());
				vo2.setNurseId(vo1.getNurseId());
				vo2.setMapperId(mapper.getId());
				innerData.add(vo2);
			}
		}
	}

	@Override
	public int getCount() {
		return innerData.size();
	}

	@Override
	public SearchNurseClassFavoriteVO getItem(int position) {
		return innerData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types match layout types 0 and 1, so the ListView only hands back a recycled
		// view inflated with the same layout as the row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return innerData.get(position).getLayoutType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchNurseClassFavoriteVO vo = innerData.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only the holder fields of the inflated layout are filled; the other layout's fields
			// stay null.
			if (vo.getLayoutType() == 0) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_manage_favorite_type1, null);
				holder.total_layout = (LinearLayout) convertView.findViewById(R.id.total_layout);
				holder.tv_favorite_name = (TextView) convertView.findViewById(R.id.tv_favorite_name);
				holder.iv_plus1 = (ImageView) convertView.findViewById(R.id.iv_plus1);
				holder.iv_minus1 = (ImageView) convertView.findViewById(R.id.iv_minus1);
			} else if (vo.getLayoutType() == 1) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_manage_favorite_type2, null);
				holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
				holder.iv_minus2 = (ImageView) convertView.findViewById(R.id.iv_minus2);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text and listeners are set on every call, recycled views included, so clicks act on the
		// row now at this position.
		if (vo.getLayoutType() == 0) {
			holder.tv_favorite_name.setText(vo.getName());

			holder.iv_plus1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putLong("favoriteId", vo.getFavoriteId());
				}
			});

			holder.iv_minus1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					final AlertDialog dialog = new AlertDialog(activity);
					// Deletion runs only from the positive button; the negative button just closes
					// the dialog.
					dialog.setDisplayMsg("温馨提示", "确认要删除 文件夹：" + vo.getName() + " ？", false);
					dialog.show();

					dialog.setNegative("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.setPositive("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

							activity.showLoading2("文件夹删除中");
							Map<String, String> params = new HashMap<String, String>();
							// The server receives the folder id and the cached user id as nurseId.
							params.put("id", String.valueOf(vo.getFavoriteId()));
							params.put("nurseId", CacheUtil.getUserId());

							HttpUtil.sendPostRequest(activity, DELETE_FAVORITE, params, false,
									new HttpStringCallback<String>() {

										@Override
										public void onFailed(HttpException error, String msg) {
											activity.dismissProgressDialog();
										}

										@Override
										public void onSucceed(BaseResult result) {
											activity.dismissProgressDialog();
											if (result.isSuccess()) {
												activity.showToast("文件夹删除成功");

												// Removes the first folder whose id matches and
												// breaks at once, so iteration does not continue
												// over the list it just changed.
												for (NurseClassFavorite vo1 : outerData) {
													if (vo1.getId() == vo.getFavoriteId()) {
														outerData.remove(vo1);
														break;
													}
												}

												// Rebuilding drops the folder row and all of its
												// course rows together.
												parseData();
												notifyDataSetChanged();
											} else {
												activity.showToast(result.getErrMsg());
											}
										}
									});
						}
					});
				}
			});

		} else if (vo.getLayoutType() == 1) {
			holder.tv_course_name.setText(vo.getName());

			holder.iv_minus2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the folder delete, a course delete starts at once without a
					// confirmation dialog.
					activity.showLoading2("收藏的课程删除中");
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", String.valueOf(vo.getMapperId()));
					params.put("nurseId", CacheUtil.getUserId());

					HttpUtil.sendPostRequest(activity, DELETE_CLASS, params, false,
							new HttpStringCallback<String>() {

								@Override
								public void onFailed(HttpException error, String msg) {
									activity.dismissProgressDialog();
								}

								@Override
								public void onSucceed(BaseResult result) {
									activity.dismissProgressDialog();
									if (result.isSuccess()) {
										activity.showToast("收藏的课程删除成功");

										// Searches every folder for a mapper with this id; the
										// inner break stops after one removal per folder.
										for (NurseClassFavorite vo1 : outerData) {
											for (NurseClassFavoriteMapper mapper : vo1
													.getNurseClassFavoriteMapper()) {
												if (vo.getMapperId() == mapper.getId()) {
													vo1.getNurseClassFavoriteMapper().remove(mapper);
													break;
												}
											}
										}

										// When outerData is empty the rows are neither rebuilt nor
										// redrawn.
										if (!BaseUtil.isEmpty(outerData)) {
											parseData();
											notifyDataSetChanged();
										}
									} else {
										activity.showToast(result.getErrMsg());
									}
								}
							});
				}
			});

		}

		return convertView;
	}

	/**
	 * Holds a row's looked-up child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		LinearLayout total_layout; // 整体部分
		TextView tv_favorite_name; // 文件夹名字
		ImageView iv_plus1, iv_minus1; // 编辑 删除
		TextView tv_course_name; // 课程名字
		ImageView iv_minus2; // 删除
	}

	/**
	 * Returns a new empty list when there are no folders, otherwise the same list this adapter
	 * sorts and edits.
	 */
	public List<NurseClassFavorite> getOuterData() {
		return BaseUtil.isEmpty(outerData) ? new ArrayList<NurseClassFavorite>() : outerData;
	}
}
