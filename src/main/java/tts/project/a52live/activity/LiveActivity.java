/*
 * Shows a live camera stream with a chat tab, a viewer tab, a gift popup, sharing and
 * pan-tilt-zoom control driven by gestures. onCreate reads the stored user and the room passed in
 * the intent, then starts the stream in the play window. For a portrait or unspecified start it
 * also binds the views, builds the two tabs and requests the gift list. doSuccess parses that list
 * and calls Init, which builds the popup; sending a gift posts a chat message and then a SONG_LI
 * request. Gestures on the play window reach MyBaseWindowListener, which calls sendCloudOrder to
 * post camera commands. onDestroy leaves the chat room and stops the stream.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import tts.moudle.api.Host;
import tts.moudle.api.adapter.FragmentViewPagerAdapter;
import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SPUtils;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.Util.Utils;
import tts.project.a52live.adapter.ChatListAdapter;
import tts.project.a52live.adapter.HomeClaseeGridViewAdapter;
import tts.project.a52live.adapter.HomeClassViewPagerAdapter;
import tts.project.a52live.bean.GiftBeans;
import tts.project.a52live.bean.LiveRoomBean;
import tts.project.a52live.bean.MyMessageContent;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.business.Business;
import tts.project.a52live.business.entity.ChannelPTZInfo;
import tts.project.a52live.fragment.BottomPanelFragment;
import tts.project.a52live.fragment.ChatListFragment;
import tts.project.a52live.fragment.MediaPlayFragment;
import tts.project.a52live.fragment.MediaPlayOnlineFragment;
import tts.project.a52live.fragment.WatchCountFragment;
import tts.project.a52live.view.ChatListView;

/**
 * One onClick handles every header, input and toolbar view, dispatching by view id. The media
 * fragment registers itself through setSelectedFragment so that back presses can reach it.
 */
public class LiveActivity extends BaseActivity implements MediaPlayFragment.BackHandlerInterface, View.OnClickListener {
    protected Handler mHander = new Handler();
    public RongIMClient client;
    private boolean aBoolean = true;
    private List<View> giftViewCollection = new ArrayList<>();
    private List<String> messageData = new LinkedList<>();
    /**
     * Null until the GIFT_DATA response is parsed in doSuccess. Init reads it to build the pages,
     * and the send button reads it to find the checked gift.
     */
    private List<GiftBeans> giftList;
    /**
     * Cancelled in onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Set to true in onCreate and not changed anywhere in this class. While it is true, gestures
     * become camera commands; when false, pinch and drag act on the local view scale instead.
     */
    private boolean IsPTZOpen;
    private MyBaseWindowListener listener;
    private TextView dimends_count, piao_count;
    /**
     * Holds the gift picked when the send button is tapped. The SONG_LI request reads its id, so
     * it has to be set before that request starts.
     */
    private GiftBeans giftBean;
    /**
     * Stays null until Init runs, and the gift button checks for that.
     */
    private PopupWindow pop;
    private ViewPager viewPager;
    public static final int DATA = 1;
    public static final int INIT_DATA = 0;
    /**
     * Request codes are passed to startRequestData and come back as the what argument of
     * doSuccess; doSuccess acts only on GIFT_DATA.
     */
    public static final int GIFT_DATA = 4;
    public static final int SONG_LI = 9;
    public static final int GET_YU_E = 10;
    public static final double PAGER_SIZE = 8.0;
    private LinearLayout mLiveUseLayout;
    private ImageView btnHeart;
    private ImageView btnGift;
    public ChatListAdapter chatListAdapter;
    public LiveRoomBean liveRoomBean;
    private UserBean userBean;
    private TextView username;
    private TextView compony_name;
    private CircleImageView icon;
    private LinearLayout llgiftcontent;
    private ChatListView chatListView;
    private TabLayout mTabHost;
    private FragmentViewPagerAdapter adapter;
    private ArrayList<String> title;
    /**
     * Index 0 is always the ChatListFragment and index 1 the watch-count fragment, the order set
     * by initData. sendMessage and the gift sender both cast index 0.
     */
    public ArrayList<Fragment> fragmentList;
    public ViewPager mViewPager;
    private LinearLayout background;
    private LinearLayout ll_bottom;
    private TextView btn_input;
    private RelativeLayout rl_bottom;
    private TextView input_send;
    private EditText input_editor;
    private FrameLayout live_window;
    private Typeface titleTypeface;
    private ImageView fullscreen;
    private BottomPanelFragment bottomPanel;
    /**
     * Both animations are loaded by initSongli.
     */
    private TranslateAnimation outAnim;
    private TranslateAnimation inAnim;
    private MediaPlayOnlineFragment mediaPlayFragment;
    private MediaPlayFragment mMediaPlayFragment;
    private ImageView mLiveScale;
    private ViewGroup mSurfaceParentView;

