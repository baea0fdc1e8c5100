/*
 * Shows the signed-in user's videos in a two-column grid with pull-to-refresh and scroll-to-end
 * paging, and plays a tapped video. onCreate loads the stored user, builds the grid and requests
 * the first page of my_video_list. doSuccess parses the response as a JSON array of MyVideoBean.
 * It replaces the grid's data for DATA and appends for LOAD_MORE_DATA. The page counter links the
 * load-more callback, the request and onRefresh.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.MyVideoListAdapter;
import tts.project.a52live.bean.MyVideoBean;
import tts.project.a52live.bean.UserBean;

/**
 * 我的视频
 */

public class MyVideoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes passed to getDataWithPost and matched again in doSuccess.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    SwipeRefreshLayout sfl_refresh;
    RecyclerView recyclerView;
    private UserBean userBean;
    private MyVideoListAdapter adapter;
    /**
     * 0 for the first load; each load-more adds 1 before sending it, and onRefresh resets it.
     */
    private int page;
    private GridView gridView;
    /**
     * Keeps the most recent first-page result parsed in doSuccess.
     */
    private List<MyVideoBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        // Read before findAllView and the first request, since startRequestData takes uid and
        // token from it.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        findAllView();
        BarBean barBean = new BarBean();
        barBean.setMsg("我的视频");
        setTitle(barBean);
        startRequestData(DATA);
    }

    private void findAllView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        sfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        // Two columns per row; the vertical divider decoration is added after the adapter is
        // attached.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MyVideoListAdapter(R.layout.item_my_video, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented first, so the first load-more request carries page 1.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });

        sfl_refresh.setOnRefreshListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<MyVideoBean> data = baseQuickAdapter.getData();
                MyVideoBean myVideoBean = data.get(i);
                Intent intent = new Intent(MyVideoActivity.this, DisplayNativeVideo.class);
                // Only the video URL is handed to DisplayNativeVideo, under the key URL.
                intent.putExtra("URL", myVideoBean.getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void startRequestData(int i) {
        super.startRequestData(i);

        HashMap<String, String> map = new HashMap();
        switch (i) {
            case DATA:

                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=my_video_list", map);

                break;

            case LOAD_MORE_DATA:

                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                // The load-more request differs from the first load only by this page field.
                map.put("page", page + "");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=my_video_list", map);

                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what) {
            case DATA:
                // Ends the spinner that onRefresh started.
                sfl_refresh.setRefreshing(false);
                Logger.e(result);
                list = new Gson().fromJson(result, new TypeToken<List<MyVideoBean>>() {
                }.getType());
                adapter.setNewData(list);
                // The empty view with its text is attached only when the first page holds no
                // videos.
                if (list.size()==0){
                    View inflate = View.inflate(this, R.layout.empty_layout, null);
                    TextView content= (TextView) inflate.findViewById(R.id.content);
                    content.setText("你目前还没有最新视频哦");
                    adapter.setEmptyView(inflate);
                }
                // Even the first page can end paging: with 6 videos, loadMoreEnd is called at
                // once.
                if (list.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:

                List<MyVideoBean> listmore = new Gson().fromJson(result, new TypeToken<List<MyVideoBean>>() {
                }.getType());
                adapter.addData(listmore);
                adapter.loadMoreComplete();
                // A short batch means no more pages. For example, 10 videos keep load-more on,
                // while 9 stop it.
                if (listmore.size() < 10) {
                    adapter.loadMoreEnd();
                }


                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // page goes back to 0 before the first page is requested again.
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
