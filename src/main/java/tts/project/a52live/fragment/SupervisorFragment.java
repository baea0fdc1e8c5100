/*
 * Shows a pull-to-refresh list of forum posts of type 2 for the host activity's equipment and the
 * saved user, loaded page by page from the bbs_list action. Tapping a post opens its details. The
 * first load happens in onResume, which follows onActivityCreated. By then the views are built,
 * the saved user is read and the host activity is held, and startRequestData and doSuccess use all
 * three. Replies come back to doSuccess or doFailed under the request code. The page counter is
 * shared by onRefresh, onResume, the load-more listener and doFailed.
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
import android.widget.ImageView;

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
import tts.project.a52live.activity.FatieActivity;
import tts.project.a52live.activity.LuntanInfoActivity;
import tts.project.a52live.activity.MylunTanActivity;
import tts.project.a52live.adapter.SupervisorFragmentAdapter;
import tts.project.a52live.bean.LuntanBean;
import tts.project.a52live.bean.UserBean;

public class SupervisorFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    RecyclerView recyclerView;
    SwipeRefreshLayout sfl_refresh;
    private SupervisorFragmentAdapter adapter;

    /**
     * Request codes handed to getDataWithPost and back to doSuccess and doFailed, separating a
     * reload from an appended page.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
private ImageView fab;
    private UserBean userBean;
    /**
     * Last page number asked for. Each load-more adds one before sending, so from 1 the first
     * extra page is 2.
     */
    private int page = 1;
    private MylunTanActivity activity;
    public static SupervisorFragment newInstance() {
        SupervisorFragment fragment = new SupervisorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = setContentView(R.layout.me_fragment_luntan_f, inflater, container, savedInstanceState);
        // Found here so findAllView can hide it and set its listener.
        fab =(ImageView) contentView.findViewById(R.id.fab);
        return contentView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findAllView();
        // The cast needs the host to be MylunTanActivity, or it throws ClassCastException.
        // equip_id is read from it on each request.
        activity =(MylunTanActivity)getActivity();
        initData();
    }
    /**
     * Only loads the saved user. The first request comes from onResume, which follows in the
     * lifecycle.
     */
    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());

    }
    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        // Both forms send type, equipment and user. Only load-more adds page, so DATA leaves the
        // page choice to the server.
        ArrayMap<String,String>map = new ArrayMap<>();
        switch (what){
            case DATA:
                map.put("type",""+2);
                map.put("equipment_id",activity.equip_id);
                map.put("user_id",userBean.getUser_id());
                getDataWithPost(DATA, Host.hostUrl + "&c=Bbs&a=bbs_list",map);
                break;
            case LOAD_MORE_DATA:
                map.put("type",""+2);
                map.put("equipment_id",activity.equip_id);
                map.put("user_id",userBean.getUser_id());
                map.put("page",page+"");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=Bbs&a=bbs_list",map);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what){
            case DATA:
                sfl_refresh.setRefreshing(false);
                // The reply is parsed as a JSON array of posts.
                List<LuntanBean> luntanlist = new Gson().fromJson(result, new TypeToken<List<LuntanBean>>(){}.getType());
                // Replaces all rows on refresh; onRefresh and onResume reset page, so the next
                // load-more asks for page 2 again.
                adapter.setNewData(luntanlist);
                // An empty reply shows the empty layout instead of rows.
                if(luntanlist.size()== 0) {
                    View view = View.inflate(getContext(), R.layout.empty_layout,null);
                    adapter.setEmptyView(view);
                }
                // Load-more is switched on only when the first page holds more than six posts.
                // With 6 or fewer, no listener is set and scrolling to the end loads nothing.
                if (luntanlist.size()>6) {
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Page goes up before sending so the form carries the new number.
                            page++;
                            startRequestData(LOAD_MORE_DATA);
                        }
                    });
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:

                List<LuntanBean> moreLuntanList = new Gson().fromJson(result, new TypeToken<List<LuntanBean>>(){}.getType());
                // Appends after the posts already shown, and loadMoreComplete lets the adapter ask
                // again at the next scroll to the end.
                adapter.addData(moreLuntanList);
                adapter.loadMoreComplete();
                // Under ten posts is taken as the last page. For example, 3 rows end loading,
                // while 10 leave it open.
                if (moreLuntanList.size()<10){
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }
    private void findAllView() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycleview);
        sfl_refresh = (SwipeRefreshLayout)rootView.findViewById(R.id.sfl_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        Drawable drawable =getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        // The adapter starts empty and is filled only by doSuccess.
        adapter = new SupervisorFragmentAdapter(R.layout.item_luntan_list, new ArrayList<LuntanBean>());
        recyclerView.setAdapter(adapter);
        sfl_refresh.setOnRefreshListener(this);

        // A tap reads the author's user id and the post's bbs_id from the adapter's current rows.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List<LuntanBean> luntanlist = baseQuickAdapter.getData();
                Intent intent = new Intent(getContext(), LuntanInfoActivity.class);
                intent.putExtra("USER_ID",luntanlist.get(position).getUser_id());
                intent.putExtra("bbs_id",luntanlist.get(position).getBbs_id());
                startActivity(intent);
            }
        });
        // GONE hides the button and removes it from layout, so it takes no taps.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FatieActivity.class);
                intent.putExtra("TYPE", "2");
                intent.putExtra("equipment_id", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void doFailed(int what,int code, String message) {
        super.doFailed(what,code, message);
        // A failed reload stops the spinner; a failed page is asked for again at the next scroll
        // to the end.
        sfl_refresh.setRefreshing(false);
        if (what == LOAD_MORE_DATA) {
            // Rolls page back so a retry sends the same number. A failed page 3 drops back to 2,
            // and the next scroll asks for 3 again.
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onResume() {
        // Every resume, the first one included, reloads from page 1, replacing any appended rows.
        page = 1;
        startRequestData(DATA);
        super.onResume();
    }

    @Override
    public void onRefresh() {
        page = 1;
        startRequestData(DATA);
        // The spinner is turned on by hand, and doSuccess or doFailed turns it off.
        sfl_refresh.setRefreshing(true);
    }
}
