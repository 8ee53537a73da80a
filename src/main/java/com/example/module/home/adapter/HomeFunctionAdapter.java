/*
 * Supplies the cells of a grid of home functions, each showing an image resource and a title taken
 * from a HomeFunction. The list is held as passed to the constructor, and getCount treats a null
 * list as empty. getView reuses cell views through a holder kept in the view's tag.
 */
package com.example.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module.home.R;
import com.example.module.home.data.bean.HomeFunction;

import java.util.List;

public class HomeFunctionAdapter extends BaseAdapter {
    private Context context;
    private List<HomeFunction> mHomeEntranceList;

    public HomeFunctionAdapter(Context context, List<HomeFunction> mHomeEntranceList) {
        this.context = context;
        this.mHomeEntranceList = mHomeEntranceList;
    }

    @Override
    public int getCount() {
        if (mHomeEntranceList != null){
            return mHomeEntranceList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mHomeEntranceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when none is offered for reuse. Its child views are cached
        // in the tag so later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_function_list, null);
            viewHolder.homeEntranceLl = convertView.findViewById(R.id.homeEntranceLl);
            viewHolder.image = convertView.findViewById(R.id.entranceTitleIv);
            viewHolder.title = convertView.findViewById(R.id.entranceTitleTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HomeFunction homeFunction = mHomeEntranceList.get(position);
        // Title and image are set on every call, because a reused view still shows the previous
        // entry.
        viewHolder.title.setText(homeFunction.getTitle());
        viewHolder.image.setImageResource(homeFunction.getImageId());
        return convertView;

    }

    /**
     * Holds the child views of one grid cell.
     */
    class ViewHolder {
        public ImageView image;
        public TextView title;
        public LinearLayout homeEntranceLl;
    }
}
