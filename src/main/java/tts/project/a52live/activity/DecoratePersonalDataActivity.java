/*
 * Shows and edits a user's profile: the viewer's own, or someone else's when IS_OTHERS is set.
 * onCreate reads the passed UserCenterBean, wires clicks according to that flag and fills the
 * fields; for the own profile, a confirm menu item triggers UPDATE_PERSONAL_DATA. Picking an
 * avatar goes through a CAMERA permission check on API 23 and up, then opens the picture selector
 * under request 1001, whose result stores the image path. The nickname screen returns under
 * UPDATE_PERSONAL_DATA. Saving posts the edited fields, adds a multipart file when a path is set,
 * and closes the screen on a successful reply.
 */
package tts.project.a52live.activity;

import android.Manifest;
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
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.bean.UserCenterBean;

public class DecoratePersonalDataActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The code of the CAMERA permission request made before opening the picture picker.
     */
    public static final int CAMERA_REQUEST_CODE = 2;
    private UserBean userBean;
    /**
     * True when the IS_OTHERS extra marks the profile as someone else's. It decides the title,
     * whether the confirm menu exists and which rows react to clicks.
     */
    private boolean is_others;
    private TextView phone_number;
    private TextView id_content;
    private UserCenterBean usercenterbean;
    private RelativeLayout mIcon;
    private RelativeLayout rl_gongsiming;
    private TextView gonginame;
    private TextView mendian_name;
    private RelativeLayout rl_fuwumendian;
    private RelativeLayout personal_activity_rl_xuanpiaogongxian;
    private Bitmap bitmap;
    private ImageView mPhoto;
    /**
     * Path of the picked avatar, set in onActivityResult for request 1001. It stays null until
     * then, and once set it switches the save to a file upload.
     */
    private String path;
    private RelativeLayout rl_gongsizhizhi;
    private RelativeLayout rl_telephone;
    public static final int AUTOGRAPH_DATA=3;
    /**
     * Serves two roles: the network request code for saving and the activity request code for
     * NicknameSetActivity. They never collide, because network results arrive in doSuccess and
     * screen results arrive in onActivityResult.
     */
    public static final int UPDATE_PERSONAL_DATA=4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate_personal_data);

        // May be null; initData and the save path check for it, but the store click dereferences
        // it without a check.
        usercenterbean = (UserCenterBean) getIntent().getSerializableExtra("USERCENTERBEAN");
        is_others=getIntent().getBooleanExtra("IS_OTHERS",false);

        findAllView();

        initData();
    }
    @Override
    public void doIcon() {
        finish();
    }
    @Override
    protected void doMenu(MenuItemBean menuItemBean) {
        startRequestData(UPDATE_PERSONAL_DATA);
    }

    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        switch (what)
        {
            case UPDATE_PERSONAL_DATA:
                requestParams.put("uid",userBean.getUser_id());
                requestParams.put("token",userBean.getToken());
                String newName=gonginame.getText().toString();
                // nickname is sent only when it is non-empty and differs from the loaded username
                // (any name, when no profile was passed); for example, "Ann" loaded and "Ann" shown
                // leaves it out.
                if(!TextUtils.isEmpty(gonginame.getText().toString())&&(usercenterbean==null||!usercenterbean.getUsername().equals(newName)))
                {
                    requestParams.put("nickname",gonginame.getText().toString());

                }
                // tel is sent only when the phone field has text, so an empty field adds no tel
                // key.
                if(!TextUtils.isEmpty((String)phone_number.getText())){
                    requestParams.put("tel",(String)phone_number.getText());
                }
                // no picture selected: update the text fields only
                if(path == null || path.equals("")){
                    getDataWithPost(UPDATE_PERSONAL_DATA, Host.hostUrl +"&c=User&a=update_user",requestParams);
                }
                else
                {
                    // For the upload, the same fields get key "1" plus one file part named "1"
                    // with file name "1.jpg", holding the file BitmapUtils.scal returns for the
                    // picked image.
                    requestParams.put("key","1");
                    List<PostFormBuilder.FileInput> files=new ArrayList<>();
                    File scal = BitmapUtils.scal(new File(path).toURI());
                    files.add(new PostFormBuilder.FileInput("1","1.jpg",scal));
                    uploadFile(UPDATE_PERSONAL_DATA,Host.hostUrl +"&c=User&a=update_user",requestParams,files);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String response) {
        super.doSuccess(what, response);
        switch (what)
        {
            case UPDATE_PERSONAL_DATA:
                // Only a successful update closes the screen; this class does not finish after a
                // failed one.
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Looks up the views, sets the title typeface on labels and values, and registers this
     * activity as the click listener for the rows that is_others allows.
     */
    private void findAllView(){

        mPhoto=(ImageView)findViewById(R.id.personal_activity_my_icon);
        Typeface titleTypeface=TypeFaceUtils.createTitleTypeface(this);

        TextView touxiang=(TextView) findViewById(R.id.touxiang);
        TextView id=(TextView)findViewById(R.id.id);
        TextView gongsiming=(TextView) findViewById(R.id.gongsiming);
        TextView gongsizhizhi=(TextView)findViewById(R.id.gongsizhizhi);
        TextView fuwumendian=(TextView)findViewById(R.id.fuwumendian);
        TextView telephone=(TextView) findViewById(R.id.telephone);
        TextView xuanpiaogongxianbang=(TextView) findViewById(R.id.xuanpiaogongxianbang);

        phone_number=(TextView) findViewById(R.id.phone_number);
        id_content=(TextView) findViewById(R.id.id_content);

        gonginame=(TextView) findViewById(R.id.gongsiname);
        mendian_name=(TextView) findViewById(R.id.mendian_name);

        mIcon = (RelativeLayout) findViewById(R.id.personal_activity_icon);
        rl_gongsiming = (RelativeLayout) findViewById(R.id.rl_gongsiming);
        personal_activity_rl_xuanpiaogongxian = (RelativeLayout) findViewById(R.id.personal_activity_rl_xuanpiaogongxian);
        rl_telephone=(RelativeLayout)  findViewById(R.id.rl_telephone);
        rl_fuwumendian=(RelativeLayout)findViewById(R.id.rl_fuwumendian);
        rl_gongsizhizhi=(RelativeLayout)findViewById(R.id.rl_gongsizhizhi);
        // Other people's profiles get only the store and vote rows as clickable; the edit rows
        // stay inert. The own profile's vote row opens my votes.
        if(!is_others)
        {
            personal_activity_rl_xuanpiaogongxian.setOnClickListener(this);
            rl_gongsizhizhi.setOnClickListener(this);
            rl_fuwumendian.setOnClickListener(this);
            rl_telephone.setOnClickListener(this);
            rl_gongsiming.setOnClickListener(this);
            mIcon.setOnClickListener(this);
        }
        else
        {
            personal_activity_rl_xuanpiaogongxian.setOnClickListener(this);
            rl_fuwumendian.setOnClickListener(this);
        }

        mendian_name.setTypeface(titleTypeface);
        gonginame.setTypeface(titleTypeface);
        phone_number.setTypeface(titleTypeface);
        id_content.setTypeface(titleTypeface);
        xuanpiaogongxianbang.setTypeface(titleTypeface);

        telephone.setTypeface(titleTypeface);
        fuwumendian.setTypeface(titleTypeface);
        gongsizhizhi.setTypeface(titleTypeface);
        gongsiming.setTypeface(titleTypeface);
        id.setTypeface(titleTypeface);
        touxiang.setTypeface(titleTypeface);

    }

    /**
     * Must run after findAllView because it writes into the views that method looked up. It loads
     * the signed-in user needed by the save request, picks the title from is_others and adds the
     * confirm item only for the own profile. When a profile was passed, it copies the image, id,
     * phone and username from it.
     */
    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);

        BarBean barBean=new BarBean();
        if(!is_others)
        {
             barBean.setMsg("个人资料");
        }
        else
        {
            barBean.setMsg("公司资料");
        }
        setTitle(barBean);
        if(!is_others)
        {
            MenuItemBean menuItemBean=new MenuItemBean();
            menuItemBean.setTitle("确定");
            menuItemBean.setType("2");
            addMenu(menuItemBean);
        }
        if(usercenterbean!=null)
        {
            // Glide loads the avatar only when an image URL is present; otherwise mPhoto keeps
            // whatever the layout gives it.
            if(!TextUtils.isEmpty(usercenterbean.getImg())){
                Glide.with(this).load(usercenterbean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mPhoto);
            }
            id_content.setText(usercenterbean.getId());
            phone_number.setText(usercenterbean.getTel());
            gonginame.setText(usercenterbean.getUsername());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case UPDATE_PERSONAL_DATA:
                // The nickname chosen in NicknameSetActivity replaces the shown name. On save it
                // is sent only if it differs from the loaded username.
                if (resultCode == RESULT_OK) {
                    String nickname = data.getStringExtra("NICKNAME");
                    gonginame.setText(nickname);
                }
                break;

            case 1001:
                // Only the first ImgBean is used, matching the maxCount of 1 the selector was
                // opened with. A cancelled pick leaves path and the preview unchanged, so an
                // earlier choice still uploads.
                if(resultCode== RESULT_OK){
                    if((((List<ImgBean>)data.getSerializableExtra("imgBeans")).size())>0){
                        ImgBean imgBean = ((List<ImgBean>)data.getSerializableExtra("imgBeans")).get(0);
                        if (null != imgBean) {
                            // The decoded bitmap serves only as a preview; the upload reads the
                            // file again through path.
                            bitmap = BitmapUtils.decode(imgBean.getPath());
                            mPhoto.setImageBitmap(bitmap);
                            path = imgBean.getPath();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // An empty grantResults array counts as a refusal; Android returns one when the
                // permission request is interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startActivityForResult(new Intent(this,CustomPictureSelectorView.class).putExtra("maxCount",1),1001);
                } else {
                    ToastUtils.show(this,"获取权限失败");
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.personal_activity_icon:
                // 用户设置头像

                if (Build.VERSION.SDK_INT >= 23) {
                    int cameraPermission = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA);
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // Once the user answers, onRequestPermissionsResult opens the picker if
                        // the permission was granted.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                    } else {
                        startActivityForResult(new Intent(this,CustomPictureSelectorView.class).putExtra("maxCount",1),1001);
                    }
                } else {
                    startActivityForResult(new Intent(this,CustomPictureSelectorView.class).putExtra("maxCount",1),1001);
                }
                break;
            case R.id.rl_gongsiming:
                // The result comes back to onActivityResult under UPDATE_PERSONAL_DATA with a
                // NICKNAME extra.
                startActivityForResult(new Intent(this,NicknameSetActivity.class),UPDATE_PERSONAL_DATA);
                break;
            case R.id.rl_gongsizhizhi:
                startActivity(new Intent(this,FaBuWeiQuanActivity.class));
                break;
            case R.id.rl_fuwumendian:
                if(is_others)
                {
                    Intent intent=new Intent(this,StoreListActivity.class);
                    intent.putExtra("USER_ID",usercenterbean.getUser_id());
                    startActivity(intent);
                }
                break;
            case R.id.personal_activity_rl_xuanpiaogongxian:
                if(is_others){
                    // On someone else's profile, the vote row opens the contribution list instead
                    // of the viewer's own votes.
                    startActivity(new Intent(this,VoteContributeActivity.class));
                }
                else
                {
                    startActivity(new Intent(this,MyVoteActivity.class));
                }

                break;
        }
    }
}
