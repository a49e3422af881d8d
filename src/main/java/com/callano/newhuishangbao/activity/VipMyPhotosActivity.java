/*
 * Shows the photos of one album, named by the "itemid" extra, in a pull-to-refresh grid, and opens
 * a full-screen viewer at the tapped photo. onCreate binds views first, then reads itemid, title
 * and introduce from the intent, and only then starts ListAsyTask, whose background fetch needs
 * itemid. Page 1 replaces photoData and the adapter. Each pull-up advances currentPage, and
 * nextListAsynTask appends to the same list; both tasks change that state only in onPostExecute on
 * the main thread. Paging stops at whatever page count UrlUtil.pagecount holds when the user pulls
 * up.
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
import com.callano.newhuishangbao.adapter.VipPhotosAdapter;
import com.callano.newhuishangbao.model.VipMyPhotoModel;
import com.callano.newhuishangbao.network.VipNetwork;
import com.callano.newhuishangbao.swiperefreshandload.view.SwipeRefreshLayout;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;
import com.callano.newhuishangbao.util.UrlUtil;

import java.io.Serializable;
import java.util.List;

public class VipMyPhotosActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {
	private LinearLayout backBtn;
	private LinearLayout upLoadBtn;
	private TextView topTitle;
	private GridView photoGridView;
	private VipPhotosAdapter adapter;
	private List<VipMyPhotoModel> photoData;
	private int currentPage = 1;
	/**
	 * Read from the launching intent once. itemid keys every fetch and goes to the upload screen,
	 * while title and introduce are handed on to the viewer.
	 */
	private String itemid, title, introduce;

	private SwipeRefreshLayout pullRefresh;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_photos_grid);
		findByID();
		setListener();
		itemid = getIntent().getStringExtra("itemid");
		title = getIntent().getStringExtra("title");
		introduce = getIntent().getStringExtra("introduce");
		topTitle.setText(title);
		getData();
	}

	/**
	 * The dialog shown here is closed by ListAsyTask.onPostExecute, which also runs after a
	 * pull-down refresh that showed no dialog.
	 */
	private void getData() {
		DialogUtil.getInstance().createDialog(this);
		currentPage = 1;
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
		topTitle = (TextView) findViewById(R.id.photo_center_title);
		photoGridView = (GridView) findViewById(R.id.grid_images);
		pullRefresh = (SwipeRefreshLayout) findViewById(R.id.pullrefresh1);
		pullRefresh.setColor(R.color.green, R.color.yellow, R.color.purple,
				R.color.oranges);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photo_back:
			this.finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_upload_photo:
			// Passes this album's itemid to the upload screen; the library screen starts the same
			// screen without one.
			startActivity(new Intent(this, VipMyUploadPhotosActivity.class)
					.putExtra("itemid", itemid));
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The viewer gets the whole loaded list and the tapped index, so it can page through every
		// loaded photo and open at pos.
		if ((parent.getId() == R.id.grid_images) && (photoData != null)) {
			// The cast to Serializable succeeds only when the list's runtime class implements it.
			// Putting the list into the intent also needs its elements to be serializable.
			startActivity(new Intent(this, VipMyPhotosDetialActivity.class)
					.putExtra("title", title).putExtra("introduce", introduce)
					.putExtra("picList", (Serializable) photoData).putExtra(
							"position", pos));
			this.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			RemoveDupToastUtil.getInstance().showToast("数据异常，请检查网络~",
					VipMyPhotosActivity.this);
		}
	}
	@Override
	public void onLoad() {
		// With pagecount 3, pulls request pages 2 and 3; the next pull only stops the indicators and
		// shows the no-more-data toast.
		if (currentPage < UrlUtil.pagecount) {
			// The increment comes before execute because nextListAsynTask reads currentPage when
			// its background work runs.
			currentPage = currentPage + 1;
			new nextListAsynTask().execute();
		}else{
			pullRefresh.setRefreshing(false);
			pullRefresh.setLoading(false);
			RemoveDupToastUtil.getInstance().showToast("哎呀，木有更多数据了哟~",
					VipMyPhotosActivity.this);
		}
	}

	@Override
	public void onRefresh() {
		// No dialog is shown here; ListAsyTask stops the swipe indicator when page 1 returns.
		currentPage = 1;
		new ListAsyTask().execute();
	}
	/**
	 * Replaces photoData with page 1 of this album and builds a new adapter. A null or empty
	 * result only shows the no-data toast, and the grid keeps whatever adapter it had, while
	 * photoData is null so that taps and pull-ups report the data error.
	 */
	class ListAsyTask extends AsyncTask<Void, Void, List<VipMyPhotoModel>> {
		@Override
		protected List<VipMyPhotoModel> doInBackground(Void... params) {
			// Runs off the main thread and reads the itemid set in onCreate and the page set by
			// the caller.
			return VipNetwork.getPhotosData(itemid, currentPage);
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
				// A new adapter on each page-1 reply discards pages appended earlier. After a
				// refresh, the next pull-up therefore asks for page 2 again.
				adapter = new VipPhotosAdapter(VipMyPhotosActivity.this,
						photoData);
				photoGridView.setAdapter(adapter);
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！",
						VipMyPhotosActivity.this);
			}
		}
	}
	/**
	 * Appends the next page to photoData in place, on the main thread, so the existing adapter
	 * just needs notifyDataSetChanged. Without an adapter from a first load, it shows the
	 * cannot-load-more toast.
	 */
	class nextListAsynTask extends
	AsyncTask<Void, Void, List<VipMyPhotoModel>> {
		@Override
		protected List<VipMyPhotoModel> doInBackground(Void... params) {
			return VipNetwork.getPhotosData(
					itemid, currentPage);
		}

		@Override
		protected void onPostExecute(List<VipMyPhotoModel> result) {
			super.onPostExecute(result);
			pullRefresh.setRefreshing(false);
			pullRefresh.setLoading(false);
			// A null page leaves photoData unchanged, but the adapter is still notified below.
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
}
