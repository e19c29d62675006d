/*
 * Lists the attendance records of a goods detail page, where each row gets a user name, city, IP,
 * buy count, formatted buy time and a rounded avatar. The list is held by reference, not copied:
 * freshData swaps in the caller's list and getData hands back that same object. The display
 * options are built once in the constructor through getDisplayImageOptions and reused for every
 * row.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.constants.Data;
import com.valrerex.javabean.GoodsDetails_Res;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情Adapter界面
 * 
 */
public class GoodsDeTailListAdapter extends BaseAdapter {
	private List<? extends GoodsDetails_Res.Data.AttendRecordData> DataList;

	private LayoutInflater mInflater;
	private Context context;
	private static class ViewHolder {
		public TextView Name, IP, IPplace, renci, Time;
		public ImageView Pic;
	}

	/**
	 * Shared by all rows and reassigned on each getView call, so it only holds the holder of the
	 * row being bound at that moment.
	 */
	private ViewHolder holder = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	public GoodsDeTailListAdapter(Context context,
			List<? extends GoodsDetails_Res.Data.AttendRecordData> List) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
		DataList = List;
	}

	@Override
	public int getCount() {
		return DataList.size();
	}

	@Override
	public Object getItem(int position) {
		return DataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_goodsdetail_list,
					null);
			holder = new ViewHolder();
			holder.Name = (TextView) convertView.findViewById(R.id.Name);
			holder.IPplace = (TextView) convertView.findViewById(R.id.IPplace);
			holder.IP = (TextView) convertView.findViewById(R.id.IP);
			holder.renci = (TextView) convertView.findViewById(R.id.renci);
			holder.Time = (TextView) convertView.findViewById(R.id.Time);
			holder.Pic = (ImageView) convertView.findViewById(R.id.pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null record leaves the row unbound, so a recycled view keeps the text and picture of
		// the row it showed before.
		if (DataList.get(position) != null) {
			holder.Name.setText(DataList.get(position).getUserDisplyName());
			holder.IPplace.setText(DataList.get(position).getCity());
			holder.IP.setText(DataList.get(position).getIP());
			holder.renci.setText(DataList.get(position).getBuyNum());
			holder.Time.setText(DataList.get(position).getBuyTimeFormat());
			imageLoader.displayImage(DataList.get(position).getPhoto(),
					holder.Pic, options);
		}
		return convertView;
	}

	/**
	 * 刷新数据
	 * 
	 * @param List
	 *            要装载的数据
	 */
	public void freshData(List<? extends GoodsDetails_Res.Data.AttendRecordData> List) {
		// The two intermediate assignments are replaced at once, and the field ends as the passed
		// list itself, so later changes the caller makes to it show here. Nothing in this method
		// calls notifyDataSetChanged.
		DataList = null;
		DataList = new ArrayList<GoodsDetails_Res.Data.AttendRecordData>();
		DataList.clear();
		DataList = List;
	}

	/**
	 * 返回当前adapter里面的数据
	 * 
	 * @return
	 */
	public List<? extends GoodsDetails_Res.Data.AttendRecordData> getData() {
		return DataList;
	}

	/**
	 * 设置图片加载参数
	 * 
	 * @return
	 */
	public DisplayImageOptions getDisplayImageOptions() {

		// Builds the options only on the first call. The touxiang drawable shows for an empty URL
		// or on failure, images are not scaled on decode, and corners are rounded with radius
		// Data.corner.
		if (options == null) {

			options = new DisplayImageOptions.Builder()

					.showImageForEmptyUri(R.drawable.touxiang)
					.showImageOnFail(R.drawable.touxiang).cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE)
					.displayer(new RoundedBitmapDisplayer(Data.corner))
					.cacheOnDisc(true).build();

		}

		return options;

	}
}
