/*
 * Shows a paged, date-filtered list of forum posts from the server's bbs_list action, for the
 * equipment of the hosting MylunTanActivity. findAllView wires the views during onActivityCreated.
 * Every onResume, pull-to-refresh or date pick resets page and sends a DATA request, whose result
 * replaces the adapter contents. Scrolling to the end sends a LOAD_MORE_DATA request, whose result
 * is appended. Both answers come back through the BaseFragment callbacks doSuccess and doFailed,
 * keyed by request code, so page, new_date and the adapter are state those callbacks share. The
 * fragment must be hosted by a MylunTanActivity, because both requests cast getActivity() to it.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tts.moudle.api.Host;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TimeUtils;
import tts.project.a52live.activity.FatieActivity;
import tts.project.a52live.activity.LuntanInfoActivity;
import tts.project.a52live.activity.MylunTanActivity;
import tts.project.a52live.adapter.DateAdapter;
import tts.project.a52live.adapter.FitmentFragmentAdapter;
import tts.project.a52live.bean.LuntanBean;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.bean.datebean;

public class FitmentFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener ,SwipeRefreshLayout.OnRefreshListener{

    /**
     * Request codes passed to startRequestData and handed back to doSuccess and doFailed. They
     * tell a full reload from an appended page.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    /**
     * Starts at 1; only the load-more listener increments it, and a fresh DATA load (refresh,
     * resume or a new date) sets it back to 1.
     */
    private int page = 1;
    /**
     * Tag under which the date picker dialog is shown in the fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    private TextView now_time;
    private LinearLayout rootview;

    RecyclerView recyclerView;
    private FitmentFragmentAdapter adapter;
    private List<datebean> data;
    private UserBean userBean;
    public static final int GET_DATA = 1 ;
    private PopupWindow othersPop;
    /**
     * current_date is today's short date string, set once in findAllView. new_date is the date
     * sent with every request; it starts equal to current_date and is replaced in onDateSet.
     */
    private String current_date;
    private String new_date;
    private Calendar ca;

    SwipeRefreshLayout sfl_refresh;
    private ImageView fab;

    private DateAdapter adapter1;
    private List<datebean> dates;
    private int now_position;

    public static FitmentFragment newInstance() {
        FitmentFragment fragment = new FitmentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // now_time and fab are looked up here so that findAllView, which runs later from
        // onActivityCreated, can attach their listeners.
        View view = setContentView(R.layout.me_fragment_luntan_f, inflater, container, savedInstanceState);
        now_time = view.findViewById(R.id.now_time);
        now_time.setVisibility(View.VISIBLE);
        rootview = view.findViewById(R.id.rootview);
        fab = view.findViewById(R.id.fab);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findAllView must run first so the adapter and refresh layout exist before any callback
        // uses them. No request is sent here; the first DATA load comes from onResume, which runs
        // after this.
        findAllView();
        initData();
    }

    private void initData() {
        // userBean supplies the user_id for every request. It is read once, when the activity is
        // created, so a later change to the stored user is not seen until the fragment is rebuilt.
        this.userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
    }

    @Override
    protected void startRequestData(int requestWhat) {
        super.startRequestData(requestWhat);
        ArrayMap<String, String> params = new ArrayMap<>();
        // Both cases send the same type, date, equipment and user fields to the same bbs_list
        // endpoint. A page appended by load-more therefore matches the filter of the list it
        // extends.
        switch (requestWhat){
            case DATA:
                params.put("type", "1");
                params.put("date",new_date);
                params.put("equipment_id",((MylunTanActivity) getActivity()).equip_id);
                params.put("user_id",userBean.getUser_id());
                getDataWithPost(DATA, Host.hostUrl + "&c=Bbs&a=bbs_list", params);
                break;
            case LOAD_MORE_DATA:
                params.put("type", "1");
                params.put("date",new_date);
                params.put("equipment_id",((MylunTanActivity) getActivity()).equip_id);
                params.put("user_id",userBean.getUser_id());
                params.put("page", page + "");
                // Only this request carries the page number.
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=Bbs&a=bbs_list", params);
                break;
        }
    }

    @Override
    protected void doSuccess(int requestWhat, String result) {
        super.doSuccess(requestWhat, result);
        switch (requestWhat) {
            case DATA:
                // A DATA answer replaces the whole list and hides the refresh spinner that
                // onRefresh turned on.
                sfl_refresh.setRefreshing(false);
                List<LuntanBean> list = new Gson().fromJson(result, new TypeToken<List<LuntanBean>>() {
                }.getType());
                adapter.setNewData(list);
                // An empty result shows the shared empty layout in place of rows.
                if (list.size() == 0) {
                    View emptyview = View.inflate(getContext(), R.layout.empty_layout, null);
                    adapter.setEmptyView(emptyview);
                }
                // The load-more listener is attached only when a first page has more than 4 items.
                // With 4 or fewer, scrolling to the end never asks for page 2. Nothing here
                // removes the listener, so once attached it stays on the adapter for later
                // reloads.
                if(list.size() > 4) {
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            page += 1;
                            startRequestData(LOAD_MORE_DATA);
                        }
                    });
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:
                List<LuntanBean> more = new Gson().fromJson(result, new TypeToken<List<LuntanBean>>() {
                }.getType());
                adapter.addData(more);
                adapter.loadMoreComplete();
                // A page shorter than 10 items is taken as the last one. For example, 7 appended
                // items call loadMoreEnd and stop further requests. Exactly 10 items leave loading
                // enabled, so the next scroll asks for page + 1.
                if(more.size() < 10){
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void findAllView() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date, and this fragment's onDateSet receives the chosen
        // date.
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        now_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year range is applied on every click, just before the dialog is shown.
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
            }
        });

        // The post button is hidden. Its click handler opens FatieActivity with the fixed extras
        // TYPE "1" and equipment_id "2".
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FatieActivity.class);
                intent.putExtra("TYPE","1");
                intent.putExtra("equipment_id","2");
                startActivity(intent);
            }
        });

        // The label and new_date start at today's date, so the first request asks for today's
        // posts.
        current_date = TimeUtils.getStringDateShort();
        new_date = current_date;
        now_time.setText(current_date);

