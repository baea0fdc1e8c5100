/*
 * Plays one video and shows its details and comments, for the video id passed in the intent extra
 * "VIDEO_ID". onCreate reads the saved user, sends a VIDEO_DATA request with the user's id, token
 * and the video id, then lays out the screen and sets up a VideoView with media controls. When the
 * details reply arrives, doSuccess parses it as VideoDetails and fillData loads the thumbnail, the
 * user name, the video URI and the comment list. A SEND_MSG request posts the text of the comment
 * field as a comment on this video.
 */
package tts.project.a52live.activity;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import tts.moudle.api.Host;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.adapter.VideoCommenListAdapter;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.bean.VideoDetails;
import tts.project.a52live.view.MyVideoView;

public class VrDetailActivity extends BaseActivity implements View.OnClickListener {
    private VideoDetails vrVideoDetails;
    /**
     * Request tags passed to getDataWithPost; startRequestData builds requests only for VIDEO_DATA
     * and SEND_MSG, and doSuccess handles only VIDEO_DATA.
     */
    public static final int VIDEO_DATA = 1;
    public static final int COMMEN_DATA = 2;
    private RecyclerView mlist;
    private String video_id;
    private UserBean userbean;
    public static final int SEND_MSG = 3;
    public static final int COLLECTION_GOODS = 4;
    public static final int DIAN_ZAN = 5;
    public static final int DIAN_ZAN2 = 6;
    public static final int ADD_VIDEO_COUNT = 7;
    public static final int PAY_DATA = 8;
    private int mPosition;
    private int MzanState;
    private boolean isCollect;
    private ImageView back;
    private ImageView share;
    private TextView zancount;
    private LinearLayout ll_zancount;
    private TextView commen;
    private TextView all_commen;
    private TextView from;
    private TextView playcount;
    private TextView yonghupinglun;
    private EditText mContent;
    private TextView send;
    private TextView isfree;
    private ImageView collection;
    private ListView mlistivew;
    private String path;
    private AlertDialog.Builder builder;
    private TextView username;
    private ImageView icon;
    private TextView input_text;
    private MyVideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user must be loaded before startRequestData, because the VIDEO_DATA request reads
        // its id and token.
        userbean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        video_id = getIntent().getStringExtra("VIDEO_ID");
        startRequestData(VIDEO_DATA);

        // Android requires this call before setContentView; after content is added it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while the activity is shown, so playback is not cut by the screen
        // timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vrdetail_activity);
        // The views must be found first, because initData sets typefaces on them.
        findAllViews();
        initData();
        video = (MyVideoView) findViewById(R.id.VideoView);
        // The MediaController gives the video on-screen play, pause and seek controls.
        MediaController mc = new MediaController(this);
        video.setMediaController(mc);
        // The video URI is set in fillData, once the details reply arrives.
        video.start();
        video.requestFocus();


    }

    private void initData() {

        // One title typeface is shared by the user name, the comments heading and the input hint.
        Typeface typeface = TypeFaceUtils.createTitleTypeface(this);
        username.setTypeface(typeface);
        yonghupinglun.setTypeface(typeface);
        input_text.setTypeface(typeface);

    }

    private void findAllViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VrDetailActivity.this.finish();
            }
        });
        mlist = (RecyclerView) findViewById(R.id.mlist);
        mlist.setLayoutManager(new LinearLayoutManager(this));

        icon = (ImageView) findViewById(R.id.my_video_icon);
        username = (TextView) findViewById(R.id.username);
        yonghupinglun = (TextView) findViewById(R.id.yonghupinglun);
        input_text = (TextView) findViewById(R.id.input_text);

    }

    @Override
    protected void startRequestData(int type) {
        ArrayMap<String, String> map = new ArrayMap<>();
        super.startRequestData(type);
        switch (type) {
            case VIDEO_DATA:
                map.put("uid", userbean.getUser_id());
                map.put("token", userbean.getToken());
                map.put("video_id", video_id);
                getDataWithPost(VIDEO_DATA, Host.hostUrl + "&c=User&a=video_details", map);
                break;
            case SEND_MSG:
                map.put("uid", userbean.getUser_id());
                map.put("token", userbean.getToken());
                // A comment is posted with type "2" and the video id as primary_id.
                map.put("type", "2");
                map.put("primary_id", video_id);
                String content = mContent.getText().toString();
                map.put("content", content);
                // Empty text shows a toast and returns before getDataWithPost, so no request is
                // sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(this, "发送内容不能为空");
                    return;
                }
                map.put("content", content);
                getDataWithPost(SEND_MSG, Host.hostUrl + "&c=Index&a=comment", map);
                break;


        }
    }


    @Override
    protected void doSuccess(int type, String msg) {
        super.doSuccess(type, msg);
        switch (type) {
            case VIDEO_DATA:
                // The raw reply is logged before it is parsed.
                Logger.e(msg);
                vrVideoDetails = new Gson().fromJson(msg, VideoDetails.class);
                fillData(vrVideoDetails);
                break;

        }
    }

    private void fillData(VideoDetails vrVideoDetails) {

        // Nothing is filled if parsing gave no object.
        if (vrVideoDetails != null) {

            //加载照片
            Glide.with(this).load(vrVideoDetails.getVideo().getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
            //加载用户名
            username.setText(vrVideoDetails.getVideo().getUsername());
            // Setting the URI here points the player at the video from the reply.
            video.setVideoURI(Uri.parse(vrVideoDetails.getVideo().getUrl()));
            //加载网络列表
            mlist.setAdapter(new VideoCommenListAdapter(R.layout.item_video_detail_commen, vrVideoDetails.getComment()));
            DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            // A divider drawn from line_bg separates the comments.
            decor.setDrawable(getResources().getDrawable(R.drawable.line_bg));
            mlist.addItemDecoration(decor);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


}
