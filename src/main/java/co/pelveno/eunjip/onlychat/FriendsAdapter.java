/*
 * Adapts a list of Friends to a list view: getView reuses the row it is handed or inflates one
 * from the layout id kept at construction, then fills that row from the item at the given
 * position.
 */
package co.pelveno.eunjip.onlychat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each Friends entry as a row of the given layout: picture, name and email.
 */
public class FriendsAdapter extends ArrayAdapter<Friends> {
    /**
     * Layout inflated for new rows; it must contain FriendsImage, FriendsName and FriendsEmail, or
     * getView throws a NullPointerException on the missing view.
     */
    private int resource;

    public FriendsAdapter(Context context, int resource, List<Friends> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Friends friends = getItem(position);
        ((ImageView) convertView.findViewById(R.id.FriendsImage)).setImageResource(friends.getImage());
        ((TextView) convertView.findViewById(R.id.FriendsName)).setText(friends.getFriendsName());
        ((TextView) convertView.findViewById(R.id.FriendsEmail)).setText(friends.getFriendsEmail());
        return convertView;
    }
}
