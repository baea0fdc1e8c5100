/*
 * Shows the signed-in user's vote total and vote records from one request, with no paging or
 * refresh. onCreate loads the stored user, styles the count view with the title typeface and sets
 * up the list. initdata then requests my_ticket_record. doSuccess parses the response as a single
 * MyVoteBean object. It writes the total into piao_count with a 票 suffix and builds a new
 * MyVoteListAdapter over the object's list.
 */
package tts.project.a52live.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.adapter.MyVoteListAdapter;
import tts.project.a52live.bean.MyVoteBean;
import tts.project.a52live.bean.UserBean;

/**
 * {@link MyVoteActivity}
 * 我的选票
 */

public class MyVoteActivity extends BaseActivity {

    public static final int DATA = 0;
    private TextView piao_count;
    private RecyclerView mlist;
    private UserBean userbean;
    /**
     * Created once in findallviews and reused for the count text after each response.
     */
    private Typeface titleTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vote);
        // Loaded before initdata, whose request reads uid and token from it.
        userbean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        findallviews();
        initdata();
    }

    private void findallviews() {
        titleTypeface = TypeFaceUtils.createTitleTypeface(this);
        piao_count = (TextView) findViewById(R.id.piao_count);
        mlist = (RecyclerView) findViewById(R.id.mlist);
        piao_count.setTypeface(titleTypeface);

        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.line_bg));
        mlist.addItemDecoration(decor);
        // No adapter is set here; the list stays empty until doSuccess supplies one.
        mlist.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initdata() {
        BarBean barBean = new BarBean();
        barBean.setMsg("我的选票");
        setTitle(barBean);
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int i) {
        super.startRequestData(i);
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        switch (i) {
            case DATA:
                arrayMap.put("uid", userbean.getUser_id());
                arrayMap.put("token", userbean.getToken());
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=my_ticket_record", arrayMap);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);

        switch (what) {
            case DATA:
                // The response is one JSON object, not an array as on the other screens.
                MyVoteBean myVoteBean = new Gson().fromJson(result, MyVoteBean.class);
                // For example, a total of 12 shows as 12票.
                piao_count.setText(myVoteBean.getMy_ticket_record() + "票");
                piao_count.setTypeface(titleTypeface);
                // Each response builds a fresh adapter over the returned list instead of updating
                // an existing one.
                mlist.setAdapter(new MyVoteListAdapter(R.layout.item_my_vote_listview, myVoteBean.getList()));
                break;
        }
    }
}