    /**
     * Builds the gift popup from giftList. It runs only after the GIFT_DATA response is parsed in
     * doSuccess, so giftList is already set. A null list would fail at the page count below.
     */
    public void Init() {
        // The empty BitmapDrawable background together with outside-touchable lets a tap outside
        // the popup dismiss it. Focusable lets the popup take key and back events.
        pop = new PopupWindow(this);
        View view = View.inflate(this, R.layout.gift_layout, null);
        RelativeLayout parentview = (RelativeLayout) view.findViewById(R.id.parentview);
        viewPager = (ViewPager) view.findViewById(R.id.gift_viewpager);
        final LinearLayout ll_dots = (LinearLayout) view.findViewById(R.id.ll_dots);
        TextView send_gift = (TextView) view.findViewById(R.id.send_gift);
        dimends_count = (TextView) view.findViewById(R.id.dimends_count);
        TextView charge = (TextView) view.findViewById(R.id.charge);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
//         加载弹出框的布局
        pop.setContentView(view);
        // Tapping the charge button currently does nothing.
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Scans the whole list and keeps the last checked entry, so when several gifts are checked
        // the later one in the list is sent. giftBean is reset first so an earlier choice can't
        // leak into this send.
        send_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftBean = null;
                if (giftList != null) {
                    for (int i = 0; i < giftList.size(); i++) {
                        if (giftList.get(i).ischecked()) {
                            giftBean = giftList.get(i);
                        }
                    }
                }
                // With nothing checked, the user sees a toast and no request is made.
                if (giftBean == null) {
                    ToastUtils.show(LiveActivity.this, "请先选择礼物");
                } else if (giftBean != null) {
                    // Builds a custom message carrying the gift id, image and name plus the
                    // sender's image. The sender name is copied only when it is non-null.
                    Message message = new Message();
                    MyMessageContent content = new MyMessageContent();
                    content.content = "1111";
                    content.gift_id = giftBean.getGift_id();
                    content.gift_img = giftBean.getImg();
                    content.gift_name = giftBean.getName();
                    content.user_img = userBean.getImg();
                    if (userBean.getUsername() != null) {
                        content.user_name = userBean.getUsername();
                    }
                    message.setContent(content);
                    // The chat fragment sends the message and plays the gift display. The key
                    // joins gift id and user name; for example, id "3" with name "u1" gives "3u1".
                    // The server call comes last, and it reads giftBean.
                    ChatListFragment fragment = (ChatListFragment) fragmentList.get(0);
                    fragment.sendMessage(message);
                    fragment.showGift(giftBean.getGift_id() + userBean.getUsername(), message);
                    startRequestData(SONG_LI);
                }
            }
        });
        // parentview is the root of the popup layout, so a tap on any area that no child consumes
        // closes the popup.
        parentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

// 判断总的数据量有多少页
        int pagerCount = 0;// 页数
        // Rounds up to whole pages of 10 gifts. 20 gifts give 2 pages, 17 gifts give 1 page plus 1
        // for the remaining 7, so 2, and an empty list gives 0 pages.
        if (giftList.size() % 10 == 0) {
            pagerCount = giftList.size() / 10;
        } else {
            pagerCount = (giftList.size() / 10) + 1;
        }
        List<View> mlist = new ArrayList<>();

