/*
 * One ListView shows one level at a time, rebuilt by showLevel from the built-in table according
 * to whether sheng and shi are set. A tap fills the first unset one; a tap at the third level
 * returns all three as Serializable extras. Back and btnBack undo the deepest choice first, and
 * close the screen without a result only when nothing is chosen.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerex.model.LandDivide;
import com.lanveto.dbly.R;

import java.util.ArrayList;

/**
 * 省市区选择PAGE
 * 一个列表依次显示省、市、区；选完区后返回 RESULT_OK，附带 "SHENG"、"SHI"、"QU"（LandDivide）。
 */
public class AddressChoose extends Activity implements View.OnClickListener
{

	/**
	 * 内置行政区划（6位编码）：xx0000 为省，xxxx00 为市，其余为区县
	 */
	private static final String[][] LANDS = {
		{"110000", "北京市"},
		{"110100", "北京市"},
		{"110101", "东城区"}, {"110102", "西城区"}, {"110105", "朝阳区"}, {"110106", "丰台区"}, {"110108", "海淀区"},
		{"310000", "上海市"},
		{"310100", "上海市"},
		{"310101", "黄浦区"}, {"310104", "徐汇区"}, {"310105", "长宁区"}, {"310115", "浦东新区"},
		{"320000", "江苏省"},
		{"320100", "南京市"},
		{"320102", "玄武区"}, {"320104", "秦淮区"}, {"320105", "建邺区"}, {"320106", "鼓楼区"},
		{"320500", "苏州市"},
		{"320505", "虎丘区"}, {"320506", "吴中区"}, {"320507", "相城区"}, {"320508", "姑苏区"},
		{"330000", "浙江省"},
		{"330100", "杭州市"},
		{"330102", "上城区"}, {"330105", "拱墅区"}, {"330106", "西湖区"}, {"330108", "滨江区"},
		{"330200", "宁波市"},
		{"330203", "海曙区"}, {"330212", "鄞州区"},
		{"440000", "广东省"},
		{"440100", "广州市"},
		{"440103", "荔湾区"}, {"440104", "越秀区"}, {"440106", "天河区"}, {"440111", "白云区"},
		{"440300", "深圳市"},
		{"440303", "罗湖区"}, {"440304", "福田区"}, {"440305", "南山区"}, {"440306", "宝安区"},
		{"510000", "四川省"},
		{"510100", "成都市"},
		{"510104", "锦江区"}, {"510105", "青羊区"}, {"510106", "金牛区"}, {"510107", "武侯区"}, {"510108", "成华区"},
	};

	private LinearLayout btnBack;
	private TextView title;
	private ListView lvLand;
	private ArrayAdapter<String> adapter;
	/** 当前列表显示的区划 */
	private ArrayList<LandDivide> data_list = new ArrayList<LandDivide>();
	/** 已选的省、市 */
	private LandDivide sheng, shi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_address_choose);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		lvLand = (ListView) findViewById(R.id.lvLand);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lvLand.setAdapter(adapter);
		btnBack.setOnClickListener(this);
		lvLand.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Which level was tapped is decided by which selections are still null, not by a
				// stored level number.
				LandDivide item = data_list.get(position);
				if (sheng == null)
				{
					sheng = item;
					showLevel();
				}
				else if (shi == null)
				{
					shi = item;
					showLevel();
				}
				else
				{
					Intent intent = new Intent();
					// These extras work because LandDivide is Serializable.
					intent.putExtra("SHENG", sheng);
					intent.putExtra("SHI", shi);
					intent.putExtra("QU", item);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		showLevel();
	}

	/**
	 * 按已选的省、市显示下一级
	 */
	private void showLevel()
	{
		data_list.clear();
		for (String[] land : LANDS)
		{
			String code = land[0];
			boolean isSheng = code.endsWith("0000");
			// "110000" also ends with 00, so excluding first-level codes here keeps it from
			// counting as second level.
			boolean isShi = !isSheng && code.endsWith("00");
			if (sheng == null)
			{
				if (isSheng) data_list.add(new LandDivide(code, land[1]));
			}
			else if (shi == null)
			{
				// With sheng "320000", the prefix "32" keeps "320100" and "320500".
				if (isShi && code.startsWith(sheng.getCode().substring(0, 2))) data_list.add(new LandDivide(code, land[1]));
			}
			else
			{
				// With shi "320500", the prefix "3205" keeps "320505" through "320508".
				if (!isSheng && !isShi && code.startsWith(shi.getCode().substring(0, 4))) data_list.add(new LandDivide(code, land[1]));
			}
		}
		// The title is chosen by the same null checks as the filter, so it always matches the
		// level shown.
		title.setText(sheng == null ? "选择省份" : shi == null ? "选择城市" : "选择区县");
		adapter.clear();
		for (LandDivide land : data_list)
		{
			adapter.add(land.getName());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 返回上一级；在省级时关闭（不返回结果）
	 */
	private void goBack()
	{
		// Clearing the deepest non-null selection and rebuilding steps back exactly one level.
		if (shi != null)
		{
			shi = null;
			showLevel();
		}
		else if (sheng != null)
		{
			sheng = null;
			showLevel();
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Overriding the system back makes it step up a level instead of always closing.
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
		default:
			break;
		}
	}
}
