/*
 * Builds the profile page for an ordinary user: it binds the header and menu views, fetches the
 * user-centre record from the server on every resume, shows avatar, nickname, ID and diamond count
 * from it, and opens another screen when a row or label is tapped. onActivityCreated must run
 * findAllViews and initData first, because onResume's request reads the stored UserBean for its
 * uid and token. The reply tagged with the DATA index reaches doSuccess, which parses it with Gson
 * into userCenterBean. filldata then draws the header from it, and the details tap later passes
 * the same object on.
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
import tts.project.a52live.activity.AttentionActivity;
import tts.project.a52live.activity.MelunTanActivity;
import tts.project.a52live.activity.My52CoinActivity;
import tts.project.a52live.activity.MyDimendsActivity;
import tts.project.a52live.activity.MyFansActivity;
import tts.project.a52live.activity.MyGradeActivity;
import tts.project.a52live.activity.MyMessageActivity;
import tts.project.a52live.activity.MyVoteActivity;
import tts.project.a52live.activity.PersonalDataActivity;
import tts.project.a52live.activity.SettingActivity;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.bean.UserCenterBean;

/**
 * Class: MeNormalUserFragment
 * Description: 我的页 普通用户
 */
public class MeNormalUserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request index shared by startRequestData and doSuccess, so that a reply is matched to the
     * request that produced it.
     */
    public static final int DATA = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Logged-in user read from SpSingleInstance in initData; its id and token form the body of
     * every user_center request.
     */
    private UserBean userBean;
    /**
     * Most recent parsed reply; it stays null until the first request succeeds, so a details tap
     * before then sends a null extra.
     */
    private UserCenterBean userCenterBean;
    private TextView details;
    private TextView count_piao;
    private CircleImageView icon;
    private TextView nickname;
    private TextView count_dimend;
    private RelativeLayout setting;
    private Intent dimendsIntent;
    private RelativeLayout rl_my_vote;
    private RelativeLayout rl_my_coid;

    public MeNormalUserFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle rather than in fields, so Android can hand them
     * back to onCreate when it recreates the fragment.
     */
    public static MeNormalUserFragment newInstance(String param1, String param2) {
        MeNormalUserFragment fragment = new MeNormalUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor; mParam1 and
        // mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.me_fragment_normal_user, inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before initData, and both run before the first onResume, so userBean and
        // the header views exist when the request and its reply arrive.
        findAllViews();
        initData();
    }

    @Override
    public void onResume() {
        // The request runs on every resume, not only once, so returning from the settings or
        // personal-data screens redraws the header with fresh server data.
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
                // Depends on initData having already filled userBean during onActivityCreated.
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                // The user_center action of the User controller is addressed by appending query
                // parameters to Host.hostUrl; the map is sent as the POST body.
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=user_center", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int index, String response) {
        super.doSuccess(index, response);

        switch (index) {
            case DATA:
                // Fields absent from the JSON are left null by Gson, which is why filldata
                // substitutes a text for each null getter.
                userCenterBean = new Gson().fromJson(response, UserCenterBean.class);
                filldata(userCenterBean);
                // The raw reply is logged only after the views are filled.
                Logger.e(response);
                break;
        }

    }

    private void filldata(UserCenterBean userCenterBean) {
        // With no image URL the load is skipped, so the icon keeps whatever the layout or an
        // earlier load put there.
        if (userCenterBean.getImg() != null) {
            Glide.with(getContext()).load(userCenterBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
        }
        // A null username shows "未设置" ("not set") instead of an empty label.
        nickname.setText(userCenterBean.getUsername() == null ? "未设置" : userCenterBean.getUsername());
        // count_piao holds the ID line here: an id of "123" becomes "ID ：123", and a null id shows
        // "未设置".
        count_piao.setText(userCenterBean.getId() == null ? "未设置" : "ID ：" + userCenterBean.getId());
        // all_count is shown as text as received; a null count shows "0".
        count_dimend.setText(userCenterBean.getAll_count() == null ? "0" : userCenterBean.getAll_count());
    }

    /**
     * Looks up every view under rootView, gives the labels the title typeface from TypeFaceUtils,
     * and registers this fragment as the click listener for the tappable rows and labels.
     */
    private void findAllViews() {
        //设置中文字体
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(getContext());
        TextView fans = (TextView) rootView.findViewById(R.id.me_fragment_my_fans);
        TextView guanzhu = (TextView) rootView.findViewById(R.id.me_fragment_my_guanzhu);
        TextView myzuanshi = (TextView) rootView.findViewById(R.id.myzuanshi);
        TextView myxuanpiao = (TextView) rootView.findViewById(R.id.myxuanpiao);
        TextView my52bi = (TextView) rootView.findViewById(R.id.my52bi);
        TextView mydengji = (TextView) rootView.findViewById(R.id.mydengji);
        TextView myluntan = (TextView) rootView.findViewById(R.id.myluntan);
        TextView myxiaoxi = (TextView) rootView.findViewById(R.id.myxiaoxi);
        TextView myjianli = (TextView) rootView.findViewById(R.id.myjianli);
        TextView sezhi = (TextView) rootView.findViewById(R.id.sezhi);
        sezhi.setTypeface(titleTypeface);
        myjianli.setTypeface(titleTypeface);
        myxiaoxi.setTypeface(titleTypeface);
        myluntan.setTypeface(titleTypeface);
        mydengji.setTypeface(titleTypeface);
        my52bi.setTypeface(titleTypeface);
        myxuanpiao.setTypeface(titleTypeface);
        myzuanshi.setTypeface(titleTypeface);
        icon = (CircleImageView) rootView.findViewById(R.id.me_fragment_icon);
        nickname = (TextView) rootView.findViewById(R.id.me_fragment_nickname);
        count_piao = (TextView) rootView.findViewById(R.id.me_fragment_count_piao);
        details = (TextView) rootView.findViewById(R.id.me_fragment_details);
        count_dimend = (TextView) rootView.findViewById(R.id.me_fragment_dimend_count);
        setting = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_setting);
        rl_my_coid = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_coin);
        rl_my_vote = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_vote);
        RelativeLayout rl_my_dimends = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_dimends);
        RelativeLayout me_fragment_rl_my_news = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_news);
        RelativeLayout me_fragment_rl_my_luntan = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_luntan);
        RelativeLayout me_fragment_rl_my_grade = (RelativeLayout) rootView.findViewById(R.id.me_fragment_rl_my_grade);
        fans.setTypeface(titleTypeface);
        guanzhu.setTypeface(titleTypeface);
        nickname.setTypeface(titleTypeface);
        count_piao.setTypeface(titleTypeface);
        details.setTypeface(titleTypeface);
        guanzhu.setTypeface(titleTypeface);
        guanzhu.setTypeface(titleTypeface);


        // Every listener registered below is this fragment, so a tap reaches onClick, which picks
        // the target screen by view id.
        setting.setOnClickListener(this);
        rl_my_dimends.setOnClickListener(this);
        me_fragment_rl_my_luntan.setOnClickListener(this);
        me_fragment_rl_my_grade.setOnClickListener(this);
        details.setOnClickListener(this);
        fans.setOnClickListener(this);
        guanzhu.setOnClickListener(this);
        rl_my_vote.setOnClickListener(this);
        me_fragment_rl_my_news.setOnClickListener(this);
        rl_my_coid.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case launches one screen; ids without a case fall through to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.me_fragment_rl_my_grade:
                startActivity(new Intent(getContext(), MyGradeActivity.class));
                break;
            case R.id.me_fragment_rl_my_luntan:
                startActivity(new Intent(getContext(), MelunTanActivity.class));
                break;
            case R.id.me_fragment_rl_my_news:
                startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.me_fragment_details:
                // Passes the last parsed userCenterBean under the key USERCENTERBEAN, so the
                // personal-data screen opens with the values shown in the header.
                Intent intent = new Intent(getContext(), PersonalDataActivity.class);
                intent.putExtra("USERCENTERBEAN", userCenterBean);
                startActivity(intent);
                break;
            case R.id.me_fragment_my_guanzhu:
                startActivity(new Intent(getContext(), AttentionActivity.class));
                break;
            case R.id.me_fragment_my_fans:
                startActivity(new Intent(getContext(), MyFansActivity.class));
                break;
            // IS_DIMENS is set only on this path. The Intent is kept in the dimendsIntent field,
            // unlike the local Intents in the other cases.
            case R.id.me_fragment_rl_my_dimends:
                this.dimendsIntent = new Intent(getContext(), MyDimendsActivity.class);
                this.dimendsIntent.putExtra("IS_DIMENS", true);
                startActivity(this.dimendsIntent);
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
            default:
                break;
        }
    }
}
