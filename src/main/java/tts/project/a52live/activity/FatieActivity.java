package tts.project.a52live.activity;

import android.os.Bundle;

import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;

/**
 * 发帖: the new-post form of a site's forum, opened with the post category in "TYPE" ("1" 装修日记,
 * "2" 监理点评, "3" 评委点评, "4" 我也来监理) and the site in "equipment_id". The API has no
 * endpoint that creates a forum post, so the form sends nothing; the title bar's back closes it.
 */
public class FatieActivity extends BaseActivity {

    private String type;
    private String equipment_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatie);
        type = getIntent().getStringExtra("TYPE");
        // Lower-case key, as the four forum lists send it.
        equipment_id = getIntent().getStringExtra("equipment_id");
        setTitle(new BarBean().setMsg(typeName(type)));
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
    public void doIcon() {
        finish();
    }
}
