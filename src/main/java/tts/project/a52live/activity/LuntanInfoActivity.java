/*
 * Shows one forum post with its author, company, pictures and comment list, and lets the user
 * follow the company, like the post and send a comment. Every action goes through
 * startRequestData, which builds a POST form for a request code. Each reply comes back to
 * doSuccess under the same code. The DATA reply is parsed into LuntanDetails, drawn into the
 * header by fillData and handed to the comment adapter. Sending a comment and liking both end by
 * requesting DATA again. The follow and like flags that fillData sets decide which type value the
 * next toggle request sends.
 */
package tts.project.a52live.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.utils.TextUtils;
import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.adapter.LuntanInfoFragmentAdapter;
import tts.project.a52live.adapter.PlAdapter;
import tts.project.a52live.bean.LuntanDetails;
import tts.project.a52live.bean.UserBean;

public class LuntanInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startRequestData and echoed back to doSuccess; the five values (0 to
     * 4) are distinct, and they must stay so or replies would land in the wrong case.
     */
    public static final int SEND_MSG = 0x003;
    public static final int GUANZU = 2;
    public static final int DIANZAN = 4;
    public static final int LOAD_MORE_DATA = 1;
    private LinearLayout pl_top;
    public static final int DATA = 0;
    private LuntanInfoFragmentAdapter aadapter;
    private LuntanDetails luntanDetails;
    private CircleImageView company_icon;
    private CircleImageView user_img;
    private UserBean userBean;
    private TextView comment_sl;
    /**
     * Post id read from the launching intent's "bbs_id" extra; it is sent with every request
     * except the follow toggle, which sends gu_id instead.
     */
    private String bbs_id;
    /**
     * Nine fixed picture slots in the header; fillData fills them in list order, so a post with
     * more than nine pictures shows only the first nine.
     */
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9;
    private TextView company_username, comment_count, praise_count, bbs_content, user_time, user_name, user_title;
    //评论dialog的布局
    private TextView luntan_pl, luntan_gz, praise_dz, input_text;
    //评论内容输入扩
    private EditText CommentEdittext;
    //RecycleviewList
    private PlAdapter adapter;
    RecyclerView recyclerView;
    private Dialog dialog;
    /**
     * True when the company counts as followed; fillData sets it from is_follow and doSuccess
     * flips it after each follow reply. When true the follow request sends type "2", otherwise
     * type "1".
     */
    private boolean is_guanzhu;
    /**
     * Set to false by fillData when the post's is_zan is "1" and to true otherwise; when true the
     * like request sends type "2", otherwise "1".
     */
    private boolean is_dianzhan;
    /**
     * Company user id from the last DATA reply, sent as user_id2 in the follow request, so
     * following only works after details have loaded.
     */
    private String gu_id;
    private String is_follow;//当前关注是否已关注
    /**
     * Starts at 1 and is sent only by the LOAD_MORE_DATA request, as its decimal string.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntaninfo);
        // Views must be found before initData, because initData starts the DATA request whose
        // reply writes into these header views.
        findAllView();
        initData();
    }

    /**
     * The post details are inflated as a header view of the comment adapter rather than placed in
     * the activity layout, so they scroll together with the comment rows.
     */
    private void findAllView() {
        //整个内容的RecycleView
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        //设置RecycleView的布局管理
        recyclerView.setLayoutManager(new LinearLayoutManager(LuntanInfoActivity.this));
        //创建adapter
        adapter = new PlAdapter(R.layout.item_luntanpl, new ArrayList<>());
        //逻辑层的输入，评论
        input_text = (TextView) findViewById(R.id.input_text);
        //评论数量
        comment_sl = (TextView) findViewById(R.id.comment_sl);
        //点赞按钮
        praise_dz = (TextView) findViewById(R.id.praise_dz);
        //内容头布局item
        View view = View.inflate(LuntanInfoActivity.this, R.layout.luntan_info_header, null);
        //评论详情
        pl_top = (LinearLayout) view.findViewById(R.id.pl_top);//RecycleView是否显示空数据布局
        luntan_gz = (TextView) view.findViewById(R.id.luntan_gz);//关注
        company_icon = (CircleImageView) view.findViewById(R.id.company_icon);//商家img
        user_img = (CircleImageView) view.findViewById(R.id.user_img);//用户头像
        company_username = (TextView) view.findViewById(R.id.company_username);//商家名字
        praise_count = (TextView) view.findViewById(R.id.praise_count);//点赞数量
        comment_count = (TextView) view.findViewById(R.id.comment_count);//评论数量
        user_time = (TextView) view.findViewById(R.id.user_time);//时间
        user_name = (TextView) view.findViewById(R.id.user_name);//用户名
        user_title = (TextView) view.findViewById(R.id.user_title);//贴子标题
        bbs_content = (TextView) view.findViewById(R.id.bbs_content);//贴子内容
        img1 = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);
        img3 = (ImageView) view.findViewById(R.id.img3);
        img4 = (ImageView) view.findViewById(R.id.img4);
        img5 = (ImageView) view.findViewById(R.id.img5);
        img6 = (ImageView) view.findViewById(R.id.img6);
        img7 = (ImageView) view.findViewById(R.id.img7);
        img8 = (ImageView) view.findViewById(R.id.img8);
        img9 = (ImageView) view.findViewById(R.id.img9);

        adapter.addHeaderView(view);
        recyclerView.setAdapter(adapter);
        //给按钮加点击事件
        luntan_gz.setOnClickListener(this);
        praise_dz.setOnClickListener(this);
        // Only the bottom input is wired here; the dialog's send button gets this listener in
        // onClick, once the dialog layout has been inflated.
        input_text.setOnClickListener(this);
    }

    private void initData() {

        // The stored user must be loaded before any request, since every form reads the user id or
        // token from userBean.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        bbs_id = getIntent().getStringExtra("bbs_id");// 获取贴子id
        startRequestData(DATA);//加载详情数据
        BarBean barBean = new BarBean();
        barBean.setMsg("详情");
        setTitle(barBean);
    }

    @Override
    public void doIcon() {
        finish();
    }

    /**
     * Fills one form per request code and posts it to Host.hostUrl with a controller and action
     * appended. A code with no case sends nothing.
     */
    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (what) {
            case DATA:
                map.put("bbs_id", bbs_id);
                map.put("user_id", userBean.getUser_id());
                // DATA and LOAD_MORE_DATA call the same bbs_details action; only LOAD_MORE_DATA
                // adds a page field, e.g. page 1 gives "1".
                getDataWithPost(DATA, Host.hostUrl + "&c=Bbs&a=bbs_details", map);
                break;
            case LOAD_MORE_DATA://评论加载更多
                map.put("bbs_id", bbs_id);
                map.put("user_id", userBean.getUser_id());
                map.put("page", "" + page);
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=Bbs&a=bbs_details", map);
                break;
            case GUANZU://关注点击事件
                map.put("token", userBean.getToken());
                map.put("uid", userBean.getUser_id());
                map.put("user_id2", gu_id);
                if (is_guanzhu)
                    map.put("type", "2");
                else
                    map.put("type", "1");
                getDataWithPost(GUANZU, Host.hostUrl + "&c=Index&a=follow", map);
                break;
            case SEND_MSG:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("bbs_id", bbs_id);
                // CommentEdittext is only set once the comment dialog has been opened; SEND_MSG is
                // started from that dialog's send button.
                String pl = CommentEdittext.getText().toString();
                map.put("content", pl);
                // Empty content shows a toast and sends nothing, so doSuccess never runs for
                // SEND_MSG and the dialog stays open for editing.
                if (TextUtils.isEmpty(pl)) {
                    ToastUtils.show(this, "发送内容不能为空");
                } else {
                    map.put("content", pl);
                    getDataWithPost(SEND_MSG, Host.hostUrl + "&c=Bbs&a=sub_comment", map);
                }
                break;
            case DIANZAN://贴子点赞接口
                map.put("token", userBean.getToken());
                map.put("uid", userBean.getUser_id());
                map.put("bbs_id", bbs_id);
                if (is_dianzhan)
                    map.put("type", "2");
                else
                    map.put("type", "1");
                getDataWithPost(DIANZAN, Host.hostUrl + "&c=Bbs&a=to_praise", map);
                break;
            default:
                break;

        }
    }

    @Override
    protected void doSuccess(int what, String callBackData) {
        super.doSuccess(what, callBackData);
        switch (what) {
            case DATA:
                // The whole reply is parsed at once; fillData draws the post and company, and the
                // list below holds the comments.
                luntanDetails = new Gson().fromJson(callBackData, LuntanDetails.class);

                fillData(luntanDetails);
                List<LuntanDetails.Pllist> list = luntanDetails.getList();
                // The comments heading row shows only when the reply carries at least one comment,
                // e.g. size 0 hides it.
                if (list.size() > 0) {
                    pl_top.setVisibility(View.VISIBLE);
                } else {
                    pl_top.setVisibility(View.GONE);
                }
                // setNewData replaces the rows with the reply's list, so each reload after a
                // comment or like shows the current comments rather than appending.
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
                break;
            case GUANZU://关注接口
                if (is_guanzhu) {
                    Toast.makeText(LuntanInfoActivity.this, "取消关注", Toast.LENGTH_SHORT).show();
                    luntan_gz.setText("+ 关注");
                } else {
                    Toast.makeText(LuntanInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    luntan_gz.setText("已关注");
                }
                // The flag flips only here, after the reply, so the next tap sends the opposite
                // type. Example: when followed (true), the request sends "2", the toast reads
                // 取消关注, the label becomes "+ 关注" and the flag becomes false.
                is_guanzhu = !is_guanzhu;

                break;
            case SEND_MSG:
                //发送评论，关闭dialog框，刷新数据
                dialog.dismiss();
                startRequestData(DATA);
                break;
            case DIANZAN://点赞接口
                // Example: with is_dianzhan true the request sent type "2"; the dianzanshu icon is
                // shown and the flag becomes false.
                if (is_dianzhan) {
                    //未点赞状态
                    Drawable topDrawable = getApplication().getResources().getDrawable(R.drawable.dianzanshu);
                    // setCompoundDrawables draws a drawable only within its bounds, so bounds are
                    // set to the drawable's minimum size first.
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    praise_dz.setCompoundDrawables(null, topDrawable, null, null);
                } else {
                    Drawable topDrawable = getApplication().getResources().getDrawable(R.drawable.dianzan_h);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    praise_dz.setCompoundDrawables(null, topDrawable, null, null);
                }
                is_dianzhan = !is_dianzhan;
                // The reload runs fillData again, which sets the icon and flag from the server's
                // is_zan once that reply arrives.
                startRequestData(DATA);
                break;
        }


    }

    /**
     * Copies the parsed post and company into the header views and sets the follow and like flags
     * from the server's values.
     */
    private void fillData(LuntanDetails luntanDetails) {
        //评论条数
        comment_sl.setText(luntanDetails.getBbs().getComment_count() + "评");
        company_username.setText(luntanDetails.getCompany().getUsername());//商家名字
        comment_count.setText(luntanDetails.getBbs().getComment_count());//评论数量
        praise_count.setText(luntanDetails.getBbs().getPraise_count());//点赞数量
        user_time.setText(luntanDetails.getBbs().getIntime());//时间
        user_name.setText(luntanDetails.getBbs().getUsername());//用户名
        user_title.setText(luntanDetails.getBbs().getTitle());//贴子标题
        bbs_content.setText(luntanDetails.getBbs().getContent());//贴子内容
        //图片
        for (int i = 1; i <= luntanDetails.getBbs().getImg().size(); i++) {
            if (i == 1) {
                //第一个imageview
                img1.setVisibility(View.VISIBLE);
                Glide.with(this).load(luntanDetails.getBbs().getImg().get(i - 1)).into(img1);
            } else if (i == 2) {
                //第二个imageview
                img2.setVisibility(View.VISIBLE);
                Glide.with(this).load(luntanDetails.getBbs().getImg().get(i - 1)).into(img2);

            } else if (i == 3) {
                //第三个imageview
                img3.setVisibility(View.VISIBLE);
                Glide.with(this).load(luntanDetails.getBbs().getImg().get(i - 1)).into(img3);

            } else if (i == 4) {
                //第四个imageview
                img4.setVisibility(View.VISIBLE);
                Glide.with(this).load(luntanDetails.getBbs().getImg().get(i - 1)).into(img4);

            } else if (i == 5) {
                //第五个imageview
                img5.setVisibility(View.VISIBLE);
                Glide.with(this).load(luntanDetails.getBbs().getImg().get(i - 1)).into(img5);

            } else if (i == 6) {
                //第六个imageview
                img6.setVisibility(View.VISIBLE);
                Glide.with(this).load(luntanDetails.getBbs().getImg().get(i - 1)).into(img6);

            } else if (i == 7) {
                //第七个imageview
                img7.setVisibility(View.VISIBLE);
                Glide.with(this).load(luntanDetails.getBbs().getImg().get(i - 1)).into(img7);

            } else if (i == 8) {
                //第八个imageview
                img8.setVisibility(View.VISIBLE);
                Glide.with(this).load(luntanDetails.getBbs().getImg().get(i - 1)).into(img8);

            } else if (i == 9) {
                //第九个imageview
                img9.setVisibility(View.VISIBLE);
                Glide.with(this).load(luntanDetails.getBbs().getImg().get(i - 1)).into(img9);

            }
        }
        gu_id = luntanDetails.getCompany().getUser_id();//商家id
        is_follow = luntanDetails.getCompany().getIs_follow();//当前商家是否已关注 1未关注
        // "1" puts the button in its "+ 关注" state with the flag false, so the next tap sends type
        // "1"; any other value, including null, counts as followed.
        if ("1".equals(luntanDetails.getCompany().getIs_follow())) {
            luntan_gz.setText("+ 关注");
            is_guanzhu = false;
        } else {
            luntan_gz.setText("已关注");
            is_guanzhu = true;
        }
        //点赞
        if ("1".equals(luntanDetails.getBbs().getIs_zan())) {
            //已点赞未可以点赞状态
            Drawable topDrawable = getApplication().getResources().getDrawable(R.drawable.dianzanshu);
            // Example: is_zan "1" shows the dianzanshu icon and sets the flag false, so the next
            // like tap sends type "1".
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            praise_dz.setCompoundDrawables(null, topDrawable, null, null);
            //判断点赞状态
            is_dianzhan = false;

        } else {
            //未点赞状态
            Drawable topDrawable = getApplication().getResources().getDrawable(R.drawable.dianzan_h);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            praise_dz.setCompoundDrawables(null, topDrawable, null, null);
            is_dianzhan = true;
        }
        // The author avatar and company icon are loaded last; Glide fills them once the images
        // arrive.
        Glide.with(this)
                .load(luntanDetails.getBbs().getUser_img())
                .into(user_img);
        Glide.with(this)
                .load(luntanDetails.getCompany().getImg())
                .into(company_icon);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_text:

                //最低评论
                View viewpop = LayoutInflater.from(LuntanInfoActivity.this).inflate(R.layout.comment_senddialog_view, null);
                // Passing the field lets getDialog return the same dialog when one is still
                // showing, instead of opening a second.
                dialog = getDialog(LuntanInfoActivity.this, viewpop, dialog);
                luntan_pl = (TextView) viewpop.findViewById(R.id.luntan_pl);//评论
                luntan_pl.setOnClickListener(this);
                CommentEdittext = (EditText) viewpop.findViewById(R.id.comment_edit_text_view);
                // The input and the send button get the same title typeface.
                Typeface contentTitleface = TypeFaceUtils.createTitleTypeface(getBaseContext());
                CommentEdittext.setTypeface(contentTitleface);
                luntan_pl.setTypeface(contentTitleface);
                break;
            case R.id.praise_dz://点赞按钮
                startRequestData(DIANZAN);// 点赞接口

                break;
            case R.id.luntan_pl://评论按钮
                // The keyboard is hidden before the send, while the dialog's input still has
                // focus.
                HideKeyboard();// 隐藏输入钥匙盘
                startRequestData(SEND_MSG);// 发送评论
                break;
            case R.id.luntan_gz://关注点击事件
                startRequestData(GUANZU);//关注接口
                break;
        }
    }


    /**
     * Builds a dialog in the myDialog style around the given view, anchors it to the bottom of the
     * screen, lets an outside touch cancel it and shows it. A dialog passed in that is still
     * showing is returned unchanged.
     */
    public static Dialog getDialog(Context mContext, View view, Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(mContext, R.style.myDialog);
            // 显示在底部
            Window mWindow = dialog.getWindow();
            mWindow.setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(true);

            dialog.setContentView(view);
            // The window spans the screen width and wraps the height of the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
        return dialog;
    }

    @SuppressLint("NewApi")
    public void HideKeyboard() {
        //隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view of the window has focus; there is nothing to hide then.
        if (imm.isActive() && getCurrentFocus() != null) {
            // The focused view's window token tells the input method which window's keyboard to
            // hide; flag 0 sets no extra options.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
