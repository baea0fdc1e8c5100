/*
 * Builds vote-ranking rows from MyVoteBean.ListBean, each with an avatar, a rank label, the
 * username and a "贡献N票" line whose count is yellow. The rank comes from the bean's index in the
 * adapter's data list, not from its row position, so rows placed before the data do not shift it.
 * The first three indexes get yellow "NO.1" to "NO.3" and the rest a label in RGB_323232. All
 * three text views share the content typeface.
 */
package tts.project.a52live.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.MyVoteBean;

public class MyVoteListAdapter extends BaseQuickAdapter<MyVoteBean.ListBean, BaseViewHolder> {

    public MyVoteListAdapter(int layoutResId, List<MyVoteBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyVoteBean.ListBean voteBean) {

        final Typeface typeFace = TypeFaceUtils.createContentTypeface(mContext);
        // The data index, not the adapter position: VoteContributeActivity adds a header row.
        int dataIndex = getData().indexOf(voteBean);
        //加载圆形图片
        Glide.with(mContext).load(voteBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) baseViewHolder.getView(R.id.my_video_icon));

        TextView rank = baseViewHolder.getView(R.id.rank);

        // indexOf is a linear search by equals, so two equal beans both get the first one's rank.
        // Worked case: index 0 shows a yellow "NO.1", and index 9 shows "NO.10" in RGB_323232.
        if (dataIndex == 0) {
            rank.setTextColor(mContext.getResources().getColor(R.color.yellow));
            rank.setText("NO.1");
        } else if (dataIndex == 1) {
            rank.setTextColor(mContext.getResources().getColor(R.color.yellow));
            rank.setText("NO.2");
        } else if (dataIndex == 2) {
            rank.setTextColor(mContext.getResources().getColor(R.color.yellow));
            rank.setText("NO.3");
        } else {
            rank.setTextColor(mContext.getResources().getColor(R.color.RGB_323232));
            rank.setText("NO." + (dataIndex + 1));
        }
        baseViewHolder.setText(R.id.nickname, voteBean.getUsername());
        TextView source = baseViewHolder.getView(R.id.source);

        // A null ticket formats as "null", so the text becomes "贡献null票" and the span covers those
        // four letters.
        String voteSource = String.format("贡献%1$s票",voteBean.getTicket());



        // For "贡献3票" the index is 3, so the span runs over character 2, the count.
        int index1 = voteSource.lastIndexOf("票");

        SpannableStringBuilder span = new SpannableStringBuilder(voteSource);
        // Start 2 skips the prefix, and the end index is exclusive, so 票 itself stays uncolored.
        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.yellow)), 2, index1 , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        source.setText(span);

        // The row shows the spanned text, its count in yellow.
        baseViewHolder.setText(R.id.source, span);

        TextView nickname = baseViewHolder.getView(R.id.nickname);
        nickname.setTypeface(typeFace);
        source.setTypeface(typeFace);
        rank.setTypeface(typeFace);
    }
}
