/*
 * Builds the profile page for a reviewer-type user. It uses the same request-and-fill cycle as the
 * ordinary-user page: onActivityCreated binds views and reads the stored UserBean, onResume posts
 * uid and token to user_center, and doSuccess parses the reply into userCenterBean and passes it
 * to filldata. The header merges name and ID into one label. The menu adds video and gongdi rows,
 * and the details label has its own listener that passes the parsed bean to the reviewer
 * personal-data screen.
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
import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.activity.AttentionActivity;
import tts.project.a52live.activity.MelunTanActivity;
import tts.project.a52live.activity.My52CoinActivity;
import tts.project.a52live.activity.MyDimendsActivity;
import tts.project.a52live.activity.MyFansActivity;
import tts.project.a52live.activity.MyGongDiActivity;
import tts.project.a52live.activity.MyMessageActivity;
import tts.project.a52live.activity.MyVideoActivity;
import tts.project.a52live.activity.MyVoteActivity;
import tts.project.a52live.activity.PersonalDataPingWeiActivity;
import tts.project.a52live.activity.SettingActivity;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.bean.UserCenterBean;

/**
 * Class: MePingWeiFragment
 * Description: the fragment of pingwei
 */

public class MePingWeiFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request index used both when sending in startRequestData and when matching the reply in
     * doSuccess.
     */
    public static final int DATA = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Stored user read in initData; supplies the uid and token posted on each resume.
     */
    private UserBean userBean;
    /**
     * Last parsed user-centre reply; null until a request succeeds, and read at tap time by the
     * details listener.
     */
    private UserCenterBean userCenterBean;
    private TextView details;
    private CircleImageView icon;
    private TextView nickname;
    private TextView count_dimend;
    private TextView fans;
    private TextView guanzhu;
    private TextView video;
    private TextView live;
    private RelativeLayout rl_dimens;
    private RelativeLayout rl_votes;
    private RelativeLayout rl_luntan;
    private RelativeLayout rl_news;
    private RelativeLayout rl_gongdi;
    private RelativeLayout rl_setting;
    private TextView me;
    private TextView xiaoxi;
    private TextView xuanpiao;
    private TextView zuanshi;
    private TextView luntan;
    private TextView shezhi;
    private TextView gongdi;

    public MePingWeiFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments Bundle so that onCreate can read them back even after
     * Android recreates the fragment.
     */
    public static MePingWeiFragment newInstance(String param1, String param2) {
        MePingWeiFragment fragment = new MePingWeiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the bare constructor has no arguments, leaving mParam1 and mParam2
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return setContentView(R.layout.me_fragment_pingwei, inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findAllViews and initData must finish before onResume, since the request needs userBean
        // and filldata needs the bound views.
        findAllViews();
        initData();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the header is refreshed each time the user returns to this
        // page.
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
                // Relies on userBean having been set by initData in onActivityCreated.
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                // Posts the uid and token map to the User controller's user_center action under
                // Host.hostUrl; the reply is handled under the same DATA index.
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=user_center", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int index, String response) {
        super.doSuccess(index, response);

        switch (index) {
            case DATA:
                // Gson returns null for an empty reply and leaves missing fields null; filldata
                // guards both.
                userCenterBean = new Gson().fromJson(response, UserCenterBean.class);
                filldata(userCenterBean);
                // The raw reply is logged after the header is updated.
                Logger.e(response);
                break;
        }

    }

    private void filldata(UserCenterBean userCenterBean) {
        // A null bean, as from an empty reply, leaves every header view unchanged.
        if (userCenterBean != null) {
            if (userCenterBean.getImg() != null) {
                // Skipped when there is no image URL, so the icon keeps its layout or earlier
                // image.
                Glide.with(getContext()).load(userCenterBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
            }
            // Name and ID share one label: username "abc" with id "42" gives "abc ID ：42", and a
            // null username gives "未设置 ID ：42".
            nickname.setText(userCenterBean.getUsername() == null ? "未设置 ID ：" + userCenterBean.getId() : userCenterBean.getUsername() + " ID ：" + userCenterBean.getId());
            // A null all_count shows "0"; otherwise the server string is shown as is.
            count_dimend.setText(userCenterBean.getAll_count() == null ? "0" : userCenterBean.getAll_count());
        }
    }

    /**
     * Binds header, label and row views under rootView, applies the title typeface to the labels,
     * and wires clicks: details gets its own listener, and the other tappable views route to
     * onClick.
     */
    private void findAllViews() {
        //设置中文字体
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(getContext());
        icon = (CircleImageView) rootView.findViewById(R.id.me_fragment_icon);
        nickname = (TextView) rootView.findViewById(R.id.me_fragment_nickname);
        details = (TextView) rootView.findViewById(R.id.me_fragment_details);
        count_dimend = (TextView) rootView.findViewById(R.id.me_fragment_dimend_count);
        live = (TextView) rootView.findViewById(R.id.me_fragment_my_live);
        video = (TextView) rootView.findViewById(R.id.me_fragment_my_video);
        guanzhu = (TextView) rootView.findViewById(R.id.me_fragment_my_guanzhu);
        fans = (TextView) rootView.findViewById(R.id.me_fragment_my_fans);
        // This anonymous listener handles details, so onClick has no case for it; it reads
        // userCenterBean when tapped and so sends the newest parsed reply.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PersonalDataPingWeiActivity.class);
                intent.putExtra("USERCENTERBEAN", userCenterBean);
                startActivity(intent);
            }
        });
        rl_dimens = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_dimends);
        //选票
        rl_votes = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_vote);
        //论坛
        rl_luntan = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_luntan);
        //消息
        rl_news = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_news);
        rl_gongdi = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_gongdi);
        //设置
        rl_setting = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_setting);

        me = (TextView) rootView.findViewById(R.id.me);
        shezhi = (TextView) rootView.findViewById(R.id.shezhi);
        gongdi = (TextView) rootView.findViewById(R.id.gongdi);
        xiaoxi = (TextView) rootView.findViewById(R.id.xiaoxi);
        luntan = (TextView) rootView.findViewById(R.id.myluntan);
        xuanpiao = (TextView) rootView.findViewById(R.id.xuanpiao);
        zuanshi = (TextView) rootView.findViewById(R.id.zuanshi);
        me.setTypeface(titleTypeface);
        shezhi.setTypeface(titleTypeface);
        gongdi.setTypeface(titleTypeface);
        xiaoxi.setTypeface(titleTypeface);
        luntan.setTypeface(titleTypeface);
        xuanpiao.setTypeface(titleTypeface);
        zuanshi.setTypeface(titleTypeface);
        count_dimend.setTypeface(titleTypeface);
        details.setTypeface(titleTypeface);
        nickname.setTypeface(titleTypeface);
        fans.setTypeface(titleTypeface);
        guanzhu.setTypeface(titleTypeface);
        video.setTypeface(titleTypeface);
        live.setTypeface(titleTypeface);

        // Each view registered with this is dispatched by id in onClick below.
        guanzhu.setOnClickListener(this);
        fans.setOnClickListener(this);

        rl_news.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_dimens.setOnClickListener(this);
        rl_votes.setOnClickListener(this);
        video.setOnClickListener(this);
        rl_luntan.setOnClickListener(this);
        rl_gongdi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Picks the target screen by the tapped view's id; unmatched ids reach default and do
        // nothing.
        switch (view.getId()) {
            case R.id.me_fragment_rl_my_luntan:
                startActivity(new Intent(getContext(), MelunTanActivity.class));
                break;
            case R.id.me_fragment_rl_my_news:
                startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.me_fragment_rl_my_gongdi:
                // The gongdi screen is opened with the string "3" under the key TYPE.
                Intent intent = new Intent(getContext(), MyGongDiActivity.class);
                intent.putExtra("TYPE","3");
                startActivity(intent);
                break;
            case R.id.me_fragment_rl_my_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.me_fragment_my_guanzhu:
                startActivity(new Intent(getContext(), AttentionActivity.class));
                break;
            case R.id.me_fragment_my_fans:
                startActivity(new Intent(getContext(), MyFansActivity.class));
                break;
            case R.id.me_fragment_rl_my_dimends:
                // Opens the diamonds screen with no extras, unlike the ordinary-user page, which
                // adds IS_DIMENS.
                startActivity(new Intent(getContext(), MyDimendsActivity.class));
                break;
            case R.id.me_fragment_rl_my_vote:
                startActivity(new Intent(getContext(), MyVoteActivity.class));
                break;
            case R.id.me_fragment_rl_my_coin:
                startActivity(new Intent(getContext(), My52CoinActivity.class));
                break;
            case R.id.me_fragment_rl_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.me_fragment_my_video:
                // The video label, not a row, opens the video list.
                startActivity(new Intent(getContext(), MyVideoActivity.class));
                break;
            default:
                break;
        }
    }


}
