/*
 * Shows the signed-in user's profile tab. On each resume it posts the stored uid and token to the
 * user_center action, parses the JSON reply into a UserCenterBean and writes the avatar, name, ID
 * and count into the header views. Views are looked up and given the title typeface once, in
 * onActivityCreated. This fragment listens for clicks on the details text and eight rows, each of
 * which opens another screen. userCenterBean is shared between the reply handler and the details
 * click, and userBean, read from the stored login in initData, feeds the gongdi click.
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
import tts.project.a52live.activity.ExamplesActivity;
import tts.project.a52live.activity.MelunTanActivity;
import tts.project.a52live.activity.MyDimendsActivity;
import tts.project.a52live.activity.MyFansActivity;
import tts.project.a52live.activity.MyGongDiActivity;
import tts.project.a52live.activity.MyMessageActivity;
import tts.project.a52live.activity.MyVoteActivity;
import tts.project.a52live.activity.PersonalDataPingWeiActivity;
import tts.project.a52live.activity.SettingActivity;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.bean.UserCenterBean;

public class MeDesignerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Request code handed to getDataWithPost and passed back to doSuccess and doFailed, so their
     * switches can tell which reply arrived.
     */
    public static final int DATA = 1;
    private CircleImageView icon;
    /**
     * nickname, count_piao and count_dimend are filled by filldata; details also acts as a click
     * target.
     */
    private TextView nickname, count_piao, details, count_dimend;
    /**
     * Row labels that only receive the title typeface; clicks are taken by the RelativeLayout rows
     * that enclose them.
     */
    private TextView zuanshi, xuanpiao, fans, anli, luntan, sezhi, gongdi, wode, xiaoxi;
    /**
     * Set once in initData from the stored login; onClick reads its type for the gongdi row.
     */
    private UserBean userBean;
    /**
     * Null until the first user_center reply is parsed, then replaced by each later reply.
     */
    private UserCenterBean userCenterBean;

    /**
     * The strings travel in the arguments Bundle, which Android keeps when it re-creates the
     * fragment, unlike constructor arguments.
     */
    public static MeDesignerFragment newInstance(String param1, String param2) {
        MeDesignerFragment fragment = new MeDesignerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without newInstance there are no arguments, and both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return setContentView(R.layout.me_fragment_desiner, inflater, container, savedInstanceState);
    }

    /**
     * Views are looked up here, not in onCreateView, because findAllViews reads rootView, which is
     * set by setContentView there; both run before onResume sends the request whose response fills
     * those views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findAllViews();
        initData();
    }

    private void initData() {
        // Read once here, while startRequestData reads the stored login afresh on each call.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
    }

    /**
     * Asks on every resume, as the other "me" tabs do, so edits made in pushed screens show on
     * return.
     */
    @Override
    public void onResume() {
        // The reply is handled later in doSuccess, or in doFailed on error.
        startRequestData(DATA);
        super.onResume();
    }

    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (what) {
            case DATA:
                map.clear();
                // uid and token come straight from the stored login, not from the userBean field,
                // so a login saved after onActivityCreated is still used.
                map.put("uid", SpSingleInstance.getSpSingleInstance().getUserBean(getContext()).getUser_id());
                map.put("token", SpSingleInstance.getSpSingleInstance().getUserBean(getContext()).getToken());
                // The controller and action are appended as query parameters to Host.hostUrl.
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=user_center", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String response) {
        super.doSuccess(what, response);
        switch (what) {
            case DATA:
                 // Gson maps JSON fields onto UserCenterBean by name; a JSON null reply gives
                 // null, which filldata skips, while a malformed reply throws here before filldata
                 // runs.
                 userCenterBean = new Gson().fromJson(response, UserCenterBean.class);
                filldata(userCenterBean);

                Logger.e(response);
                break;
        }
    }

    @Override
    protected void doFailed(int what, int code, String message) {
        super.doFailed(what, code, message);
        // Failure is only logged, so the header keeps its earlier values, or the layout's own text
        // before the first success.
        Logger.e(message);
    }

    private void filldata(UserCenterBean userCenterBean) {
        if (userCenterBean != null) {
            // With no image URL the icon keeps whatever it last showed; Glide caches the loaded
            // image on disk for the next resume.
            if (userCenterBean.getImg() != null)
                Glide.with(getContext()).load(userCenterBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
            nickname.setText(userCenterBean.getUsername() == null ? "未设置" : userCenterBean.getUsername());
            // Each field falls back to a placeholder when null; for example an id of "1024" shows
            // as "ID ：1024", and a null count shows as " 0".
            count_piao.setText(userCenterBean.getId() == null ? "未设置" : "ID ：" + userCenterBean.getId());
            count_dimend.setText(userCenterBean.getAll_count() == null ? " 0" : userCenterBean.getAll_count());
        }
    }

    private void findAllViews() {
        // One typeface instance is shared by every label styled below.
        Typeface typeface = TypeFaceUtils.createTitleTypeface(getContext());
        icon = (CircleImageView) rootView.findViewById(R.id.me_fragment_icon);
        nickname = (TextView) rootView.findViewById(R.id.me_fragment_nickname);
        wode = (TextView) rootView.findViewById(R.id.wode);
        count_piao = (TextView) rootView.findViewById(R.id.me_fragment_count_piao);
        details = (TextView) rootView.findViewById(R.id.me_fragment_details);
        count_dimend = (TextView) rootView.findViewById(R.id.zuanshi_count);
        // Rows are kept as locals because only their clicks matter, and the click listener is this
        // fragment.
        RelativeLayout rl_zuanshi = (RelativeLayout) rootView.findViewById(R.id.rl_zuanshi);
        RelativeLayout rl_xuanpiao = (RelativeLayout) rootView.findViewById(R.id.rl_xuanpiao);
        RelativeLayout rl_fans = (RelativeLayout) rootView.findViewById(R.id.rl_fans);
        RelativeLayout rl_anli = (RelativeLayout) rootView.findViewById(R.id.rl_anli);
        RelativeLayout rl_luntan = (RelativeLayout) rootView.findViewById(R.id.rl_luntan);
        RelativeLayout rl_xiaoxi = (RelativeLayout) rootView.findViewById(R.id.rl_xiaoxi);
        RelativeLayout rl_gongdi = (RelativeLayout) rootView.findViewById(R.id.rl_gongdi);
        RelativeLayout rl_sezhi = (RelativeLayout) rootView.findViewById(R.id.rl_sezhi);
        zuanshi = (TextView) rootView.findViewById(R.id.zuanshi);
        xuanpiao = (TextView) rootView.findViewById(R.id.xuanpiao);
        fans = (TextView) rootView.findViewById(R.id.fans);
        anli = (TextView) rootView.findViewById(R.id.anli);
        luntan = (TextView) rootView.findViewById(R.id.luntan);
        xiaoxi = (TextView) rootView.findViewById(R.id.xiaoxi);
        gongdi = (TextView) rootView.findViewById(R.id.gongdi);
        sezhi = (TextView) rootView.findViewById(R.id.sezhi);
        nickname.setTypeface(typeface);
        count_piao.setTypeface(typeface);
        wode.setTypeface(typeface);
        details.setTypeface(typeface);
        count_dimend.setTypeface(typeface);
        sezhi.setTypeface(typeface);
        gongdi.setTypeface(typeface);
        xiaoxi.setTypeface(typeface);
        luntan.setTypeface(typeface);
        anli.setTypeface(typeface);
        fans.setTypeface(typeface);
        xuanpiao.setTypeface(typeface);
        zuanshi.setTypeface(typeface);
        // The rows, not their labels, are wired, so a tap anywhere in a row reaches onClick with
        // the row's id.
        rl_sezhi.setOnClickListener(this);
        rl_gongdi.setOnClickListener(this);
        rl_xiaoxi.setOnClickListener(this);
        rl_luntan.setOnClickListener(this);
        rl_anli.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
        rl_xuanpiao.setOnClickListener(this);
        rl_zuanshi.setOnClickListener(this);
        details.setOnClickListener(this);
    }

    /**
     * Until the user-center request has succeeded, userCenterBean is null: the details row then
     * passes a null extra. The gongdi row takes the type of the stored login.
     */
    @Override
    public void onClick(View view) {
        // Any id not listed falls to the empty default branch.
        switch (view.getId()) {
            case R.id.me_fragment_details:
                Intent intent = new Intent(getContext(), PersonalDataPingWeiActivity.class);
                // The receiving screen reads the bean under the key USERCENTERBEAN.
                intent.putExtra("USERCENTERBEAN", userCenterBean);
                startActivity(intent);
                break;
            case R.id.rl_zuanshi:
                startActivity(new Intent(getContext(), MyDimendsActivity.class));
                break;
            case R.id.rl_xuanpiao:
                startActivity(new Intent(getContext(), MyVoteActivity.class));
                break;
            case R.id.rl_fans:
                startActivity(new Intent(getContext(), MyFansActivity.class));
                break;
            case R.id.rl_anli:
                startActivity(new Intent(getContext(), ExamplesActivity.class));
                break;
            case R.id.rl_luntan:
                startActivity(new Intent(getContext(), MelunTanActivity.class));
                break;
            case R.id.rl_xiaoxi:
                startActivity(new Intent(getContext(), MyMessageActivity.class));
                break;
            case R.id.rl_gongdi:
                Intent intent1 = new Intent(getContext(), MyGongDiActivity.class);
                // Passes the login type under the key TYPE.
                intent1.putExtra("TYPE",userBean.getType());
                startActivity(intent1);
                break;
            case R.id.rl_sezhi:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            default:break;
        }
    }
}
