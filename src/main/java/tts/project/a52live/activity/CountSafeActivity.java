/*
 * Shows the account security screen for the signed-in user and sends its server calls. onCreate
 * reads the stored user, fires the DATA request, sets the title and applies fonts to the labels.
 * startRequestData turns each request code into a POST carrying the user's uid and token: DATA
 * goes to safe_user, the UNREGISTER codes go to unbind and the BIND codes go to bound. doFailed
 * gets the request code back as what and reacts only to the bind codes.
 */
package tts.project.a52live.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.CountSafeBean;
import tts.project.a52live.bean.UserBean;

public class CountSafeActivity extends BaseActivity{

    private TextView classify;

    private TextView phone;

    private TextView qq_nickname;
    private TextView weixin_nickname;
    private TextView weibo_nickname;
    private TextView weibo_band;
    private TextView qq_band;
    private TextView weixin_band;

    /**
     * Sent as openid by the three BIND requests. startRequestData reads it as it stands, so it has
     * to hold the account's id before any BIND code is requested.
     */
    private String openid;
    private CountSafeBean countSafeBean;
    private UserBean userBean;
    /**
     * Request codes passed to startRequestData and returned to doFailed, so each must be distinct.
     * The BIND codes are kept highest because doFailed tests what >= BIND1; any code added above 7
     * would also show the bind toast.
     */
    public static final int DATA=1;
    /**
     * UNREGISTER1, UNREGISTER2 and UNREGISTER3 send unbind types 2, 3 and 1. BIND1, BIND2 and
     * BIND3 send the same types 2, 3 and 1 to bound, so each matching numbered pair acts on the
     * same type.
     */
    public static final int UNREGISTER1=2;
    public static final int UNREGISTER2=3;
    public static final int UNREGISTER3=4;
    public static final int BIND1=5;
    public static final int BIND2=6;
    public static final int BIND3=7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_safe);

        // Must run before startRequestData(DATA), because every request case reads userBean's id
        // and token; loading it later would dereference null.
        userBean= SpSingleInstance.getSpSingleInstance().getUserBean(this);
        BarBean barBean = new BarBean();
        barBean.setMsg("账号安全");

        startRequestData(DATA);
        setTitle(barBean);
        findAllViews();
    }
    private void findAllViews() {
        // Every label in the layout gets this same title typeface from TypeFaceUtils.
        Typeface typeface= TypeFaceUtils.createTitleTypeface(this);
        TextView account=(TextView) findViewById(R.id.account);
        TextView shoujihao=(TextView)findViewById(R.id.shoujihao);
        TextView qq_nickname=(TextView)findViewById(R.id.qq_nickname);
        TextView weixin_nickname=(TextView)findViewById(R.id.weixin_nickname);
        TextView weibo_nickname=(TextView)findViewById(R.id.weibo_nickname);
        TextView safe=(TextView)findViewById(R.id.safe);
        TextView text_modify_pwd=(TextView)findViewById(R.id.text_modify_pwd);
        TextView weibo_band=(TextView)findViewById(R.id.weibo_band);
        TextView qq_band=(TextView)findViewById(R.id.qq_band);
        TextView shoujihao_band=(TextView)findViewById(R.id.shoujihao_band);
        TextView weixin_band=(TextView)findViewById(R.id.weixin_band);



        account.setTypeface(typeface);
        shoujihao.setTypeface(typeface);
        qq_nickname.setTypeface(typeface);
        weixin_nickname.setTypeface(typeface);
        weibo_nickname.setTypeface(typeface);
        safe.setTypeface(typeface);
        text_modify_pwd.setTypeface(typeface);
        weibo_band.setTypeface(typeface);
        qq_band.setTypeface(typeface);
        shoujihao_band.setTypeface(typeface);
        weixin_band.setTypeface(typeface);
        findViewById(R.id.rl_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });
        findViewById(R.id.rl_modify_pwd).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

            }
        });

    }
    @Override
    public void doIcon() {
        finish();
    }
    @Override
    protected void startRequestData(int  what ) {
        super.startRequestData(what);
        // A fresh map is built on each call, so parameters from one request never carry into the
        // next. A code that matches no case sends nothing.
        ArrayMap<String,String> requstParames = new ArrayMap<>();

        switch (what)
        {
            case DATA:
                requstParames.put("uid",userBean.getUser_id());
                requstParames.put("token",userBean.getToken());
                getDataWithPost(DATA, Host.hostUrl+ "&c=User&a=safe_user",requstParames);
                break;
            case UNREGISTER1:
                requstParames.put("uid",userBean.getUser_id());
                requstParames.put("token",userBean.getToken());
                // The type is sent as a string; for example, 2+"" yields "2".
                requstParames.put("type",2+"");
                getDataWithPost(UNREGISTER1, Host.hostUrl+ "&c=User&a=unbind",requstParames);
                break;
            case UNREGISTER2:
                requstParames.put("uid",userBean.getUser_id());
                requstParames.put("token",userBean.getToken());
                requstParames.put("type",3+"");
                getDataWithPost(UNREGISTER2, Host.hostUrl+ "&c=User&a=unbind",requstParames);
                break;
            case UNREGISTER3:
                requstParames.put("uid",userBean.getUser_id());
                requstParames.put("token",userBean.getToken());
                requstParames.put("type",1+"");
                getDataWithPost(UNREGISTER3, Host.hostUrl+ "&c=User&a=unbind",requstParames);
                break;
            case BIND1:
                requstParames.put("uid",userBean.getUser_id());
                requstParames.put("token",userBean.getToken());
                requstParames.put("type",2+"");
                requstParames.put("openid",openid);
                getDataWithPost(BIND1, Host.hostUrl+ "&c=User&a=bound",requstParames);
                break;
            case BIND2:
                requstParames.put("uid",userBean.getUser_id());
                requstParames.put("token",userBean.getToken());
                requstParames.put("type",3+"");
                requstParames.put("openid",openid);
                getDataWithPost(BIND2, Host.hostUrl+ "&c=User&a=bound",requstParames);
                break;
            case BIND3:
                requstParames.put("uid",userBean.getUser_id());
                requstParames.put("token",userBean.getToken());
                requstParames.put("type",1+"");
                requstParames.put("openid",openid);
                getDataWithPost(BIND3, Host.hostUrl+ "&c=User&a=bound",requstParames);
                break;
        }

    }

    @Override
    protected void doFailed(int what, int code, String message) {
        super.doFailed(what, code, message);
        // Only a refused binding means another account is bound already.
        if (what >= BIND1) {
            // The same text is shown for any BIND1 to BIND3 failure, whatever code or message came
            // back.
            ToastUtils.show(this,"已绑定了其他账号");
        }

    }

}
