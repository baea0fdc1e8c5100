/*
 * Sends a case or a qualification with optional pictures. The menu button checks the text, stores
 * it in text, then sends SUBMIT. startRequestData adds the uid and token, lets submitUrl add the
 * form fields and choose the endpoint, and then posts a plain form or a multipart upload depending
 * on whether pictures were picked. title, menuTitle, submitUrl and addPicture are protected hooks.
 * FaBuWeiQuanEditActivity overrides the first three and calls addPicture to turn the form into a
 * case editor.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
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
import tts.project.a52live.bean.UserBean;

/**
 * Publishes a case (extra "IS_EXAMPLE" true, from ExamplesActivity) or the company's
 * qualification (no extra, from DecoratePersonalDataActivity): one text field (the case title, or
 * the qualification text) and up to four pictures chosen in the picture picker.
 */
public class FaBuWeiQuanActivity extends BaseActivity {

    /**
     * SUBMIT is the request code. PICTURE is the request code for the picker result. MAX_PICTURES
     * caps how many pictures the picker lets the user choose.
     */
    public static final int SUBMIT = 0;
    public static final int PICTURE = 1001;
    public static final int MAX_PICTURES = 4;

    /**
     * These fields are protected so a subclass can read them. The edit screen uses mText, userBean
     * and text.
     */
    protected boolean isExample;
    protected EditText mText;
    private LinearLayout mPictures;
    protected UserBean userBean;
    /**
     * Set by doMenu just before SUBMIT and read by submitUrl, so it always holds the text that
     * passed the check.
     */
    protected String text;
    /**
     * Local paths of the chosen pictures; a new non-empty pick replaces them.
     */
    private List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_weiquan);
        // isExample must be read before title() and menuTitle() are called, since both depend on
        // it.
        isExample = getIntent().getBooleanExtra("IS_EXAMPLE", false);
        setTitle(new BarBean().setMsg(title()));
        addMenu(new MenuItemBean().setTitle(menuTitle()).setType("2"));
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);

        mText = (EditText) findViewById(R.id.fabu_weiquan_text);
        mText.setHint(isExample ? "案例标题" : "资质说明");
        mPictures = (LinearLayout) findViewById(R.id.fabu_weiquan_pictures);
        findViewById(R.id.fabu_weiquan_add_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is told the cap, so it returns at most four pictures.
                startActivityForResult(new Intent(v.getContext(), CustomPictureSelectorView.class)
                        .putExtra("maxCount", MAX_PICTURES), PICTURE);
            }
        });
    }

    protected String title() {
        return isExample ? "发布案例" : "公司资质";
    }

    protected String menuTitle() {
        return "发布";
    }

    /** Puts the form's text into the request and answers the URL it is sent to. */
    protected String submitUrl(ArrayMap<String, String> map) {
        if (isExample) {
            map.put("title", text);
            return Host.hostUrl + "&c=User&a=add_case";
        }
        map.put("content", text);
        return Host.hostUrl + "&c=User&a=add_qualification";
    }

    @Override
    protected void doMenu(MenuItemBean menuItemBean) {
        text = mText.getText().toString().trim();
        // Trimmed input of only spaces is rejected. The message names the title or the content to
        // match the form.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(this, isExample ? "标题不能为空" : "内容不能为空");
        } else {
            startRequestData(SUBMIT);
        }
    }

    @Override
    protected void startRequestData(int type) {
        super.startRequestData(type);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (type) {
            case SUBMIT:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                // submitUrl runs after uid and token are in the map, so an override adds its own
                // fields next to them.
                String url = submitUrl(map);
                // Without pictures a plain form post is enough; otherwise each picture is sent
                // scaled, as file part "1", "2", ... in the order picked.
                if (paths.isEmpty()) {
                    getDataWithPost(SUBMIT, url, map);
                } else {
                    List<PostFormBuilder.FileInput> files = new ArrayList<>();
                    for (int i = 0; i < paths.size(); i++) {
                        // Each chosen file goes through BitmapUtils.scal, and the file it returns
                        // is what is uploaded. The original stays as it was.
                        File scal = BitmapUtils.scal(new File(paths.get(i)).toURI());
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
            case SUBMIT:
                // The toast reuses the menu label, so a subclass whose label is 保存 shows 保存成功.
                ToastUtils.show(this, menuTitle() + "成功");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, leaves the pictures as they were.
        if (requestCode == PICTURE && resultCode == RESULT_OK) {
            List<ImgBean> imgBeans = (List<ImgBean>) data.getSerializableExtra("imgBeans");
            // An empty result keeps the earlier pick. A non-empty result replaces both the paths
            // and the thumbnails, so they stay in step.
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

    protected void addPicture(String path) {
        // 80dp thumbnails in a row.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 10;
        mPictures.addView(imageView, params);
        // Glide loads both local paths from the picker and the server URL the edit screen passes
        // in.
        Glide.with(this).load(path).into(imageView);
    }

    @Override
    public void doIcon() {
        finish();
    }
}
