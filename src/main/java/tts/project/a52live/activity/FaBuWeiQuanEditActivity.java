package tts.project.a52live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.net.URI;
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
import tts.project.a52live.bean.ExamplesBean;
import tts.project.a52live.bean.UserBean;

/**
 * Edits one of my cases (extra "case_id"), in the same form as FaBuWeiQuanActivity: the case is
 * loaded into the form, and saving sends the title and, if new pictures were picked, those
 * pictures, which replace the case's pictures.
 */
public class FaBuWeiQuanEditActivity extends BaseActivity {

    public static final int DATA = 0;
    public static final int SUBMIT = 1;
    public static final int PICTURE = 1001;
    public static final int MAX_PICTURES = 4;

    private String case_id;
    private EditText mText;
    private LinearLayout mPictures;
    private UserBean userBean;
    private String text;
    /**
     * Local paths of newly picked pictures; empty while the case keeps its pictures.
     */
    private List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_weiquan);
        case_id = getIntent().getStringExtra("case_id");
        setTitle(new BarBean().setMsg("编辑案例"));
        addMenu(new MenuItemBean().setTitle("保存").setType("2"));
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);

        mText = (EditText) findViewById(R.id.fabu_weiquan_text);
        mText.setHint("案例标题");
        mPictures = (LinearLayout) findViewById(R.id.fabu_weiquan_pictures);
        findViewById(R.id.fabu_weiquan_add_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FaBuWeiQuanEditActivity.this, CustomPictureSelectorView.class)
                        .putExtra("maxCount", MAX_PICTURES), PICTURE);
            }
        });
        startRequestData(DATA);
    }

    @Override
    protected void doMenu(MenuItemBean menuItemBean) {
        text = mText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(this, "标题不能为空");
        } else {
            startRequestData(SUBMIT);
        }
    }

    @Override
    protected void startRequestData(int type) {
        super.startRequestData(type);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (type) {
            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("case_id", case_id);
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=case_details", map);
                break;
            case SUBMIT:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("case_id", case_id);
                map.put("title", text);
                String url = Host.hostUrl + "&c=User&a=edit_case";
                // Pictures go as scaled file parts "1", "2", ... only when new ones were picked.
                if (paths.isEmpty()) {
                    getDataWithPost(SUBMIT, url, map);
                } else {
                    List<PostFormBuilder.FileInput> files = new ArrayList<>();
                    for (int i = 0; i < paths.size(); i++) {
                        File scal = BitmapUtils.scal(URI.create(paths.get(i)));
                        files.add(new PostFormBuilder.FileInput("" + (i + 1), (i + 1) + ".jpg", scal));
                    }
                    uploadFile(SUBMIT, url, map, files);
                }
                break;
        }
    }

    @Override
    protected void doSuccess(int type, String response) {
        super.doSuccess(type, response);
        switch (type) {
            case DATA:
                // A single case object, with imgs being the URL of its cover picture.
                ExamplesBean bean = new Gson().fromJson(response, ExamplesBean.class);
                mText.setText(bean.getTitle());
                if (!TextUtils.isEmpty(bean.getImgs())) {
                    addPicture(bean.getImgs());
                }
                break;
            case SUBMIT:
                ToastUtils.show(this, "保存成功");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICTURE && resultCode == RESULT_OK) {
            List<ImgBean> imgBeans = (List<ImgBean>) data.getSerializableExtra("imgBeans");
            // Only a non-empty pick replaces the pictures shown.
            if (imgBeans.size() > 0) {
                paths.clear();
                mPictures.removeAllViews();
                for (ImgBean bean : imgBeans) {
                    paths.add(bean.getPath());
                    addPicture(bean.getPath());
                }
            }
        }
    }

    private void addPicture(String path) {
        // 80dp thumbnails in a row.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 10;
        mPictures.addView(imageView, params);
        Glide.with(this).load(path).into(imageView);
    }

    @Override
    public void doIcon() {
        finish();
    }
}
