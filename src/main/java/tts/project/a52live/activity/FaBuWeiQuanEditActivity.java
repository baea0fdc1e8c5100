package tts.project.a52live.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;

import tts.moudle.api.Host;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.bean.ExamplesBean;

/**
 * Edits one of my cases (extra "case_id") in the publish screen's case form: the case is loaded
 * into the form, and saving sends the title and, if new pictures were picked, those pictures,
 * which replace the case's pictures.
 */
public class FaBuWeiQuanEditActivity extends FaBuWeiQuanActivity {

    /**
     * Must not collide with SUBMIT (0) or PICTURE (1001), since all three come back through the
     * same callbacks.
     */
    public static final int DATA = 2;

    private String case_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate, because it reads IS_EXAMPLE to pick the case hint and uses
        // title() and menuTitle() for the bar.
        case_id = getIntent().getStringExtra("case_id");
        getIntent().putExtra("IS_EXAMPLE", true);
        super.onCreate(savedInstanceState);
        // After super.onCreate, so userBean is already read.
        startRequestData(DATA);
    }

    @Override
    protected String title() {
        return "编辑案例";
    }

    @Override
    protected String menuTitle() {
        return "保存";
    }

    @Override
    protected String submitUrl(ArrayMap<String, String> map) {
        // Unlike the parent, the case being edited is named in the request.
        map.put("case_id", case_id);
        map.put("title", text);
        return Host.hostUrl + "&c=User&a=edit_case";
    }

    @Override
    protected void startRequestData(int type) {
        // The parent handles SUBMIT; DATA does not match its switch, so it is handled only here.
        super.startRequestData(type);
        if (type == DATA) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("uid", userBean.getUser_id());
            map.put("token", userBean.getToken());
            map.put("case_id", case_id);
            getDataWithPost(DATA, Host.hostUrl + "&c=User&a=case_details", map);
        }
    }

    @Override
    protected void doSuccess(int type, String response) {
        super.doSuccess(type, response);
        if (type == DATA) {
            // A single case object, with imgs being the URL of its cover picture.
            ExamplesBean bean = new Gson().fromJson(response, ExamplesBean.class);
            mText.setText(bean.getTitle());
            if (!TextUtils.isEmpty(bean.getImgs())) {
                // Only a thumbnail is shown; paths stays empty, so saving without a new pick sends
                // the title alone and leaves the picture as it is.
                addPicture(bean.getImgs());
            }
        }
    }
}
