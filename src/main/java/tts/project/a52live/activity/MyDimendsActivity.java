/*
 * Loads a list of DimendsListBean rows and starts a payment for the row the user taps. onCreate
 * reads the stored user, styles the header texts, builds the payment popup in Init and then sends
 * the DATA request. When that reply arrives, doSuccess parses the rows, sets the adapter and
 * installs a row-tap listener. The listener records the tapped list and position and slides the
 * popup up from the bottom. A payment button in the popup sets isAlipay and sends SUBMIT_DATA,
 * which reads the recorded row, so a row must be tapped before either button can act.
 */
package tts.project.a52live.activity;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.adapter.DimendListAdapter;
import tts.project.a52live.bean.DimendsListBean;
import tts.project.a52live.bean.UserBean;

public class MyDimendsActivity extends BaseActivity {
    private UserBean userBean;
    private boolean isDimens;
    private PopupWindow pop;
    private LinearLayout parentview;
    private LinearLayout ll_popup;
    private RecyclerView recycleview;
    private List<DimendsListBean> list;
    public static final int DATA = 0;
    public static final int SUBMIT_DATA = 1;
    /**
     * Index of the tapped row within data. Both fields are written only by the row-tap listener
     * and read only by SUBMIT_DATA.
     */
    private int now_position;
    /**
     * Picks the payment channel sent as type in SUBMIT_DATA: true sends alipay, false sends wx.
     */
    private boolean isAlipay;
    private List<DimendsListBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        isDimens = getIntent().getBooleanExtra("IS_DIMENS", false);
        setContentView(R.layout.activity_my_dimends);
        BarBean barBean = new BarBean();
        barBean.setMsg("我的钻石");
        setTitle(barBean);
        Typeface typeface = TypeFaceUtils.createTitleTypeface(this);
        TextView dangqianzhuanshi_textview = (TextView) findViewById(R.id.dangqianzhuanshi);
        TextView dimends_count_textview = (TextView) findViewById(R.id.count);
        parentview = (LinearLayout) findViewById(R.id.activity_my_dimends);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        dangqianzhuanshi_textview.setTypeface(typeface);
        dimends_count_textview.setTypeface(typeface);
        // The popup must exist before any reply arrives, because the row-tap listener installed in
        // doSuccess shows it and animates ll_popup.
        Init();
        startRequestData(DATA);
    }

    public void Init() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.start_pay_pop, null, false);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_choose_photo);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with focusable and outside-touchable on, a touch
        // outside the popup or the back key closes it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        view.findViewById(R.id.wx_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the request because startRequestData reads it to choose
                // the type value.
                isAlipay = false;
                startRequestData(SUBMIT_DATA);
            }
        });
        view.findViewById(R.id.alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAlipay = true;
                startRequestData(SUBMIT_DATA);
            }
        });
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);
        // The backdrop, the cancel text and the panel itself each close the popup the same way:
        // they dismiss it and clear the slide-in animation that the row tap started.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        ll_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    protected void startRequestData(int num) {
        super.startRequestData(num);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (num) {
            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                // DATA sends type 1 to the masonry endpoint. SUBMIT_DATA reuses the type key for
                // the payment channel and posts to the Pingxx endpoint.
                map.put("type", "1");
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=masonry", map);

                break;
            case SUBMIT_DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                if (isAlipay) {
                    map.put("type", "alipay");
                } else {
                    map.put("type", "wx");
                }
                // The package chosen in the list, which the row tap stored.
                map.put("masonry_id", data.get(now_position).getMasonry_id());
                getDataWithPost(SUBMIT_DATA, Host.hostUrl + "&c=Pingxx&a=ping", map);
        }
    }

    @Override
    protected void doSuccess(int num, String result) {
        super.doSuccess(num, result);
        switch (num) {
            case DATA:
                Logger.e(result);
                // The reply is a bare JSON array, so it is parsed through a TypeToken to give Gson
                // the list's element type.
                list = new Gson().fromJson(result, new TypeToken<List<DimendsListBean>>() {
                }.getType());
                DimendListAdapter dimendListAdapter = new DimendListAdapter(R.layout.item_dimends_list, list);
                recycleview.setLayoutManager(new LinearLayoutManager(this));
                // The tap listener is added only once the list has arrived, so rows can't be
                // tapped before there is data. It keeps the adapter's current rows for the later
                // SUBMIT_DATA.
                recycleview.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                        data = adapter.getData();
                        now_position = position;
                        // The panel slides in as the popup appears at the bottom of the screen,
                        // anchored to the root layout.
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(MyDimendsActivity.this, R.anim.activity_translate_in));
                        pop.showAtLocation(parentview, Gravity.BOTTOM, 0, 0);
                    }
                });
                recycleview.setAdapter(dimendListAdapter);
                break;
        }
    }

    @Override
    public void doIcon() {
        finish();
    }
}
