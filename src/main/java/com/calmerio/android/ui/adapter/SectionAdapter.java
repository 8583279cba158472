/*
 * Shows each Section's name in a one-text row, reusing an inflated row through the holder kept in
 * the view's plain tag.
 */
package com.calmerio.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.apizendesk.model.Section;

public class SectionAdapter extends SimpleAdapter<Section> {

    public SectionAdapter(Context context) {
        super(context, R.layout.name_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Section item = getItem(position);
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(mLayoutResourceId, parent, false);

            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.textView.setText(item.getName());
        // The Section is stored under tag_key, apart from the holder tag, so the row's data can be
        // read back from the view itself.
        convertView.setTag(R.string.tag_key, item);

        return convertView;
    }

}
