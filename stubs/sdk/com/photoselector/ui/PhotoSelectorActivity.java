// Plain stand-in for the PhotoSelector library (com.photoselector): a small working replacement.
package com.photoselector.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the device's pictures (MediaStore) with a check box each and an OK button. Several can be
 * picked; the pictures in the extra "LISTPHOTO" (List&lt;PhotoModel&gt;) start checked. OK with
 * something checked ends with RESULT_OK and the extra "photos" = ArrayList&lt;PhotoModel&gt; (the
 * already picked ones first, in their order); otherwise RESULT_CANCELED. Views are built in code.
 */
public class PhotoSelectorActivity extends Activity {

	private static final int REQUEST_PERMISSION = 1;

	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<String> picked = new ArrayList<String>();
	private ListView listView;
	private DisplayImageOptions options;

	/** True: several pictures; PhotoSelectorActivity2 picks one. */
	protected boolean multiple() {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();
		if (multiple()) {
			List<PhotoModel> list = (List<PhotoModel>) getIntent().getSerializableExtra("LISTPHOTO");
			if (list != null) {
				for (PhotoModel p : list) {
					if (p != null && p.getOriginalPath() != null && !picked.contains(p.getOriginalPath())) {
						picked.add(p.getOriginalPath());
					}
				}
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(this);
		listView.setChoiceMode(multiple() ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		TextView empty = new TextView(this);
		empty.setText("没有图片");
		empty.setGravity(Gravity.CENTER);
		root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		listView.setEmptyView(empty);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, REQUEST_PERMISSION);
		} else {
			load();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION) {
			load(); // when refused, lists what is still readable
		}
	}

	/** The already picked pictures first, then the device's pictures, newest first. */
	private void load() {
		paths.clear();
		paths.addAll(picked);
		Set<String> seen = new HashSet<String>(picked);
		Cursor c = null;
		try {
			c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (c != null && c.moveToNext()) {
				String path = c.getString(0);
				if (path != null && seen.add(path)) {
					paths.add(path);
				}
			}
		} catch (SecurityException e) {
			// no permission to read the pictures
		} finally {
			if (c != null) {
				c.close();
			}
		}
		listView.setAdapter(new PhotoAdapter());
		for (int i = 0; i < picked.size(); i++) {
			listView.setItemChecked(i, true);
		}
	}

	private void done() {
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; checked != null && i < paths.size(); i++) {
			if (checked.get(i)) {
				photos.add(new PhotoModel(paths.get(i)));
			}
		}
		if (photos.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			Bundle extras = new Bundle();
			extras.putSerializable("photos", photos);
			data.putExtras(extras);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(PhotoSelectorActivity.this);
			String path = paths.get(position);
			row.name.setText(path.substring(path.lastIndexOf('/') + 1));
			ImageLoader.getInstance().displayImage("file://" + path, row.thumb, options);
			return row;
		}
	}

	/** A list row: thumbnail, file name, check box; checked by the ListView's choice mode. */
	private static class Row extends LinearLayout implements Checkable {
		final ImageView thumb;
		final TextView name;
		final CheckBox box;

		Row(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			int size = (int) (72 * context.getResources().getDisplayMetrics().density);
			int pad = size / 9;
			setPadding(pad, pad, pad, pad);
			thumb = new ImageView(context);
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(thumb, new LinearLayout.LayoutParams(size, size));
			name = new TextView(context);
			name.setPadding(pad, 0, pad, 0);
			addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			box = new CheckBox(context);
			box.setClickable(false);
			box.setFocusable(false);
			addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		@Override
		public void setChecked(boolean checked) {
			box.setChecked(checked);
		}

		@Override
		public boolean isChecked() {
			return box.isChecked();
		}

		@Override
		public void toggle() {
			box.toggle();
		}
	}
}
