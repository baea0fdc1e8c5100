/*
 * Shows the list of followed users, loaded from the server in pages of up to 10 rows. The first
 * load and every pull-to-refresh replace the rows. Each load-more raises page first, then appends
 * what comes back. doSuccess stops paging once a reply holds fewer than 10 rows. The request code
 * passed to getDataWithPost is the one doSuccess switches on, so the two methods must keep using
 * the same codes.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.AttentionListAdapter;
import tts.project.a52live.bean.AttentionBean;
import tts.project.a52live.bean.UserBean;

/**
 * 我的关注: the users the signed-in user follows, with pull-to-refresh and paging. It asks
 * follow_to_list the same way GuanZhuFragment does, with the signed-in user as both the viewer
 * and the user whose follows are listed.
 */
public class AttentionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes shared by startRequestData and doSuccess: DATA replaces the rows,
     * LOAD_MORE_DATA appends them.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout sfl_refresh;
    private AttentionListAdapter adapter;
    private UserBean userBean;
    /**
     * page starts at 0 and is raised before each load-more, so the first load-more sends page=1.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        setTitle(new BarBean().setMsg("我的关注"));
        findAllView();
        initData();
    }

    private void findAllView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        sfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        adapter = new AttentionListAdapter(R.layout.item_attention, new ArrayList<AttentionBean>());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request. After a fresh load (page 0), the first scroll
                // to the end sends page=1, the next sends page=2, and so on.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        // Pulling down runs onRefresh, which resets page and loads the first page again.
        sfl_refresh.setOnRefreshListener(this);
        // A row opens the followed user's space, chosen by type as MyFansActivity's rows do.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                AttentionBean bean = (AttentionBean) adapter.getData().get(position);
                Intent intent = new Intent().putExtra("USER_ID", bean.getUser_id());
                if ("1".equals(bean.getType())) {
                    intent.setClass(AttentionActivity.this, OthersNormalSpaceActivitiy.class);
                } else if ("2".equals(bean.getType())) {
                    intent.setClass(AttentionActivity.this, OthersDesignCompanySpaceActivitiy.class);
                } else if ("5".equals(bean.getType())) {
                    intent.setClass(AttentionActivity.this, OthersDesignSpaceActivitiy.class);
                } else {
                    // Any other type, including an unset one, opens the generic user space.
                    intent.setClass(AttentionActivity.this, OthersSpaceActivitiy.class);
                }
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // userBean must be set before the first request, because startRequestData reads its id for
        // every request.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int type) {
        super.startRequestData(type);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (type) {
            case DATA:
                // The same id goes in both fields, so the server lists the follows of the
                // signed-in user as seen by that user.
                map.put("user_id", userBean.getUser_id());
                map.put("user_id2", userBean.getUser_id());
                // No page field is sent here, so this request fetches the first page.
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=follow_to_list", map);
                break;
            case LOAD_MORE_DATA:
                map.put("user_id", userBean.getUser_id());
                map.put("user_id2", userBean.getUser_id());
                // The current page number is sent as a decimal string.
                map.put("page", page + "");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=follow_to_list", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int type, String response) {
        super.doSuccess(type, response);
        switch (type) {
            case DATA:
                // Ends the spinner that onRefresh started. It is harmless on the first load, when
                // no spinner is showing.
                sfl_refresh.setRefreshing(false);
                // A bare JSON array of followed users.
                List<AttentionBean> list = new Gson().fromJson(response, new TypeToken<List<AttentionBean>>() {
                }.getType());
                // setNewData drops any rows loaded earlier, so a refresh does not leave stale
                // follows behind.
                adapter.setNewData(list);
                // With no follows, a placeholder view replaces the empty list. It is inflated
                // fresh on each empty reply.
                if (list.size() == 0) {
                    View emptyView = View.inflate(this, R.layout.empty_layout, null);
                    TextView content = (TextView) emptyView.findViewById(R.id.content);
                    content.setText("你目前还没有关注任何人哦");
                    adapter.setEmptyView(emptyView);
                }
                // Fewer than 10 rows is the last page.
                if (list.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:
                List<AttentionBean> more = new Gson().fromJson(response, new TypeToken<List<AttentionBean>>() {
                }.getType());
                // Appended rows keep the server's order after the rows already shown. For example,
                // 10 first-page rows plus 4 more gives 14 rows, and paging then ends.
                adapter.addData(more);
                // loadMoreComplete re-arms the load-more trigger. The size check that follows can
                // still turn it off.
                adapter.loadMoreComplete();
                if (more.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void doIcon() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Resetting page keeps paging in step with the fresh first page that is about to replace
        // the rows.
        page = 0;
        startRequestData(DATA);
        // The spinner is turned on after the request is started; the DATA branch of doSuccess
        // turns it off.
        sfl_refresh.setRefreshing(true);
    }
}
