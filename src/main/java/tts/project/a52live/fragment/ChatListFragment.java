/*
 * Shows a live room's chat. It joins the room through the LiveActivity's RongIMClient, adds
 * incoming text messages to a RecyclerView, and shows gift messages (MyMessageContent) as animated
 * banners in a LinearLayout. A repeat of the same gift from the same user adds to that banner's
 * counter instead of adding a new banner. onActivityCreated fixes the order of setup: views and
 * the 3-second cleanup timer first, then the cached activity, then joining the room. Each banner's
 * head image tag holds the time it was last updated, which the timer and showGift both read;
 * removed banners go back to a pool for reuse.
 */
package tts.project.a52live.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.activity.LiveActivity;
import tts.project.a52live.adapter.RoomMessageListAdapter;
import tts.project.a52live.bean.LiveRoomBean;
import tts.project.a52live.bean.MyMessageContent;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.view.CustomRoundView;
import tts.project.a52live.view.MagicTextView;

public class ChatListFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Runs the cleanup task scheduled in clearTiming on its own background thread, which is why
     * that task posts its work to the UI thread. onDestroy cancels it.
     */
    Timer timer = new Timer();
    private String mParam1;
    private String mParam2;
    private LiveActivity liveActivity;
    private RecyclerView listview;
    /**
     * The room, kept in the arguments, so a fragment re-created by the system gets its own room.
     */
    private LiveRoomBean liveRoomBean;

    private RoomMessageListAdapter adapter;
    private UserBean userBean;
    private LinearLayout llgiftcontent;
    private TranslateAnimation inAnim;
    private WatchCountFragment fragment;

    /**
     * The room is put in the arguments as a Serializable and cast back in onCreate, so it survives
     * the fragment being re-created.
     */
    public static ChatListFragment newInstance(String param1, LiveRoomBean param2) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putSerializable(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChatListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            liveRoomBean = (LiveRoomBean) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_chat_list, inflater, container, savedInstanceState);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here because sendMessage(String) builds the sender's UserInfo from it.
        userBean= SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
        findallviews();
        initdata();
        // Must run before joinChatRoom, which reads liveActivity.client.
        initlib();
        joinChatRoom();
        initSongli();
    }

    private void initlib() {
        liveActivity= (LiveActivity) getActivity();

    }

    private void initdata() {

    }

    private void initSongli() {
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.gift_in);
    }
    /**
     * One animator shared by every banner, so a new count bump ends the bump still running on any
     * other banner.
     */
    private NumAnim giftNumAnim;
    private void findallviews() {
        giftNumAnim = new NumAnim();
        // The timer starts with zero delay, but its work is posted to the UI thread and runs only
        // after this method returns, so llgiftcontent is set by then.
        clearTiming();
        llgiftcontent = (LinearLayout) rootView.findViewById(R.id.llgiftcontent);
        listview = (RecyclerView) rootView.findViewById(R.id.chat_listview);
        listview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RoomMessageListAdapter(R.layout.item_room_message, new ArrayList<>());
        listview.setAdapter(adapter);
    }
    private void clearTiming() {
        TimerTask task = new TimerTask() {
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {//更新UI
                        // Each tick removes at most the first banner, in child order, that has
                        // gone 3000 ms or more without an update. Example: banners updated at
                        // t=1000 and t=2500, tick at t=4200: the first (3200 ms) is removed, the
                        // second (1700 ms) stays.
                        int count = llgiftcontent.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View removeView = llgiftcontent.getChildAt(i);
                            CustomRoundView crvheadimage = (CustomRoundView) removeView.findViewById(R.id.crvheadimage);
                            long nowtime = System.currentTimeMillis();
                            // The tag is the Long that showGift stored from
                            // System.currentTimeMillis(), unboxed here.
                            long upTime = (long)crvheadimage.getTag();
                            long loseTime = nowtime - upTime;
                            if (loseTime >= 3000) {
                                removeGiftView(i);
                                break;//一次只能删除一个,删多个就把它放在外边,外边不会报错,单这种逻辑一个就够了
                            }
                        }
                    }
                });
            }
        };
        // With a 3000 ms period a banner can stay up almost 6 s. Example: updated at t=100, the
        // tick at t=3000 sees only 2900 ms and keeps it, so it goes at t=6000.
        timer.schedule(task, 0, 3000);
    }

    private List<View> giftViewCollection=new ArrayList<>();
    /**
     * Reuses banner views from a pool, and inflates a new one only when the pool is empty. A
     * banner enters the pool when it is removed, through the detach listener added to it here.
     */
    private View addGiftView() {/*礼物层数叠加*/
        View inflate = null;
        // The listener is attached only at inflation, so each view has exactly one listener,
        // however often it is reused.
        if (giftViewCollection.size() <= 0) {
            inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_gift1, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 10;
            inflate.setLayoutParams(lp);
            inflate.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Fires when the view leaves the window, which includes removeView in
                    // removeGiftView; that is how a banner gets back into the pool.
                    giftViewCollection.add(v);
                }
            });

        } else {
            // Takes the oldest pooled view; it has already been detached, so it can be added to
            // the layout again.
            inflate = giftViewCollection.get(0);
            giftViewCollection.remove(inflate);
        }
        return inflate;
    }

    /**
     * Plays an out-animation of its own on the child at index, then removes that view, wherever
     * other removals have moved it by then.
     */
    private void removeGiftView(int index) {
        // The view is captured now, and the end callback removes it by reference.
        final View removeView=llgiftcontent.getChildAt(index);
        final Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.gift_out);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                llgiftcontent.removeView(removeView);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Both callers already run on the UI thread, so this starts the animation at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeView.startAnimation(outAnim);
            }
        });
    }

    @Override
    public void onDestroy() {
        if(timer != null){
            timer.cancel();
        }
        // The room's messages no longer come to this fragment.
        RongIMClient.setOnReceiveMessageListener(null);
        super.onDestroy();
    }

    public void showGift(String tag, io.rong.imlib.model.Message bean) {/*叠加或显示礼物*/
        MyMessageContent content = (MyMessageContent) bean.getContent();
        // Banner views are tagged with the gift key string. The inner views carry Long and Integer
        // tags, which never equal that string, so only a banner can match.
        View findViewWithTag = llgiftcontent.findViewWithTag(tag);
        if (findViewWithTag == null) {
            // With three or more banners showing, one of the first two is dropped: the older by
            // update time. Example: child 0 at 5000 ms and child 1 at 4000 ms removes child 1.
            // Because removal waits for the out-animation, the view stays counted until then.
            if(llgiftcontent.getChildCount() > 2){
                /*移除一个已存在控件*/
                View giftView1=llgiftcontent.getChildAt(0);
                CustomRoundView headImage1 = (CustomRoundView)giftView1.findViewById(R.id.crvheadimage);
                long lastTime1=(long)headImage1.getTag();

                View giftView2=llgiftcontent.getChildAt(1);
                CustomRoundView headImage2 = (CustomRoundView)giftView2.findViewById(R.id.crvheadimage);
                long lastTime2=(long)headImage2.getTag();

                if(lastTime1>lastTime2){
                    removeGiftView(1);
                }else{
                    removeGiftView(0);
                }
            }
            /*创建一个*/
            View giftView = addGiftView();
            // Later messages with the same key find this banner and add to its counter instead of
            // creating a new one.
            giftView.setTag(tag);

            TextView textView = (TextView) giftView.findViewById(R.id.username);
            TextView gift_name = (TextView) giftView.findViewById(R.id.gift_name);
            textView.setText(content.user_name);
            gift_name.setText("送出礼物:  【" + content.gift_name + "】");
            final CustomRoundView crvheadimage = (CustomRoundView) giftView.findViewById(R.id.crvheadimage);

            ImageView ivgift = (ImageView) giftView.findViewById(R.id.ivgift);
            Glide.with(getActivity()).load(content.gift_img).into(ivgift);
            Glide.with(getActivity()).load(content.user_img).into(crvheadimage);

            final MagicTextView giftNum = (MagicTextView) giftView.findViewById(R.id.giftNum);
            giftNum.setText("x1");
            // The update time drives the timer's 3-second expiry and the oldest-first choice
            // above.
            crvheadimage.setTag(System.currentTimeMillis());
            // The counter's current value lives in this Integer tag; the text is rebuilt from it.
            giftNum.setTag(1);
            try {
                // If adding fails, the exception is only printed and the in-animation still
                // starts.
                llgiftcontent.addView(giftView);
                llgiftcontent.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 执行动画，之后做数字叠加
            giftView.startAnimation(inAnim);

            // inAnim is one shared instance, so this listener replaces the one set for any earlier
            // banner. Only the latest banner gets its counter bump when the animation ends.
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 入场动画结束，开始经行数字增长动画
                    giftNumAnim.start(giftNum);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            /*叠加*/
            CustomRoundView crvheadimage = (CustomRoundView) findViewWithTag.findViewById(R.id.crvheadimage);
            MagicTextView giftNum = (MagicTextView) findViewWithTag.findViewById(R.id.giftNum);
            // Example: a tag of 4 shows "x5" and stores 5.
            int showNum = (int)giftNum.getTag() + 1;
            giftNum.setText("x" + showNum);
            giftNum.setTag(showNum);
            // Refreshing the time keeps the banner for another full expiry period.
            crvheadimage.setTag(System.currentTimeMillis());
            giftNumAnim.start(giftNum);
        }
    }
    public class NumAnim {
        private Animator lastAnimator = null;

        public void start(View view) {
            // Listeners are dropped before end() so no callbacks fire from the old set. end()
            // snaps the previous view to its final scale of 1 before the new bump starts.
            if (lastAnimator != null) {
                lastAnimator.removeAllListeners();
                lastAnimator.end();
                lastAnimator.cancel();
            }
            // Scales from 1.3 back to 1 on both axes over 200 ms; the overshoot interpolator makes
            // it spring past 1.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1);
            AnimatorSet animSet = new AnimatorSet();
            lastAnimator = animSet;
            animSet.setDuration(200);
            animSet.setInterpolator(new OvershootInterpolator());
            animSet.playTogether(anim1, anim2);
            animSet.start();
        }
    }
    private void joinChatRoom() {
        RongIMClient client = liveActivity.client;
        client.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                if (message != null) {
                    // The views below may only be touched on the UI thread, so all handling is
                    // posted there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Expects the activity's second fragment to be a WatchCountFragment;
                            // every received message, gift or text, refreshes it.
                            fragment=(WatchCountFragment)liveActivity.fragmentList.get(1);
                            fragment.updateData();
                            if(message.getContent() instanceof MyMessageContent){
                                MyMessageContent content= (MyMessageContent) message.getContent();
                                // The key is gift_id joined to user_name. Example: gift "7" from
                                // "amy" gives "7amy", so repeats of that pair stack on one banner.
                                showGift(content.gift_id+content.user_name,message);
                            }else{
                                // Non-gift messages go to the end of the list, and the list
                                // scrolls to follow.
                                adapter.add(adapter.getData().size(), message);
                                adapter.notifyDataSetChanged();
                                listview.smoothScrollToPosition(adapter.getData().size());
                            }


                        }
                    });
                }
                return false;
            }
        });

        liveActivity.client.joinChatRoom(liveRoomBean.getRoom_id(), 5, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Logger.e("成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e("失败");
            }
        });

        liveActivity.client.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                Logger.e(connectionStatus.getMessage());

            }
        });
        // A fixed text message is sent to the room as soon as setup reaches this point.
        sendMessage();
        listview.smoothScrollToPosition(adapter.getData().size());
    }


    public void sendMessage() {
        liveActivity.client.sendMessage(Conversation.ConversationType.CHATROOM, liveRoomBean.getRoom_id(), TextMessage.obtain("我是消息内容"), null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                Logger.e("发送成功");
            }

            @Override
            public void onError(Integer e, RongIMClient.ErrorCode errorCode) {
                Logger.e("发送失败");
            }
        }, null);
    }
    public void sendMessage(String text) {
        TextMessage textMessage = new TextMessage(text);
        // The sender's id, name and avatar go with the message, taken from the userBean read in
        // onActivityCreated.
        UserInfo userInfo = new UserInfo(userBean.getUser_id(), userBean.getUsername(), Uri.parse(userBean.getImg()));
        textMessage.setUserInfo(userInfo);
        liveActivity.client.sendMessage(Conversation.ConversationType.CHATROOM, liveRoomBean.getRoom_id(),textMessage, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                Logger.e("发送成功");
                // The user's own message is added to the list only after the send succeeds. It is
                // wrapped in a new Message that holds just the content; a failure only logs.
                Message message=new Message();
                message.setContent(textMessage);
                adapter.add(adapter.getData().size(), message);
                adapter.notifyDataSetChanged();
                listview.smoothScrollToPosition(adapter.getData().size());
            }

            @Override
            public void onError(Integer e, RongIMClient.ErrorCode errorCode) {
                Logger.e("发送失败");
            }
        }, null);
    }
    public void sendMessage(io.rong.imlib.model.Message message) {
        // Only the given message's content is sent; its other fields are not passed on.
        liveActivity.client.sendMessage(Conversation.ConversationType.CHATROOM, liveRoomBean.getRoom_id(), message.getContent(),null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                Logger.e("发送成功");
            }

            @Override
            public void onError(Integer e, RongIMClient.ErrorCode errorCode) {
                Logger.e("发送失败");
            }
        }, null);
    }
}
