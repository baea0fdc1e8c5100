/*
 * Produces wheel item views: it reuses convertView when one is given, otherwise inflates
 * itemResource, then writes getItemText for the index into the text view. Subclasses supply the
 * item count and the texts.
 */
package tts.moudle.api.widget.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters: inflates the item layout and puts the item's text into its text view.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    private final int itemResource;
    private int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int id) {
        itemTextResource = id;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        // An itemTextResource of 0 means the inflated item itself is the TextView. Otherwise the
        // child with that id must be a TextView, or the cast throws.
        TextView text = (TextView) (itemTextResource == 0 ? convertView : convertView.findViewById(itemTextResource));
        text.setText(getItemText(index));
        return convertView;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
