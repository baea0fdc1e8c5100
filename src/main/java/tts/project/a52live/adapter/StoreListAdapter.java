/*
 * Binds each StoreListBean to one row: the base adapter calls convert for each shown row, which
 * sets the name, a joined address and the phone number, and gives all three text views the title
 * typeface.
 */
package tts.project.a52live.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.StoreListBean;

    public class StoreListAdapter extends BaseQuickAdapter<StoreListBean, BaseViewHolder> {


        public StoreListAdapter(int layoutResId, List<StoreListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StoreListBean storeBean) {
            // TypeFaceUtils.createTitleTypeface is called once for every bound row, not once per
            // adapter.
            Typeface typeface= TypeFaceUtils.createTitleTypeface(mContext);


            TextView nickname = helper.getView(R.id.nickname);
            TextView content = helper.getView(R.id.content);
            TextView mobile = helper.getView(R.id.mobile);
            nickname.setTypeface(typeface);
            content.setTypeface(typeface);
            mobile.setTypeface(typeface);

            nickname.setText(storeBean.getName());


           // The four address parts are joined with no separator, in province, city, area, address
           // order; parts A, B, C, D show as ABCD.
           content.setText(storeBean.getProvince()+storeBean.getCity()+storeBean.getArea()+storeBean.getAddress());
           mobile.setText(storeBean.getMobile());

        }
    }
