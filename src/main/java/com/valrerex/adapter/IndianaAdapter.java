/*
 * Binds a list of purchase records to ListView rows, reusing row views through a ViewHolder kept
 * as each row's tag. The caller edits the list through addFirst, addLast and removeItem, and none
 * of these redraws the list, so the caller must call notifyDataSetChanged afterwards. An announced
 * record shows its draw result; any other record shows a progress bar, a remaining count and a buy
 * button. Tapping the row or the buy button opens GoodsDetailActivity with the record's period ID
 * under the extra key KEYWORDS.
 */
package com.valrerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.listener.IOnDialogClickListener;
import com.valrerex.model.IndianaRecords;
import com.valrerex.ui.GoodsDetailActivity;
import com.valrerex.util.DialogUtil;
import com.valrerex.widget.CustomProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝记录ListView 适配器
 */
public class IndianaAdapter extends BaseAdapter implements IOnDialogClickListener{
	
    /**
     * Stored by reference from the constructor, not copied, so the caller and this adapter share
     * one list and an edit from either side shows on the next redraw.
     */
    protected ArrayList<IndianaRecords> mDataList;
    private Context context;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private ImageLoader loader;
    /**
     * Only picks the buy button label: true gives 追  加, false gives 跟  买.
     */
    private boolean isSelf;
    
