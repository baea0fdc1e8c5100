/*
 * Shows another user's profile, read from the OthersUserCenterBean passed in the launching intent
 * under "USERCENTERBEAN", while the logged-in UserBean from SpSingleInstance supplies the uid and
 * token for requests. onCreate binds the views in findAllView and then fills them in initData, so
 * that order must hold. Requests are started by a what code in startRequestData, and doSuccess
 * switches on the same codes. The path field links onActivityResult, which stores a picked
 * picture's path, to the two upload cases that read it. Tapping the ID row copies the shown ID to
 * the clipboard.
 */
package tts.project.a52live.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.activity.CustomPictureSelectorView;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.bean.ImgBean;
import tts.moudle.api.bean.MenuItemBean;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.BitmapUtils;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.OthersUserCenterBean;
import tts.project.a52live.bean.UserBean;

/** 修改 个人详细信息 */
public class PersonalDataPingDisPlayWeiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code checked in onRequestPermissionsResult; a grant there opens the picture selector
     * for one image, answered on result code 1001.
     */
    public static final int CAMERA_REQUEST_CODE = 101;
    private String digits = "/\\:*?<>|\"\n\t;";
    /** 个人 详细信息 */
    public static final int DATA = 0;
    /** 修改个人 数据 */
    public static final int UPDATE_PERSONAL_DATA = 1;
    /** 上传图像 */
    public static final int UPLOAD_PICTURE = 2;
    /**
     * Request code for uploading the picked picture alone to a separate upload action; unlike
     * UPLOAD_PICTURE it does nothing when path is empty.
     */
    public static final int GET_PATH = 3;
    /**
     * Result code under which onActivityResult reads a new signature text.
     */
    public static final int AUTOGRAPH_DATA = 1000;
    private UserBean userBean;
    private RelativeLayout mIcon;
    private TextView mName;
    private ImageView mPhoto;
    private TextView mId;
    private TextView mAutograph;
    private TextView mSex;

    private String provinces;
    private String citys;
    private String areas;
    private TextView mProvince;
    private RelativeLayout mAddress;
    private RelativeLayout mRoute;
    private Button mCopy;
    private ClipboardManager manager;
    private Bitmap bitmap;
    private RelativeLayout mMy_Zxing;
    /**
     * Local file path of the last picture picked through request 1001; null until a pick succeeds.
     */
    private String path;
    private TextView birthday;
    private RelativeLayout personal_sex_rl;
    private RelativeLayout rl_personal_nickname;
    private RelativeLayout personalactivity_location_rl;
    private RelativeLayout mWangHongRenZheng;
    private RelativeLayout mRl_Autograph;
    private TextView personal_activity_autograph;
    /**
     * Profile being displayed, taken from the intent extra in onCreate before any view is filled.
     */
    private OthersUserCenterBean usercenterbean;
    private TextView touxiang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile shown comes only from this extra, read before the layout so initData can use
        // it once the views exist.
        usercenterbean = (OthersUserCenterBean) getIntent().getSerializableExtra("USERCENTERBEAN");
        setContentView(R.layout.personaldata_pingwei_display_activity);
        // Views must be bound before initData writes into them.
        findAllView();//初始化view

        initData();//加载数据

    }

    /** 加载数据 */
    private void initData() {
        // Logged-in user's bean, kept for the uid and token that each request case in
        // startRequestData sends.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
          /*--------------------------ui----------------------------*/
        BarBean barBean = new BarBean();
        barBean.setMsg("详细信息");
        setTitle(barBean);
        // The photo is loaded only when an image URL is present, otherwise the layout's default
        // image stays; DiskCacheStrategy.ALL caches both the source and the resized image on disk.
        if(!TextUtils.isEmpty(usercenterbean.getImg())){
             //网络加载图片
            Glide.with(PersonalDataPingDisPlayWeiActivity.this).load(usercenterbean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPhoto);
        }
            mId.setText(usercenterbean.getId());

        if(usercenterbean != null){
            // An empty signature shows 未设置; the birthday below follows the same rule.
            if (!TextUtils.isEmpty(usercenterbean.getAutograph())) {
                mAutograph.setText(usercenterbean.getAutograph());
            }else {
                mAutograph.setText("未设置");

            }
            mName.setText(usercenterbean.getUsername());
            // Sex codes map to labels: "2" gives 女, while "1", "3" and "0" all give 男; any other
            // value leaves the text as set in the layout.
            if (usercenterbean.getSex().equals("1")){
                mSex.setText("男");
            }else if(usercenterbean.getSex().equals("2")){
                mSex.setText("女");
            }else if(usercenterbean.getSex().equals("3")){
                mSex.setText("男");
            }else if(usercenterbean.getSex().equals("0")){
                mSex.setText("男");
            }
            if (!TextUtils.isEmpty(usercenterbean.getBirth_day())) {
                birthday.setText(usercenterbean.getBirth_day());//生日
            }else {
                birthday.setText("未设置");

            }
        }

    }

    /**返回图标事件 */
    @Override
    public void doIcon() {
        // The back icon only closes the screen; nothing is sent.
        finish();
    }

    @Override
    protected void doMenu(MenuItemBean menu) {

    }
    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        // One parameter map per call; each case fills it with uid and token before sending.
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (what) {

            case UPDATE_PERSONAL_DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                    // The nickname is sent only when the shown text differs from the logged-in
                    // user's stored name.
                    if (!mName.getText().toString().equals(userBean.getUsername())){
                        map.put("nickname", mName.getText().toString());
                    }
                    // The label is turned back into a code: 女 sends "2", and 男 or any other text
                    // sends "1".
                    if (mSex.getText().equals("男")){
                        map.put("sex", "1");
                    }else if (mSex.getText().equals("女")){
                        map.put("sex", "2");
                    }else {
                        map.put("sex", "1");
                    }
                    // Signature and birthday are sent only when non-empty; a placeholder such as
                    // 未设置 is non-empty and so is sent as it stands.
                    if (!TextUtils.isEmpty((String) mAutograph.getText())) {
                    map.put("autograph", (String) mAutograph.getText());
                 }
                if (!TextUtils.isEmpty((String) birthday.getText())) {
                    map.put("birth_day", (String) birthday.getText());
                }
                getDataWithPost(UPDATE_PERSONAL_DATA, Host.hostUrl + "&c=User&a=update_user", map);
                break;
            /** 上传图像 */
            case UPLOAD_PICTURE:
                List<PostFormBuilder.FileInput> post_images = new ArrayList<>();
                // path is set only after a picture is picked (request 1001); if this runs before
                // that, path is null and new File throws, unlike GET_PATH which checks it first.
                File file = BitmapUtils.scal(new File(path).toURI());
                // The scaled file goes under form field "1" named "1.jpg", and the extra key "1"
                // travels with it to the same update_user action used for profile edits.
                post_images.add(new PostFormBuilder.FileInput("1", "1.jpg", file));
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("key", "1");
                uploadFile(what, Host.hostUrl + "&c=User&a=update_user", map, post_images);
                break;

            // 单独上传选中的图片
            case GET_PATH:
                List<PostFormBuilder.FileInput> files = new ArrayList<>();
                // An empty or null path skips the upload without any network call.
                if (!TextUtils.isEmpty(path)) {
                    File file1 = BitmapUtils.scal(new File(path).toURI());
                    files.add(new PostFormBuilder.FileInput("1", "1.jpg", file1));
                    map.put("uid", userBean.getUser_id());
                    map.put("token", userBean.getToken());
                    uploadFile(what, "http://api.example/api.php?m=Api&c=User&a=upload", map, files);
                }
                break;
        }


    }
    /**
     * 请求成功回调
     */
    @Override
    protected void doSuccess ( final int what, String response){

        super.doSuccess(what, response);
        // Only UPDATE_PERSONAL_DATA closes the screen; an UPLOAD_PICTURE reply is just logged, and
        // GET_PATH has no handling here.
        switch (what) {
            case UPDATE_PERSONAL_DATA:
                finish();
                break;
            case UPLOAD_PICTURE:
                Logger.e(response);
                break;
        }
    }


    /** 初始化view */
    private void findAllView() {
        // One title typeface is applied to the labels and value fields below.
        Typeface typeface = TypeFaceUtils.createTitleTypeface(this);
        birthday=(TextView) findViewById(R.id.personal_activity_birthday);
        touxiang=(TextView) findViewById(R.id.touxiang);

        TextView id=(TextView) findViewById(R.id.id);
        TextView nicheng=(TextView) findViewById(R.id.nicheng);
        TextView xingbie=(TextView) findViewById(R.id.xingbie);
        TextView birthdayLabel=(TextView) findViewById(R.id.birthday);
        TextView qianming=(TextView) findViewById(R.id.qianming);
        qianming.setTypeface(typeface);
        birthdayLabel.setTypeface(typeface);
        xingbie.setTypeface(typeface);
        nicheng.setTypeface(typeface);
        id.setTypeface(typeface);


        rl_personal_nickname = (RelativeLayout) findViewById(R.id.rl_personal_nickname);
        personalactivity_location_rl = (RelativeLayout) findViewById(R.id.personalactivity_location_rl);
        personalactivity_location_rl.setOnClickListener(this);
        personal_sex_rl = (RelativeLayout) findViewById(R.id.personal_sex_rl);
        personal_sex_rl.setOnClickListener(this);
        mName = (TextView) findViewById(R.id.personal_activity_name);
        mIcon = (RelativeLayout) findViewById(R.id.personal_activity_icon);
        mRl_Autograph = (RelativeLayout) findViewById(R.id.personal_activity_rl_autograph);
        mPhoto = (ImageView) findViewById(R.id.personal_activity_my_icon);
        mId = (TextView) findViewById(R.id.personal_activity_id);
        mAutograph = (TextView) findViewById(R.id.personal_activity_autograph);
        mSex = (TextView) findViewById(R.id.personal_activity_sex);

        mName.setTypeface(typeface);
        mId.setTypeface(typeface);
        // The signature row's label is set in code to read 简介.
        qianming.setText("简介");
        mAutograph.setTypeface(typeface);
        mSex.setTypeface(typeface);
        birthday.setTypeface(typeface);
        touxiang.setTypeface(typeface);
        // The ID, nickname, sex and location rows all use this activity as listener, but onClick
        // acts only on the ID row, so taps on the others do nothing.
        findViewById(R.id.rl_personal_id).setOnClickListener(this);
        rl_personal_nickname.setOnClickListener(this);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Only the first result is checked; a grant opens the picker limited to one image
                // and answered on 1001, while a denial or empty result shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startActivityForResult(new Intent(PersonalDataPingDisPlayWeiActivity.this, CustomPictureSelectorView.class).putExtra("maxCount", 1), 1001);
                } else {
                    ToastUtils.show(this, "获取权限失败");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_personal_id:
                // This local manager shadows the field of the same name, which stays unset.
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(mId.getText());
                ToastUtils.show(this,"复制成功");

            break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {

                // The result carries the new text under "AUTOGRAPH".
                case AUTOGRAPH_DATA:
                    // A canceled editor leaves the old signature in place.
                    if (resultCode == RESULT_OK) {
                        String autoGraph = data.getStringExtra("AUTOGRAPH");
                        mAutograph.setText(autoGraph);
                    }
                    break;

                case 1001:
                    // The extra is read twice, once to check the list is non-empty and once to
                    // take its first image; the picker was opened with maxCount 1.
                    if (resultCode == RESULT_OK && ((List<ImgBean>) data.getSerializableExtra("imgBeans")).size() > 0) {
                        ImgBean bean = ((List<ImgBean>) data.getSerializableExtra("imgBeans")).get(0);
                        if (bean != null) {
                            // The preview is sampled down; the scaled copy is made only later, when
                            // the upload runs.
                            bitmap = BitmapUtils.decode(bean.getPath());
                            mPhoto.setImageBitmap(bitmap);
                            // path keeps the raw file path that the UPLOAD_PICTURE and GET_PATH
                            // cases later turn into a file URI.
                            path = bean.getPath();
                        }
                    }
                    break;


                // Result code 4 carries a new nickname under "NICKNAME"; it only changes the
                // label, and reaches the server through UPDATE_PERSONAL_DATA, which sends it when
                // it differs from the stored name.
                case 4:
                    if (resultCode == RESULT_OK) {
                        String nickname = data.getStringExtra("NICKNAME");
                        mName.setText(nickname);
                    }
                    break;
            }
        }
    }