//      找到控件
        recyclerView = rootView.findViewById(R.id.recycleview);
        sfl_refresh = rootView.findViewById(R.id.sfl_refresh);
//      LayoutManager 接口
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);

        // The adapter starts with an empty list; doSuccess fills or extends it.
        adapter = new FitmentFragmentAdapter(R.layout.item_luntan_list, new ArrayList<LuntanBean>());
        recyclerView.setAdapter(adapter);

        sfl_refresh.setOnRefreshListener(this);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The item is read from the adapter handed to the callback, so position indexes
                // the data currently shown after any reload or append.
                List<LuntanBean> data = adapter.getData();
                Intent intent = new Intent(getContext(), LuntanInfoActivity.class);
                intent.putExtra("USER_ID" , data.get(position).getUser_id());
                intent.putExtra("bbs_id",data.get(position).getBbs_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Every return to the foreground reloads page 1 of the current new_date, so a date picked
        // earlier stays in effect.
        page = 1;
        startRequestData(DATA);
        super.onResume();
    }

    @Override
    protected void doFailed(int requestWhat, int responseCode, String message) {
        super.doFailed(requestWhat, responseCode, message);
        // A failed reload stops the spinner; a failed page is asked for again at the next scroll
        // to the end.
        sfl_refresh.setRefreshing(false);
        // Only a failed load-more undoes the page increment made in onLoadMoreRequested, so a
        // retry asks for the same page again.
        if (requestWhat == LOAD_MORE_DATA) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        startRequestData(DATA);
        // The spinner is turned off in doSuccess for DATA, or in doFailed.
        sfl_refresh.setRefreshing(true);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so 1 is added. Month and day are then padded to two
        // digits: month 2 and day 5 become "03" and "05".
        int oneBasedMonth = month + 1;
        String dayS = day + "";
        String monthS = oneBasedMonth + "";
        if (day < 10) {
            dayS = "0" + day;
        }
        if (oneBasedMonth < 10) {
            monthS = "0" + oneBasedMonth;
        }
        now_time.setText(year + "-" + monthS + "-" + dayS);
        // new_date is read back from the label, so the request sends exactly the year-MM-dd text
        // shown to the user.
        new_date = now_time.getText().toString();
        page = 1;
        startRequestData(DATA);
    }
}
