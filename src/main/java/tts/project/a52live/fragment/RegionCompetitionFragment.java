/*
 * Shows a two-column grid of live rooms for one region, read from the area_list action, with
 * pull-to-refresh and paging, and opens LiveActivity for a tapped room. The region id comes from
 * the first factory argument and is sent with every request. startRequestData sends either a
 * first-page request (DATA) or the current page number (LOAD_MORE_DATA), and doSuccess replaces or
 * appends the rows under the same code. The load-more listener is set once when the views are
 * built and shares the page counter with onRefresh.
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
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.activity.LiveActivity;
import tts.project.a52live.adapter.RegionCompetionListAdapter;
import tts.project.a52live.bean.LiveRoomBean;
import tts.project.a52live.bean.UserBean;

/**
 * 选区比赛
 * Use the {@link RegionCompetitionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegionCompetitionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * page starts at 0 and a refresh sets it back to 0, so the first load-more asks for page 1.
     */
    private int page ;
    /**
     * Bundle keys for the two factory arguments, read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request codes passed to getDataWithPost and returned to doSuccess, telling a full reload
     * from an appended page.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    private UserBean userBean;
    private String user_id;
    private RecyclerView mlist;
    private String mParam1;
    private String mParam2;

    private RegionCompetionListAdapter adapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout sfl_refresh;

    /**
     * Stores both strings in the arguments bundle, which Android keeps when it recreates the
     * fragment, so onCreate can read them back.
     */
    public static RegionCompetitionFragment newInstance(String param1, String param2) {
        RegionCompetitionFragment fragment = new RegionCompetitionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and adapter are built before the first request so its reply has an adapter to
        // fill.
        findAllView();
        initData();
    }
    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
        startRequestData(DATA);

    }

    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        ArrayMap<String,String> map = new ArrayMap<>();
        switch (what){
            case DATA:
                // The first request sends only region_id. The page field is added only for
                // load-more.
                map.put("region_id",mParam1);
                getDataWithPost(DATA, Host.hostUrl+"&c=Index&a=area_list",map);
                break;
            case LOAD_MORE_DATA:
                map.put("region_id",mParam1);
                map.put("page",page+"");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl+"&c=Index&a=area_list",map);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what){
            case DATA:
                sfl_refresh.setRefreshing(false);
                // The reply must be a JSON array of rooms.
                List<LiveRoomBean> livelist = new Gson().fromJson(result, new TypeToken<List<LiveRoomBean>>(){}.getType());
                adapter.setNewData(livelist);
                if (livelist.size()==0){
                    // An empty region gets the shared empty layout with its content text replaced
                    // by a region-specific message.
                    View view = View.inflate(getContext(),R.layout.empty_layout,null);
                    TextView content = (TextView)view.findViewById(R.id.content);
                    content.setText("该区域还没有最新的比赛信息哦");
                    adapter.setEmptyView(view);
                }
                // A first page under ten rooms closes load-more at once. With 4 rooms the list
                // ends; with 10, the next scroll asks for more.
                if (livelist.size()<10){
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:

                List<LiveRoomBean> moreLiveList = new Gson().fromJson(result, new TypeToken<List<LiveRoomBean>>(){}.getType());
                // Appends after the shown rooms, and loadMoreComplete lets the adapter ask again
                // at the next scroll to the end.
                adapter.addData(moreLiveList);
                adapter.loadMoreComplete();
                // A short page, say 6 rooms, is taken as the last one and stops further load-more
                // calls.
                if (moreLiveList.size()<10){
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }
    private void findAllView() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycleview);
        sfl_refresh = (SwipeRefreshLayout)rootView.findViewById(R.id.sfl_refresh);

        // Two columns per row. The divider draws line_bg under each item.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable =getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        adapter = new RegionCompetionListAdapter(R.layout.item_region_competition, new ArrayList<LiveRoomBean>());
        recyclerView.setAdapter(adapter);
        // Set once for the fragment's life. It adds one to page before each request, so after a
        // refresh to 0 successive scrolls ask for pages 1, 2, 3.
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
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List<LiveRoomBean> livelist = baseQuickAdapter.getData();
                Intent intent = new Intent(getContext(), LiveActivity.class);
                // The whole room object goes into the intent, which needs LiveRoomBean to be
                // Serializable or Parcelable for this putExtra call to compile.
                intent.putExtra("LIVEROOMBEAN", livelist.get(position));
                startActivity(intent);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is returned as is, and findAllView later looks its views up through
        // rootView.
        return setContentView(R.layout.fragment_competition_ping_wei,inflater,container,savedInstanceState);
    }


    @Override
    public void onRefresh() {
        // Resets paging before the reload, and the spinner stays on until doSuccess turns it off.
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
