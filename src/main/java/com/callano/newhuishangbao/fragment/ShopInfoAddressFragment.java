/*
 * Shows one shop's contact details: onCreateView reads an InfoEntity from the fragment arguments,
 * inflates fragment_shop_info_address, binds five TextViews through findByID and then fills them
 * through setInfoData. setInfoData writes into the bound fields, so findByID has to run first on
 * the same view.
 */
package com.callano.newhuishangbao.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callano.newhuishangbao.Interface.ShopInfoStrategyInterface;
import com.callano.newhuishangbao.R;
import com.callano.newhuishangbao.model.VolleyShopInfoModel;

public class ShopInfoAddressFragment extends Fragment implements ShopInfoStrategyInterface 
{
	/**
	 * Entry read from the arguments under the key "ShopInfoData"; the arguments must carry a
	 * serializable InfoEntity there before the view is created.
	 */
	private VolleyShopInfoModel.ItemEntity.InfoEntity infoData;
	
	private TextView shopperName;
	private TextView zhiWei;
	private TextView mobile;
	private TextView telephone;
	private TextView address;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		Bundle data = getArguments();
		infoData = (VolleyShopInfoModel.ItemEntity.InfoEntity) data.getSerializable("ShopInfoData");
		View view = inflater.inflate(R.layout.fragment_shop_info_address, container, false);
		findByID(view);
		// The application context is passed on, though this setInfoData never uses it.
		setInfoData(getActivity().getApplicationContext(), infoData);
		return view;
	}
	private void findByID(View v)
	{
		shopperName = (TextView) v.findViewById(R.id.tv_mannager_name);
		zhiWei = (TextView) v.findViewById(R.id.tv_zhiwei);
		mobile = (TextView) v.findViewById(R.id.tv_link_mobile);
		telephone = (TextView) v.findViewById(R.id.tv_link_tel);
		address = (TextView) v.findViewById(R.id.tv_link_address);
	}
	@Override
	public void setInfoData(Context context, VolleyShopInfoModel.ItemEntity.InfoEntity infoData) 
	{
		// Each getter's value is shown as it comes, with no empty check, unlike
		// ShopInfoCredibityFragment.
		shopperName.setText(infoData.getTruename());
		zhiWei.setText(infoData.getMode());
		mobile.setText(infoData.getMobile());
		telephone.setText(infoData.getTelephone());
		address.setText(infoData.getAddress());
	}
}
