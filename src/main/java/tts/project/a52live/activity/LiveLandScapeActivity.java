/*
 * Plays a live RTSP stream in a 16:9 box above a chat room and a two-tab pager, and switches
 * between portrait and landscape. onCreate reads the LiveRoomBean from the intent, joins the chat
 * room through LiveKit, sizes the video container, starts playback and then builds the tabs. Chat
 * traffic that LiveKit reports comes back through the Handler to handleMessage, which feeds
 * chatListAdapter. The rotate button sets mOrientation, and the sensor helpers read it so that a
 * manual choice is not undone at once. onDestroy stops playback and leaves the chat room.
 */
package tts.project.a52live.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;

import tts.moudle.api.adapter.FragmentViewPagerAdapter;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.LiveKit;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.adapter.ChatListAdapter;
import tts.project.a52live.bean.LiveRoomBean;
import tts.project.a52live.fragment.BottomPanelFragment;
import tts.project.a52live.fragment.ChatListFragment;
import tts.project.a52live.fragment.MediaPlayFragment;
import tts.project.a52live.fragment.MediaPlayOnlineFragment;
import tts.project.a52live.fragment.WatchCountFragment;
import tts.project.a52live.message.GiftMessage;
import tts.project.a52live.view.ChatListView;
import tts.project.a52live.view.InputPanel;

/**
 * 横屏播放直播
 */
