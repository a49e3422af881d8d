package com.callano.newhuishangbao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.SpreadModel;
import com.callano.newhuishangbao.network.SpreadCmpWebSiteNetWork;
import com.callano.newhuishangbao.util.RemoveDupToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 会员中心（主界面“我的”标签）
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {
	private static final int[] ENTRIES = { R.id.vip_member_layout, R.id.vip_my_info,
			R.id.vip_my_product, R.id.vip_my_photos, R.id.vip_shop_supply, R.id.vip_shop_news,
			R.id.vip_shop_ad, R.id.vip_shops, R.id.vip_spread, R.id.vip_site_spread, R.id.vip_weibo_spread,
			R.id.vip_chance_chat, R.id.vip_pc_lock, R.id.vip_boss,
			R.id.vip_message, R.id.vip_collection, R.id.vip_about };
	private ImageView photo;
	private TextView username, company;
	private List<SpreadModel> webSiteData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip);
		photo = (ImageView) findViewById(R.id.vip_photo);
		username = (TextView) findViewById(R.id.vip_username);
		company = (TextView) findViewById(R.id.vip_company);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录页返回后刷新会员信息
		if (isVipUserNull()) {
			username.setText("登录 / 注册");
			company.setText("登录后管理您的商铺");
		} else {
			username.setText(getVipUserName());
			company.setText(getVipShopCompanyName());
			imageLoader.displayImage(getVipPhoto(), photo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_member_layout:
			if (isVipUserNull()) {
				open(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.vip_my_info:
			openForMember(new Intent(this, VipMyInfoActivity.class));
			break;
		case R.id.vip_my_product:
			openForMember(new Intent(this, ProductActivity.class));
			break;
		case R.id.vip_my_photos:
			openForMember(new Intent(this, VipMyPhotoLibraryActivity.class));
			break;
		case R.id.vip_shop_supply:
			openForMember(new Intent(this, ShopToSupplyActivity.class).putExtra("username", getVipUserName()));
			break;
		case R.id.vip_shop_news:
			openForMember(new Intent(this, ShopToVipMyInfoActivity.class).putExtra("username", getVipUserName()));
			break;
		case R.id.vip_shop_ad:
			open(new Intent(this, ShopAdActivity.class));
			break;
		case R.id.vip_shops:
			open(new Intent(this, ShopsActivity.class));
			break;
		case R.id.vip_spread:
		case R.id.vip_site_spread:
			if (isVipUserNull()) {
				open(new Intent(this, LoginActivity.class));
			} else {
				// 先取推广分站列表，再进入产品推广或网站推广
				final int what = v.getId() == R.id.vip_spread ? 1000 : 1001;
				new Thread(new Runnable() {

					@Override
					public void run() {
						webSiteData = SpreadCmpWebSiteNetWork.getSpreadWebSiteData();
						handler.sendEmptyMessage(what);
					}
				}).start();
			}
			break;
		case R.id.vip_weibo_spread:
			openForMember(new Intent(this, ManagerSpreadProActivity.class).putExtra("isFromWeiBo", true));
			break;
		case R.id.vip_chance_chat:
			open(new Intent(this, BussinessChanceCatchHandActivity.class));
			break;
		case R.id.vip_pc_lock:
			openForMember(new Intent(this, ClockActivity.class));
			break;
		case R.id.vip_boss:
			openForMember(new Intent(this, BossActivity.class));
			break;
		case R.id.vip_message:
			if (isVipUserNull()) {
				open(new Intent(this, AnswerQuestionForVisiterActivity.class));
			} else {
				open(new Intent(this, AnswerQuestionActivity.class));
			}
			break;
		case R.id.vip_collection:
			open(new Intent(this, CollectionActivity.class));
			break;
		case R.id.vip_about:
			open(new Intent(this, MoreCmpTechSupply.class));
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (webSiteData == null) {
				RemoveDupToastUtil.getInstance().showToast("数据读取失败,请重试", VipActivity.this);
			} else {
				open(new Intent(VipActivity.this, msg.what == 1000 ? ManagerSpreadProActivity.class
						: ManagerSpreadCmpActivity.class).putExtra("webListData", (Serializable) webSiteData));
			}
		}
	};

	/** 会员功能：未登录时先进入登录页 */
	private void openForMember(Intent intent) {
		if (isVipUserNull()) {
			intent = new Intent(this, LoginActivity.class);
		}
		open(intent);
	}

	private void open(Intent intent) {
		startActivity(intent);
		getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
