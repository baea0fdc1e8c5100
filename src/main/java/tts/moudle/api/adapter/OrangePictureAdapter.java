/*
 * Supplies item views for an AdapterView of images, where each row shows a picture from an ImgBean
 * path, loaded with Glide, and a button that toggles that bean's select flag. Selection state
 * lives in the shared data list, not in the views. A click changes the bean, then calls
 * notifyDataSetChanged so getView redraws every row from that state. When maxCount is non-zero, a
 * new selection is refused with a tip once the list already holds maxCount selected beans.
 */
package tts.moudle.api.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import tts.moudle.api.bean.ImgBean;
import tts.moudle.api.utils.CustomUtils;
import tts.moudle.ttsmoduleapi.R;

public class OrangePictureAdapter extends BaseAdapter
{
	private Context context;
	private List<ImgBean> data;
	private LayoutInflater layoutInflater;
	/**
	 * Before the limit check, the click handler rebuilds this from the list, so that recount alone
	 * decides whether a selection is allowed.
	 */
	private int selectCount = 0;
	/**
	 * Zero means no limit; the two-argument constructor leaves it at zero.
	 */
	private int maxCount = 0;
	
	public OrangePictureAdapter(Context context, List<ImgBean> data)
	{
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}
	
	public OrangePictureAdapter(Context context, List<ImgBean> data,int maxCount)
	{
		this.maxCount = maxCount;
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids follow the list order rather than the beans.
		return position;
	}
	@Override
	public View getView(final int index, View view, ViewGroup parent)
	{
		Zujian zujian = null;
		// Recycled rows keep their Zujian holder in the tag, so findViewById runs only when a row
		// is first inflated.
		if (view == null)
		{
			zujian = new Zujian();
			view = layoutInflater.inflate(R.layout.orange_picture_selector_item, null );
			zujian.id_item_image = (ImageView) view.findViewById(R.id.id_item_image);
			zujian.id_item_select = (ImageButton) view.findViewById(R.id.id_item_select);
			view.setTag(zujian);
		}
		else
		{
			zujian = (Zujian) view.getTag();
		}
		
		// 重置
		zujian.id_item_select.setVisibility(View.VISIBLE);
				ImageButton id_item_select = (ImageButton) view.findViewById(R.id.id_item_select);
				//1 选中
				if (data.get(index).isSelect())
				{
					zujian.id_item_select.setBackgroundResource(R.mipmap.orange_pic_select);
					id_item_select.setTag("1");
					selectCount ++ ; 
					
				} else
				{
					zujian.id_item_select.setBackgroundResource(R.mipmap.orange_pic_unselect);
					id_item_select.setTag("0");
					selectCount -- ; 
				}

				Glide.with(context).load(data.get(index).getPath()).into(zujian.id_item_image);
				// A new listener is set on every bind so it captures this row's index; a recycled
				// view drops the listener from its earlier position.
				zujian.id_item_select.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (data.get(index).isSelect())
						{
							data.get(index).setSelect(false);
						}
						else 
						{
							// Example with maxCount 9: if nine beans are already selected, the
							// recount gives 9, and since 9 >= 9 the tip shows and the bean stays
							// unselected. With eight selected, the bean becomes selected.
							if(maxCount!=0){
								// 按数据重新统计已选数量
								selectCount = 0;
								for (ImgBean bean : data) {
									if (bean.isSelect()) selectCount++;
								}
								if(selectCount >= maxCount){
									CustomUtils.showTipLong(context, "最多可选择" + maxCount + "张图片");
									return;
								}
								data.get(index).setSelect(true);
							}else{
								data.get(index).setSelect(true);
							}
						} 
						selectCount = 0;
						// Redrawing all rows makes each button image follow the bean's new flag.
						notifyDataSetChanged();
					}
				});
				
				return view;
		}

	/**
	 * Holds one row's image and button so a recycled view can be rebound without looking them up
	 * again.
	 */
	public final class Zujian
	{
		public ImageView id_item_image;
		public ImageButton id_item_select;
	}
}
