/*
 * Shows the photo albums for the name getVipUserName returns in a grid, page by page, and opens an
 * album's photos when one is tapped. The first load (with a blocking dialog) and each pull-down
 * refresh run ListAsyTask for page 1, which replaces photoData and the adapter. Each pull-up goes
 * through onLoad, which advances currentPage and runs nextListAsynTask to append the next page to
 * the same list. Both tasks read currentPage off the main thread, and change photoData, the
 * adapter and the swipe indicators only in onPostExecute on the main thread. pageCount, taken from
 * the shared UrlUtil.pagecount after a reply, limits how far onLoad may page.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.VipPhotoLibraryAdapter;
import com.callano.newhuishangbao.model.VipMyPhotoModel;
import com.callano.newhuishangbao.network.VipNetwork;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.util.List;
import java.util.concurrent.Executor;

public class VipMyPhotoLibraryActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {
	private LinearLayout backBtn;
	private LinearLayout upLoadBtn;
	private TextView topTitle;
	private GridView photoGridView;
	private Executor exec;
	private VipPhotoLibraryAdapter adapter;
	private List<VipMyPhotoModel> photoData;
	/**
	 * 1-based page number of the latest request. getData and onRefresh reset it to 1, and onLoad
	 * raises it before starting the task that reads it.
	 */
	private int currentPage = 1;
	/** Page count of this screen's last reply, which VipNetwork leaves in UrlUtil.pagecount. */
	private int pageCount;

	private SwipeRefreshLayout pullRefresh;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_my_photo_library);
		findByID();
		setListener();
		getData();
	}

	/**
	 * The dialog opened here is closed by ListAsyTask.onPostExecute; onRefresh skips the dialog
	 * because the swipe indicator already shows progress.
	 */
	private void getData() {
		currentPage = 1;
		DialogUtil.getInstance().createDialog(this);
		new ListAsyTask().execute();
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		upLoadBtn.setOnClickListener(this);
		photoGridView.setOnItemClickListener(this);
		pullRefresh.setOnRefreshListener(this);
		pullRefresh.setOnLoadListener(this);
		// 是否自动填满
		pullRefresh.setLoadNoFull(false);
		// 下拉刷新与上拉加载都启用
		pullRefresh.setMode(SwipeRefreshLayout.Mode.BOTH);
	}

	private void findByID() {
		backBtn = (LinearLayout) findViewById(R.id.btn_photo_back);
		upLoadBtn = (LinearLayout) findViewById(R.id.btn_upload_photo);
		// The upload button keeps its place in the layout but is not shown on this screen.
		upLoadBtn.setVisibility(View.INVISIBLE);
		topTitle = (TextView) findViewById(R.id.photo_center_title);
		photoGridView = (GridView) findViewById(R.id.grid_image_library);
		topTitle.setText("我的图库");
		pullRefresh = (SwipeRefreshLayout) findViewById(R.id.pullrefresh2);
		pullRefresh.setColor(R.color.green, R.color.yellow, R.color.purple,
				R.color.oranges);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photo_back:
			// finish comes first, and overridePendingTransition then sets the push animation for
			// leaving this screen.
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_upload_photo:
			startActivity(new Intent(this, VipMyUploadPhotosActivity.class));
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes photoData directly. This holds because the adapter was built on that same
		// list and appends go into it in place.
		if ((parent.getId() == R.id.grid_image_library)
				&& (photoData != null)) {
			startActivity(new Intent(this, VipMyPhotosActivity.class).putExtra(
					"itemid", photoData.get(pos).getItemid()).putExtra("title",
					photoData.get(pos).getTitle()).putExtra("introduce",
					photoData.get(pos).getIntroduce()));
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			RemoveDupToastUtil.getInstance()
					.showToast("数据异常，检查网络并刷新~", VipMyPhotoLibraryActivity.this);
		}
	}
	/**
	 * Replaces photoData with page 1 and builds a new adapter. On a null or empty result it only
	 * shows the no-data toast, and the grid keeps whatever adapter it had, while photoData is null
	 * so that taps and pull-ups report the data error.
	 */
	class ListAsyTask extends AsyncTask<Void, Void, List<VipMyPhotoModel>> {
		@Override
		protected List<VipMyPhotoModel> doInBackground(Void... params) {
			// Runs off the main thread; currentPage is 1 here because every caller sets it before
			// calling execute.
			List<VipMyPhotoModel> list = VipNetwork.getMyPhotoLibraryData(currentPage,
					getVipUserName());
			// A failed fetch leaves pageCount at its previous value, which is 0 before any
			// success, so onLoad then declines to page.
			if (list != null) {
				pageCount = UrlUtil.pagecount;
			}
			return list;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(List<VipMyPhotoModel> result) {
			super.onPostExecute(result);
			DialogUtil.getInstance().cancle();
			pullRefresh.setRefreshing(false);
			pullRefresh.setLoading(false);
			// photoData changes here, on the main thread, together with the grid's adapter.
			photoData = result != null && result.size() > 0 ? result : null;
			if (photoData != null) {
				if (photoData.size() == UrlUtil.totalnum) {
					pullRefresh.setRefreshing(false);
					pullRefresh.setLoading(false);
				}
				// A fresh adapter on each page-1 reply drops pages appended earlier, and the grid
				// starts over from the first page.
				adapter = new VipPhotoLibraryAdapter(
						VipMyPhotoLibraryActivity.this, photoData);
				photoGridView.setAdapter(adapter);
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！",
						VipMyPhotoLibraryActivity.this);
			}
		}
	}
	/**
	 * Appends the page at currentPage to the existing photoData in place, on the main thread, so
	 * notifyDataSetChanged on the current adapter is enough. If no first load has built an
	 * adapter, it shows the cannot-load-more toast.
	 */
	class nextListAsynTask extends
	AsyncTask<Void, Void, List<VipMyPhotoModel>> {
		@Override
		protected List<VipMyPhotoModel> doInBackground(Void... params) {
			List<VipMyPhotoModel> nextList = VipNetwork
					.getMyPhotoLibraryData(currentPage, getVipUserName());
			// The page count is taken only when there is a list to append to, the same condition
			// the append below checks.
			if(nextList!=null&&photoData!=null){
				pageCount = UrlUtil.pagecount;
			}
			return nextList;
		}

		@Override
		protected void onPostExecute(List<VipMyPhotoModel> result) {
			super.onPostExecute(result);
			pullRefresh.setRefreshing(false);
			pullRefresh.setLoading(false);
			// A null page leaves photoData as it is, yet the adapter is still notified below.
			if (result != null && photoData != null) {
				photoData.addAll(result);
			}
			if (photoData != null && adapter != null) {
				// 如果加载完全数据集之后，把刷新去除
				if (photoData.size() == UrlUtil.totalnum) {
					pullRefresh.setRefreshing(false);
					pullRefresh.setLoading(false);
				}
				adapter.notifyDataSetChanged();
				
			} else {
				Toast.makeText(getApplicationContext(),
						"无法加载更多数据！", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * With pagecount 3, successive pulls request pages 2 and 3; the next pull only stops the
	 * indicators and shows the no-more-data toast.
	 */
	@Override
	public void onLoad() {
		// pageCount stays 0 until a page-1 reply arrives, so a pull-up before then always reaches
		// the else branch.
		if (currentPage < pageCount) {
			currentPage = currentPage + 1;
			new nextListAsynTask().execute();
		}else{
			pullRefresh.setRefreshing(false);
			pullRefresh.setLoading(false);
			RemoveDupToastUtil.getInstance().showToast("哎呀，木有更多数据了哟~",
					VipMyPhotoLibraryActivity.this);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 means the next pull-up asks for page 2 again.
		currentPage = 1;
		new ListAsyTask().execute();
	}
}
