/*
 * Signs a user in either with a phone number and password or through social-platform OAuth,
 * posting to the server and, on success, saving the returned UserBean, connecting the IM client
 * with its token and opening MainActivity. onCreate wires the views and starts a repeating
 * location client, after the coarse-location permission is granted on API 23 and above. The
 * location client keeps the latest fix in position, which is sent with social logins.
 * VERIFY_IS_BIND and DATA select the branch in both startRequestData and doSuccess. Social login
 * runs in two stages: umAuthListener handles authorisation, then platformInfoListener stores the
 * profile fields and starts the bind request.
 */
package tts.project.a52live.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

import tts.moudle.api.Host;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.LiveKit;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SPUtils;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.UserBean;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * LOCATION_REQUEST_CODE matches the permission result; VERIFY_IS_BIND (social login) and DATA
     * (phone login) select the request and its response handling.
     */
    public static final int LOCATION_REQUEST_CODE = 2;
    public static final int VERIFY_IS_BIND = 1;
    public static final int DATA = 3;
    private LocationClient locationClient;
    /**
     * Index 0 holds the latitude and index 1 the longitude. Both stay 0 until the first fix
     * arrives, and every later callback overwrites them.
     */
    private double[] position = new double[2];
    private EditText mphone, mpwd;
    private String phonenum;
    private String password;
    private UMShareAPI mShareAPI;
    private String nickname;
    private String openid;
    private String imageUrl;
    /**
     * Set to 1, 2 or 3 by platformInfoListener for WeChat, QQ or Sina and sent as "state". The
     * method parameters named type shadow it, which is why startRequestData reads this.type.
     */
    private int type;
    private String unionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findAllView();
        initData();
        // Before API 23 the permission is granted at install, so locating starts at once; from API
        // 23 it starts only here or after a grant in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
            } else {
                getLocation();
            }
        } else {
            getLocation();
        }
    }

    private void initData() {

    }

    @Override
    protected void startRequestData(int type) {
        // super runs first, then params is filled for the chosen request; an unknown type posts
        // nothing.
        super.startRequestData(type);
        ArrayMap<String, String> params = new ArrayMap<>();
        switch (type) {
            case VERIFY_IS_BIND:
                params.put("openid", openid);
                // If either coordinate is exactly 0, which is true before the first fix, the fixed
                // values are sent instead. Otherwise "log" receives the longitude and "lag" the
                // latitude; for example, a fix of 30.5, 114.3 sends log=114.3 and lag=30.5.
                if (position[0] != 0 && position[1] != 0) {
                    params.put("log", "" + position[1]);
                    params.put("lag", "" + position[0]);
                } else {
                    params.put("log", "121");
                    params.put("lag", "32");
                }
                // A type other than 1–3 adds no "state" entry.
                if (this.type == 1) {
                    params.put("state", "1");
                } else if (this.type == 2) {
                    params.put("state", "2");
                } else if (this.type == 3) {
                    params.put("state", "3");
                }
                params.put("photo_img", imageUrl);
                getDataWithPost(VERIFY_IS_BIND, Host.hostUrl + "&c=Login&a=weixin_login", params);
                break;
            case DATA:
                params.put("phone", phonenum);
                params.put("password", password);
                getDataWithPost(DATA, Host.hostUrl + "&c=Login&a=login", params);
                break;
            default:
                break;
        }
    }

    /**
     * Requests network-first fixes in bd09ll coordinates every 5000 ms. The listener is registered
     * after start and requestLocation, and null locations are skipped so position keeps its last
     * value.
     */
    public void getLocation() {
        locationClient = new LocationClient(this); // 声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(LocationClientOption.NetWorkFirst);  // 设置定位优先级为网络优先
        option.setProdName("LocationDemo"); // 设置产品线名称
        option.setScanSpan(5000); // 定时定位，每隔5秒钟定位一次
        locationClient.setLocOption(option);
        /** 开启定位*/
        locationClient.start();
        // 请求定位
        locationClient.requestLocation();
        // 设置位置监听
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // 经纬度赋值
                if (bdLocation != null) {
                    position[0] = bdLocation.getLatitude();
                    position[1] = bdLocation.getLongitude();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Ends the locating every 5 seconds, which would otherwise go on calling this screen.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void doSuccess(int type, String response) {
        // Both branches work the same way: the response is parsed, saved under "USER_BEAN", used
        // to connect the IM client, and then MainActivity is opened.
        super.doSuccess(type, response);
        switch (type) {
            case VERIFY_IS_BIND:
                // Gson throws if the response is not valid JSON for UserBean, so nothing is saved
                // and no navigation happens.
                final UserBean userBean = new Gson().fromJson(response, UserBean.class);
                SPUtils.saveObject(this, "USER_BEAN", userBean);
                // The connect callbacks only log, except onSuccess, which makes this user the
                // LiveKit current user with an empty avatar Uri.
                RongIMClient.connect(userBean.getRy_token(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Logger.e("onTokenIncorrect");

                    }

                    @Override
                    public void onSuccess(String s) {
                        Logger.e("onSuccess");
                        LiveKit.setCurrentUser(new UserInfo(userBean.getUser_id(), userBean.getRy_username(), Uri.parse("")));

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Logger.e("onError");
                    }
                });
                // Navigation does not wait for the connect result, so LiveKit's current user may
                // be set after MainActivity has opened and this screen has finished.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case DATA:
                final UserBean userBean1 = new Gson().fromJson(response, UserBean.class);
                SPUtils.saveObject(this, "USER_BEAN", userBean1);
                RongIMClient.connect(userBean1.getRy_token(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Logger.e("onTokenIncorrect");

                    }

                    @Override
                    public void onSuccess(String s) {
                        Logger.e("onSuccess");
                        LiveKit.setCurrentUser(new UserInfo(userBean1.getUser_id(), userBean1.getRy_username(), Uri.parse("")));

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Logger.e("onError");
                    }
                });
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void findAllView() {
        // mShareAPI must be set here because onClick uses it for the three social buttons. The
        // title typeface is applied to every text field and label.
        mShareAPI = UMShareAPI.get(this);
        Typeface typeface = TypeFaceUtils.createTitleTypeface(this);
        mphone = (EditText) findViewById(R.id.login_activity_et_input_phone);
        mpwd = (EditText) findViewById(R.id.login_activity_et_input_pwd);
        TextView msanfang = (TextView) findViewById(R.id.login_activity_third_platform);
        TextView mforget_pwd = (TextView) findViewById(R.id.login_activity_forget_pwd);
        TextView mregister = (TextView) findViewById(R.id.login_activity_register);
        TextView mlogin = (TextView) findViewById(R.id.login_activity_login);
        ImageView weixin = (ImageView) findViewById(R.id.weixin);
        ImageView qq = (ImageView) findViewById(R.id.qq);
        ImageView weibo = (ImageView) findViewById(R.id.weibo);
        mphone.setTypeface(typeface);
        mpwd.setTypeface(typeface);
        msanfang.setTypeface(typeface);
        mforget_pwd.setTypeface(typeface);
        mregister.setTypeface(typeface);
        mlogin.setTypeface(typeface);
        mlogin.setOnClickListener(this);
        weixin.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
        mregister.setOnClickListener(this);
        mforget_pwd.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_REQUEST_CODE:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial. Location then never starts, and social logins fall back to the fixed
                // coordinates.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                } else {
                    ToastUtils.show(this, "获取权限失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_activity_login:
                // Both fields are trimmed, so input made only of spaces is rejected. The phone is
                // checked before the password, and DATA is sent only when both are non-empty; the
                // values stay in fields for startRequestData to read.
                phonenum = mphone.getText().toString().trim();
                if (TextUtils.isEmpty(phonenum)) {
                    ToastUtils.show(this, "手机号不能为空");
                } else {
                    password = mpwd.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show(this, "密码不能为空");
                    } else {
                        startRequestData(DATA);
                    }
                }

                break;
            case R.id.login_activity_forget_pwd:
                startActivity(new Intent(this, FindPwdBackActivity.class));
                break;
            case R.id.login_activity_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.qq:
                mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.weibo:
                mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                break;
            case R.id.weixin:
                mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
        }
    }


    /**
     * Stage one: a completed authorisation triggers a profile fetch on the same platform. The
     * authorisation data map itself is not used.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            if (platform == SHARE_MEDIA.WEIXIN) {
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, platformInfoListener);
            } else if (platform == SHARE_MEDIA.QQ) {
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, platformInfoListener);
            } else if (platform == SHARE_MEDIA.SINA) {
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, platformInfoListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            Logger.e(action + "++++++++++++++" + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Stage two: WeChat supplies its id under "openid", while QQ and Sina use "uid". Each branch
     * sets type before calling startRequestData, because the request reads it to fill "state".
     */
    private UMAuthListener platformInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                nickname = data.get("screen_name");
                openid = data.get("openid");
                imageUrl = data.get("profile_image_url");
                type = 1;
                startRequestData(VERIFY_IS_BIND);
            } else if (platform == SHARE_MEDIA.QQ) {
                nickname = data.get("screen_name");
                openid = data.get("uid");
                imageUrl = data.get("profile_image_url");
                type = 2;
                startRequestData(VERIFY_IS_BIND);

            } else if (platform == SHARE_MEDIA.SINA) {
                nickname = data.get("screen_name");
                openid = data.get("uid");
                imageUrl = data.get("profile_image_url");
                type = 3;
                startRequestData(VERIFY_IS_BIND);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share API, which delivers the outcome of the platform's own
        // screen to the auth listeners above.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