public class LiveLandScapeActivity extends BaseActivity implements MediaPlayFragment.BackHandlerInterface,
        View.OnClickListener, Handler.Callback {
    private ChatListView chatListView;
    private BottomPanelFragment bottomPanel;

    private ImageView btnHeart, btnGift;
    /**
     * Bound to this activity as its Handler.Callback, so LiveKit events posted to it land in
     * handleMessage; it is detached in either callback of the quit request in onDestroy.
     */
    private Handler handler = new Handler(this);
    public ChatListAdapter chatListAdapter;
    private LiveRoomBean liveRoomBean;
    private FrameLayout live_window;
    private TabLayout mTabHost;
    public ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> title;
    private FragmentViewPagerAdapter adapter;
    private ImageView fullscreen;


    /**
     * Stays null until a MediaPlayFragment registers itself through setSelectedFragment, in which
     * case onBackPressed goes straight to super.onBackPressed.
     */
    private MediaPlayFragment mBackHandedFragment;

    /**
     * The activity is finished first in every case; the fragment, if one is set, only decides
     * whether super.onBackPressed also runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            // 如果Fragment没有消耗Back键事件,此时由Activity自己处理
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(MediaPlayFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.background:
                bottomPanel.onBackAction();
                break;
            case R.id.live_scale:     // 切换横竖屏
                // The branch follows the current configuration, not mOrientation, and records the
                // forced side so that setPortOrientation and setLandOrientation ignore sensor
                // angles until the device is physically turned the same way.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mOrientation = ORIENTATION.isPortRait;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    mOrientation = ORIENTATION.isLandScape;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.btn_gift:
                // The arguments are fixed. The chat list is not changed here; it changes only when
                // a message reaches handleMessage.
                GiftMessage msg = new GiftMessage("2", "送您一个礼物");
                LiveKit.sendMessage(msg);
                break;
        }
    }

    private MediaPlayOnlineFragment mediaPlayFragment;


    //直播代码
    private LinearLayout mLiveUseLayout;          // 直播页面总布局
    private ImageView mLiveScale;               // 直播横竖切换

    private ViewGroup mSurfaceParentView;         // 播放surfaceview的容器父视图
    /**
     * isNone means the sensor may choose the orientation; isPortRait and isLandScape mark a manual
     * choice that holds until the sensor reports the matching pose.
     */
    public enum ORIENTATION {
        isPortRait,
        isLandScape,
        isNone,
    }
    protected ORIENTATION mOrientation = ORIENTATION.isNone;
    private OrientationEventListener mOrientationListener;

    /**
     * Built together with the activity, initialised in onCreate, and stopped and uninitialised in
     * onDestroy.
     */
    protected LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initImLib looks up the bottom_bar fragment and before any
        // findViewById below.
        setContentView(R.layout.activity_live);
        //注册事件监听
        LiveKit.addEventHandler(handler);
        // The bean must be read before initImLib, which uses getEquipment_id, and before
        // playRtspReal. If the extra is missing it stays null and those getters throw.
        liveRoomBean = (LiveRoomBean) getIntent().getSerializableExtra("LIVEROOMBEAN");
        initImLib();
        mSurfaceParentView = (ViewGroup) findViewById(R.id.live_window);
        mLiveUseLayout = (LinearLayout) findViewById(R.id.live_use_layout);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mSurfaceParentView.getLayoutParams();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mLayoutParams.width = metric.widthPixels;
        // Multiplying before the integer division keeps precision; for example, a width of 1080
        // gives 1080*9 = 9720, and 9720/16 = 607 (607.5 truncated).
        mLayoutParams.height = metric.widthPixels * 9/16;
        mSurfaceParentView.setLayoutParams(mLayoutParams);
        mLiveScale = (ImageView) findViewById(R.id.live_scale);
        mLiveScale.setOnClickListener(this);
        //初始化直播窗口
        mPlayWin.initPlayWindow(this, (ViewGroup) findViewById(R.id.live_use_layout),
                0);
        //播放直播列表
        mPlayWin.playRtspReal(liveRoomBean.getToken(), liveRoomBean.getSerial_number(), 0, 0);
        // findAllViews has to run before initData because initData uses mViewPager and mTabHost.
        findAllViews();
        initData();
    }


    /**
     * title and fragmentList are parallel lists, so entry i of title labels fragment i. The chat
     * tab receives a new empty LiveRoomBean, not this activity's liveRoomBean.
     */
    private void initData() {
        title = new ArrayList<>();
        fragmentList = new ArrayList<>();

        title.add("聊天");
        title.add("观看");
        fragmentList.add(ChatListFragment.newInstance("聊天", new LiveRoomBean()));
        fragmentList.add(WatchCountFragment.newInstance("观看", "2"));
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        // 设置Tab模式
        mTabHost.setTabMode(TabLayout.MODE_FIXED);
        // 让TabLayout指示器同步ViewPager滑动
        mTabHost.setupWithViewPager(mViewPager);
    }


    /**
     * Assumes the bottom_bar fragment's view already exists, since the gift and heart buttons are
     * looked up inside it. Only the gift button gets a listener.
     */
    private void initImLib() {
        bottomPanel = (BottomPanelFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_bar);
        btnGift = (ImageView) bottomPanel.getView().findViewById(R.id.btn_gift);
        btnHeart = (ImageView) bottomPanel.getView().findViewById(R.id.btn_heart);
        chatListAdapter = new ChatListAdapter();
        chatListView = (ChatListView) findViewById(R.id.live_chat_list);
        chatListView.setAdapter(chatListAdapter);

        btnGift.setOnClickListener(this);

        // Text sent from the panel goes out as a TextMessage. It reaches the list only through
        // handleMessage.
        bottomPanel.setInputPanelListener(
                new InputPanel.InputPanelListener() {
                    @Override
                    public void onSendClick(String text) {
                        TextMessage content = TextMessage.obtain(text);
                        LiveKit.sendMessage(content);
                    }
                }

        );

        //加入聊天室
        LiveKit.joinChatRoom(liveRoomBean.getEquipment_id(), 5, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // On joining, the activity shows a toast and then announces the entry with a
                // notification message.
                ToastUtils.show(LiveLandScapeActivity.this, "加入聊天室成功");
                InformationNotificationMessage  content = InformationNotificationMessage.obtain("进入直播间");
                LiveKit.sendMessage(content);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                android.widget.Toast.makeText(LiveLandScapeActivity.this, "聊天室加入失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void findAllViews() {
        mTabHost = (TabLayout) findViewById(R.id.zhongchoudetail_activity_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.zhongchoudetail_activity_viewpager);
        LinearLayout background = (LinearLayout) findViewById(R.id.background);
        background.setOnClickListener(this);
    }

    /**
     * Feeds each angle from the sensor into requestedOrientation. The listener is enabled only
     * when the device can detect orientation.
     */
    protected final void startListener() {
        mOrientationListener = new OrientationEventListener(this , SensorManager.SENSOR_DELAY_NORMAL) {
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

    @Override
    public boolean handleMessage(Message msg) {
        // Both cases append the message in the same way. Any what value, including unknown ones,
        // still refreshes the list. Returning false lets the Handler run its own handleMessage as
        // well.
        switch (msg.what) {
            case LiveKit.MESSAGE_ARRIVED:
                MessageContent messageContent = (MessageContent) msg.obj;
                chatListAdapter.addMessage(messageContent);
                break;
            case LiveKit.MESSAGE_SENT:
                MessageContent messageContent2 = (MessageContent) msg.obj;
                chatListAdapter.addMessage(messageContent2);
                break;
        }

        chatListAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the window is uninitialised.
        if (mPlayWin != null) {
            // 停止播放
            mPlayWin.stopRtspReal();
            // 反初始化播放
            mPlayWin.uninitPlayWindow();
        }

        // The handler is removed on both success and error, so later LiveKit events no longer
        // reach this finished activity.
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LiveKit.removeEventHandler(handler);
                LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        android.widget.Toast.makeText(LiveLandScapeActivity.this, "退出聊天室成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        android.widget.Toast.makeText(LiveLandScapeActivity.this, "退出聊天室失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LiveKit.removeEventHandler(handler);
                android.widget.Toast.makeText(LiveLandScapeActivity.this, "退出聊天室失败! errorCode = " + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
        super.onDestroy();
    }
  //根据旋转角度切换横竖屏
    private void requestedOrientation(int rotation) {
        // Angle bands: 81–99 selects reverse landscape, 171–189 reverse portrait and 261–279
        // landscape. 0–9, 351–359 and ORIENTATION_UNKNOWN (-1) select portrait. Any other angle
        // from 10 to 350 changes nothing, for example 45, so the screen keeps its state between
        // bands.
        if (rotation >= 10 && rotation <= 350) {
            // 反向横屏
            if (rotation < 100 && rotation > 80) {
                setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            // 反向竖屏
            else if (rotation < 190 && rotation > 170) {
                setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
            // 横屏
            else if (rotation < 280 && rotation > 260) {
                setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // 竖屏
            setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }



    /**
     * In isNone the requested orientation is applied. In isPortRait the device has now reached the
     * forced pose, so the state only returns to isNone. In isLandScape the portrait angle is
     * ignored and the forced landscape is kept.
     */
    private void setPortOrientation(int portType) {
        switch (mOrientation) {
            // 初始化状态
            case isNone:
                setRequestedOrientation(portType);
                break;
            // 手动切换后恢复初始状态
            case isPortRait:
                mOrientation = ORIENTATION.isNone;
                break;

            default:
                break;
        }
    }

    /**
     * Mirrors setPortOrientation. A landscape angle is applied only in isNone, and in isLandScape
     * it ends the manual lock.
     */
    private void setLandOrientation(int landType) {
        switch (mOrientation) {
            // 初始化状态
            case isNone:
                setRequestedOrientation(landType);
                break;
            // 手动切换后恢复初始状态
            case isLandScape:
                mOrientation = ORIENTATION.isNone;
                break;

            default:
                break;
        }
    }
    /**
     * Shows a toast that names the orientation; it changes no layout.
     */
    public void toggleTitle(boolean toggle) {
        if (toggle) {
            ToastUtils.show(LiveLandScapeActivity.this,"横屏额");
        } else {
            ToastUtils.show(LiveLandScapeActivity.this,"竖屏");
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the button icon changes for landscape. Returning to portrait also makes
        // mLiveUseLayout visible again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLiveScale.setImageResource(R.drawable.live_btn_smallscreen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLiveUseLayout.setVisibility(View.VISIBLE);
            mLiveScale.setImageResource(R.drawable.live_btn_fullscreen);
        }
    }
}
