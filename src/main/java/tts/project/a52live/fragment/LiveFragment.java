/*
 * Shows a list of live rooms beneath a banner header, both fetched by POST from the Index
 * endpoints. onActivityCreated builds the list, the header, the empty view and the load-more
 * listener, then asks for the banner (LUNBOTU) and the first list page (DATA). doSuccess handles
 * each response by its request index. DATA replaces the adapter's rows and LOAD_MORE_DATA appends
 * them. The page counter is shared by the load-more listener, the LOAD_MORE_DATA request and
 * onRefresh. Tapping a row passes the whole LiveRoomBean to LiveActivity.
 */
package tts.project.a52live.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.adapter.BannerAdapter;
import tts.moudle.api.bean.BannerBean;
import tts.moudle.api.widget.BannerView;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.activity.LiveActivity;
import tts.project.a52live.adapter.LiveFragmentListAdapter;
import tts.project.a52live.bean.LiveRoomBean;

/**
 * 直播间界面
 */
public class LiveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The request codes LOAD_MORE_DATA, LUNBOTU and DATA are what doSuccess switches on, so the
     * three values must stay distinct.
     */
    public static final int LOAD_MORE_DATA = 2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final int LUNBOTU = 1;
    public static final int DATA = 0;
    RecyclerView recyclerView;
    SwipeRefreshLayout sfl_refresh;
    private ListView mListview;
    private String mParam1;
    private String mParam2;
    /**
     * Holds only the most recently parsed page, because both DATA and LOAD_MORE_DATA overwrite it.
     * The adapter holds the full list shown on screen.
     */
    private List<LiveRoomBean> list;
    private int page = 1;
    private LiveFragmentListAdapter adapter;
    private BannerView mBannerview;

    public LiveFragment() {
    }

    public static LiveFragment newInstance(String param1, String param2) {
        LiveFragment fragment = new LiveFragment();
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
            // The arguments from newInstance are copied into these fields when the fragment is
            // created.
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findAllViews();
        initData();
    }

    private void initData() {
        // The banner and list requests are issued one after the other. Each result is handled by
        // its own index in doSuccess, so neither depends on the other arriving first.
        startRequestData(LUNBOTU);
        startRequestData(DATA);
    }

    private void findAllViews() {
        recyclerView = rootView.findViewById(R.id.recycleview);
        sfl_refresh = rootView.findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        adapter = new LiveFragmentListAdapter(R.layout.item_live_list, new ArrayList<LiveRoomBean>());
        recyclerView.setAdapter(adapter);
        // This listener is attached once, at setup, so load-more stays available after every
        // refresh. page++ makes the first load-more ask for page 2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        sfl_refresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<LiveRoomBean> data = baseQuickAdapter.getData();
                Intent intent = new Intent(getContext(), LiveActivity.class);
                // The whole bean is passed as an extra, which compiles only if LiveRoomBean is
                // Serializable or Parcelable.
                intent.putExtra("LIVEROOMBEAN", data.get(i));
                startActivity(intent);
            }
        });
        View inflate = View.inflate(getContext(), R.layout.live_fragment_header, null);
        mBannerview = inflate.findViewById(R.id.bannerView);
        // The banner sits in a header view, so it scrolls with the list. mBannerview must be found
        // here before the LUNBOTU response arrives.
        adapter.addHeaderView(inflate);
        View view = View.inflate(getContext(), R.layout.empty_layout, null);
        // A plain empty view is set up front. When a DATA reply has zero rooms, it is replaced by
        // one with its own text and the title typeface.
        adapter.setEmptyView(view);
    }

    @Override
    protected void startRequestData(int index) {
        super.startRequestData(index);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (index) {
            case DATA:
                getDataWithPost(DATA, Host.hostUrl + "&c=Index&a=index", map);//直播间列表
                break;
            case LUNBOTU:
                getDataWithPost(LUNBOTU, Host.hostUrl + "&c=Index&a=banner", map);
                break;
            case LOAD_MORE_DATA:
                // The DATA request sends no page, so it gets the server default; only load-more
                // sends page, which starts at 2 after the first increment and is reset by a
                // refresh.
                map.put("page", page + "");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=Index&a=index", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int index, String response) {
        super.doSuccess(index, response);
        switch (index) {
            case DATA:
                sfl_refresh.setRefreshing(false);
                Logger.e(response);
                // Assigns the shared list field, which the LOAD_MORE_DATA case overwrites later.
                list = new Gson().fromJson(response, new TypeToken<List<LiveRoomBean>>() {
                }.getType());
                adapter.setNewData(list);
                if (list.size() == 0) {
                    View inflate = View.inflate(getContext(), R.layout.empty_layout, null);
                    TextView content = inflate.findViewById(R.id.content);
                    Typeface typeface = TypeFaceUtils.createTitleTypeface(getContext());
                    content.setTypeface(typeface);
                    content.setText("目前还没有人在直播哦");
                    adapter.setEmptyView(inflate);
                }
                adapter.notifyDataSetChanged();
                break;
            // The braces scope a local list of banners that shadows the field, so the room list is
            // not overwritten here.
            case LUNBOTU: {
                Logger.e(response);
                List<BannerBean> list = new Gson().fromJson(response, new TypeToken<List<BannerBean>>() {
                }.getType());
                mBannerview.setAdapter(new BannerAdapter(rootView.getContext(), list));
                break;
            }
            case LOAD_MORE_DATA:
                list = new Gson().fromJson(response, new TypeToken<List<LiveRoomBean>>() {
                }.getType());
                adapter.addData(list);
                adapter.loadMoreComplete();
                // A page with fewer than 3 rooms ends loading. For example, 2 rooms calls
                // loadMoreEnd, while 3 leaves load-more active.
                if (list.size() < 3) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_live, inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // The reset only affects later load-more requests, since the DATA request sends no page.
        page = 1;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
