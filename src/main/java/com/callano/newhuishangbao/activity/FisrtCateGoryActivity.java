/*
 * Shows a list of first-level categories fetched from the server and passes the chosen one on to
 * SecondCateGoryAcitivity. onCreate reads the "AcitvityFlag" and "sendActivity" extras, opens the
 * shared progress dialog and starts loadDataAsyn. That task fetches the list for the flag in the
 * background, then closes the dialog and fills the ListView. Picking a row passes its name, its id
 * and both extras on and closes this screen; the search button opens NewSearchActivity.
 */
package com.callano.newhuishangbao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.adapter.FisrtCateGroyAdapter;
import com.callano.newhuishangbao.model.FisrtCateModel;
import com.callano.newhuishangbao.network.FirstCateNetWork;
import com.callano.newhuishangbao.util.DialogUtil;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

import java.util.List;

public class FisrtCateGoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout backBtn;
	private LinearLayout searchBtn;
	private ListView firstCateListView;
	private FisrtCateGroyAdapter cateAdapter;
	private List<FisrtCateModel> datalist;
	/**
	 * Read from the intent extra spelled "AcitvityFlag", then passed to the fetch and to the next
	 * screen under "activityFlag".
	 */
	private String ActivityFlag = null;
	private String sendActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_category);
		ActivityFlag = getIntent().getStringExtra("AcitvityFlag");
		sendActivity = getIntent().getStringExtra("sendActivity");
		DialogUtil.getInstance().createDialog(FisrtCateGoryActivity.this);
		findByID();
		setListener();
		new loadDataAsyn().execute();

	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		firstCateListView.setOnItemClickListener(this);
	}

	private void findByID() {
		backBtn = (LinearLayout) findViewById(R.id.back_arrow);
		searchBtn = (LinearLayout) findViewById(R.id.to_search);
		firstCateListView = (ListView) findViewById(R.id.first_category_list);
	}

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.back_arrow:
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			break;
		case R.id.to_search:
			int temp = 1;
			// Search type is 1 when the flag is "SUPPLY" and 2 for any other flag.
			if (!ActivityFlag.equals("SUPPLY")) {
				temp = 2;
			}
			in = new Intent(FisrtCateGoryActivity.this, NewSearchActivity.class);
			in.putExtra("search_type", temp);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Sends the tapped row's name and id as secCateTitle and parterid, then finishes so this
		// screen is not left on the back stack behind the next one.
		if (parent.getId() == R.id.first_category_list) {
			this.startActivity(new Intent(FisrtCateGoryActivity.this,
					SecondCateGoryAcitivity.class)
					.putExtra("secCateTitle",
							datalist.get(position).getSupplyCatname())
					.putExtra("parterid",
							datalist.get(position).getSupplyCatid())
					.putExtra("activityFlag", ActivityFlag)
					.putExtra("sendActivity", sendActivity));
			finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		}
	}

	private class loadDataAsyn extends AsyncTask<Void, Void, List<FisrtCateModel>> {
		@Override
		protected List<FisrtCateModel> doInBackground(Void... params) {
			// Stored in the field as well as returned, because onItemClick looks up rows by
			// position in datalist.
			datalist = FirstCateNetWork
					.getSupplyCateNetWork(ActivityFlag);
			return datalist;
		}

		@Override
		protected void onPostExecute(List<FisrtCateModel> result) {
			super.onPostExecute(result);
			DialogUtil.getInstance().cancle();
			// A null or empty result shows a no-data toast and leaves the list without an adapter,
			// so there are no rows to tap.
			if (datalist != null && datalist.size() > 0) {
				cateAdapter = new FisrtCateGroyAdapter(
						FisrtCateGoryActivity.this, datalist);
				firstCateListView.setAdapter(cateAdapter);
			} else {
				RemoveDupToastUtil.getInstance().showToast("暂无数据，请稍后重试！",
						FisrtCateGoryActivity.this);
			}
		}
	}

}
