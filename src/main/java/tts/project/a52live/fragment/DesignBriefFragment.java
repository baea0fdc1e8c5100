/*
 * Shows a designer's profile text. On activity creation it finds the label and content views,
 * gives all of them the title typeface, and posts a designer_dis request with mParam1 as user_id2.
 * The reply is parsed into a DesignBriefBean, and filldata puts its description, style, concept
 * and main-work fields into the four content views. The placeholder "未设置" is shown for any empty
 * field, or for all four if the bean is null.
 */
package tts.project.a52live.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import tts.moudle.api.Host;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.adapter.TieziListAdapter;
import tts.project.a52live.bean.DesignBriefBean;
import tts.project.a52live.bean.UserBean;

/*
 *简述：设计师简介
 */
public class DesignBriefFragment extends BaseFragment {
    /**
     * Keys under which newInstance stores the two string arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 is sent as the designer's user_id2 in the profile request, so callers pass the
     * designer's user id as the first argument.
     */
    private String mParam1;
    private String mParam2;
    private RecyclerView mlist;
    /**
     * Only DATA is sent and handled here.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    private UserBean userBean;
    private int page;
    private TieziListAdapter adapter;

    public DesignBriefFragment() {
        // Required empty public constructor
    }

    public static DesignBriefFragment newInstance(String param1, String param2) {
        DesignBriefFragment fragment = new DesignBriefFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return setContentView(R.layout.design_brief_fragment, inflater, container, savedInstanceState);
    }

    /**
     * findAllView runs before the request, so filldata has its TextViews when the reply arrives.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findAllView();
        initData();
    }

    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
        startRequestData(DATA);
    }

    /**
     * The tv_* views are labels that only receive the typeface. The *_content views are the ones
     * filldata writes to. username and alias only get the typeface here.
     */
    private String user_id;
    private TextView username;
    private TextView alias;
    private TextView tv_brief;
    private TextView brief_content;
    private TextView tv_style;
    private TextView style_content;
    private TextView tv_faith;
    private TextView faith_content;
    private TextView tv_stuff;
    private TextView stuff_content;

    /**
     * A POST to designer_dis with the single parameter user_id2. Any other request code sends
     * nothing.
     */
    @Override
    protected void startRequestData(int requestType) {
        super.startRequestData(requestType);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (requestType) {
            case DATA:
                map.put("user_id2", mParam1);
                String url = Host.hostUrl + "&c=User&a=designer_dis";
                getDataWithPost(DATA, url, map);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doSuccess(int requestType, String result) {
        super.doSuccess(requestType, result);
        switch (requestType) {
            case DATA:
                // The reply is read as one JSON object; Gson returns null for an empty reply, and
                // filldata handles that.
                DesignBriefBean designBriefBean = new Gson().fromJson(result, DesignBriefBean.class);
                filldata(designBriefBean);
                break;
            default:
                break;
        }
    }

    /**
     * Each field is checked on its own. For example, a bean whose getGood_style() is empty but
     * whose getDis() has text shows that text in brief_content and "未设置" in style_content.
     */
    private void filldata(DesignBriefBean designBriefBean) {
        if (designBriefBean == null) {
            brief_content.setText("未设置");
            style_content.setText("未设置");
            faith_content.setText("未设置");
            stuff_content.setText("未设置");
        } else {
            brief_content.setText(TextUtils.isEmpty(designBriefBean.getDis()) ? "未设置" : designBriefBean.getDis());
            style_content.setText(TextUtils.isEmpty(designBriefBean.getGood_style()) ? "未设置" : designBriefBean.getGood_style());
            faith_content.setText(TextUtils.isEmpty(designBriefBean.getDesign_concept()) ? "未设置" : designBriefBean.getDesign_concept());
            stuff_content.setText(TextUtils.isEmpty(designBriefBean.getMain_work()) ? "未设置" : designBriefBean.getMain_work());

        }
    }

    /**
     * One title typeface is created and shared by all ten text views, both labels and content.
     */
    private void findAllView() {
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(getContext());

        username = (TextView) rootView.findViewById(R.id.username);
        alias = (TextView) rootView.findViewById(R.id.alias);
        tv_brief = (TextView) rootView.findViewById(R.id.tv_brief);
        brief_content = (TextView) rootView.findViewById(R.id.brief_content);
        tv_style = (TextView) rootView.findViewById(R.id.tv_style);
        style_content = (TextView) rootView.findViewById(R.id.style_content);
        tv_faith = (TextView) rootView.findViewById(R.id.tv_faith);
        faith_content = (TextView) rootView.findViewById(R.id.faith_content);
        stuff_content = (TextView) rootView.findViewById(R.id.stuff_content);
        tv_stuff = (TextView) rootView.findViewById(R.id.tv_stuff);
        username.setTypeface(titleTypeface);
        alias.setTypeface(titleTypeface);
        tv_brief.setTypeface(titleTypeface);
        brief_content.setTypeface(titleTypeface);
        tv_style.setTypeface(titleTypeface);
        style_content.setTypeface(titleTypeface);
        tv_faith.setTypeface(titleTypeface);
        faith_content.setTypeface(titleTypeface);
        stuff_content.setTypeface(titleTypeface);
        tv_stuff.setTypeface(titleTypeface);
    }

}