// 下面开始为viewpager添加对应的页
        for (int i = 0; i < pagerCount; i++) {
            GridView gridView = new GridView(this);
            gridView.setGravity(Gravity.CENTER);
            // Five columns per grid. The adapter receives the page index i to choose that page's
            // slice of giftList.
            gridView.setNumColumns(5);
            gridView.setAdapter(new HomeClaseeGridViewAdapter(this, giftList, i));
            mlist.add(gridView);// 把装载好的gridview填充到viewpager中
        }
        viewPager.setAdapter(new HomeClassViewPagerAdapter(mlist));
        // One dot per page of 10 gifts, e.g. 2 dots for 17 gifts. The listener below uses the same
        // bound, so every index it reaches has a dot child.
        for (int i = 0; i < giftList.size() / 10.0; i++) {
            ImageView imageView = new ImageView(this);
            // The first dot is white because the pager opens on page 0 and no page-selected event
            // fires for it.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.white_dot);
            } else {
                imageView.setBackgroundResource(R.drawable.gray_dots);
            }
            // Each dot is x10 by x10 pixels with an x10 left margin, all read from dimension
            // resources.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x10), getResources().getDimensionPixelOffset(R.dimen.x10));
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.x10);
            imageView.setLayoutParams(params);
            ll_dots.addView(imageView);// 把 小点添加到布局中
        }
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repaints every dot on each page change: the selected index turns white and the
                // rest turn gray.
                for (int i = 0; i < giftList.size() / 10.0; i++) {
                    if (i == position) {
                        ll_dots.getChildAt(i).setBackgroundResource(R.drawable.white_dot);
                    } else {
                        ll_dots.getChildAt(i).setBackgroundResource(R.drawable.gray_dots);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Rebuilds both tab titles so the second one shows the viewer count; for example, size 12
     * yields "12人观看". It does nothing when initData has not run, as after a landscape start where
     * title and adapter stay null.
     */
    public void updateWatchCount(int size) {
        if (title != null && adapter != null) {
            title.clear();
            title.add("聊天");
            title.add(size + "人观看");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * finish is called first. The back press then goes to the registered media fragment, and super
     * runs only when no fragment is registered or the fragment returns false.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (mMediaPlayFragment == null || !mMediaPlayFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(MediaPlayFragment backHandledFragment) {
        this.mMediaPlayFragment = backHandledFragment;
    }

    @Override
    public void onClick(View view) {
        // Only the shouye branch uses this intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            // A tap on the background closes the text input: it clears the text, swaps the input
            // bar back for the bottom buttons and hides the keyboard.
            case R.id.background:
                input_editor.setText("");
                ll_bottom.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(input_editor);
                break;
            // Switches between forced portrait and forced landscape and stores the new state under
            // IS_PORTRAIT. From isNone the else branch runs, so the first tap always goes to
            // landscape.
            case R.id.live_scale:
                if (mOrientation == ORIENTATION.isLandScape) {
                    SPUtils.saveBoolean(this, "IS_PORTRAIT", true);

                    mOrientation = ORIENTATION.isPortRait;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    SPUtils.saveBoolean(this, "IS_PORTRAIT", false);

                    mOrientation = ORIENTATION.isLandScape;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.input_send:

                // 发送消息的逻辑
                String content = input_editor.getText().toString();
                // The text is passed on as typed, and the input bar is then reset exactly as in
                // the background case.
                sendMessage(content);
                input_editor.setText("");
                ll_bottom.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(input_editor);
                break;
            case R.id.btn_input:
                // Shows the editor bar and hides the bottom button row; background and send
                // reverse this.
                ll_bottom.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                break;
            case R.id.shouye:
                // Opens the company space screen for the room's company user id.
                intent.putExtra("USER_ID", liveRoomBean.getCompany_user_id());
                intent.setClass(this, OthersDesignCompanySpaceActivitiy.class);
                startActivity(intent);
                break;
            case R.id.luntan:
                // Opens the forum screen keyed by the room's equipment id.
                Intent luntanIntent = new Intent(this, MylunTanActivity.class);
                luntanIntent.putExtra("EQUIPMENT_ID", liveRoomBean.getEquipment_id());
                startActivity(luntanIntent);
                break;
            case R.id.gift:
                // pop is created only in Init, after the gift list has loaded; until then a tap
                // shows nothing.
                if (pop != null) {
                    pop.showAtLocation(background, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.share:
                // Opens the share panel for four platforms. Title and text are built from the
                // current user's name and the link is the room's url. Results come back through
                // umShareListener, which relies on onActivityResult forwarding to UMShareAPI.
                UMImage image = new UMImage(this, R.drawable.new_logo);//资源文件
                new ShareAction(this)
                        .withTitle("「" + userBean.getUsername() + "」的52云装名片")
                        .withText("「" + userBean.getUsername() + "」在52云装安家")
                        .withMedia(image)
                        .withTargetUrl(liveRoomBean.getUrl())
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
                break;
            default:
                break;
        }
    }

    /**
     * Each share outcome only shows a toast; nothing else happens.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(LiveActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LiveActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(LiveActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

        }
    };



    /**
     * isNone means no manual choice has been made, so sensor-driven requests may apply. isPortRait
     * and isLandScape record a choice made with the scale button.
     */
    public enum ORIENTATION {
        isPortRait, isLandScape, isNone
    }

    protected ORIENTATION mOrientation = ORIENTATION.isNone;

    /**
     * 播放窗口
     */
    protected LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // The shared client is kept so that onDestroy can leave the room's chat room.
        client = RongIMClient.getInstance();
        IsPTZOpen = true;
        // 设置播放窗口的点击事件监听
        listener = new MyBaseWindowListener();
        titleTypeface = TypeFaceUtils.createTitleTypeface(this);
        // userBean comes from stored preferences and is used for the gift message, share text and
        // request parameters.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        // The room has to arrive as the LIVEROOMBEAN extra. Its token and serial number start the
        // stream, and its other fields fill the header and requests.
        liveRoomBean = (LiveRoomBean) getIntent().getSerializableExtra("LIVEROOMBEAN");
        mSurfaceParentView = (ViewGroup) findViewById(R.id.live_window);
        mLiveUseLayout = (LinearLayout) findViewById(R.id.live_use_layout);
        mLiveScale = (ImageView) findViewById(R.id.live_scale);
        mLiveScale.setOnClickListener(this);

        // 初始化播放窗口
        mPlayWin.initPlayWindow(this, (ViewGroup) findViewById(R.id.live_window), 0);
        // The window is initialised before playback starts; the listener is attached afterwards.
        mPlayWin.playRtspReal(liveRoomBean.getToken(), liveRoomBean.getSerial_number(), 0, 0);
        mPlayWin.setWindowListener(listener);
        // Turns on touch handling in the play window, so gestures reach MyBaseWindowListener.
        mPlayWin.openTouchListener();
        // When the activity starts in landscape, none of the views below are bound and
        // fragmentList, title, adapter and pop all stay null.
        int requestedOrientation = getRequestedOrientation();
        // Views and data load only for an unspecified or portrait orientation.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            findAllViews();
            initData();
            initSongli();
            initListener();
            // The gift list's response leads to Init building the popup.
            startRequestData(GIFT_DATA);
            initSongli();
        }
    }
    /**
     * Forwards results to the share library so that umShareListener receives its callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    private void initListener() {
    }

    private void initSongli() {
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.gift_in);
        outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.gift_out);
    }

    /**
     * Sends plain text through the chat fragment at index 0, so it requires initData to have run.
     */
    public void sendMessage(String text) {
        ChatListFragment fragment = (ChatListFragment) fragmentList.get(0);
        fragment.sendMessage(text);
    }


    /**
     * Titles and fragments are added in matching order, so tab i shows title i. The TabLayout
     * builds its tabs from the pager's adapter, which means the pager needs its adapter before
     * setupWithViewPager.
     */
    private void initData() {
        title = new ArrayList<>();
        fragmentList = new ArrayList<>();
        title.add("聊天");
        title.add("观看");
        fragmentList.add(ChatListFragment.newInstance("聊天", liveRoomBean));
        fragmentList.add(WatchCountFragment.newInstance("观看", "2"));
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        mTabHost.setTabMode(TabLayout.MODE_FIXED);
        mTabHost.setupWithViewPager(mViewPager);
    }

    /**
     * Must run before initData, because it binds mViewPager and mTabHost, which initData uses. It
     * also relies on titleTypeface, which onCreate sets earlier.
     */
    private void findAllViews() {
        username = (TextView) findViewById(R.id.username);
        icon = (CircleImageView) findViewById(R.id.icon);
        compony_name = (TextView) findViewById(R.id.compony_name);
        piao_count = (TextView) findViewById(R.id.piao_count);
        compony_name.setTypeface(titleTypeface);
        username.setTypeface(titleTypeface);
        piao_count.setTypeface(titleTypeface);
        ImageView shouye = (ImageView) findViewById(R.id.shouye);
        ImageView luntan = (ImageView) findViewById(R.id.luntan);
        ImageView share = (ImageView) findViewById(R.id.share);
        ImageView gift = (ImageView) findViewById(R.id.gift);
        mTabHost = (TabLayout) findViewById(R.id.zhongchoudetail_activity_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.zhongchoudetail_activity_viewpager);
        background = (LinearLayout) findViewById(R.id.background);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        btn_input = (TextView) findViewById(R.id.btn_input);
        input_send = (TextView) findViewById(R.id.input_send);
        input_editor = (EditText) findViewById(R.id.input_editor);
        // 界面赋值
        Glide.with(this).load(liveRoomBean.getUser_img()).into(icon);
        piao_count.setText(liveRoomBean.getMoney() + "票");
        username.setText("设计师: " + liveRoomBean.getUsername());

        background.setOnClickListener(this);
        btn_input.setOnClickListener(this);
        input_send.setOnClickListener(this);
        shouye.setOnClickListener(this);
        luntan.setOnClickListener(this);
        share.setOnClickListener(this);
        gift.setOnClickListener(this);
        // The back arrow calls finish directly and never goes through onBackPressed or the media
        // fragment.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Turns play-window gestures into actions. With IsPTZOpen true, a pinch end or swipe start
     * sends one camera command. With it false, pinching scales the view and dragging pans it, the
     * pan only once the view is zoomed past 1.
     */
    class MyBaseWindowListener extends LCOpenSDK_EventListener {

        @Override
        public void onPlayBegan(int windowIndex) {

        }

        //播放错误时候的回调 ，可以据此判断是否播放出现故障。
        @Override
        public void onPlayerResult(int windowIndex, String errStap, int errRet) {

        }

        /**
         * Live pinch scaling applies only when camera control is off.
         */
        @Override
        public void onZooming(int windowIndex, float scale) {
            if (!IsPTZOpen) {
                mPlayWin.doScale(scale);
            }
        }

        /**
         * A single zoom command is sent when the pinch ends, zoom in or zoom out by the gesture
         * type.
         */
        @Override
        public void onZoomEnd(int windowIndex, ZoomType type) {
            if (IsPTZOpen) {
                sendCloudOrder(type == ZoomType.ZOOM_IN ? Cloud.zoomin : Cloud.zoomout, false);
            }

        }

        /**
         * Sends a move command for the swipe direction on every swipe start, and sendCloudOrder
         * drops it when IsPTZOpen is false. Returning true tells the play window the swipe is
         * handled.
         */
        @Override
        public boolean onSlipBegin(int windowIndex, Direction dir, float beginScreenX, float beginScreenY) {
            if (!IsPTZOpen) {
                if (mPlayWin.getScale() > 1) {
                }
            }
            sendCloudOrder(direction2Cloud(dir), false);


            return true;
        }

        @Override
        public void onSlipping(int windowIndex, Direction dir, float beginScreenX, float beginScreenY, float moveDx, float moveDy) {

            // Panning follows the finger only while the view is zoomed in beyond scale 1.
            if (!IsPTZOpen) {
                if (mPlayWin.getScale() > 1) {
                    mPlayWin.doTranslate(moveDx, moveDy);
                }
            }

        }

        @Override
        public void onSlipEnd(int windowIndex, Direction dir, float moveDx, float moveDy) {
            if (!IsPTZOpen) {
                if (mPlayWin.getScale() > 1) {
                }
            }
        }

        @Override
        public void onWindowLongPressBegin(int windowIndex, Direction longPressDir, float beginScreenX, float beginScreenY) {

        }


        @Override
        public void onWindowLongPressEnd(int windowIndex) {
        }

    }

    /**
     * Maps the eight swipe directions onto Cloud values; any other direction returns null.
     */
    private Cloud direction2Cloud(LCOpenSDK_EventListener.Direction dir) {
        Cloud cloud = null;
        switch (dir) {
            case Up:
                cloud = Cloud.up;
                break;
            case Down:
                cloud = Cloud.down;
                break;
            case Left:
                cloud = Cloud.left;
                break;
            case Right:
                cloud = Cloud.right;
                break;
            case Left_up:
                cloud = Cloud.leftUp;
                break;
            case Left_down:
                cloud = Cloud.leftDown;
                break;
            case Right_up:
                cloud = Cloud.rightUp;
                break;
            case Right_down:
                cloud = Cloud.RightDown;
                break;

            default:
                break;
        }
        return cloud;
    }

    /**
     * The result of leaving the chat room is ignored in both callbacks.
     */
    @Override
    protected void onDestroy() {
        // Leaves the chat room, releases the play window and cancels the timer. Stop is called
        // before uninit so the stream ends first.
        client.quitChatRoom(liveRoomBean.getRoom_id(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        if (null != mPlayWin) {
            mPlayWin.stopRtspReal();
            mPlayWin.uninitPlayWindow();
        }
        timer.cancel();
        super.onDestroy();
    }


    /**
     * Listens to the orientation sensor and passes each reading to requestedOrientation. The
     * listener is enabled only if the device can report orientation.
     */
    protected final void startListener() {
        mOrientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                requestedOrientation(rotation);
            }
        };
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }



    private OrientationEventListener mOrientationListener; // 屏幕方向改变监听器

    /**
     * Turns a sensor angle into an orientation request through 20-degree windows. For example, 90
     * gives reverse landscape, 180 reverse portrait and 270 landscape. Angles below 10 or above
     * 350 give portrait, which includes the unknown reading of -1. Any other angle, such as 45,
     * changes nothing.
     */
    private void requestedOrientation(int rotation) {
        if ((rotation >= 10 && rotation <= 350)) {
            if (rotation < 100 && rotation > 80) { // 反向横屏
                setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (rotation < 190 && rotation > 170) { // 反向竖屏
                setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (rotation < 280 && rotation > 260) { // 横屏
                setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else { // 竖屏
            setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The sensor applies an orientation only when no manual choice is set. Once the sensor reaches
     * portrait after a manual portrait choice, the state resets to isNone so later readings apply
     * again. A manual landscape choice blocks portrait requests.
     */
    private void setPortOrientation(int type) {
        switch (mOrientation) {
            case isNone:
                setRequestedOrientation(type);
                break;
            case isPortRait:
                mOrientation = ORIENTATION.isNone;
                break;
            case isLandScape:
                break;
        }
    }

    /**
     * The same rules as setPortOrientation with the roles swapped: a manual landscape choice is
     * cleared when the sensor reaches landscape, and a manual portrait choice blocks landscape
     * requests.
     */
    private void setLandOrientation(int type) {
        switch (mOrientation) {
            case isNone:
                setRequestedOrientation(type);
                break;
            case isLandScape:
                mOrientation = ORIENTATION.isNone;
                break;
            case isPortRait:
                break;
        }
    }

    /**
     * 提示当前屏幕方向
     *
     * @param isLandscape 是否是横屏的状态
     */
    public void toggleTitle(boolean isLandscape) {
        if (isLandscape) {
            ToastUtils.show(this, "横屏额");
        } else {
            ToastUtils.show(this, "竖屏");
        }
    }

    /**
     * Tags the scale button with the new orientation as a string. super still runs afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 监测屏幕的方向切换
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLiveScale.setTag("LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLiveScale.setTag("PORTRAIT");
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Builds a camera command from a Cloud value. Directional values become a Move with that
     * direction, while stop switches the operation to Stop with no direction. The duration is
     * short unless isLongPress, and every caller here passes false.
     */
    private void sendCloudOrder(Cloud mCloud, boolean isLongPress) {
        if (IsPTZOpen) {
            ChannelPTZInfo.Operation operation = ChannelPTZInfo.Operation.Move;
            ChannelPTZInfo.Direction direction = null;
            switch (mCloud) {
                case up:
                    direction = ChannelPTZInfo.Direction.Up;
                    break;
                case down:
                    direction = ChannelPTZInfo.Direction.Down;
                    break;
                case left:
                    direction = ChannelPTZInfo.Direction.Left;
                    break;
                case right:
                    direction = ChannelPTZInfo.Direction.Right;
                    break;
                case zoomin:
                    direction = ChannelPTZInfo.Direction.ZoomIn;
                    break;
                case zoomout:
                    direction = ChannelPTZInfo.Direction.ZoomOut;
                    break;
                case stop:
                    operation = ChannelPTZInfo.Operation.Stop;
                    break;
            }
            ChannelPTZInfo info = new ChannelPTZInfo(operation, direction);
            info.setDuration(ChannelPTZInfo.Duration.Short);
            if (isLongPress) {
                info.setDuration(ChannelPTZInfo.Duration.Long);
            }

            // Each command carries a fresh random id. The reply handler is empty, so the outcome
            // is not reported to the user.
            Business.getInstance().AsynControlPtz(UUID.randomUUID().toString(),
                    info, new Handler() {
                        @Override
                        public void handleMessage(android.os.Message msg) {

                        }
                    });
        }
    }

    /**
     * Camera actions requested by gestures; sendCloudOrder turns them into camera commands.
     */
    public enum Cloud {
        up, down, left, right, leftUp, rightUp, leftDown, RightDown, zoomin, zoomout, stop;
    }

    /**
     * Builds the POST parameters for each request code and sends them to Host.hostUrl with a
     * controller and action query. GIFT_DATA sends no parameters. SONG_LI sends user id, token,
     * equipment id and the chosen gift id, so giftBean must be set. GET_YU_E sends user id and
     * token. Unknown codes send nothing.
     */
    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        HashMap<String, String> map = new HashMap<String, String>();
        switch (what) {
            case GIFT_DATA:
                getDataWithPost(GIFT_DATA, Host.hostUrl + "&c=Index&a=gift", map);

                break;
            case SONG_LI:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("equipment_id", liveRoomBean.getEquipment_id());
                map.put("gift_id", giftBean.getGift_id());
                getDataWithPost(SONG_LI, Host.hostUrl + "&c=Index&a=give_gift", map);
                break;
            case GET_YU_E:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                getDataWithPost(GET_YU_E, Host.hostUrl + "&c=User&a=user_center", map);
                break;

            default:
                break;
        }

    }

    @Override
    protected void doSuccess(int what, String response) {
        super.doSuccess(what, response);
        switch (what) {
            case GIFT_DATA:
                Logger.e(response);
                giftList = new Gson().fromJson(response, new TypeToken<List<GiftBeans>>() {
                }.getType());
                Init();
                break;
            default:
                break;
        }
    }


}
