/*
 * Shows each date entry's time text, coloured dark when ischeed is true and light grey otherwise.
 */
package tts.project.a52live.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.datebean;

public class DateAdapter extends BaseQuickAdapter<datebean, BaseViewHolder> {


    public DateAdapter(@LayoutRes int layoutResId, @Nullable List<datebean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, datebean date) {
        TextView time = baseViewHolder.getView(R.id.time);
        time.setText(date.getTime());
        // Both branches set a colour, so a reused row never keeps its previous entry's colour; for
        // example a true entry followed by a false one switches from #292f36 to #a7adb4.
        if(date.ischeed()){
            time.setTextColor(Color.parseColor("#292f36"));
        }else{
            time.setTextColor(Color.parseColor("#a7adb4"));
        }




    }
}
