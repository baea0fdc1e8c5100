/*
 * Shows a refreshable, paged list of users (FansBean items) returned by the server's
 * follow_to_list action for the user id passed as the first factory argument. That id (mParam1) is
 * sent as user_id2 together with the signed-in user's id. During onActivityCreated, findAllView
 * wires the list, load-more and refresh listeners, and then initData reads the stored user and
 * sends the first DATA request. doSuccess replaces the list for DATA and appends to it for
 * LOAD_MORE_DATA. Request code 3 posts a follow or unfollow for the item at mposition and flips
 * that item's is_follow flag on success.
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
import android.widget.Toast;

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
import tts.project.a52live.activity.OthersSpaceActivitiy;
import tts.project.a52live.adapter.FansListAdapter;
import tts.project.a52live.bean.FansBean;
import tts.project.a52live.bean.TieZiBean;
import tts.project.a52live.bean.UserBean;

public class GuanZhuFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys under which newInstance stores its two arguments for onCreate to read back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private RecyclerView mlist;

    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    /**
     * page starts at 0 and rises with each load-more, so the first load-more sends page=1. A
     * refresh sets it back to 0.
     */
    private int page;
    RecyclerView recyclerView;
    private FansListAdapter adapter;
    private List<FansBean> data;
    private UserBean userBean;
    SwipeRefreshLayout sfl_refresh;
    /**
     * user_id2 and mposition are read only by request 3. They pick the target user and the item
     * whose is_follow decides the type.
     */
    private String user_id2;
    private int mposition;
    private String user_id;

    public static GuanZhuFragment newInstance(String param1, String param2) {
        GuanZhuFragment fragment = new GuanZhuFragment();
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
        findAllView();
        initData();
    }

    private void initData() {
        this.userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
        // The first load runs here, once, after findAllView has built the adapter. Later reloads
        // come only from pull-to-refresh, since this fragment sends no request in onResume.
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int requestWhat) {
        super.startRequestData(requestWhat);
        ArrayMap<String, String> params = new ArrayMap<>();
        switch (requestWhat) {
            // The first page is requested without a page field, so the server's default applies.
            case DATA:
                params.put("user_id", userBean.getUser_id());
                params.put("user_id2", mParam1);
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=follow_to_list", params);
                break;
            case LOAD_MORE_DATA:
                params.put("user_id", userBean.getUser_id());
                params.put("user_id2", mParam1);
                params.put("page", page + "");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=follow_to_list", params);
                break;
            // Request 3 picks type from the item's current is_follow. "1" sends type 1, and any
            // other value, including null, sends type 2.
            case 3:
                params.put("uid", userBean.getUser_id());
                params.put("token", userBean.getToken());
                if ("1".equals(data.get(mposition).getIs_follow())) {
                    params.put("type", "1");
                } else {
                    params.put("type", "2");
                }
                params.put("user_id2", user_id2);
                getDataWithPost(3, Host.hostUrl + "&c=Index&a=follow", params);
                break;
        }
    }

    @Override
    protected void doSuccess(int requestWhat, String result) {
        super.doSuccess(requestWhat, result);
        switch (requestWhat) {
            case DATA:
                // The DATA answer stops the spinner and replaces the adapter contents with the
                // parsed list.
                sfl_refresh.setRefreshing(false);
                List<FansBean> list = new Gson().fromJson(result, new TypeToken<List<FansBean>>() {
                }.getType());
                adapter.setNewData(list);
                // An empty result shows the empty layout with its own message in the content text
                // view.
                if (list.size() == 0) {
                    View emptyview = View.inflate(getContext(), R.layout.empty_layout, null);
                    TextView content = emptyview.findViewById(R.id.content);
                    content.setText("ta目前还没有关注任何人哦");
                    adapter.setEmptyView(emptyview);
                }
                // Unlike load-more on a non-empty list, a first page under 10 items ends loading
                // at once. A list of, for example, 6 users therefore never sends a load-more
                // request.
                if (list.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:
                List<FansBean> more = new Gson().fromJson(result, new TypeToken<List<FansBean>>() {
                }.getType());
                adapter.addData(more);
                adapter.loadMoreComplete();
                // The same rule of 10 holds for each appended page, so a short page marks the end
                // of the list.
                if (more.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case 3:
                // The flag is flipped locally only after the server reports success. An item sent
                // with "1" becomes "2", and any other becomes "1", so the next request for it
                // sends the opposite type.
                if ("1".equals(data.get(mposition).getIs_follow())) {
                    Toast.makeText(getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                    data.get(mposition).setIs_follow("2");
                } else {
                    Toast.makeText(getContext(), "取消关注", Toast.LENGTH_SHORT).show();
                    data.get(mposition).setIs_follow("1");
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

        // The adapter starts empty; the first DATA answer fills it.
        adapter = new FansListAdapter(R.layout.item_fans, new ArrayList<FansBean>(), false);
        recyclerView.setAdapter(adapter);
        // The listener is registered once, before any data arrives. It raises page before
        // requesting, so the counter always names the page being fetched.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        sfl_refresh.setOnRefreshListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The tapped user's id is read from the adapter's current data and passed to
                // OthersSpaceActivitiy as USER_ID.
                List<FansBean> data = adapter.getData();
                Intent intent = new Intent(getContext(), OthersSpaceActivitiy.class);
                intent.putExtra("USER_ID", data.get(position).getUser_id());
                startActivity(intent);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated through BaseFragment, which is assumed to keep it as rootView for
        // findAllView.
        return setContentView(R.layout.fragment_competition_ping_wei, inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // The spinner is shown after the request is sent; the DATA branch of doSuccess hides it
        // again.
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }

}
