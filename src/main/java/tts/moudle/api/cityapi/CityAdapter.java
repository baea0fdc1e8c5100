/*
 * Wheel adapter whose items are either CityBean names or plain area strings, shown in the cityName
 * view of city_select_item. The list it uses depends on which of the two lists is null.
 */
package tts.moudle.api.cityapi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tts.moudle.api.widget.wheel.adapter.AbstractWheelTextAdapter;
import tts.moudle.ttsmoduleapi.R;

public class CityAdapter extends AbstractWheelTextAdapter
{
	private List<CityBean> cityBeans;
	private List<String> areaBeans;

	public CityAdapter(Context context, List<CityBean> cityBeans, List<String> areaBeans)
	{
		// Zero is passed as the text view id, and setItemTextResource then sets cityName as the
		// text target.
		super(context, R.layout.city_select_item, 0);
		this.cityBeans = cityBeans;
		this.areaBeans = areaBeans;
		setItemTextResource(R.id.cityName);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent)
	{
		return super.getItem(index, cachedView, parent);
	}

	@Override
	public int getItemsCount()
	{
		// The count uses the area list when cityBeans is null, but getItemText switches on
		// areaBeans being null. Passing exactly one non-null list keeps the two choices in step.
		return cityBeans == null? areaBeans.size(): cityBeans.size();
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		return areaBeans == null? cityBeans.get(index).getName(): areaBeans.get(index);
	}
}
