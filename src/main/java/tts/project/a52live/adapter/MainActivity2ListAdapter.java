/*
 * Shows a list of plain strings, writing each one into the row's content view; convert is the only
 * binding step.
 */
package tts.project.a52live.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;

public class MainActivity2ListAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    public MainActivity2ListAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String text) {




        // The string is shown exactly as given, with no formatting or null check.
        baseViewHolder.setText(R.id.content,text);
    }
}
