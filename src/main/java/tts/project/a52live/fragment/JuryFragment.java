/*
 * Shows a pull-to-refresh list of forum posts fetched by POST from the Bbs bbs_list endpoint. Each
 * request sends type "3", the host activity's equip_id and the stored user id. onActivityCreated
 * binds the views, casts the host to MylunTanActivity and loads the user; the fragment lifecycle
 * runs it before onResume, so both are set before onResume asks for the first page. doSuccess
 * replaces the list on DATA and appends on LOAD_MORE_DATA. The page counter is advanced by the
 * load-more listener and stepped back by doFailed. Tapping a row opens the post detail with that
 * post's user and post ids.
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

/**
 * DATA and LOAD_MORE_DATA are request codes. Each is passed to getDataWithPost and comes back to
 * doSuccess or doFailed, so the two must stay distinct.
 */
public class JuryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    RecyclerView recyclerView;
    SwipeRefreshLayout sfl_refresh;
    private SupervisorFragmentAdapter adapter;
    private int page = 1;
    private UserBean userBean;
    /**
     * Read for equip_id on every request, so it must be set before the first startRequestData
     * call.
     */
    private MylunTanActivity activity;
    private ImageView fab;

    public JuryFragment() {
    }

    public static JuryFragment newInstance() {
        JuryFragment fragment = new JuryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.me_fragment_luntan_f, inflater, container, savedInstanceState);
        // fab is looked up on the returned view here because findAllView later hides it and gives
        // it a click handler.
        fab = (ImageView) view.findViewById(R.id.fab);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findAllView();
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MylunTanActivity.
        activity = (MylunTanActivity) getActivity();
        initData();
    }

    private void initData() {
        // startRequestData calls userBean.getUser_id() on both paths, so the stored user must be
        // present before onResume fires.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
    }

    /**
     * DATA reloads the first page from bbs_list; LOAD_MORE_DATA asks the same endpoint for the
     * current page.
     */
    @Override
    protected void startRequestData(int index) {
        super.startRequestData(index);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (index) {
            case DATA:
                // 3+"" yields "3", the same value the load-more branch sends. No page is sent
                // here, so the server decides which page comes back.
                map.put("type",3+"");
                map.put("equipment_id",activity.equip_id);
                map.put("user_id", userBean.getUser_id());
                getDataWithPost(DATA, Host.hostUrl + "&c=Bbs&a=bbs_list", map);
                break;
            case LOAD_MORE_DATA:
                map.put("type", "3");
                map.put("equipment_id", activity.equip_id);
                map.put("user_id", userBean.getUser_id());
                // page is incremented per load-more and reset by onRefresh and onResume, so after
                // a reload of the first page the next load-more asks for page 2 again.
                map.put("page", page + "");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=Bbs&a=bbs_list", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int index, String response) {
        super.doSuccess(index, response);
        List<LuntanBean> list;
        switch (index) {
            case DATA:
                sfl_refresh.setRefreshing(false);
                // The whole response body must be a JSON array of posts; it is parsed straight
                // into the list.
                list = new Gson().fromJson(response, new TypeToken<List<LuntanBean>>() {
                }.getType());
                adapter.setNewData(list);
                if (list.size() == 0) {
                    adapter.setEmptyView(View.inflate(getContext(), R.layout.empty_layout, null));
                }
                // The load-more listener is attached only when the first page holds more than 6
                // posts. For example, 5 posts leave no listener, so reaching the end of the list
                // asks for nothing more. Each later reload with more than 6 posts installs a fresh
                // listener.
                if (list.size() > 6) {
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // page is increased before the request, so the first load-more after a
                            // reset asks for page 2.
                            page++;
                            startRequestData(LOAD_MORE_DATA);
                        }
                    });
                }
                adapter.notifyDataSetChanged();

                break;
            case LOAD_MORE_DATA:
                list = new Gson().fromJson(response, new TypeToken<List<LuntanBean>>() {
                }.getType());
                adapter.addData(list);
                adapter.loadMoreComplete();
                // A page with fewer than 10 posts marks the end of the list. For example, 4 posts
                // calls loadMoreEnd, while 10 keeps load-more active.
                if (list.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void findAllView() {
        recyclerView = rootView.findViewById(R.id.recycleview);
        sfl_refresh = rootView.findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        adapter = new SupervisorFragmentAdapter(R.layout.item_luntan_list, new ArrayList<LuntanBean>());
        recyclerView.setAdapter(adapter);
        sfl_refresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes the adapter's current data directly, which includes rows
                // appended by load-more.
                List<LuntanBean> data = baseQuickAdapter.getData();
                Intent intent = new Intent(getContext(), LuntanInfoActivity.class);
                intent.putExtra("USER_ID", data.get(i).getUser_id());
                intent.putExtra("bbs_id", data.get(i).getBbs_id());
                startActivity(intent);
            }
        });
        // The button is hidden, so its handler below only runs if something makes it visible
        // again.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FatieActivity.class);
                intent.putExtra("TYPE","3");
                intent.putExtra("equipment_id", "2");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        // page is reset before the reload, so every return to this fragment, for example from the
        // post detail, starts again from the first page.
        page = 1;

        startRequestData(DATA);
        super.onResume();
    }

    @Override
    protected void doFailed(int what, int code, String message) {
        super.doFailed(what, code, message);
        // A failed reload stops the spinner; a failed page is asked for again at the next scroll
        // to the end.
        sfl_refresh.setRefreshing(false);
        if (what == LOAD_MORE_DATA) {
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * Reloads the first page and keeps the spinner showing until doSuccess(DATA) or doFailed
     * clears it.
     */
    @Override
    public void onRefresh() {
        page = 1;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }

}
