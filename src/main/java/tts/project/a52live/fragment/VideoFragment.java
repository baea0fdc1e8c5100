/*
 * Shows a grid of videos, two per row, with pull-to-refresh and paged load-more, and plays a
 * tapped video in DisplayNativeVideo by passing it the video's URL. mParam1, set through
 * newInstance, is sent as user_id2 only when it is non-empty; otherwise the video_list request
 * carries no user id. onActivityCreated builds the views in findAllView and then sends the DATA
 * request. doSuccess either replaces the rows (DATA) or appends to them (LOAD_MORE_DATA). The page
 * field is advanced by the load-more listener, reset by onRefresh and read by startRequestData.
 */
package tts.project.a52live.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.activity.DisplayNativeVideo;
import tts.project.a52live.adapter.VideoListAdapter;
import tts.project.a52live.bean.MyVideoBean;
import tts.project.a52live.bean.UserBean;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request indexes passed to getDataWithPost; doSuccess switches on the same values to decide
     * between replacing and appending rows.
     */
    public static final int DATA=0;
    public static final int LOAD_MORE_DATA=1;
    private String mParam1;
    private String mParam2;
    private RecyclerView mlist;
    RecyclerView recyclerView;
    SwipeRefreshLayout sfl_refresh;
    private UserBean userBean;
    private VideoListAdapter adapter;
    /**
     * Last page requested by load-more. It starts at 0 and the first DATA request sends no page,
     * so the first load-more sends page=1.
     */
    private int page;

    public VideoFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the user id (param1) and param2 in the arguments bundle, which onCreate reads back
     * even after the fragment is re-created.
     */
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findAllView creates adapter and sfl_refresh, and doSuccess needs both, so it has to run
        // before the first request.
        findAllView();
        initData();
    }

    private void initData() {
        userBean= SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int dataindex) {
        super.startRequestData(dataindex);
        ArrayMap<String,String> map=new ArrayMap<>();
        switch (dataindex){
            case DATA:
                // An empty or missing mParam1 leaves user_id2 out of the map. For example, mParam1
                // "" sends the first video_list request with an empty parameter map.
                if(!TextUtils.isEmpty(mParam1)){
                    map.put("user_id2",mParam1);
                    getDataWithPost(DATA, Host.hostUrl+"&c=Index&a=video_list",map);
                }else {
                    getDataWithPost(DATA, Host.hostUrl+"&c=Index&a=video_list",map);
                }
                break;
            case LOAD_MORE_DATA:
                // Load-more follows the same split. page is always sent, and user_id2 only with a
                // non-empty mParam1; after the first page the first load-more sends page=1.
                if(!TextUtils.isEmpty(mParam1)){
                    map.put("user_id2",mParam1);
                    map.put("page",""+page);
                    getDataWithPost(LOAD_MORE_DATA, Host.hostUrl+"&c=Index&a=video_list",map);
                }else {
                    map.put("page",""+page);
                    getDataWithPost(LOAD_MORE_DATA, Host.hostUrl+"&c=Index&a=video_list",map);
                }
                break;
                default:
                    break;
        }
    }

    @Override
    protected void doSuccess(int dataIndex, String res) {
        super.doSuccess(dataIndex, res);
        switch (dataIndex){
            case DATA:
                // Stops the spinner that onRefresh turned on.
                sfl_refresh.setRefreshing(false);
                List<MyVideoBean> list=new Gson().fromJson(res,new TypeToken<List<MyVideoBean>>(){}.getType());
                // Refresh replaces all rows and onRefresh resets page, so later load-more
                // starts again from page 1.
                adapter.setNewData(list);
                // An empty first page shows the empty layout with a fixed message, whatever
                // mParam2 holds.
                if(list.size()==0){
                    View emptyView =  View.inflate(getContext(), R.layout.empty_layout, null);
                    TextView mTextContent= emptyView.findViewById(R.id.content);
                    mTextContent.setText("ta目前还没有最新视频哦");
                    adapter.setEmptyView(emptyView);
                }
                // Fewer than 10 videos counts as the last page, so load-more is turned off. For
                // example, a first page of 4 videos means no page 1 request is made.
                if(list.size()<10){
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;

            case LOAD_MORE_DATA:
                List<MyVideoBean> more=new Gson().fromJson(res,new TypeToken<List<MyVideoBean>>(){}.getType());
                // Appends the new videos. loadMoreComplete lets the next scroll to the end fire
                // again unless loadMoreEnd below stops paging.
                adapter.addData(more);
                adapter.loadMoreComplete();
                if(more.size()<10){
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void findAllView() {
        recyclerView=rootView.findViewById(R.id.recycleview);
        sfl_refresh=rootView.findViewById(R.id.sfl_refresh);
        // Two columns per row.
        GridLayoutManager layout = new GridLayoutManager(getContext(),2);
        layout.offsetChildrenHorizontal(getResources().getDimensionPixelOffset(R.dimen.x20));
        layout.offsetChildrenVertical(getResources().getDimensionPixelOffset(R.dimen.x20));
        recyclerView.setLayoutManager(layout);
        DividerItemDecoration decor = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        Drawable drawable =getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MyVideoBean> list=adapter.getData();
                Intent intent=new Intent(getContext(), DisplayNativeVideo.class);
                intent.putExtra("URL",list.get(position).getUrl());
                startActivity(intent);
            }
        });
        // The adapter starts empty and gets rows only from doSuccess.
        adapter=new VideoListAdapter(R.layout.item_my_video,new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        sfl_refresh.setOnRefreshListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_video,inflater,container,savedInstanceState);
    }


    @Override
    public void onRefresh() {
        // Resetting page before the request keeps the next load-more in step with the rows that
        // setNewData is about to replace.
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
