/*
 * Shows a profile's brief text and up to four images. Once the view exists, it looks up its views,
 * posts one request keyed by mParam1, and fills those views from the JSON reply. The request code
 * DATA is passed to getDataWithPost and is also the value doSuccess switches on to parse the
 * reply. findAllView has to run before the request is sent, since filldata writes into the views
 * it stores.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import tts.moudle.api.Host;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.adapter.TieziListAdapter;
import tts.project.a52live.bean.DesignCompanyZiziBean;
import tts.project.a52live.bean.UserBean;

public class DesignCompanyZizhiFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;


    private String user_id;

    private int page;
    private RecyclerView mlist;
    private TieziListAdapter adapter;
    private String mParam1;
    private String mParam2;
    private UserBean userBean;
    /**
     * 品牌
     */
    private TextView alias;
    private TextView username;
    private TextView faith_content;
    private TextView tv_faith;
    /**
     * 设计风格
     */
    private TextView style_content;
    private TextView tv_style;
    /**
     * 常用材料
     */
    private TextView stuff_content;
    private TextView tv_stuff;
    /**
     * 公司简介
     */
    private TextView brief_content;
    private TextView tv_brief;

    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;

    public DesignCompanyZizhiFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments travel in a Bundle instead of constructor parameters, because the framework
     * re-creates the fragment through the empty constructor; onCreate reads them back into mParam1
     * and mParam2.
     */
    public static DesignCompanyZizhiFragment newInstance(String param1, String param2) {
        DesignCompanyZizhiFragment fragment = new DesignCompanyZizhiFragment();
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

    /**
     * Runs after onCreateView, so findAllView can search the inflated layout; the views are looked
     * up before initData starts the request whose reply fills them.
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
     * Only DATA is handled, and any other code passes through with no request. mParam1, read from
     * the arguments in onCreate, is sent as user_id2.
     */
    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        ArrayMap<String, String> map;
        switch (what) {
            case DATA:
                map = new ArrayMap<String, String>();
                map.put("user_id2", mParam1);
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=qualification", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what) {
            case DATA:
                // Gson maps the JSON reply onto DesignCompanyZiziBean; a reply that is JSON null
                // or empty yields a null bean, which filldata treats as not set.
                DesignCompanyZiziBean zizhiBean = new Gson().fromJson(result, DesignCompanyZiziBean.class);
                filldata(zizhiBean);
                break;
        }
    }

    /**
     * A null bean or empty content shows the placeholder 未设置 ("not set"). Images are matched by
     * position: the 1-based counter i picks img1 to img4 and loads element i-1. With 2 images,
     * img1 and img2 are loaded, while img3 and img4 keep whatever the layout gave them. A fifth or
     * later image is never loaded.
     */
    private void filldata(DesignCompanyZiziBean zizhiBean) {
        if(zizhiBean==null){
            brief_content.setText("未设置");
        }else {
            brief_content.setText(TextUtils.isEmpty(zizhiBean.getContent()) ? "未设置" : zizhiBean.getContent());
            int size = zizhiBean.getImgs().size();
            for(int i=1;i<=size;i++){
                if(i==1){
                    Glide.with(getContext()).load(zizhiBean.getImgs().get(i-1)).into(img1);
                }else if(i==2){
                    Glide.with(getContext()).load(zizhiBean.getImgs().get(i-1)).into(img2);
                }else if(i==3){
                    Glide.with(getContext()).load(zizhiBean.getImgs().get(i-1)).into(img3);
                }else if(i==4){
                    Glide.with(getContext()).load(zizhiBean.getImgs().get(i-1)).into(img4);
                }
            }
        }
    }

    private void findAllView() {
        // The same title typeface is applied to both the heading and the brief text.
        Typeface typeface = TypeFaceUtils.createTitleTypeface(getContext());
        tv_brief = rootView.findViewById(R.id.tv_brief);
        brief_content = rootView.findViewById(R.id.brief_content);
        img1 = rootView.findViewById(R.id.img1);
        img2 = rootView.findViewById(R.id.img2);
        img3 = rootView.findViewById(R.id.img3);
        img4 = rootView.findViewById(R.id.img4);

        tv_brief.setTypeface(typeface);
        brief_content.setTypeface(typeface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // findAllView searches rootView inside this inflated layout, so it is called only from
        // onActivityCreated, which runs after this method.
        return setContentView(R.layout.design_company_zizhi_fragment, inflater, container, savedInstanceState);
    }
}