    public IndianaAdapter(Context context, ArrayList<IndianaRecords> data, boolean self) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = data;
		this.isSelf = self;
    }
    /**
     * 清空后追加到头部
     * @param data
     */
    public void addFirst(List<IndianaRecords> data) {
        // Clearing first makes this a full replacement: inserting at index 0 of an empty list
        // equals appending, so the list ends up as data in its own order.
        mDataList.clear();
        mDataList.addAll(0, data);
    }

    /**
     * 追加到尾部
     * @param data
     */
    public void addLast(List<IndianaRecords> data) {
        mDataList.addAll(data);
    }
    /**
     * 删除对应的item
     */
    public void removeItem(int position) {
    	// Later records move down one index; a position outside the list throws
    	// IndexOutOfBoundsException.
    	mDataList.remove(position);
    }
    
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// No recycled row is available, so a new row is inflated and its child views are looked up
		// once; recycled rows take the holder from their tag instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_indiana_record,
					null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			viewHolder.tvRemainderNum = (TextView) convertView.findViewById(R.id.tvRemainderNum);
			viewHolder.tvBuyNum = (TextView) convertView.findViewById(R.id.tvBuyNum);
			viewHolder.tvBNo = (TextView) convertView.findViewById(R.id.tvBNo);
			
			viewHolder.tvWinnerName = (TextView) convertView.findViewById(R.id.tvWinnerName);
			viewHolder.tvLuckyNum = (TextView) convertView.findViewById(R.id.tvLuckyNum);
			viewHolder.tvWinnerBuyNum = (TextView) convertView.findViewById(R.id.tvWinnerBuyNum);
			viewHolder.tvAnnounceTimeFormat = (TextView) convertView.findViewById(R.id.tvAnnounceTimeFormat);
			
			viewHolder.ivPrize = (ImageView) convertView.findViewById(R.id.ivPrize);
			viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			
			viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			viewHolder.llToBuy = (LinearLayout) convertView.findViewById(R.id.llToBuy);
			viewHolder.llRemainderNum = (LinearLayout) convertView.findViewById(R.id.llRemainderNum);
			viewHolder.llResult = (LinearLayout) convertView.findViewById(R.id.llResult);
			viewHolder.btnToBuy = (Button) convertView.findViewById(R.id.btnToBuy);
			
			viewHolder.pb_Progress = (CustomProgressBar) convertView.findViewById(R.id.pb_Progress);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The title is 第, the period number, 期, then the product name, so period 12 gives 第12期
		// followed by the name.
		viewHolder.tvTitle.setText("第"+mDataList.get(position).getPeriodNo()+"期"+mDataList.get(position).getProductName());
		viewHolder.tvPrice.setText(String.valueOf(mDataList.get(position).getPrice()));
		viewHolder.tvBuyNum.setText(String.valueOf(mDataList.get(position).getBuyNum()));
		// Listeners are set again on every bind because a recycled row may have shown another
		// position; position is final so each listener reads the record this bind is for.
		viewHolder.tvBNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DialogUtil.showLuckNumDialog(context, (ArrayList)mDataList.get(position).getBNo());
			}
		});
		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, GoodsDetailActivity.class);
				intent.putExtra("KEYWORDS", mDataList.get(position).getProductPeriodID());
				context.startActivity(intent);
			}
		});
		
		//奖品图片
		initImageView(viewHolder.ivPrize, mDataList.get(position).getPic());
		// Both branches set all four of llResult, pb_Progress, llToBuy and llRemainderNum, so a
		// recycled row never keeps the layout of the record it showed before.
		if (mDataList.get(position).isHaveAnnounce()) {
			viewHolder.llResult.setVisibility(View.VISIBLE);
			viewHolder.tvWinnerName.setText(mDataList.get(position).getWinnerName());
			viewHolder.tvLuckyNum.setText(mDataList.get(position).getLuckyNum());
			viewHolder.tvWinnerBuyNum.setText(String.valueOf(mDataList.get(position).getWinnerBuyNum()));
			viewHolder.tvAnnounceTimeFormat.setText(String.valueOf(mDataList.get(position).getAnnounceTimeFormat()));
			//头像
			initImageView(viewHolder.ivPhoto, mDataList.get(position).getPhoto());
			viewHolder.pb_Progress.setVisibility(View.GONE);
			viewHolder.llToBuy.setVisibility(View.GONE);
			viewHolder.llRemainderNum.setVisibility(View.GONE);
		} else {
			viewHolder.pb_Progress.setVisibility(View.VISIBLE);
			// Max is the price and progress the sold count, so price 200 with 50 sold sets
			// progress 50 of 200.
			viewHolder.pb_Progress.setMax(mDataList.get(position).getPrice());
			viewHolder.pb_Progress.setProgress(mDataList.get(position).getSoldNum());
			viewHolder.llToBuy.setVisibility(View.VISIBLE);
			if (isSelf) {
				viewHolder.btnToBuy.setText("追  加");
			} else {
				viewHolder.btnToBuy.setText("跟  买");
			}
			// Opens the same detail screen as tapping the row.
			viewHolder.btnToBuy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, GoodsDetailActivity.class);
					intent.putExtra("KEYWORDS", mDataList.get(position).getProductPeriodID());
					context.startActivity(intent);
				}
			});
			viewHolder.llRemainderNum.setVisibility(View.VISIBLE);
			viewHolder.tvRemainderNum.setText(String.valueOf(mDataList.get(position).getRemainderNum()));
			viewHolder.llResult.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		TextView tvTitle, tvPrice, tvBuyNum, tvBNo, tvRemainderNum;
		TextView tvWinnerName, tvLuckyNum, tvWinnerBuyNum, tvAnnounceTimeFormat;
		ImageView ivPrize, ivPhoto;
		LinearLayout llItem, llToBuy, llRemainderNum, llResult;
		Button btnToBuy;
		CustomProgressBar pb_Progress;
	}
	/**
     * 初始化相关参数并加载图片
     */
    private void initImageView(ImageView imgView,String imgString) {
    	// Builds a new options object on each call: the upload drawable while loading, for an
    	// empty URI and on failure, memory and disk caching, and RGB_565 decoding at two bytes per
    	// pixel. The loader is not initialised here, so it must be set up before rows bind.
    	loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.upload) // Resource or drawable
				.showImageForEmptyUri(R.drawable.upload) // Resource or
															// drawable
				.showImageOnFail(R.drawable.upload) // Resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true) // default false
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 自带缓存
		loader.displayImage(imgString, imgView, options);
    }
	@Override
	public void onClick(int dialogId, int keyBack, int index, Object object) {
	}
}
