/*
 * Shows one row per DataRecord in a list of car-wash shops, using views from the host
 * CarWashFragment. getView inflates the car_wash_list layout, or reuses a recycled row through its
 * ShopItemHolder tag, then fills the texts and picks a level icon. It shows a placeholder image
 * and asks the host's shared ImageLoader to fetch the logo for that position. ShopImageCallback
 * later places the bitmap only in the row whose image still carries that logo URL as its tag.
 */
package com.eldeno.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeno.model.DataRecord;
import com.eldeno.the_car.R;
import com.eldeno.view.ImageLoader;

import java.util.ArrayList;

//自定义适配器

public class CarWashAdapter extends BaseAdapter {

	Context             context;
	ArrayList           shops;
	/**
	 * Record being bound by the current getView call; it is overwritten on every call, so it only
	 * ever holds the last row bound.
	 */
	private DataRecord  currentItem;
    final CarWashFragment   host;
	
	/**
	 * The list is kept by reference and must hold only DataRecord items, because getView casts
	 * each one.
	 */
	public CarWashAdapter(CarWashFragment host,Context context,ArrayList shops) {
		this.host = host;
		this.context = context;
		this.shops = shops;
	}

	@Override
	public int getCount() {

		return this.shops.size();
	}

	@Override
	public Object getItem(int position) {

		return this.shops.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		currentItem = (DataRecord)this.shops.get(position);
		
		ShopItemHolder  itemHolder = null;
		
		// Only a new row is inflated and has its views looked up; a recycled row brings its
		// ShopItemHolder back through the view tag.
		if(convertView==null){
			convertView=LayoutInflater.from(this.context).inflate(R.layout.car_wash_list, null);
			itemHolder = new ShopItemHolder(this);
			itemHolder.shopName = (TextView)convertView.findViewById(R.id.shop_name);
			itemHolder.salesCount =(TextView)convertView.findViewById(R.id.car_adap_sc);
			
			itemHolder.originalPrice =(TextView)convertView.findViewById(R.id.car_adap_scj);
			
			itemHolder.distance =(TextView)convertView.findViewById(R.id.car_adp_juli);
			itemHolder.tagLabel =(TextView)convertView.findViewById(R.id.car_adap_tj);
			itemHolder.address =(TextView)convertView.findViewById(R.id.car_adap_di);
			itemHolder.scoreLabel= (TextView)convertView.findViewById(R.id.car_adap_sz);
			itemHolder.levelIcon =(ImageView)convertView.findViewById(R.id.dengj);
			itemHolder.shopImage =(ImageView)convertView.findViewById(R.id.car_adap_tu);
			
			convertView.setTag(itemHolder);
		} else{
			
			itemHolder =(ShopItemHolder)convertView.getTag();
		}
		
		itemHolder.shopName.setText(currentItem.getTypeCode());
		itemHolder.originalPrice.setText(currentItem.getFirstName());
		itemHolder.tagLabel.setText(currentItem.getLastName());
		itemHolder.distance.setText(currentItem.getTag());
		itemHolder.address.setText(currentItem.getRank());
		itemHolder.scoreLabel.setText(currentItem.getNickname());
		String level = currentItem.getLanguage();
		// The level must not be null; "B" and "C" pick their own icons, and every other value
		// falls back to faxiana.
		if(level.equals("B")){
			itemHolder.levelIcon.setImageResource(R.drawable.faxianb);
		}else if(level.equals("C")){
			itemHolder.levelIcon.setImageResource(R.drawable.faxianc);
		}else{
			itemHolder.levelIcon.setImageResource(R.drawable.faxiana);
		}
		
		//设置价格的中间划线
		itemHolder.salesCount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		// setFlags replaces all paint flags, and it runs on every bind, so recycled rows always
		// keep anti-aliasing and strike-through.
		itemHolder.originalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		// storeLogos is indexed by the same position as shops, so it must be at least as long as
		// the list.
		host.logoUrl=host.storeLogos[position];
		itemHolder.shopImage.setTag(host.storeLogos[position]);
		if(host.imageLoader == null){
			host.imageLoader =new ImageLoader(); 
		}
		
		// The placeholder clears whatever image a recycled row last showed, until the loader
		// delivers the bitmap for this URL.
		itemHolder.shopImage.setImageResource(R.drawable.cs9);
		host.imageLoader.loadImage(host.logoUrl,itemHolder.shopImage,
									 "/xiaoming",host.activity,
									 new ShopImageCallback(this));
		
		return convertView;			
	}
	
	
}
