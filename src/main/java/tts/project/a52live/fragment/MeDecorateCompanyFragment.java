/*
 * Shows the signed-in account's profile header and a menu of entries to other screens. The stored
 * user is loaded in onActivityCreated. onResume then posts uid and token to User user_center every
 * time the fragment resumes, so the header refreshes after returning from any screen opened here.
 * doSuccess parses a UserCenterBean, keeps it for the details screen and fills in the avatar, name
 * with id, and vote counts. Taps on the registered labels and rows all go through one onClick,
 * which switches on the view id to open the matching screen.
 */
package tts.project.a52live.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import tts.moudle.api.Host;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.activity.DecoratePersonalDataActivity;
import tts.project.a52live.activity.MelunTanActivity;
import tts.project.a52live.activity.MyFansActivity;
import tts.project.a52live.activity.MyMessageActivity;
import tts.project.a52live.activity.MyVideoActivity;
import tts.project.a52live.activity.MyVoteActivity;
import tts.project.a52live.activity.MyWorkSpaceActivity;
import tts.project.a52live.activity.SettingActivity;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.bean.UserCenterBean;

/**
 * 装饰公司个人中心
 */
public class MeDecorateCompanyFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * DATA is the only request code, and startRequestData and doSuccess both ignore any other
     * index.
     */
    public static final int DATA = 1;
    private String mParam1;
    private String mParam2;
    private CircleImageView icon;
    private TextView nickname;
    private TextView count_piao;
    private TextView details;
    private TextView count_dimend;
    private TextView wode;
    private TextView mylive;
    private TextView myvideo;
    private TextView myfans;
    private TextView myvote;
    private TextView myluntan;
    private TextView myxiaoxi;
    private TextView mygongdi;
    private TextView sezhi;
    private RelativeLayout rl_votes;
    private RelativeLayout rl_luntan;
    private RelativeLayout rl_news;
    private RelativeLayout rl_gongdi;
    private RelativeLayout rl_setting;
    /**
     * Loaded from SpSingleInstance in initData, and read for uid and token on every request.
     */
    private UserBean userBean;
    /**
     * Stays null until the first successful user_center reply, and is replaced on each resume.
     */
    private UserCenterBean userCenterBean;


    public MeDecorateCompanyFragment() {
        // Required empty public constructor
    }

    public static MeDecorateCompanyFragment newInstance(String param1, String param2) {
        MeDecorateCompanyFragment fragment = new MeDecorateCompanyFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.me_fragment, inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findAllViews();
        initData();
    }

    @Override
    public void onResume() {
        // The request is sent before super.onResume(), and it relies on userBean having been set
        // in onActivityCreated, which runs earlier in the lifecycle.
        startRequestData(DATA);
        super.onResume();
    }

    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
    }

    @Override
    protected void startRequestData(int index) {
        super.startRequestData(index);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (index) {
            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=user_center", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int index, String response) {
        super.doSuccess(index, response);
        switch (index) {
            case DATA:
                // The reply is parsed as a single JSON object into UserCenterBean, then stored
                // before filling the views so a later tap on details can forward it.
                userCenterBean = new Gson().fromJson(response, UserCenterBean.class);
                filldata(userCenterBean);
                Logger.e(response);
                break;
        }
    }

    private void filldata(UserCenterBean userCenterBean) {
        if (userCenterBean != null) {
            // The avatar is loaded only when an image value is present. Otherwise the icon keeps
            // whatever it already shows.
            if (userCenterBean.getImg() != null) {
                Glide.with(getContext())
                        .load(userCenterBean.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(icon);
            }
            // For example, with id 12 and no username this shows "未设置 ID：12". With username "abc"
            // it shows "abc ID：12".
            nickname.setText(userCenterBean.getUsername() == null ? "未设置 ID：" + userCenterBean.getId() : userCenterBean.getUsername() + " ID：" + userCenterBean.getId());
            // A null all_count is shown as 0. For example, "25" gives "选票数量 ：25".
            count_piao.setText(userCenterBean.getAll_count() == null ? "选票数量 ：0" : "选票数量 ：" + userCenterBean.getAll_count());
            // The same all_count value appears here without a label, again defaulting to "0" when
            // null.
            count_dimend.setText(userCenterBean.getAll_count() == null ? "0" : userCenterBean.getAll_count());
        }
    }

    private void findAllViews() {
        // One title typeface is created and shared by every styled label below.
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(getContext());
        icon = rootView.findViewById(R.id.me_fragment_icon);
        nickname = rootView.findViewById(R.id.nickname);
        count_piao = rootView.findViewById(R.id.count);
        details = rootView.findViewById(R.id.details);
        count_dimend = rootView.findViewById(R.id.piao_count);
        wode = rootView.findViewById(R.id.wode);
        mylive = rootView.findViewById(R.id.mylive);
        myvideo = rootView.findViewById(R.id.myvideo);
        myfans = rootView.findViewById(R.id.myfans);
        myvote = rootView.findViewById(R.id.myvote);
        myluntan = rootView.findViewById(R.id.myluntan);
        myxiaoxi = rootView.findViewById(R.id.myxiaoxi);
        mygongdi = rootView.findViewById(R.id.mygongdi);
        sezhi = rootView.findViewById(R.id.sezhi);
        rl_votes = rootView.findViewById(R.id.me_fragment_rl_my_rote);
        rl_luntan = rootView.findViewById(R.id.me_fragment_rl_my_luntan);
        rl_news = rootView.findViewById(R.id.me_fragment_rl_my_news);
        rl_gongdi = rootView.findViewById(R.id.me_fragment_rl_my_gongdi);
        rl_setting = rootView.findViewById(R.id.me_fragment_rl_my_setting);
        // Only views given this listener reach onClick. The remaining labels are only styled.
        details.setOnClickListener(this);
        myfans.setOnClickListener(this);
        myvideo.setOnClickListener(this);
        mylive.setOnClickListener(this);
        rl_votes.setOnClickListener(this);
        rl_luntan.setOnClickListener(this);
        rl_news.setOnClickListener(this);
        rl_gongdi.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        details.setOnClickListener(this);
        sezhi.setTypeface(titleTypeface);
        mygongdi.setTypeface(titleTypeface);
        myxiaoxi.setTypeface(titleTypeface);
        myluntan.setTypeface(titleTypeface);
        myvote.setTypeface(titleTypeface);
        myfans.setTypeface(titleTypeface);
        myvideo.setTypeface(titleTypeface);
        mylive.setTypeface(titleTypeface);
        count_dimend.setTypeface(titleTypeface);
        wode.setTypeface(titleTypeface);
        details.setTypeface(titleTypeface);
        count_piao.setTypeface(titleTypeface);
        nickname.setTypeface(titleTypeface);
    }

    @Override
    public void onClick(View view) {
        // Each case compares the clicked view's id with a layout id, so a new menu entry needs
        // both a setOnClickListener call and a case here.
        switch (view.getId()) {
            case R.id.details:
                Intent intent = new Intent(getContext(), DecoratePersonalDataActivity.class);
                // The bean passed here is whatever the last user_center reply gave, and it is null
                // if no reply has arrived yet.
                intent.putExtra("USERCENTERBEAN", userCenterBean);
                startActivity(intent);
                break;
            case R.id.myvideo:
                startActivity(new Intent(getContext(), MyVideoActivity.class));
                break;
            case R.id.myfans:
                startActivity(new Intent(getContext(), MyFansActivity.class));
                break;
            case R.id.me_fragment_rl_my_rote:
                startActivity(new Intent(getContext(), MyVoteActivity.class));
                break;
            case R.id.me_fragment_rl_my_luntan:
                startActivity(new Intent(getContext(), MelunTanActivity.class));
                break;
            case R.id.me_fragment_rl_my_news:
                startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.me_fragment_rl_my_gongdi:
                startActivity(new Intent(getContext(), MyWorkSpaceActivity.class));
                break;
            case R.id.me_fragment_rl_my_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }


}
