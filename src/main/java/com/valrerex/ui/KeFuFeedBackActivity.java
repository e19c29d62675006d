/*
 * Shows the logged-in user's feedback entries, fetched page by page from the server, in a
 * pull-to-refresh list. Pulling down resets pageIndex to 1 and getDataFromService replaces the
 * list, while loading more increments pageIndex and LoadMoreDataFromService appends to it. Each
 * fetch runs on a new thread that fills the shared request, stores the parsed response or toast
 * text in fields, then sends a code from 1 to 4 to handler. On the main thread, handler reads
 * those fields, finishes the matching indicator and updates talkList, which TalkAdapter renders as
 * either a user row or a customer-service row.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.FeedbackQueryByPage;
import com.valrerex.javabean.FeedbackQueryByPage_Res;
import com.valrerex.util.HttpUtil;
import com.valrerex.util.Util;
import com.valrerex.view.PullToRefreshLayout;
import com.valrerex.view.PullableListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanveto.dbly.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈列表
 */
public class KeFuFeedBackActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Reused by every fetch thread; its user, page size and page index are overwritten before each
     * request.
     */
    private FeedbackQueryByPage mFeedbackQueryByPage = new FeedbackQueryByPage();
    private Gson gson = new Gson();
    /**
     * Latest parsed response, written on the worker thread before the message is sent and read by
     * handler for codes 1 and 3.
     */
    private FeedbackQueryByPage_Res mFeedbackQueryByPage_Res;
    /**
     * Text shown by handler for codes 2 and 4, set on the worker thread before the message is
     * sent.
     */
    private String ToastString;
    /**
     * Page number sent to the server, starting at 1; after a refresh and two load-mores it is 3.
     */
    private int pageIndex = 1;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    private PullToRefreshLayout mPullToRefreshLayout;
    //UI
    private TextView Title;
    private LinearLayout btnBack;
    private PullableListView lv_talk;

    private TalkAdapter mTalkAdapter = new TalkAdapter();
    /**
     * Backing data for TalkAdapter; case 1 of handler replaces it and case 3 appends to it, both
     * on the main thread.
     */
    private List<FeedbackQueryByPage_Res.Data.PagingData> talkList = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback_activity);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(this);
        // findView must run before initView, because initView dereferences Title, btnBack and
        // lv_talk.
        findView();
        initView();
        // Loads the first page at once, with pageIndex still 1.
        getDataFromService();

    }


    //联网
    private void getDataFromService() {
        // The blocking HTTP call runs off the main thread, and its outcome reaches the UI only
        // through handler.
        Thread thread = new Thread() {
            public void run() {
                mFeedbackQueryByPage.setUserID(AppApplication.mUser.getID());
                mFeedbackQueryByPage.setPageSize(10);
                mFeedbackQueryByPage.setPageIndex(pageIndex);
                mFeedbackQueryByPage_Res = gson.fromJson(HttpUtil.doPost(mFeedbackQueryByPage,
                        Data.GetIP() + "Feedback/QueryByPage"), FeedbackQueryByPage_Res.class);
                if (mFeedbackQueryByPage_Res != null) {
                    // A successful response whose page is empty is reported the same way as a
                    // failed one, with code 2 and a "no data" toast.
                    if (mFeedbackQueryByPage_Res.isIsSuccess() && mFeedbackQueryByPage_Res.getData().getPagingData().size() > 0) {
                        Message m = new Message();
                        m.what = 1;
                        handler.sendMessage(m);
                    } else {
                        ToastString = "没有数据！";
                        Message m = new Message();
                        m.what = 2;
                        handler.sendMessage(m);
                    }
                } else {
                    ToastString = "网络或服务器错误，请稍后在试！";
                    Message m = new Message();
                    m.what = 2;
                    handler.sendMessage(m);
                }


            }

        };
        thread.start();

    }

    /**
     * Same request as getDataFromService for the page that onLoadMore has already advanced to.
     * Codes 3 and 4 make handler finish the load-more indicator instead of the refresh one.
     */
    private void LoadMoreDataFromService() {
        Thread thread = new Thread() {
            public void run() {
                mFeedbackQueryByPage.setUserID(AppApplication.mUser.getID());
                mFeedbackQueryByPage.setPageSize(10);
                mFeedbackQueryByPage.setPageIndex(pageIndex);
                mFeedbackQueryByPage_Res = gson.fromJson(HttpUtil.doPost(mFeedbackQueryByPage,
                        Data.GetIP() + "Feedback/QueryByPage"), FeedbackQueryByPage_Res.class);
                if (mFeedbackQueryByPage_Res != null) {
                    if (mFeedbackQueryByPage_Res.isIsSuccess() && mFeedbackQueryByPage_Res.getData().getPagingData().size() > 0) {
                        Message m = new Message();
                        m.what = 3;
                        handler.sendMessage(m);
                    } else {
                        // An unsuccessful or empty page is shown to the user as reaching the end
                        // of the list.
                        ToastString = "已经到底！";
                        Message m = new Message();
                        m.what = 4;
                        handler.sendMessage(m);
                    }
                } else {
                    ToastString = "网络或服务器错误，请稍后在试！";
                    Message m = new Message();
                    m.what = 4;
                    handler.sendMessage(m);
                }


            }

        };
        thread.start();
    }

    /**
     * Created during field initialization, so messages are handled on the main thread. Codes 1 and
     * 2 end a refresh, and codes 3 and 4 end a load-more.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1:
                    mPullToRefreshLayout.refreshFinish(0);
                    talkList.clear();
                    // The list reference is swapped for the response's own list, so later addAll
                    // calls in case 3 grow that list. The clear above only empties the old list.
                    talkList = mFeedbackQueryByPage_Res.getData().getPagingData();
                    mTalkAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    mPullToRefreshLayout.refreshFinish(0);
                    Util.showShortToast(KeFuFeedBackActivity.this, ToastString);
                    break;
                case 3:
                    mPullToRefreshLayout.loadmoreFinish(0);
                    // New rows go after the existing ones; two pages of 10 give 20 rows.
                    talkList.addAll(mFeedbackQueryByPage_Res.getData().getPagingData());
                    mTalkAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    mPullToRefreshLayout.loadmoreFinish(0);
                    Util.showShortToast(KeFuFeedBackActivity.this, ToastString);
                    break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * The adapter is attached here, so the list shows the still-empty talkList until the first
     * fetch returns.
     */
    private void initView() {
        imageLoader = ImageLoader.getInstance();
        options = getDisplayImageOptions();
        Title.setText("客服反馈");
        Title.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        lv_talk.setAdapter(mTalkAdapter);
    }

    private void findView() {
        Title = (TextView) findViewById(R.id.title);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        lv_talk = (PullableListView) findViewById(R.id.talkLv);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restarting at page 1 lets case 1 of handler replace the whole list instead of appending
        // to it.
        pageIndex = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The index is advanced before the thread starts, because the thread reads pageIndex when
        // it builds the request.
        pageIndex++;
        LoadMoreDataFromService();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * DisplayImageOptions 选型配置过程
     *
     * @return DisplayImageOptions
     */
    public DisplayImageOptions getDisplayImageOptions() {
        // Builds the options once and then returns the same object on later calls; initView stores
        // it in options for the adapter's image loads.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.touxiang)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.touxiang)// 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .imageScaleType(ImageScaleType.NONE)//缩放功能
                    .displayer(new RoundedBitmapDisplayer(Data.corner))// 设置为圆角，弧度为Data.corner
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .build();// 创建配置过得DisplayImageOption对象
        }
        return options;
    }

    /**
     * Reads talkList on every call, so when case 1 swaps the list reference the new list shows
     * after notifyDataSetChanged.
     */
    private class TalkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return talkList.size();
        }

        @Override
        public Object getItem(int position) {
            return talkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows that are recycled keep their ViewHolder in the view tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null){
                convertView = LayoutInflater.from(KeFuFeedBackActivity.this).inflate(R.layout.item_feedback,null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.Name);
                holder.photo = (ImageView) convertView.findViewById(R.id.photo);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.group = (LinearLayout)convertView.findViewById(R.id.group);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // UserType 1 shows the current user's photo and nickname and makes group visible. Any
            // other value shows the service icon and label and hides group. Both branches set
            // photo, name and group, so a recycled row carries nothing over from its previous
            // item.
            if (talkList.get(position).getUserType() == 1){
                holder.group.setVisibility(View.VISIBLE);
                imageLoader.displayImage(AppApplication.mUser.getPhoto(), holder.photo, options);
                holder.name.setText(AppApplication.mUser.getNickName());
            }else {
                holder.photo.setImageDrawable(getResources().getDrawable(R.drawable.custom_service));
                holder.name.setText("客服");
                holder.group.setVisibility(View.GONE);
            }
            holder.content.setText(talkList.get(position).getContent());
            return convertView;
        }
    }
    /**
     * One scratch reference shared by all getView calls, reassigned at the start of each call.
     */
    private ViewHolder holder = null;
    private static class ViewHolder {
        ImageView photo;
        TextView name;
        LinearLayout group;
        TextView content;
    }

}
