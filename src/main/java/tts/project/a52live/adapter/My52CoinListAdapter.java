/*
 * Builds ranking rows from MyVoteBean.ListBean entries, each with an avatar, a rank label, the
 * username and a "贡献N票" line whose count is colored. The rank comes from the row's adapter
 * position, so the first three positions get a yellow "NO.1" to "NO.3" and later ones a plain
 * label. The colored count is a span built over the formatted ticket string. All three text views
 * then share one content typeface.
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

public class My52CoinListAdapter extends BaseQuickAdapter<MyVoteBean.ListBean, BaseViewHolder> {

    public My52CoinListAdapter(int layoutResId, List<MyVoteBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyVoteBean.ListBean voteBean) {

        final Typeface typeFace = TypeFaceUtils.createContentTypeface(mContext);
        // The adapter position counts every row the adapter holds, so the rank follows data order
        // only when no rows come before the data.
        int adapterPosition = baseViewHolder.getAdapterPosition();

        //加载圆形图片
        Glide.with(mContext).load(voteBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) baseViewHolder.getView(R.id.my_video_icon));

        TextView rank = baseViewHolder.getView(R.id.rank);

        // Worked case: position 0 gives a yellow "NO.1", and position 4 falls to the last branch
        // and gives "NO.5" in RGB_323232.
        if (adapterPosition == 0) {
            rank.setTextColor(mContext.getResources().getColor(R.color.yellow));
            rank.setText("NO.1");
        } else if (adapterPosition == 1) {
            rank.setTextColor(mContext.getResources().getColor(R.color.yellow));
            rank.setText("NO.2");
        } else if (adapterPosition == 2) {
            rank.setTextColor(mContext.getResources().getColor(R.color.yellow));
            rank.setText("NO.3");
        } else {
            rank.setTextColor(mContext.getResources().getColor(R.color.RGB_323232));
            rank.setText("NO." + (adapterPosition + 1));
        }
        baseViewHolder.setText(R.id.nickname, voteBean.getUsername());
        TextView source = baseViewHolder.getView(R.id.source);

        // %1$s prints the ticket as a string, and a null ticket prints as "null", giving
        // "贡献null票".
        String voteSource = String.format("贡献%1$s票",voteBean.getTicket());



        // With ticket "25" the text is "贡献25票", so the 票 index is 4 and characters 2 to 3, the
        // count, are colored.
        int index1 = voteSource.lastIndexOf("票");

        SpannableStringBuilder span = new SpannableStringBuilder(voteSource);
        // Start index 2 skips the two-character prefix, and the end index is exclusive, so the
        // color stops just before 票.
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
