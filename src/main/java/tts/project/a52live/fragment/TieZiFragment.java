/*
 * Shows one user's posts in a vertical list with pull-to-refresh and paged load-more, and opens a
 * post's detail screen when a row is tapped. The user id arrives through the newInstance arguments
 * as mParam1 and is sent as user_id2 on every request; mParam2 only picks the wording of the
 * empty-list message. onActivityCreated wires the views in findAllView and then sends the first
 * request, whose reply doSuccess handles under the DATA index, while scrolling to the end sends
 * LOAD_MORE_DATA requests. The page counter is shared by the load-more listener, onRefresh and
 * startRequestData.
 */
package tts.project.a52live.fragment;

import android.content.Intent;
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
import tts.project.a52live.activity.LuntanInfoActivity;
import tts.project.a52live.adapter.TieziListAdapter;
import tts.project.a52live.bean.TieZiBean;
import tts.project.a52live.bean.UserBean;

public class TieZiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request indexes passed to getDataWithPost; doSuccess switches on the same values to tell a
     * first or refreshed page from one to append.
     */
    public static final int DATA =0;
    public static final int LOAD_MORE_DATA =1;
    private String mParam1;
    private String mParam2;
    private RecyclerView mlist;
    RecyclerView recyclerView;
    SwipeRefreshLayout sfl_refresh;
    private UserBean userBean;
    private String user_id;
    private TieziListAdapter adapter;
    /**
     * Last page number requested by load-more. It starts at 0, and the first DATA request sends no
     * page, so the first load-more asks for page 1.
     */
    private int page;


    public TieZiFragment() {
    }


    /**
     * Puts the user id (param1) and a list kind (param2) into the arguments bundle so they survive
     * re-creation of the fragment; onCreate reads them back.
     */
    public static TieZiFragment newInstance(String param1, String param2) {
        TieZiFragment fragment = new TieZiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null and is sent as user_id2 just as it is.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findAllView must run first because it creates adapter and sfl_refresh, which doSuccess
        // uses when the first reply arrives.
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
                map.put("user_id2",mParam1);
                getDataWithPost(DATA,Host.hostUrl+"&c=User&a=bbs_list",map);
                break;

            case LOAD_MORE_DATA:
                map.put("user_id2",mParam1);
                map.put("page",""+page);
                getDataWithPost(LOAD_MORE_DATA,Host.hostUrl+"&c=User&a=bbs_list",map);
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
                List<TieZiBean> list=new Gson().fromJson(res,new TypeToken<List<TieZiBean>>(){}.getType());
                // setNewData replaces the whole list, so a pull-to-refresh drops any pages loaded
                // earlier; onRefresh resets page to match.
                adapter.setNewData(list);
                // An empty first page gets an empty view whose message depends on mParam2. "diary"
                // gets the diary wording; any other value, null included, gets the posts wording.
                if(list.size()==0){
                    View emptyView =  View.inflate(getContext(), R.layout.empty_layout, null);
                    TextView mTextContent = emptyView.findViewById(R.id.content);
                    if (!"diary".equals(mParam2)) {
                        mTextContent.setText("ta目前还没有更新帖子哦");
                    } else {
                        mTextContent.setText("ta目前还没有更新装修日记哦");
                    }
                    adapter.setEmptyView(emptyView);
                }
                // Fewer than 10 rows counts as the last page and turns load-more off. For example,
                // 7 rows on the first page means no page 1 request is ever made.
                if(list.size()<10){
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;

            case LOAD_MORE_DATA:
                List<TieZiBean> more=new Gson().fromJson(res,new TypeToken<List<TieZiBean>>(){}.getType());
                // Appends instead of replacing. loadMoreComplete clears the loading footer so the
                // next scroll to the end can fire again, unless loadMoreEnd below stops paging.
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
        recyclerView = rootView.findViewById(R.id.recycleview);
        sfl_refresh = rootView.findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        Drawable drawable =getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        // The adapter starts empty and is filled only from doSuccess.
        adapter = new TieziListAdapter(R.layout.item_tiezi_fragmnet, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page grows with each load-more and onRefresh sets it back to 0, so after a
                // refresh the next load-more asks for page 1 again.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        // This fragment's onRefresh handles the pull gesture.
        sfl_refresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, so the tapped post's user id and
                // bbs id come from the same list that refresh and load-more fill.
                List<TieZiBean> list=adapter.getData();
                Intent intent=new Intent(getContext(), LuntanInfoActivity.class);
                intent.putExtra("USER_ID",list.get(position).getUser_id());
                intent.putExtra("bbs_id",list.get(position).getBbs_id());
                startActivity(intent);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_competition_ping_wei,inflater,container,savedInstanceState);
    }



    @Override
    public void onRefresh() {
        // Resetting page before the request keeps the next load-more in step with the list that
        // setNewData is about to replace.
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
