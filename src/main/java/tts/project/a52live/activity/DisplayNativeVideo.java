/*
 * Plays one video full screen from the address passed in the "URL" intent extra, keeping the
 * screen on while it plays. The video view is sized by the current orientation: full screen in
 * landscape, full width with natural height in portrait. Playback runs through a VideoView with
 * system media controls. Once the player is prepared, a loading spinner is hidden when playback
 * completes or when buffering reports at least 30 percent.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;

public class DisplayNativeVideo extends BaseActivity implements MediaPlayer.OnPreparedListener {
    private ProgressBar progress;
    private VideoView video;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = this.getIntent();
        String urlpath = i.getStringExtra("URL");
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /**
         * 取消屏幕关闭
         */
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_display_native_video);
        this.video = (VideoView) this.findViewById(R.id.display_videoview);
        // This must follow the lookup of video, since the method reads and rewrites that view's
        // layout params.
        this.isScreenChange();
        this.progress = (ProgressBar) this.findViewById(R.id.progress);
        try {
            //这里的uri也可以是本地资源的
            //设置播放的视频源
            Uri uri = Uri.parse(urlpath);
            video.setVideoURI(uri);
            //设置播放时打开的MediaController
            MediaController mc = new MediaController(this);

            video.setMediaController(mc);

            video.start(); /** 开始播放视频 */

            // VideoView prepares asynchronously and reports back on the main thread, so
            // registering after start() in this same onCreate still receives onPrepared.
            this.video.setOnPreparedListener(this);
            //让video获得焦点
            video.requestFocus();
        } catch (Exception e) {
        }

    }

    /**
     * Returns true only in landscape; portrait returns false with height set to wrap content, and
     * any other orientation value leaves the params unchanged. The cast requires the video's
     * parent to be a RelativeLayout.
     */
    public boolean isScreenChange() {
        boolean isChange = true;
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) this.video.getLayoutParams(); //取控件当前的布局参数
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            isChange = true;
            this.video.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            isChange = false;
            this.video.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        } else {
            isChange = false;
        }
        return isChange;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Completion also hides the spinner, covering clips whose buffering never reports 30
        // percent.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                progress.setVisibility(View.GONE);
            }
        });
        // Percent is the buffered share of the clip from 0 to 100; a report of 25 keeps the
        // spinner, and 30 or 100 hides it, with later reports setting GONE again.
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The first report of 30 percent or more hides the spinner.
                if (percent >= 30) {
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }


}
