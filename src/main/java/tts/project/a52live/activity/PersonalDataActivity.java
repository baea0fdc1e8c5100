/*
 * Shows and edits the signed-in user's profile. It reads a UserCenterBean from the launching
 * Intent under "USERCENTERBEAN", fills the avatar, id, nickname, signature, sex and birthday
 * views, and lets the user change them through pickers and child activities. Those child
 * activities report back through onActivityResult, which stores the results in the name, autoGraph
 * and path fields and updates the views. Pressing the menu item calls
 * startRequestData(UPDATE_PERSONAL_DATA), which builds a form map from the current view texts and
 * posts it, as a multipart upload when a picture path is set. doSuccess then closes the screen.
 */
package tts.project.a52live.activity;

import android.content.ClipboardManager;
import android.content.Context;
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

/**
 * 个人资料界面
 *
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request types for startRequestData, which passes the same value to the request helpers so
	 * the response can be matched in doSuccess.
	 */
	public static final int DATA = 0;
	public static final int UPDATE_PERSONAL_DATA = 1;
	public static final int UPLOAD_PICTURE = 2;
	public static final int GET_PATH = 3;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult when the signature and
	 * nickname screens return.
	 */
	public static final int AUTOGRAPH_DATA = 1000;
	public static final int NICKNAME_DATA=4;
	private RelativeLayout mIcon;
	private UserCenterBean usercenterbean;
	private TextView mName;
	private ImageView mPhoto;
	private TextView mId;
	private TextView mAutograph;
	private TextView mSex, birthday;

	private RelativeLayout mAddress;
	private RelativeLayout mWangHongRenZheng;
	private RelativeLayout mRoute, mRl_Autograph;

	/**
	 * Local path of the picture chosen in the selector (request 1001). While it is null or empty,
	 * a save is sent as a plain post without an image.
	 */
	private String path;

	/**
	 * 手机复制板
	 */
	private ClipboardManager manager;

	/**
	 * 用户数据
	 */
	private UserBean userBean;
	private Button mCopy;
	/**
	 * Signature and nickname last returned by the child screens. When set, they take precedence
	 * over the stored userBean values as the starting text handed back to those screens.
	 */
	private String  autoGraph;
	private String name;
	private RelativeLayout rl_personal_nickname;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personaldata_activity);
		// initData reads this bean without a null check, so the launching Intent must carry the
		// extra.
		usercenterbean = (UserCenterBean) getIntent().getSerializableExtra(
				"USERCENTERBEAN");
		// findAllView must run first, because initData writes into the views it binds.
		findAllView();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {

		// The stored user supplies the uid and token that every request in startRequestData sends.
		userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);

		BarBean barBean = new BarBean();
		barBean.setMsg("个人资料");
		setTitle(barBean);

		MenuItemBean menuItemBean = new MenuItemBean();
		menuItemBean.setTitle("确定");
		menuItemBean.setType("2");
		// Only this one menu item is added, so doMenu treats any menu press as a save.
		addMenu(menuItemBean);

		// The avatar is loaded only for a non-empty URL; otherwise the layout's default image
		// stays.
		if (!TextUtils.isEmpty(usercenterbean.getImg())) {
			Glide.with(this).load(usercenterbean.getImg())
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(mPhoto);

		}
		mId.setText(usercenterbean.getId());
		if (usercenterbean.getAutograph() != null) {

			mAutograph.setText(usercenterbean.getAutograph());
		} else {
			mAutograph.setText("未设置");
		}
		mName.setText(usercenterbean.getUsername());
		// Sex code mapping: "2" shows 女, while "1", "3" and "0" all show 男. Any other code leaves
		// the layout's text in place. getSex must not return null here.
		if (usercenterbean.getSex().equals("1")) {
			mSex.setText("男");
		} else if (usercenterbean.getSex().equals("2")) {
			mSex.setText("女");
		} else if (usercenterbean.getSex().equals("3")){
			mSex.setText("男");
		}else if (usercenterbean.getSex().equals("0")){
			mSex.setText("男");
		}

		if (usercenterbean.getBirth_day() != null) {
			birthday.setText(usercenterbean.getBirth_day());
		} else {
			birthday.setText("未设置");
		}

		mSex.setOnClickListener(this);
		mRl_Autograph.setOnClickListener(this);
		mIcon.setOnClickListener(this);
	}

	@Override
	public void doIcon() {
		finish();
	}

	@Override
	protected void doMenu(MenuItemBean menuItemBean) {
		startRequestData(UPDATE_PERSONAL_DATA);// 发送
	}

	@Override
	protected void startRequestData(int type) {
		super.startRequestData(type);
		// A fresh map is built on each call, so values from an earlier request never carry over.
		ArrayMap<String, String> map = new ArrayMap<String, String>();

		switch (type) {
		case GET_PATH:

			List<PostFormBuilder.FileInput> files1 = new ArrayList<PostFormBuilder.FileInput>();

			if (!TextUtils.isEmpty(path)) {
				// BitmapUtils.scal returns the file that is uploaded. It goes under form field "1"
				// with file name "1.jpg", the same form used by the other two upload branches.
				File scal =  BitmapUtils.scal(new File(path).toURI());
				files1.add(new PostFormBuilder.FileInput("1", "1.jpg", scal));
				map.put("uid", userBean.getUser_id());
				map.put("token", userBean.getToken());
				uploadFile(
						GET_PATH,
						"http://api.example/api.php?m=Api&c=User&a=upload",
						map, files1);
			}
			break;
		case UPDATE_PERSONAL_DATA:

			map.put("uid", userBean.getUser_id());
			map.put("token", userBean.getToken());

			// The nickname is sent only when it is non-empty and differs from the username the
			// screen opened with. For example, an unchanged "Tom" leaves "nickname" out of the
			// map.
			String name = mName.getText().toString();
			if (!TextUtils.isEmpty(mName.getText().toString())) {

				if (!usercenterbean.getUsername().equals(name)) {
					map.put("nickname", mName.getText().toString());
				}
			}

			// Sex is always sent: 女 becomes "2", and anything else, 男 included, becomes "1".
			if (mSex.getText().equals("男")) {
				map.put("sex", "1");
			} else if (mSex.getText().equals("女")) {
				map.put("sex", "2");
			}else {
				map.put("sex","1");
			}
			// These casts assume the TextViews hold plain Strings. If a view held styled text, the
			// cast would throw ClassCastException. The "未设置" placeholder is not a value to save.
			if (!TextUtils.isEmpty((String) mAutograph.getText())&&!"未设置".equals(mAutograph.getText())){

				map.put("autograph",(String)mAutograph.getText());
			}
			if(!TextUtils.isEmpty((String) birthday.getText())&&!"未设置".equals(birthday.getText())){
				map.put("birth_day",(String)birthday.getText());
			}

			// The same update endpoint is used either way. With a picture, the form is sent as
			// multipart and also carries "key"="1" next to the file.
			if (TextUtils.isEmpty(path)) {
				getDataWithPost(UPDATE_PERSONAL_DATA, Host.hostUrl + "&c=User&a=update_user",
						map);
			} else {

				List<PostFormBuilder.FileInput> files = new ArrayList<PostFormBuilder.FileInput>();

				File scal =  BitmapUtils.scal(new File(path).toURI());
				files.add(new PostFormBuilder.FileInput("1", "1.jpg", scal));

				map.put("key", "1");

				uploadFile(UPDATE_PERSONAL_DATA, Host.hostUrl + "&c=User&a=update_user", map,
						files);
			}

			break;
		// This branch does not check path, so it needs a picture to have been chosen first;
		// new File fails on a null path.
		case UPLOAD_PICTURE:

			List<PostFormBuilder.FileInput> files = new ArrayList<PostFormBuilder.FileInput>();

			File scal =  BitmapUtils.scal(new File(path).toURI());
			files.add(new PostFormBuilder.FileInput("1", "1.jpg", scal));

			map.put("uid", userBean.getUser_id());
			map.put("token", userBean.getToken());

			map.put("key", "1");

			uploadFile(UPLOAD_PICTURE, Host.hostUrl + "&c=User&a=update_user", map, files);
			break;
		default:
			break;
		}
	}

	@Override
	protected void doSuccess(int requestType, String msg) {
		super.doSuccess(requestType, msg);
		switch (requestType) {
		// A successful save closes the screen. UPLOAD_PICTURE only logs the reply, and GET_PATH
		// falls to the default case.
		case UPDATE_PERSONAL_DATA:
			finish();
			break;
		case UPLOAD_PICTURE:

			Logger.e(msg);
			break;
		default:
			break;
		}
	}

	/* 控件的获取及初始化 */
	private void findAllView() {

		// One title typeface is applied to every label and value view bound below.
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

		rl_personal_nickname= (RelativeLayout) findViewById(R.id.rl_personal_nickname);
		personalactivity_location_rl = (RelativeLayout) findViewById(R.id.personalactivity_location_rl);
		// Despite its id, this row opens the birthday picker in onClick.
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

		mName.setTypeface(titleTypeface);
		mId.setTypeface(titleTypeface);
		mAutograph.setTypeface(titleTypeface);
		mSex.setTypeface(titleTypeface);
		birthday.setTypeface(titleTypeface);
		touxiang.setTypeface(titleTypeface);
		findViewById(R.id.rl_personal_id).setOnClickListener(this);
		rl_personal_nickname.setOnClickListener(this);
	}

	private TextView touxiang;

	private Bitmap bitmap;
	private String digits = "/\\:*?<>|\"\n\t;";
	public static final int CAMERA_REQUEST_CODE = 101;
	private TextView mProvince;
	private String provinces;
	private String citys;
	private String areas;
	private RelativeLayout mMy_Zxing;
	private RelativeLayout personalactivity_location_rl;
	private RelativeLayout personal_sex_rl;

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
			case CAMERA_REQUEST_CODE:
				// The picture selector opens only if the camera request was granted.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					startActivityForResult(new Intent(this, CustomPictureSelectorView.class).putExtra("maxCount",1), 1001);
				}else {
					ToastUtils.show(this,"获取权限失败");
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.personal_activity_icon:

				// Below API 23, permissions are granted at install, so the selector opens
				// directly. From 23 on, a missing camera grant is requested at runtime, and the
				// flow continues in onRequestPermissionsResult under CAMERA_REQUEST_CODE.
				if (Build.VERSION.SDK_INT >= 23){
					int checkSelfPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
					if (checkSelfPermission != PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CAMERA},CAMERA_REQUEST_CODE);
					}else {
						startActivityForResult(new Intent(this, CustomPictureSelectorView.class).putExtra("maxCount", 1), 1001);
					}
				}else {
					startActivityForResult(new Intent(this, CustomPictureSelectorView.class).putExtra("maxCount",1), 1001);
				}
				break;

			case R.id.rl_personal_id:
				// Copies the id exactly as displayed, which is the value set from the user-center
				// bean.
				ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				manager.setText(mId.getText());
				ToastUtils.show(this,"复制成功");
				break;
			case R.id.rl_personal_nickname://修改昵称

				Intent intent=new Intent(this,NicknameSetActivity.class);
				// The nickname screen starts from the last returned name, or else from the stored
				// user's name. If neither is available, no extra is sent.
				if (name!=null){
					intent.putExtra("NICKNAME",name);
				}else if (userBean!=null){
					intent.putExtra("NICKNAME", userBean.getUsername().toString());
				}

				startActivityForResult(intent, NICKNAME_DATA);
				break;

			case R.id.personal_activity_sex:
			case R.id.personal_sex_rl://性别
				OptionsPickerView op = new OptionsPickerView(this);
				// The list is final so the listener can read it. options1 is its index, so 0 gives
				// 男 and 1 gives 女. Only the view changes here; the server sees the choice on save.
				final ArrayList<String> datas = new ArrayList<String>();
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
			case R.id.personalactivity_location_rl://生日
				// The picker shows year and month only. A date in March 1995 is formatted as
				// "1995-03", and that text is what a later save sends as birth_day.
				TimePickerView	tv=new TimePickerView(this,TimePickerView.Type.YEAR_MONTH);
				tv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date) {
						if (date != null) {
							SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM");
							String format=simpleDateFormat.format(date);
							birthday.setText(format);
						}

					}
				});
				tv.show();

				break;
			case R.id.personal_activity_rl_autograph:
				// Starting text follows the same precedence as the nickname screen: the last
				// returned signature, then the stored user's, else none.
				Intent autographIntent=new Intent(this,AutoGraphSetActivity.class);
				if (autoGraph!=null){
					autographIntent.putExtra("AUTOGRAPH",autoGraph);
				}else if (userBean!=null&&userBean.getAutograph()!=null){
					autographIntent.putExtra("AUTOGRAPH", userBean.getAutograph());
				}
				startActivityForResult(autographIntent, AUTOGRAPH_DATA);
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			case AUTOGRAPH_DATA:
				// Every branch checks RESULT_OK before reading data, so a cancelled screen leaves
				// the fields and views unchanged.
				if (resultCode==RESULT_OK){
					autoGraph = data.getStringExtra("AUTOGRAPH");
					mAutograph.setText(autoGraph);
				}
				break;
			case NICKNAME_DATA:
				if (resultCode==RESULT_OK){
					name = data.getStringExtra("NICKNAME");
					mName.setText(name);
				}
				break;
			case 1001:
				if (resultCode==RESULT_OK){
					// The selector returns its picks as a list under "imgBeans". Only the first
					// entry is used, matching the maxCount of 1. The preview shows at once, while
					// path holds the file until the next save uploads it.
					if(((List<ImgBean>)data.getSerializableExtra("imgBeans")).size() > 0){
						ImgBean mBean = ((List<ImgBean>)data.getSerializableExtra("imgBeans")).get(0);
						if (mBean != null) {
							Glide.with(this).load(mBean.getPath()).into(mPhoto);
							path = mBean.getPath();
						}
					}

				}
				break;
		}
	}
}
