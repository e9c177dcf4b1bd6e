/*
 * Lists the scenic-spot offline packages stored as subdirectories of the travel folder on external
 * storage, and lets the user delete them. On create and on each pull-to-refresh, getGainFile scans
 * that folder and builds a JSON request body in spostlistc from the leading digits of each
 * directory name. getNearBySenic then posts that body and fills the list from the reply's "body"
 * array, adding each local folder's formatted size. Because the two methods share spostlistc, the
 * scan must run before each post. Each row opens a confirmation dialog, then removes the matching
 * id-plus-name directory, but only when it resolves inside the travel folder, and drops the row.
 */
package com.travel.maintab.ui.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.travel.maintab.R;
import com.travel.maintab.base.debugLogUtils.DebugLog;
import com.travel.maintab.base.net.NetClientUtils;
import com.travel.maintab.bean.BN_FileDown;
import com.travel.maintab.ui.basic.BaseActivity;
import com.travel.maintab.util.DataCleanManager;
import com.travel.maintab.util.JsonUtil;
import com.travel.maintab.widget.AlertDialog;
import com.travel.maintab.widget.xlistview.XListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the XListView listener, so pull-down and pull-up gestures arrive in onRefresh and
 * onLoadMore.
 */
public class AC_Download_OffLine extends BaseActivity implements XListView.IXListViewListener {
	private ImageView back,message;
	private TextView title;
	private XListView travel_spot_list;
	private Adapter_Download adapter;
	/**
	 * Created during field initialisation, so its delayed runnables run on the thread that built
	 * the activity, the UI thread, where the list may be touched.
	 */
	private Handler handler = new Handler();
	/**
	 * Root of the offline packages; each package is a subdirectory named with the scenic-spot id
	 * followed by the spot name, the same concatenation used when sizing and deleting rows.
	 */
	String file_path = Environment.getExternalStorageDirectory()
			+ File.separator + "travel";
	/**
	 * Rows parsed from the latest reply; the adapter copies them into its own list, so later
	 * deletions change only the adapter's copy.
	 */
	private List<BN_FileDown> mbnFileDownList = new ArrayList<BN_FileDown>();
	/**
	 * JSON request body built by getGainFile and read by getNearBySenic; it is replaced on every
	 * scan.
	 */
	StringBuffer spostlistc;
	/**
	 * Shows nopic_bg while a row image loads or when loading fails, and caches fetched images in
	 * memory and on disk.
	 */
	DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
	.cacheOnDisk(true).cacheInMemory(true)
	.showImageOnLoading(R.drawable.nopic_bg)
	.showImageOnFail(R.drawable.nopic_bg)
	.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and the title layout
		// can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ac_download_file);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.base_title);
		message = (ImageView)findViewById(R.id.xiaoxi);
		message.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		title.setText("离线下载管理");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must run before getNearBySenic, which sends the spostlistc this call builds.
		getGainFile();
		travel_spot_list = (XListView) this.findViewById(R.id.travel_spot_list);
		travel_spot_list.setPullLoadEnable(true);
		// Assigned before the first request so the success callback has an adapter to hand rows
		// to.
		adapter = new Adapter_Download();
		travel_spot_list.setAdapter(adapter);
		travel_spot_list.setXListViewListener(this);
		getNearBySenic();
	}
	/**
	 * Compares canonical paths, so ".." segments and links are resolved before the check.
	 * Appending the separator means the travel folder itself and siblings such as travel2 return
	 * false; only paths strictly below it pass. An IOException while resolving also yields false.
	 */
	private boolean isInsideTravelDir(File file) {
		try {
			String base = new File(file_path).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	private void getGainFile() {
		File file = new File(file_path);
		spostlistc = new StringBuffer();
		spostlistc.append("{\"scenicSpotIds\":[");
		try {
			// listFiles returns null when the folder does not exist; the resulting exception is
			// caught below and the request goes out with an empty id array.
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					// The ID is the run of digits that starts the directory name (scenicSpotId
					// followed by the name).
					Matcher num = Pattern.compile("^[0-9]+").matcher(fileList[i].getName().trim());
					// Directories whose names do not start with digits add nothing to the request.
					if (num.find()) {
						spostlistc.append("{\"scenicSpotId\":\"" + num.group() + "\"},");
					}
				}
			}
			DebugLog.i("qqqq", "景区请求参数:"+spostlistc.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops the comma after the last entry. Example: folders 12Lake and 7Hill give
		// {"scenicSpotIds":[{"scenicSpotId":"12"},{"scenicSpotId":"7"}]}; with no matching folder
		// the last character is '[' and the result is {"scenicSpotIds":[]}.
		if (spostlistc.charAt(spostlistc.length() - 1) == ',') {
			spostlistc.setLength(spostlistc.length() - 1);
		}
		spostlistc.append("]}");
	}
	private void getNearBySenic() {
		RequestParams params = new RequestParams();
		// A fresh list on each call; the success handler clears it again before filling it.
		mbnFileDownList = new ArrayList<BN_FileDown>();
		DebugLog.i("xys", "getNearBySenic获取离线列表数据" + spostlistc);
		params.put("request", spostlistc);
		NetClientUtils.post("/geotravel/control/app!scenicSpotDownload.action",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONArray errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						DebugLog.i("xys", "请求失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						DebugLog.i("xys", "请求成功" + response);
						try {
							// If the reply has no "body" key, a JSONException skips to the catch
							// and the adapter keeps its previous rows.
							JSONArray array = (JSONArray) response.get("body");
							mbnFileDownList.clear();
							for (int j = 0; j < array.length(); j++) {
								JSONObject item = array.getJSONObject(j);
								BN_FileDown bn_fileDown = new BN_FileDown();
								bn_fileDown.setName(JsonUtil.getJsonString(
										item, "name"));
								bn_fileDown.setScenicSpotId(JsonUtil
										.getJsonString(item, "scenicSpotId"));
								bn_fileDown.setPic(JsonUtil.getJsonString(item,
										"pic"));
								// Rebuilds the folder name from id plus name so the size shown
								// belongs to that spot's local directory; rows whose path falls
								// outside the travel folder get no size.
								String file_end = JsonUtil.getJsonString(item,
										"scenicSpotId")
										+ JsonUtil.getJsonString(item, "name");
								File file = new File(file_path
										+ File.separator + file_end);
								// Any exception while measuring is caught, so one unreadable
								// folder still leaves its row in the list.
								try {
									if (isInsideTravelDir(file)) {
										bn_fileDown.setFile_size(DataCleanManager
												.getFormatSize(DataCleanManager
														.getFolderSize(file) / 2)
												+ "b");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								file.length();
								mbnFileDownList.add(bn_fileDown);
							}
							DebugLog.i("xys", "返回的文件数是:"
									+ mbnFileDownList.size());
							// setInfos copies the rows into the adapter's own list and refreshes
							// the view.
							adapter.setInfos(mbnFileDownList);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
					}

				});

	}
	@Override
	public void onRefresh() {
		// After the 2-second delay the scan and request run again, so folders added or removed
		// since the last load are picked up.
		handler.postDelayed(new Runnable() {
			public void run() {
				getGainFile();
				getNearBySenic();
				// Stops the indicators right after the request is issued, not when its reply
				// arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {
				// The list has no further pages, so pulling up only shows this message.
				Toast.makeText(AC_Download_OffLine.this, "没有更多离线数据了", Toast.LENGTH_SHORT).show(); 
				onLoad();
			}
		}, 2000);
	}
	/**
	 * Resets both the header and footer indicators and clears the refresh time label.
	 */
	private void onLoad() {
		travel_spot_list.stopRefresh();
		travel_spot_list.stopLoadMore();
		travel_spot_list.setRefreshTime("");
	}
	/**
	 * Holds its own copy of the rows; the delete handlers change only this copy.
	 */
	private class Adapter_Download extends BaseAdapter {
		private final String TAG = Adapter_Download.class.getSimpleName();
		private ArrayList<BN_FileDown> infos = new ArrayList<BN_FileDown>();
		public Adapter_Download(){

		}
		private int itemPos;
		public Adapter_Download(int position){
			itemPos = position;
		}
		/**
		 * Clearing first means a null or empty argument leaves the list empty rather than keeping
		 * stale rows.
		 */
		public void setInfos(List<BN_FileDown> infos) {
			this.infos.clear();
			if (infos != null && infos.size() > 0) {
				this.infos.addAll(infos);
			}
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row bean; callers needing the bean must read
			// infos.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are always inflated anew; convertView is not reused
			View itemView = null;
			ViewHolder holder = null;
			if (itemView == null) {
				itemView = View.inflate(AC_Download_OffLine.this, R.layout.item_download_offline, null);
				holder = new ViewHolder();
				holder.iv_down_logo = (ImageView) itemView.findViewById(R.id.iv_down_logo);
				holder.tv_down_name = (TextView) itemView.findViewById(R.id.tv_down_name);
				holder.tv_down_size = (TextView) itemView.findViewById(R.id.tv_down_size);
				holder.tv_down_delete = (TextView) itemView.findViewById(R.id.tv_down_delete);
				holder.re_download_file = (RelativeLayout) itemView.findViewById(R.id.re_download_file);
				itemView.setTag(holder);
			}else{
				holder = (ViewHolder) itemView.getTag();
			}
			// A one-element array so the inner listeners can write to it; each cancel button
			// resets it to true.
			final boolean[] flag_show = { true };
			final ViewHolder holder1 = holder;
			// Long press, tap and the delete label all open the same confirmation dialog.
			holder.re_download_file.setOnLongClickListener(new View.OnLongClickListener(){
				@Override
				public boolean onLongClick(View v) {
					new AlertDialog(AC_Download_OffLine.this).builder()
					.setTitle("提示")
					.setMsg("确认删除此" + infos.get(position).getName()+"离线文件吗？")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(AC_Download_OffLine.this, "文件已删除", Toast.LENGTH_SHORT).show();
							// position is captured when the row is built; notifyDataSetChanged
							// rebuilds the rows, so each new listener gets its current index.
							String file_end = infos.get(position).getScenicSpotId()+infos.get(position).getName();
							File file_deleted = new File(file_path + File.separator + file_end);
							// The directory is deleted only when its path resolves inside the
							// travel folder; the row is removed from the list either way.
							if (isInsideTravelDir(file_deleted)) {
								DataCleanManager.deleteDir(file_deleted);
							}
							infos.remove(position);
							adapter.notifyDataSetChanged();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancelling hides this row's delete label.
							holder1.tv_down_delete.setVisibility(View.GONE);
							flag_show[0] = true;
						}
					}).show();
					return true;
					
				}
			});
			// A plain tap runs the same confirmation and delete flow as the long press.
			holder.re_download_file.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					new AlertDialog(AC_Download_OffLine.this).builder()
					.setTitle("提示")
					.setMsg("确认删除此" + infos.get(position).getName()+"离线文件吗？")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(AC_Download_OffLine.this, "文件已删除", Toast.LENGTH_SHORT).show();
							String file_end = infos.get(position).getScenicSpotId()+infos.get(position).getName();
							File file_deleted = new File(file_path + File.separator + file_end);
							if (isInsideTravelDir(file_deleted)) {
								DataCleanManager.deleteDir(file_deleted);
							}
							infos.remove(position);
							adapter.notifyDataSetChanged();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							holder1.tv_down_delete.setVisibility(View.GONE);
							flag_show[0] = true;
						}
					}).show();
					
				}
				
			});
			// The delete label runs the same confirmation and delete flow again.
			holder.tv_down_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					new AlertDialog(AC_Download_OffLine.this).builder()
					.setTitle("提示")
					.setMsg("确认删除此" + infos.get(position).getName()+"离线文件吗？")
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(AC_Download_OffLine.this, "文件已删除", Toast.LENGTH_SHORT).show();
							String file_end = infos.get(position).getScenicSpotId()+infos.get(position).getName();
							File file_deleted = new File(file_path + File.separator + file_end);
							if (isInsideTravelDir(file_deleted)) {
								DataCleanManager.deleteDir(file_deleted);
							}
							infos.remove(position);
							adapter.notifyDataSetChanged();
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							holder1.tv_down_delete.setVisibility(View.GONE);
							flag_show[0] = true;
						}
					}).show();
					
				}
				
			});
			// Empty for rows whose folder could not be measured.
			holder.tv_down_size.setText(infos.get(position).getFile_size());
			holder.tv_down_name.setText(infos.get(position).getName());
			// Uses mOptions, so the placeholder shows until the picture loads.
			ImageLoader.getInstance().displayImage(infos.get(position).getPic(), holder.iv_down_logo, mOptions);
			return itemView;
		}
	
	 /**
	  * Holds the row's views, attached to the row through its tag.
	  */
	 class ViewHolder{
		 ImageView iv_down_logo;
		 RelativeLayout re_download_file;
		 TextView tv_down_name,tv_down_size,tv_down_delete;
	 }
	}
}
