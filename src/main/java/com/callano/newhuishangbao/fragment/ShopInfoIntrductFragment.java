/*
 * Shows a shop's logo image and introduction text: onCreateView reads an InfoEntity from the
 * arguments under "ShopInfoData", inflates fragment_shop_info_about, binds the two views in
 * findByID and fills them through setInfoData. Binding must come before setInfoData, which writes
 * into the bound fields.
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
import com.callano.newhuishangbao.webimage.WebImageView;

public class ShopInfoIntrductFragment extends Fragment implements ShopInfoStrategyInterface 
{
	private VolleyShopInfoModel.ItemEntity.InfoEntity infoData;
	private WebImageView cmpThumb;
	private TextView cmpIntroduce;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		Bundle bundle = getArguments();
		infoData = (VolleyShopInfoModel.ItemEntity.InfoEntity) bundle.getSerializable("ShopInfoData");
		View view = inflater.inflate(R.layout.fragment_shop_info_about, container, false);
		findByID(view);
		setInfoData(getActivity().getApplicationContext(), infoData);
		return view;
	}
	private void findByID(View v)
	{
		cmpThumb = (WebImageView) v.findViewById(R.id.about_logo);
		cmpIntroduce = (TextView) v.findViewById(R.id.about_content);
	}
	@Override
	public void setInfoData(Context context, VolleyShopInfoModel.ItemEntity.InfoEntity infoData) 
	{
		// Of the three fragments, this is the only one that uses the context argument. The context
		// goes to WebImageView together with the thumb URL and the default_480 drawable resource.
		cmpThumb.setImageWithURL(context, infoData.getThumb(),R.drawable.default_480);
		cmpIntroduce.setText(infoData.getIntroduce());
	}
}
