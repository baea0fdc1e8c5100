/*
 * Posts a new forum thread for a site. The category and site come in through the intent. The menu
 * button checks that the trimmed title and content are both non-blank, and only then sends SUBMIT.
 * A successful reply shows a toast and closes the screen.
 */
package tts.project.a52live.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.widget.EditText;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.bean.MenuItemBean;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.bean.UserBean;

/**
 * 发帖: the new-post form of a site's forum, opened with the post category in "TYPE" ("1" 装修日记,
 * "2" 监理点评, "3" 评委点评, "4" 我也来监理) and the site in "equipment_id". The title bar's 发布
 * sends the title and content to Bbs/add_bbs; the back closes it.
 */
public class FatieActivity extends BaseActivity {

    public static final int SUBMIT = 0;

    /**
     * Both extras are stored as they arrive and sent unchanged, including null when one is
     * missing.
     */
    private String type;
    private String equipment_id;
    private EditText mTitle;
    private EditText mContent;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatie);
        type = getIntent().getStringExtra("TYPE");
        // Lower-case key, as the four forum lists send it.
        equipment_id = getIntent().getStringExtra("equipment_id");
        // The title bar names the category; typeName falls back to 发帖 for an unknown or missing
        // type.
        setTitle(new BarBean().setMsg(typeName(type)));
        addMenu(new MenuItemBean().setTitle("发布").setType("2"));
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        mTitle = (EditText) findViewById(R.id.fatie_title);
        mContent = (EditText) findViewById(R.id.fatie_content);
    }

    /**
     * The category name shown as the title; an unknown type shows the plain "发帖".
     */
    private String typeName(String type) {
        if ("1".equals(type)) {
            return "装修日记";
        } else if ("2".equals(type)) {
            return "监理点评";
        } else if ("3".equals(type)) {
            return "评委点评";
        } else if ("4".equals(type)) {
            return "我也来监理";
        }
        return "发帖";
    }

    @Override
    protected void doMenu(MenuItemBean menuItemBean) {
        // The title is checked first, so when both fields are blank only the title message shows.
        if (TextUtils.isEmpty(mTitle.getText().toString().trim())) {
            ToastUtils.show(this, "标题不能为空");
        } else if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
            ToastUtils.show(this, "内容不能为空");
        } else {
            startRequestData(SUBMIT);
        }
    }

    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (what) {
            case SUBMIT:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("type", type);
                map.put("equipment_id", equipment_id);
                // The fields are trimmed again when sent, so the server gets the same text that
                // passed the check.
                map.put("title", mTitle.getText().toString().trim());
                map.put("content", mContent.getText().toString().trim());
                getDataWithPost(SUBMIT, Host.hostUrl + "&c=Bbs&a=add_bbs", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String response) {
        super.doSuccess(what, response);
        switch (what) {
            case SUBMIT:
                // The screen closes only on success. On failure the text stays for another try.
                ToastUtils.show(this, "发布成功");
                finish();
                break;
        }
    }

    @Override
    public void doIcon() {
        finish();
    }
}
