/*
 * Shows a list of picked photos in a swipeable pager, starting at the index passed as ID, and lets
 * the user delete the photo on screen. The list is the state everything shares: the adapter reads
 * it for its count and images, the title reads it for its position, and deletion changes it before
 * the adapter is notified. Every exit (back key, back button, deleting the last photo) goes
 * through goBack, which returns the remaining list with RESULT_OK.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanveto.dbly.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 晒单图片预览PAGE
 * 从 "ID" 指定的图片开始左右翻看，可删除当前图片；返回时把剩下的图片以 "photos" 交回（RESULT_OK）。
 */
public class PhotoActivity extends Activity implements View.OnClickListener
{

	private LinearLayout btnBack, btnMore;
	private TextView title, tv_right;
	private ViewPager vpPhoto;
	private ArrayList<PhotoModel> list;
	private DisplayImageOptions options;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_photo);
		// 调用者以 ParcelableArrayList 放入，按 Serializable 读出
		list = (ArrayList<PhotoModel>) getIntent().getSerializableExtra("photos");
		// A missing extra becomes an empty list, so the adapter, the title and delete code need no
		// null checks.
		if (list == null) list = new ArrayList<PhotoModel>();
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.upload)
				.cacheInMemory(true).considerExifParams(true).build();

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnMore = (LinearLayout) findViewById(R.id.btnMore);
		title = (TextView) findViewById(R.id.title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// The right-hand label of the title bar serves as the delete action; its container btnMore
		// calls deleteCurrent.
		tv_right.setText("删除");
		tv_right.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		vpPhoto = (ViewPager) findViewById(R.id.vpPhoto);
		vpPhoto.setAdapter(adapter);
		vpPhoto.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				updateTitle();
			}
		});
		int index = getIntent().getIntExtra("ID", 0);
		// An out-of-range ID leaves the pager on page 0; the explicit updateTitle below covers the
		// case where the pager is already on the wanted page and no page-change callback fires.
		if (index >= 0 && index < list.size()) vpPhoto.setCurrentItem(index, false);
		updateTitle();
	}

	/**
	 * 标题显示 当前/总数
	 */
	private void updateTitle()
	{
		// e.g. on the second of five photos the title reads 2/5.
		if (list.isEmpty()) title.setText("");
		else title.setText((vpPhoto.getCurrentItem() + 1) + "/" + list.size());
	}

	/**
	 * 删除当前图片；删完则直接返回
	 */
	private void deleteCurrent()
	{
		if (list.isEmpty()) return;
		int index = vpPhoto.getCurrentItem();
		// After the removal the same index shows the following photo; removing the last of four
		// (index 3) moves the pager to index 2.
		list.remove(index);
		if (list.isEmpty())
		{
			goBack();
			return;
		}
		// Because getItemPosition returns POSITION_NONE, this drops and rebuilds every page, so no
		// page keeps showing the removed photo.
		adapter.notifyDataSetChanged();
		vpPhoto.setCurrentItem(Math.min(index, list.size() - 1), false);
		updateTitle();
	}

	/**
	 * 把剩下的图片交回调用者
	 */
	private void goBack()
	{
		Intent intent = new Intent();
		// Put as Serializable, matching how onCreate reads the list back.
		intent.putExtra("photos", (Serializable) list);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		goBack();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnBack:
			goBack();
			break;
		case R.id.btnMore:
			deleteCurrent();
			break;
		default:
			break;
		}
	}

	/**
	 * Built as a field initializer, so it exists before onCreate hands it to the pager; its
	 * methods read list, which onCreate sets before setAdapter.
	 */
	private PagerAdapter adapter = new PagerAdapter()
	{
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public int getItemPosition(Object object)
		{
			// 删除后所有页面重建
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ImageView image = new ImageView(PhotoActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Loads from the local file path with the shared options, which show the upload
			// drawable when loading fails.
			ImageLoader.getInstance().displayImage("file://" + list.get(position).getOriginalPath(), image, options);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	};
}
