package com.sytanex.roommates.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanex.roommates.R;
import com.sytanex.roommates.model.DrawerElement;

import java.util.List;

/**
 * Rows of the drawer menu. Each row shows the icon, the title and the count of its element.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerElement> {

    public DrawerAdapter(Context context, int resource, int textViewResourceId, List<DrawerElement> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row; the views are then filled from the element.
        View view = super.getView(position, convertView, parent);
        DrawerElement drawerElement = getItem(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(drawerElement.getIconRes());
        ((TextView) view.findViewById(R.id.text)).setText(drawerElement.getTitle());
        TextView number = (TextView) view.findViewById(R.id.number);
        number.setText(Integer.toString(drawerElement.getNumber()));
        number.setVisibility(drawerElement.getNumber() == 0 ? View.GONE : View.VISIBLE);
        return view;
    }
}
