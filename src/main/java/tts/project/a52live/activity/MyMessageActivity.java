/*
 * Lists the signed-in user's messages with pull-to-refresh and scroll-to-end paging. onCreate
 * looks up the views and attaches the refresh and load-more listeners. initdata then loads the
 * stored user, sets the title and requests the first page. doSuccess parses the my_message
 * response as a JSON array of MessageBean. It replaces the list for DATA and appends to it for
 * LOAD_MORE_DATA. page is the counter shared by the load-more callback, the request and onRefresh.
 */
package tts.project.a52live.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.MessageListAdapter;
import tts.project.a52live.bean.MessageBean;
import tts.project.a52live.bean.UserBean;

/**
 * {@link MyMessageActivity}
 * 我的消息
 */

public class MyMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mlistview;
    private UserBean userBean;
    /**
     * Request codes matched in doSuccess: DATA is the first page or a refresh, and LOAD_MORE_DATA
     * is a further page.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    private SwipeRefreshLayout sfl_refresh;
    private RecyclerView recycleview;
    private MessageListAdapter adapter;
    /**
     * 0 until the first load-more; each load-more adds 1 before requesting, and onRefresh resets
     * it.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // findallview must run before initdata, because doSuccess for the request started there
        // uses adapter and sfl_refresh.
        findallview();
        initdata();
        setadapter();
    }

    private void findallview() {
        sfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        sfl_refresh.setOnRefreshListener(this);
        adapter = new MessageListAdapter(R.layout.item_message_listview, new ArrayList<>());
        recycleview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request, so the first scroll to the end sends page 1.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
    }

    private void initdata() {
        // userBean must be set before startRequestData, which reads uid and token from it.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        BarBean bean = new BarBean();
        bean.setMsg("我的消息");
        setTitle(bean);
        startRequestData(DATA);
    }

    /**
     * DATA posts to my_message with uid and token; LOAD_MORE_DATA adds the page.
     */
    @Override
    protected void startRequestData(int i) {
        super.startRequestData(i);

        switch (i) {
            case DATA:
                HashMap hashMap = new HashMap();
                hashMap.put("uid", userBean.getUser_id());
                hashMap.put("token", userBean.getToken());
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=my_message", hashMap);
                break;
            case LOAD_MORE_DATA:
                HashMap more = new HashMap();
                more.put("uid", userBean.getUser_id());
                more.put("token", userBean.getToken());
                more.put("page", page + "");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=my_message", more);
                break;
        }

    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what) {

            case DATA:
                // Stops the spinner shown by onRefresh.
                sfl_refresh.setRefreshing(false);
                List<MessageBean> messageBeen = new Gson().fromJson(result, new TypeToken<List<MessageBean>>() {
                }.getType());
                adapter.setNewData(messageBeen);
                // The empty-state text is only set when the first page comes back with no
                // messages.
                if (messageBeen.size() == 0) {
                    View inflate = View.inflate(this, R.layout.empty_layout, null);
                    TextView content = (TextView) inflate.findViewById(R.id.content);
                    content.setText("还没有最新消息哦");
                    adapter.setEmptyView(inflate);
                }
                adapter.notifyDataSetChanged();

                break;
            case LOAD_MORE_DATA:
                List<MessageBean> more = new Gson().fromJson(result, new TypeToken<List<MessageBean>>() {
                }.getType());
                // New messages go after the ones already shown; loadMoreComplete then lets the
                // adapter ask again.
                adapter.addData(more);
                adapter.loadMoreComplete();
                // Fewer than 10 new messages ends paging. For example, 4 back stops further
                // load-more calls until a refresh.
                if (more.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void doIcon() {
        this.finish();
    }


    private void setadapter() {

    }

    @Override
    public void onRefresh() {
        // Back to 0 so that paging after the refresh starts again from page 1.
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
