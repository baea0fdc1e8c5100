/*
 * Shows a user's profile, received through the intent as a UserCenterBean, and lets the user edit
 * nickname, signature, sex, birth month and avatar before saving them to the server. onCreate
 * reads the bean, findAllView binds the views and initData fills them. Clicks either open child
 * activities, whose results come back through onActivityResult, or show pickers that write
 * straight into the TextViews. Those TextViews are the edit state: doMenu calls
 * startRequestData(UPDATE_PERSONAL_DATA), which reads them back, turns display labels into request
 * values and posts them, attaching the picked image file when path is set. A successful update
 * closes the screen.
 */
package tts.project.a52live.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.bean.UserCenterBean;

public class PersonalDataPingWeiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request indexes handed to getDataWithPost or uploadFile and matched again in doSuccess, so
     * each value must stay distinct, including GET_PATH (3) declared below.
     */
    public static final int DATA = 0;
    public static final int UPDATE_PERSONAL_DATA = 1;
    public static final int UPLOAD_PICTURE = 2;
    private RelativeLayout mIcon;
    private ImageView mPhoto;
    private RelativeLayout mRoute;
    private TextView mId;
    private RelativeLayout mRl_Autograph;
    /**
     * Request code for AutoGraphSetActivity; onActivityResult also uses 4 for the nickname screen
     * and 1001 for the picture selector, so it must not collide with them.
     */
    public static final int AUTOGRAPH_DATA = 1000;
    private TextView mAutograph;
    private RelativeLayout mAddress;
    private TextView mName;
    private TextView mSex;
    private RelativeLayout mMy_Zxing;
    private TextView birthday ;
    private RelativeLayout mWangHongRenZheng;
    private Button mCopy;
    private String digits = "/\\:*?<>|\"\n" + "\t;";
    /**
     * Local file path of the picked avatar, set only in onActivityResult for request 1001; while
     * it is empty, a save is sent as a plain form post with no file.
     */
    private String path;
    private UserBean userBean;
    //上传图片
    public static final int GET_PATH = 3;
    /**
     * Preview of the picked avatar shown in mPhoto; the upload reads the file from path instead.
     */
    private Bitmap bitmap;
    private UserCenterBean usercenterbean;
    private TextView touxiang;
    private RelativeLayout personal_sex_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads this bean right away, so the caller must put it in the intent under the
        // key USERCENTERBEAN.
        usercenterbean = (UserCenterBean) getIntent().getSerializableExtra("USERCENTERBEAN");
        setContentView(R.layout.personaldata_activity);
        // findAllView must run before initData, which writes into the views it binds.
        findAllView();
        initData();
    }

    private void initData() {
        //用户信息
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        //设置标题
        BarBean barBean = new BarBean();
        barBean.setMsg("详细信息");
        setTitle(barBean);
        //添加拓展菜单
        MenuItemBean menuItemBean = new MenuItemBean();
        // The single menu item routes to doMenu, which starts the save.
        menuItemBean.setTitle("确定");
        menuItemBean.setType("2");
        addMenu(menuItemBean);
        //传递过来的数据
        if (!TextUtils.isEmpty(usercenterbean.getImg()))
        Glide.with(this).load(usercenterbean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPhoto);
        mId.setText(usercenterbean.getId());
        if (usercenterbean != null) {
            if (usercenterbean.getAutograph() != null) {
                mAutograph.setText(usercenterbean.getAutograph());
            }else {
                mAutograph.setText("未设置");
            }
            mName.setText(usercenterbean.getUsername());
            // Sex codes map to labels: "2" shows 女, while "0", "1" and "3" show 男; any other code
            // leaves the layout's default text.
            if (usercenterbean.getSex().equals("1")) {
                mSex.setText("男");
            } else if (usercenterbean.getSex().equals("2")) {
                mSex.setText("女");
            } else if (usercenterbean.getSex().equals("3")) {
                mSex.setText("男");
            } else if (usercenterbean.getSex().equals("0")) {
                mSex.setText("男");
            }
            // A null birth_day shows the placeholder 未设置, which startRequestData recognises and
            // does not send.
            if (usercenterbean.getBirth_day()!=null) {
                birthday.setText(usercenterbean.getBirth_day());
            }else {
                birthday.setText("未设置");
            }
        }
        mSex.setOnClickListener(this);
        mRl_Autograph.setOnClickListener(this);
        mIcon.setOnClickListener(this);

    }

    @Override
    public void doIcon() {
        finish();
    }

    private RelativeLayout rl_personal_nickname;

    @Override
    protected void doMenu(MenuItemBean menuItemBean) {
        // The menu item passed in is not inspected, so any menu click saves.
        startRequestData(UPDATE_PERSONAL_DATA);
    }

    @Override
    protected void startRequestData(int index) {
        super.startRequestData(index);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (index) {
            case UPDATE_PERSONAL_DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());

                String name = mName.getText().toString();
                // The nickname is sent only when it is non-empty and differs from the loaded
                // username; for example, an unchanged name "Tom" is left out of the map.
                if (!TextUtils.isEmpty(mName.getText().toString()) && !usercenterbean.getUsername().equals(name)) {
                    map.put("nickname", mName.getText().toString());
                }
                // The label is mapped back to a code: 女 becomes "2", and 男 or any other text
                // becomes "1", so a sex value is always sent.
                if (mSex.getText().equals("男")) {
                    map.put("sex", "1");
                } else if (mSex.getText().equals("女")) {
                    map.put("sex", "2");
                }else {
                    map.put("sex", "1");
                }
                // The casts to String assume these TextViews hold plain strings. Text set as a
                // Spannable would throw ClassCastException here. The "未设置" placeholder is not a
                // value to save.
                if (!TextUtils.isEmpty((String)mAutograph.getText()) && !"未设置".equals(mAutograph.getText())) {
                    map.put("autograph", (String)mAutograph.getText());
                }
                if (!TextUtils.isEmpty((String)birthday.getText()) && !"未设置".equals(birthday.getText())) {
                    map.put("birth_day", (String)birthday.getText());
                }
                // With no picked image this is a plain post. Otherwise the image is scaled by
                // BitmapUtils.scal and uploaded as form file field "1" named "1.jpg", with "key"
                // set to "1", to the same update_user endpoint.
                if (TextUtils.isEmpty(path)){
                    getDataWithPost(UPDATE_PERSONAL_DATA, Host.hostUrl + "&c=User&a=update_user", map);

                }else {
                    List<PostFormBuilder.FileInput> files = new ArrayList<>();
                    File scal = BitmapUtils.scal(new File(path).toURI());
                    files.add(new PostFormBuilder.FileInput("1", "1.jpg", scal));
                    map.put("key", "1");
                    uploadFile(UPDATE_PERSONAL_DATA, Host.hostUrl + "&c=User&a=update_user", map, files);
                }

                break;
            // Uploads only the image with the user's credentials to update_user; doSuccess just
            // logs the response for this index.
            case UPLOAD_PICTURE:
                List<PostFormBuilder.FileInput> files = new ArrayList<>();
                // Unlike GET_PATH, this branch has no empty check on path. new File throws if the
                // path is null.
                File scal = BitmapUtils.scal(new File(path).toURI());
                files.add(new PostFormBuilder.FileInput("1", "1.jpg", scal));
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("key", "1");
                uploadFile(UPLOAD_PICTURE, Host.hostUrl + "&c=User&a=update_user", map, files);
                break;
            // Uploads to a separate upload endpoint and does nothing when no image is picked.
            // doSuccess has no case for this index, so only the base class handles its result.
            case GET_PATH:
                List<PostFormBuilder.FileInput> files1 = new ArrayList<>();
                if (!TextUtils.isEmpty(path)) {
                    File scal1 = BitmapUtils.scal(new File(path).toURI());
                    files1.add(new PostFormBuilder.FileInput("1", "1.jpg", scal1));
                    map.put("uid", userBean.getUser_id());
                    map.put("token", userBean.getToken());
                    uploadFile(GET_PATH, "http://api.example/api.php?m=Api&c=User&a=upload", map, files1);
                }

                break;
        }
    }

    @Override
    protected void doSuccess(int index, String response) {
        super.doSuccess(index, response);
        switch (index) {
            // Closing here drops the screen's edits, which were held only in its views, after the
            // server accepted them.
            case UPDATE_PERSONAL_DATA:
               finish();
                break;
            case UPLOAD_PICTURE:
                Logger.e(response);
                break;
        }

    }

    private TextView mProvince;

    private void findAllView() {
        // One title typeface is applied to every label and value view below.
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(this);
        birthday = (TextView) findViewById(R.id.personal_activity_birthday);
        touxiang = (TextView) findViewById(R.id.touxiang);
        TextView id = (TextView) findViewById(R.id.id);
        TextView nicheng = (TextView) findViewById(R.id.nicheng);
        TextView xingbie = (TextView) findViewById(R.id.xingbie);
        TextView birthdayLabel = (TextView) findViewById(R.id.birthday);
        TextView qianming = (TextView) findViewById(R.id.qianming);

        qianming.setTypeface(titleTypeface);
        birthdayLabel.setTypeface(titleTypeface);

        xingbie.setTypeface(titleTypeface);
        nicheng.setTypeface(titleTypeface);
        id.setTypeface(titleTypeface);

        personal_sex_rl = (RelativeLayout) findViewById(R.id.personal_sex_rl);
        // The row with this id opens the birth-month picker in onClick.
        personalactivity_location_rl = (RelativeLayout) findViewById(R.id.personalactivity_location_rl);
        personalactivity_location_rl.setOnClickListener(this);
        personal_sex_rl.setOnClickListener(this);
        mName = (TextView) findViewById(R.id.personal_activity_name);
        mIcon = (RelativeLayout) findViewById(R.id.personal_activity_icon);
        mRl_Autograph = (RelativeLayout) findViewById(R.id.personal_activity_rl_autograph);
        mPhoto = (ImageView) findViewById(R.id.personal_activity_my_icon);
        mId = (TextView) findViewById(R.id.personal_activity_id);
        mAutograph = (TextView) findViewById(R.id.personal_activity_autograph);
        mSex = (TextView) findViewById(R.id.personal_activity_sex);
        mName.setTypeface(titleTypeface);
        mId.setTypeface(titleTypeface);
        // The label text is set in code, replacing whatever the layout holds.
        qianming.setText("简介");
        mAutograph.setTypeface(titleTypeface);
        mSex.setTypeface(titleTypeface);
        birthday.setTypeface(titleTypeface);
        touxiang.setTypeface(titleTypeface);

        // Tapping the id row copies the shown id to the clipboard.
        findViewById(R.id.rl_personal_id).setOnClickListener(this);
        rl_personal_nickname = (RelativeLayout) findViewById(R.id.rl_personal_nickname);
        rl_personal_nickname.setOnClickListener(this);
    }

    /**
     * Request code for the runtime CAMERA permission; onRequestPermissionsResult matches on it.
     */
    public static final int CAMERA_REQUEST_CODE = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The request code for the CAMERA permission asked in onClick. Only when that
            // permission is granted does the gallery picker open.
            case CAMERA_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //打开本地相册
                    startActivityForResult(new Intent(PersonalDataPingWeiActivity.this, CustomPictureSelectorView.class).putExtra("maxCount", 1), 1001);
                } else {
                    ToastUtils.show(this, "获取权限失败");
                }
                break;
            default:
                break;
        }
    }

    private ClipboardManager manager;
    private RelativeLayout personalactivity_location_rl;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_activity_icon:
                // From API 23 on, CAMERA is asked for at runtime first, and the selector then
                // opens from onRequestPermissionsResult once it is granted. Older versions grant
                // it at install, so the selector opens directly. maxCount 1 limits the pick to a
                // single image, returned under request code 1001.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                    } else {
                        //打开本地相册
                        startActivityForResult(new Intent(PersonalDataPingWeiActivity.this, CustomPictureSelectorView.class).putExtra("maxCount", 1), 1001);
                    }
                } else {
                    //打开本地相册
                    startActivityForResult(new Intent(PersonalDataPingWeiActivity.this, CustomPictureSelectorView.class).putExtra("maxCount", 1), 1001);
                }
                break;
            case R.id.personal_activity_rl_autograph:
                // The signature text comes back in onActivityResult under AUTOGRAPH_DATA as the
                // extra AUTOGRAPH.
                Intent intent = new Intent(this, AutoGraphSetActivity.class);
                intent.putExtra("IS_AUTOGRAPH", true);
                startActivityForResult(intent, AUTOGRAPH_DATA);
                break;
            case R.id.rl_personal_id:
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                manager.setText(mId.getText());
                ToastUtils.show(this, "复制成功");
                break;
            case R.id.rl_personal_nickname:
                // Request code 4 is matched in onActivityResult, which reads the new name from the
                // extra NICKNAME.
                startActivityForResult(new Intent(this, NicknameSetActivity.class), 4);
                break;
            case R.id.personal_sex_rl:
                 // The options are 男 then 女, so options1 is 0 or 1. The chosen label goes into
                 // mSex, and startRequestData later maps it to "1" or "2".
                 final OptionsPickerView op = new OptionsPickerView(this);
                final ArrayList<String> datas = new ArrayList<>();
                datas.add("男");
                datas.add("女");

                op.setPicker(datas);
                op.setCyclic(false);
                op.setTitle("设置性别");
                op.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mSex.setText(datas.get(options1));
                    }
                });
                op.show();
                break;
            case R.id.personalactivity_location_rl:

                // A year-and-month picker: a date in March 1995 is formatted by the pattern below
                // as "1995-03" and later sent as birth_day.
                TimePickerView tv = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
                tv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {//回调的方法，
                        // 选中事件回调
                        if (date != null) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                            String format = simpleDateFormat.format(date);
                            // 设置当前选中时间
                            birthday.setText(format);
                        }
                    }
                });
                tv.show();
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
            // Each result is applied only on RESULT_OK; data is then read without a null check.
            case 4:
                if (resultCode == RESULT_OK) {
                    String nickname = data.getStringExtra("NICKNAME");
                    mName.setText(nickname);
                }
                break;
            case AUTOGRAPH_DATA:
                if (resultCode == RESULT_OK) {
                    String autoGraph = data.getStringExtra("AUTOGRAPH");
                    mAutograph.setText(autoGraph);
                }
                break;
            case 1001:
                // The selector returns a list under "imgBeans"; only its first entry is used.
                if (resultCode == RESULT_OK && ((List<ImgBean>) data.getSerializableExtra("imgBeans")).size() > 0) {
                    ImgBean imgBean = ((List<ImgBean>) data.getSerializableExtra("imgBeans")).get(0);
                    if (imgBean != null) {
                        // The decoded bitmap is only a preview, sampled down like the upload, which
                        // later rescales the file from path through BitmapUtils.scal.
                        bitmap = BitmapUtils.decode(imgBean.getPath());
                        mPhoto.setImageBitmap(bitmap);
                        // Setting path means the next save includes this image as a file upload.
                        path = imgBean.getPath();
                    }
                }
                break;
        }

    }
}
