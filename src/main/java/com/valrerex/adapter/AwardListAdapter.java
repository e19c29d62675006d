/*
 * Binds a page of newly opened draws to rows that each hold two layouts. When an entry's countdown
 * flag is 1, the top layout shows the remaining time split into minutes, seconds and milliseconds.
 * Otherwise the bottom layout shows the winner's name, buy count and announcement time. Product
 * name, price and picture go into both layouts on every bind, and the loader and image options are
 * set up once in the constructor and shared by all rows.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.javabean.NewestOpenByPage_Res;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

public class AwardListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this initial list with the caller's list by reference; freshData
	 * later replaces it with a copy.
	 */
	private List<NewestOpenByPage_Res.Data.PagingData> Datalist = new ArrayList<NewestOpenByPage_Res.Data.PagingData>();
	/**
	 * getView reaches the row's views through this field, so each bind overwrites it with the
	 * current row's holder.
	 */
	public ViewHolder holder = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions goodsOptions = null;
	private DisplayImageOptions peopleOptions = null;
	private Handler handler = new Handler();
	private Context context;

	public AwardListAdapter(Context context,
			List<NewestOpenByPage_Res.Data.PagingData> dataArray) {
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		goodsOptions = getGoodsImageOptions();
		peopleOptions = getPoepleImageOptions();
		this.context = context;
		this.Datalist = dataArray;
	}

	public int getCount() {
		// A null list counts as empty.
		return Datalist == null ? 0 : Datalist.size();
	}

	public Object getItem(int position) {
		// Returns null for a null list or a position past the end instead of throwing.
		return Datalist == null || position >= Datalist.size() ? null
				: Datalist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private int type;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_award_list, null);
			// This local shadows the field while the row is built. It is then copied into the
			// field, so the rest of getView can use the field for both new and recycled rows.
			final AwardListAdapter.ViewHolder holder = new ViewHolder();
			holder.llTypeTop = (LinearLayout) convertView
					.findViewById(R.id.typeTop);
			holder.llTypeBottom = (LinearLayout) convertView
					.findViewById(R.id.typeBottom);
			holder.tvGoodsName = (TextView) convertView
					.findViewById(R.id.bottom_goods_name);
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			holder.tvPeople = (TextView) convertView.findViewById(R.id.people);
			holder.tvMouny = (TextView) convertView
					.findViewById(R.id.bottom_mouny);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time);

			holder.tvTopGoodsName = (TextView) convertView
					.findViewById(R.id.top_goods_name);
			holder.tvTopMoney = (TextView) convertView
					.findViewById(R.id.top_mouny);
			holder.ivTopPic = (ImageView) convertView.findViewById(R.id.top_pic);
			holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.bottom_pic);
			holder.ivPeoplePic = (ImageView) convertView.findViewById(R.id.people_pic);
			
			holder.tvFen = (TextView) convertView.findViewById(R.id.fen);
			holder.tvMiao = (TextView) convertView.findViewById(R.id.miao);
			holder.tvHaomiao = (TextView) convertView.findViewById(R.id.haomiao);
			
			holder.llShowDaoJiShi = (LinearLayout) convertView.findViewById(R.id.showdaojishi);
			holder.llShowJiSuan = (LinearLayout) convertView.findViewById(R.id.showjisuan);
			convertView.setTag(holder);
			this.holder = holder;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding is skipped while the list is empty.
		if (Datalist.size() > 0) {
			
			if(Datalist.get(position).getCountdown() == 1)
			{
				holder.llTypeTop.setVisibility(View.VISIBLE);
				holder.llTypeBottom.setVisibility(View.GONE);
				// Seconds become milliseconds, which are then split into minutes, leftover seconds
				// and leftover milliseconds. For 125 seconds: time 125000, fen 2, miao 5, haomiao
				// 0, shown as "02", "05", "00".
				long time = Datalist.get(position).getRemainingSeconds()*1000;
				int fen = (int) (time/1000/60);
				int miao = (int) (time/1000 - fen * 60);
				int haomiao = (int) time - ((fen * 60 + miao)*1000);
				// Values under 10 get a leading zero, so each field shows at least two digits.
				if(fen < 10)
				{
					holder.tvFen.setText("0"+fen);
				}else {
					holder.tvFen.setText(fen+"");
				}
				if(miao < 10)
				{
					holder.tvMiao.setText("0"+miao);
				}else {
					holder.tvMiao.setText(miao+"");
				}
				if(haomiao < 10)
				{
					holder.tvHaomiao.setText("0"+haomiao);
				}else {
					holder.tvHaomiao.setText(""+haomiao);
				}
				
				
				
				// Inside the top layout, the same flag picks between the countdown block and the
				// calculating block.
				if(Datalist.get(position).getCountdown() == 1)
				{
					holder.llShowDaoJiShi.setVisibility(View.VISIBLE);
					holder.llShowJiSuan.setVisibility(View.GONE);
				}else {
					holder.llShowDaoJiShi.setVisibility(View.GONE);
					holder.llShowJiSuan.setVisibility(View.VISIBLE);
				}
				
				
			}else {
				holder.llTypeTop.setVisibility(View.GONE);
				holder.llTypeBottom.setVisibility(View.VISIBLE);
				holder.tvName.setText(Datalist.get(position).getWinnerName());
				holder.tvPeople.setText(Datalist.get(position).getWinnerBuyNum());
				
				// Each "T" becomes two spaces between the date and time parts.
				String time = Datalist.get(position).getAnnounceTime()
						.replace("T","  ");
				
				holder.tvTime.setText(time);
				
				
			}
			
			
			// Both layouts get the name, price and image because a recycled row may switch layout
			// on its next bind.
			holder.tvGoodsName.setText(Datalist.get(position).getProductName());
			holder.tvTopGoodsName.setText(Datalist.get(position).getProductName());
			holder.tvMouny.setText("价格：￥" + Datalist.get(position).getPrice());
			holder.tvTopMoney.setText("价格：￥" + Datalist.get(position).getPrice());
			
			

			imageLoader.displayImage(Datalist.get(position).getPic(),
					holder.ivGoodsPic, goodsOptions);
			imageLoader.displayImage(Datalist.get(position).getPic(),
					holder.ivTopPic, goodsOptions);
			
			
		}
		

		return convertView;
	}

	public static class ViewHolder {
		public LinearLayout llTypeTop;// 倒计时
		public LinearLayout llTypeBottom;// 获奖
		public TextView tvName;// 获奖人
		public TextView tvPeople;
		public TextView tvMouny;
		public TextView tvTime;
		public TextView tvGoodsName;// 物品，
		public TextView tvTopGoodsName;// 物品，
		public TextView tvTopMoney;
		public ImageView ivGoodsPic;
		public ImageView ivPeoplePic;
		public ImageView ivTopPic;
		public TextView tvFen;
		public TextView tvMiao;
		public TextView tvHaomiao;
		public LinearLayout llShowDaoJiShi;
		public LinearLayout llShowJiSuan;
		

	}

	/**
	 * Builds a new list and copies mDataArray into it, so later changes to the caller's list do
	 * not reach the adapter. No redraw is requested here.
	 */
	public void freshData(List<NewestOpenByPage_Res.Data.PagingData> mDataArray) {
		this.Datalist = null;
		this.Datalist = new ArrayList<NewestOpenByPage_Res.Data.PagingData>();
		this.Datalist.addAll(mDataArray);

	}

	/**
	 * Built only when null, so the constructor's call creates it once. The upload drawable stands
	 * in for an empty URL or a failed load, images are kept in memory and on disk, and
	 * ImageScaleType.NONE leaves them unscaled.
	 */
	public DisplayImageOptions getGoodsImageOptions() {
		if (goodsOptions == null) {
			goodsOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.upload)
					.showImageOnFail(R.drawable.upload).cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc(true)
					.build();
		}
		return goodsOptions;
	}

	/**
	 * Same lazy pattern as the goods options, but with its own drawables for an empty URL and for
	 * a failed load.
	 */
	public DisplayImageOptions getPoepleImageOptions() {
		if (peopleOptions == null) {
			peopleOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.pci_2).cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc(true)
					.build();
		}
		return peopleOptions;
	}
	
	
	

}
