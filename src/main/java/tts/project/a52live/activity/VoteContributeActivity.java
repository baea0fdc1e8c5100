/*
 * Shows a paged, pull-to-refresh list of vote posts fetched from the bbs_list endpoint, with a
 * title bar built into the list as its header. onCreate builds the list, the header and the
 * listeners, then initData sends the first DATA request. Scrolling to the end bumps page and sends
 * LOAD_MORE_DATA, and pulling down resets page and sends DATA. Each reply is parsed as a
 * MyVoteBean whose list replaces or extends the adapter's items, and a list of fewer than 10 posts
 * ends further loading.
 */
package tts.project.a52live.activity;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.adapter.MyVoteListAdapter;
import tts.project.a52live.bean.MyVoteBean;
import tts.project.a52live.bean.UserBean;

//投票动态
public class VoteContributeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    RecyclerView recyclerView;
    private MyVoteListAdapter adapter;
    SwipeRefreshLayout sfl_refresh;
    /**
     * Page of the last load-more request; it is 0 after creation and after each refresh, so the
     * first load-more sends page=1.
     */
    private int page;
    private UserBean userBean;
    /**
     * Request tags that doSuccess switches on; their values differ from those in the store list
     * screen, but each screen only checks its own.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_contribute);
        // Views and the adapter must exist before initData sends the first request.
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
        adapter = new MyVoteListAdapter(R.layout.item_my_vote_listview, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Incremented before the request so the request asks for the next page.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });


        // The title bar is inflated with no parent and added below as a list header, so it scrolls
        // away with the posts instead of staying fixed.
        View view = View.inflate(this, R.layout.toolbar_layout, null);
        View back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button in the header closes the screen.
                VoteContributeActivity.this.finish();
            }
        });
        //创建主题字体
        Typeface t = TypeFaceUtils.createTitleTypeface(this);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView piao_count = (TextView) view.findViewById(R.id.piao_count);
        title.setTypeface(t);
        title.setText("投票动态");
        // piao_count only gets the title typeface here; its text is not set in this class.
        piao_count.setTypeface(t);


        // Added before any data arrives, so the header stays above every loaded post and is kept
        // when setNewData replaces the items.
        adapter.addHeaderView(view);
        sfl_refresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });

    }

    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int type) {
        super.startRequestData(type);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (type) {

            case DATA:
                // The first load posts an empty map: no user id and no page number.
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=bbs_list", map);
                break;
            case LOAD_MORE_DATA:
                // Only load-more sends a page number.
                map.put("page", "" + page);
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=bbs_list", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int type, String msg) {
        super.doSuccess(type, msg);

        switch (type) {

            case DATA:
                sfl_refresh.setRefreshing(false);
                // The reply is a single object, and its getList gives the posts shown.
                MyVoteBean myVoteBean = new Gson().fromJson(msg, MyVoteBean.class);

                adapter.setNewData(myVoteBean.getList());
                // An empty list shows a custom empty view with a message in place of the posts.
                if (myVoteBean.getList().size() == 0) {
                    View view = LayoutInflater.from(VoteContributeActivity.this).inflate(R.layout.empty_layout, null);
                    final TextView content = (TextView) view.findViewById(R.id.content);
                    content.setText("ta目前还没有更新帖子哦");
                    adapter.setEmptyView(view);
                }

                // A first page of fewer than 10 posts, say 4, calls loadMoreEnd so scrolling sends
                // no load-more request.
                if (myVoteBean.getList().size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();

                break;
            case LOAD_MORE_DATA:
                // A load-more reply has the same shape as the first load; only its list is kept.
                List<MyVoteBean.ListBean> more = new Gson().fromJson(msg, MyVoteBean.class).getList();
                adapter.addData(more);
                // The loading state is cleared before a short page can mark the end of the list.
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
        // Resetting to 0 makes the next load-more after this refresh ask for page 1 again.
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }

}
