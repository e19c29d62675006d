/*
 * Shows a pull-to-refresh list of notices, fetched ten at a time from the server's
 * Notice/QueryByPage endpoint, with a footer holding three entries that open web pages. Each
 * network call runs on a new worker thread. The thread parses the JSON into the shared
 * mNoticeQueryByPage_Res and ToastString fields, then sends a numbered message to handler, which
 * updates data_list and the adapter. PageIndex is shared by both fetch paths: pull-down resets it
 * to 1 and replaces the list, while pull-up raises it and appends. Tapping a notice opens its page
 * URL in WebViewActivity.
 */
package com.valrerex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.NoticeQueryByPage_Res;
import com.valrerex.javabean.QueryByPage;
import com.valrerex.ui.LoginActivity;
import com.valrerex.ui.WebViewActivity;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.PageUtil;
import com.valrerex.util.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告界面
 *
 */
public class GongGaoFragment extends Fragment implements View.OnClickListener{
	private PullToRefreshListView clv_gonggao=null;
    private View layout=null;
    private LinearLayout footView;
    private LinearLayout guize;
    private LinearLayout xieyi;
    private LinearLayout wenti;
    private Gson gson;
    /**
     * One-based page number for the next request; the worker threads read it when they fill in
     * mQueryByPage.
     */
    private int PageIndex=1;
    /**
     * Backing list for Adapter; handler replaces its contents on refresh and appends to it on
     * load-more.
     */
    private List<NoticeQueryByPage_Res.Data.PagingData> data_list;
    private QueryByPage mQueryByPage = new QueryByPage();
    private ViewHolder Holder;
    /**
     * Text for the toast shown by messages 1 and 3; a worker thread writes it just before sending
     * the message.
     */
    private String ToastString;
    private Adapter Adapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Latest parsed response, written by the worker that finished last and read by handler for
     * messages 0 and 2.
     */
    private NoticeQueryByPage_Res mNoticeQueryByPage_Res;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The list, adapter and Gson are created once per fragment instance, so they outlive the
    	// view, which is rebuilt in onCreateView.
    	gson = new Gson();
        data_list = new ArrayList<NoticeQueryByPage_Res.Data.PagingData>();
        Adapter = new Adapter();
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.gong_gao_fragment, null);
        initialView();
        // Each view creation starts a fetch with PageIndex as it stands, which is 1 for a fresh
        // fragment; the reply fills the list through message 0.
        getDataFromService();
        return layout;
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment; workers only post to it, and list changes happen here. Messages: 0 replaces
     * the list, 1 shows a toast after a failed refresh, 2 appends, 3 shows a toast after load-more
     * ends or fails, and 4 only redraws.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	// Runs first for every message, so the pull indicator stops whatever the outcome.
        	clv_gonggao.onRefreshComplete();
            switch (msg.what) {
                case 0:// 下拉刷新
                {
                    data_list.clear();
                    data_list.addAll(mNoticeQueryByPage_Res.getData().getPagingData());
                    Adapter.notifyDataSetChanged();
                    break;
                }
                case 1:// 下拉刷新
                {
                    Util.showShortToast(getActivity(), ToastString);
                    break;
                }
                case 2:// 上拉加载
                {
                    data_list.addAll(mNoticeQueryByPage_Res.getData().getPagingData());
                    Adapter.notifyDataSetChanged();
                    break;
                }
                case 3:// 上拉加载
                {
                    Util.showShortToast(getActivity(), ToastString);
                    // After the last page or a failed load-more, counting goes back to the last page
                    // loaded. The next pull-up then asks for the page that was not added.
                    PageIndex -= 1;
                    break;
                }
                case 4:
                    // Reached when a refresh returns an empty page: the list keeps whatever it
                    // held and is only redrawn.
                    Adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 获取加载更多的数据
     */
    private void getLoadMoreFromService(){
		// Requests page PageIndex, which the pull-up listener has already raised. A successful
		// non-empty reply becomes message 2; any other reply becomes message 3, so the page number
		// steps back.
		Thread t = new Thread(){
    		@Override
		public void run() {
    			mQueryByPage.setPageIndex(PageIndex);
    			mQueryByPage.setPageSize(10);
    			String post = HttpUtil.doPost(mQueryByPage, Data.GetIP()+ "Notice/QueryByPage");
    			mNoticeQueryByPage_Res=gson.fromJson(post, NoticeQueryByPage_Res.class);
    			if(mNoticeQueryByPage_Res!=null){
    				// Checked in order: a successful non-empty page; then a reply with data but no
    				// rows, which means the end of the list; otherwise the server's own message. A
    				// reply that parses to null takes the outer else with a generic network error
    				// text.
    				if(mNoticeQueryByPage_Res.isIsSuccess()&& mNoticeQueryByPage_Res.getData().getPagingData().size()>0){
    					Message m=new Message();
						m.what=2;
						handler.sendMessage(m);
    				}else if( mNoticeQueryByPage_Res.getData() != null && mNoticeQueryByPage_Res.getData().getPagingData().size()<=0){
    					ToastString="已经到底！";
	            		Message m=new Message();
	            		m.what=3;
	            		handler.sendMessage(m);
    				}else{
    					ToastString=mNoticeQueryByPage_Res.getMessage();
	            		Message m=new Message();
	            		m.what=3;
	            		handler.sendMessage(m);
    				}
    			}else{
    				ToastString="网络或服务器错误，请稍后在试！";
            		Message m=new Message();
            		m.what=3;
            		handler.sendMessage(m);
    			}
    		}};
    		t.start();
    }
    /**
     * 获取数据
     */
    private void getDataFromService(){
    	// Same request and branch order as getLoadMoreFromService, but success maps to message 0,
    	// an empty page to 4 and failures to 1, and none of these changes PageIndex.
    	Thread t = new Thread(){
    		@Override
		public void run() {
    			mQueryByPage.setPageIndex(PageIndex);
    			mQueryByPage.setPageSize(10);
    			String post = HttpUtil.doPost(mQueryByPage, Data.GetIP()+ "Notice/QueryByPage");
    			mNoticeQueryByPage_Res=gson.fromJson(post, NoticeQueryByPage_Res.class);
    			if(mNoticeQueryByPage_Res!=null){
    				if(mNoticeQueryByPage_Res.isIsSuccess()&& mNoticeQueryByPage_Res.getData().getPagingData().size()>0){
    					Message m=new Message();
						m.what=0;
						handler.sendMessage(m);
    				}else if( mNoticeQueryByPage_Res.getData() != null && mNoticeQueryByPage_Res.getData().getPagingData().size()<=0){
    					ToastString="无数据！";
	            		Message m=new Message();
	            		m.what=4;
	            		handler.sendMessage(m);
    				}else{
    					ToastString=mNoticeQueryByPage_Res.getMessage();
	            		Message m=new Message();
	            		m.what=1;
	            		handler.sendMessage(m);
    				}
    			}else{
    				ToastString="网络或服务器错误，请稍后在试！";
            		Message m=new Message();
            		m.what=1;
            		handler.sendMessage(m);
    			}
    		}};
    		t.start();
    }
    /**
     * 初始化组件
     */
    private void initialView() {
        // Must run after layout is inflated, since it looks up the list inside it.
        imageLoader = ImageLoader.getInstance();
        options = getDisplayImageOptions();
        
        footView=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gonggao_footview, null);
        guize=(LinearLayout) footView.findViewById(R.id.guize);
        xieyi=(LinearLayout) footView.findViewById(R.id.xieyi);
        wenti=(LinearLayout) footView.findViewById(R.id.wenti);
        guize.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        wenti.setOnClickListener(this);
        
        clv_gonggao = (PullToRefreshListView) layout.findViewById(R.id.clv_gonggao);
        // The footer is added before setAdapter, which older ListView versions require.
        clv_gonggao.getRefreshableView().addFooterView(footView);//加入底部的页面
        Util.initPullListView(clv_gonggao);
        clv_gonggao.setAdapter(Adapter);
        clv_gonggao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as the index into data_list.
                PageUtil.jump2ActivityByKeywords(getActivity(),WebViewActivity.class,data_list.get(position).getPageUrl());
            }
        });
        clv_gonggao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

    		// 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to the first page; message 0 then replaces the whole list.
                PageIndex = 1;
                getDataFromService();
            }

            // 上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pages 1 and 2 loaded, PageIndex goes from 2 to 3 here, and an
                // empty page 3 brings it back to 2 in message 3.
                PageIndex++;
                getLoadMoreFromService();
            }
        });
    }
    /**
     * Builds the options once and caches them in options. Rows with no image URI or a failed load
     * show the upload drawable, and images are cached in memory and on disc without scaling.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.upload) // resource
                    // or
                    // drawable
                    .showImageOnFail(R.drawable.upload) // resource or
                    // drawable
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .cacheOnDisc(true).build();
        }
        return options;
    }
    @Override
    public void onClick(View v) {
        // Each of the three footer entries opens a WebViewActivity page whose URL is
        // Data.GetWebIP() plus a path plus the logged-in user's ID; without a login it opens
        // LoginActivity instead.
        switch (v.getId()){
            case R.id.guize:
                if (AppApplication.isLogin()){
                    PageUtil.jump2ActivityByKeywords(getActivity(),WebViewActivity.class, Data.GetWebIP() + "CommPage/Rule/"+AppApplication.mUser.getID());
                }else{
                    PageUtil.jump2Activity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.xieyi:
                if (AppApplication.isLogin()) {
                    PageUtil.jump2ActivityByKeywords(getActivity(),WebViewActivity.class, Data.GetWebIP() + "CommPage/Agreement/"+AppApplication.mUser.getID());
                }else{
                    PageUtil.jump2Activity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.wenti:
                // Builds the Intent by hand with a "URL" extra instead of going through PageUtil.
                Intent intent=new Intent();
                if (AppApplication.isLogin()) {
                    intent.putExtra("URL",Data.GetWebIP()+ "CommPage/Faq/" + AppApplication.mUser.getID());
                    intent.setClass(getActivity(), WebViewActivity.class);
                    startActivity(intent);
                }else{
                    PageUtil.jump2Activity(getActivity(), LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Serves data_list to the list view; an item's id is simply its position.
     */
    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {

            return data_list.size();
        }

        @Override
        public Object getItem(int position) {

            return data_list.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates and looks up the child views only for a new row; a recycled row reuses the
            // ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_gonggao, null);
                Holder = new ViewHolder();
                Holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                Holder.tvTime= (TextView) convertView.findViewById(R.id.time);
                Holder.tvDiscrib= (TextView) convertView.findViewById(R.id.discrib);
                Holder.pic= (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(Holder);
            } else {
                Holder = (ViewHolder) convertView.getTag();
            }
            if (data_list.get(position) != null) {
                Holder.tvTitle.setText(data_list.get(position).getTitle());
                // Shows only the text before the first space of the modify time; a value with no
                // space is shown whole.
                Holder.tvTime.setText(data_list.get(position).getModifyTimeFormat().split(" ")[0]);
                Holder.tvDiscrib.setText(data_list.get(position).getSecondTitle());
                // The shared ImageLoader gets the default configuration on the first bound row if
                // nothing has initialised it earlier.
                if (!imageLoader.isInited()) {
                    imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
                }
                imageLoader.displayImage(data_list.get(position).getPic(), Holder.pic,options);                }
            return convertView;
        }

    }
    
    /**
     * Holds a row's four child views so the lookups happen once per inflated row.
     */
    private static class ViewHolder {
        TextView tvTitle;//标题
        TextView tvTime;//日期
        TextView tvDiscrib;//摘要
        ImageView pic;//图片
    }
}
