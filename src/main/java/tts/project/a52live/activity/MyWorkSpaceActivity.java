/*
 * Lists the signed-in user's sites from the company_equipment action in one request, with no
 * paging or refresh. onCreate sets up the list view first. initData then loads the stored user,
 * sets the title and sends the request. doSuccess parses the JSON array into MyWorkSpaceBean items
 * and attaches a fresh MyWorkSpaceListAdapter each time a response arrives.
 */
package tts.project.a52live.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.MyWorkSpaceListAdapter;
import tts.project.a52live.bean.MyWorkSpaceBean;
import tts.project.a52live.bean.UserBean;

public class MyWorkSpaceActivity extends BaseActivity {

    private RecyclerView mlist;
    private UserBean userBean;
    /**
     * Only request code; doSuccess handles no other value.
     */
    public static final int DATA = 0;

    private MyWorkSpaceListAdapter adapter;
    private List<MyWorkSpaceBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work_space);
        // Views come first, so mlist exists when doSuccess attaches the adapter.
        findAllViews();
        initData();
    }

    private void initData() {
        // The user must be stored before the request below reads uid, token and type from it.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        BarBean barBean = new BarBean();
        barBean.setMsg("我的工地");
        setTitle(barBean);
        startRequestData(DATA);
    }

    private void findAllViews() {
        mlist = (RecyclerView) findViewById(R.id.mListView);
        mlist.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decoration.setDrawable(drawable);
        mlist.addItemDecoration(decoration);
    }

    @Override
    protected void startRequestData(int i) {
        super.startRequestData(i);
        ArrayMap arrayMap = new ArrayMap();
        switch (i) {
            case DATA:
                arrayMap.put("uid", userBean.getUser_id());
                arrayMap.put("token", userBean.getToken());
                // No page parameter is sent, so only what the first response holds is shown.
                arrayMap.put("type", userBean.getType());
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=company_equipment", arrayMap);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what) {
            case DATA:
                Logger.e(result);
                list = new Gson().fromJson(result, new TypeToken<List<MyWorkSpaceBean>>() {}.getType());
                // A new adapter replaces any earlier one on each response, using the
                // item_live_list row layout.
                adapter = new MyWorkSpaceListAdapter(R.layout.item_live_list, list);
                mlist.setAdapter(adapter);
                break;
        }
    }
}
