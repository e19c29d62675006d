/*
 * Shows a pull-to-refresh list of records posted from AttendRecord/MyAttendRecord for one user:
 * either the ID passed in the arguments or the logged-in user. Each request runs on a new thread,
 * which stores the parsed reply in result and sends handler message 0 (failure, with toast text in
 * the bundle) or message 1 (success). isUp records whether the last pull was down or up, so
 * handler knows whether to put the page first or append it. current_index holds the last page
 * added and moves only when a non-empty page arrives.
 */
package com.valrerex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valrerex.adapter.IndianaAdapter;
import com.valrerex.constants.AppApplication;
import com.valrerex.constants.Data;
import com.valrerex.javabean.IndianaList_Res;
import com.valrerex.model.IndianaPage;
import com.valrerex.model.IndianaRecords;
import com.valrerex.util.DialogUtil;
import com.valrerex.util.HttpUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dbly.R;

import java.util.ArrayList;

public class IndianaRecordFragment extends Fragment {

    private View rootView;
    private PullToRefreshListView pullToRefresh;
    private View llEmptyDataTips;
    private IndianaAdapter adapter;
    private ArrayList<IndianaRecords> data=new ArrayList<IndianaRecords>();
    private IndianaList_Res result;
    private Gson gson;
    /**
     * Last page added successfully; pull-up asks for the page after it.
     */
    private int current_index=1;
    private IndianaPage entity=new IndianaPage();
    private String UserId;
    private Dialog mDialog;
    /**
     * True for the first load and for pull-down, false for pull-up; it is set before getData and
     * read later by handler.
     */
    private boolean isUp=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        gson=new Gson();
        rootView = inflater.inflate(R.layout.layout_base_list, container, false);
        llEmptyDataTips = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_data_empty, null);
        Bundle data = getArguments();
        // Arguments are required; a missing or empty ID falls back to the logged-in user, who must
        // then exist.
        if (TextUtils.isEmpty(data.getString("ID"))) {
            UserId = AppApplication.mUser.getID();
        } else {
            UserId = data.getString("ID");
        }
        // TYPE is optional and defaults to an empty string.
        entity.setHaveAnnounce(data.getString("TYPE",""));
        entity.setUserID(UserId);
        initWidget();
        return rootView;
    }

    /**
     * 组件的初始化
     */
    private void initWidget() {
        pullToRefresh = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefresh);
        // The empty-data tips view stays as a header until a page with rows arrives; it is added
        // before setAdapter, as older ListView versions require.
        pullToRefresh.getRefreshableView().addHeaderView(llEmptyDataTips);
        // The last argument tells the adapter whether the records belong to the logged-in user.
        adapter = new IndianaAdapter(getActivity(), data, (UserId.equals(AppApplication.mUser.getID())));
        pullToRefresh.setAdapter(adapter);
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                current_index = 1;
                entity.setPageIndex(current_index);
                isUp=true;
                getData(entity);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // current_index is not raised here, so a failed or empty page is asked for again
                // next time. With current_index 2 this requests page 3, and only a non-empty reply
                // moves current_index to 3.
                entity.setPageIndex(current_index+1);
                isUp=false;
                getData(entity);
            }
        });
        getData(entity);
        mDialog = DialogUtil.createLoadingDialog(getActivity(), "正在查询......", false);
    }

    private void getData(final IndianaPage entity) {
        Thread t = new Thread() {
            @Override
            public void run() {
                String post = HttpUtil.doPost(entity, Data.GetIP()+ "AttendRecord/MyAttendRecord");
                result = gson.fromJson(post, IndianaList_Res.class);
                Message m = new Message();
                Bundle bundle = new Bundle();
                if (result == null) {
                    m.what = 0;
                    bundle.putString("RESULT_CODE", "网络连接失败");
                    m.setData(bundle);
                    IndianaRecordFragment.this.handler.sendMessage(m);
                } else {
                    if (result.getIsSuccess()) {
                        m.what = 1;
                        IndianaRecordFragment.this.handler.sendMessage(m);
                    } else {
                        m.what = 0;
                        bundle.putString("RESULT_CODE", result.getMessage());
                        m.setData(bundle);
                        IndianaRecordFragment.this.handler.sendMessage(m);
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it reads the shared result
     * field that the worker wrote.
     */
    public Handler handler = new Handler() {

        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case 0:// 请求失败
                    Toast.makeText(AppApplication.application,msg.getData().getString("RESULT_CODE", ""),Toast.LENGTH_SHORT).show();
                    pullToRefresh.onRefreshComplete();
                    break;
                case 1:// 请求成功
                    pullToRefresh.onRefreshComplete();
                    // An empty page leaves the list unchanged; only after a pull-up does it show
                    // the end-of-list toast.
                    if (result.getData().getPagingData().size() > 0) {
                        pullToRefresh.getRefreshableView().removeHeaderView(llEmptyDataTips);
                        if (isUp){
                            // A pull-down page goes through addFirst and resets current_index to
                            // 1.
                            adapter.addFirst(result.getData().getPagingData());
                            current_index=1;
                        }else{
                            adapter.addLast(result.getData().getPagingData());
                            current_index++;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (!isUp){
                            Toast.makeText(AppApplication.application, "已经到底了！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
