/*
 * Lists attachment names in a RecyclerView. Tapping a row routes to the file viewer with the
 * attachment's name and a URL made by prefixing a fixed site root to the item's relative path.
 * Callers replace the whole list through AddHeaderItem.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.trainclass.R;
import com.example.module.trainclass.bean.PxEnclosure;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件列表（培训班详情、日程）：显示附件名称，点击打开文件
 */
public class EnclosureItemAdapter extends RecyclerView.Adapter<EnclosureItemAdapter.EnclosureViewHolder> {

    private Context mContext;
    /**
     * AddHeaderItem copies the caller's elements into this list, so later changes to the caller's
     * list show only after the next call.
     */
    private List<PxEnclosure> mDatas = new ArrayList<>();

    public EnclosureItemAdapter(Context context) {
        mContext = context;
    }

    public void AddHeaderItem(List<PxEnclosure> items) {
        mDatas.clear();
        // A null list leaves the adapter empty instead of throwing.
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public EnclosureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnclosureViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_enclosure, parent, false));
    }

    @Override
    public void onBindViewHolder(EnclosureViewHolder holder, int position) {
        // Declared final so the click listener captures the item bound at this position.
        final PxEnclosure item = mDatas.get(position);
        holder.enclosureNameTv.setText(item.getName());
        // The listener is replaced on each bind, so a recycled row opens its current file.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is the fixed root followed by getUrl(), and a null path becomes the text
                // "null" through concatenation.
                ARouter.getInstance().build("/video/PlayFileActivity")
                        .withString("FILE_NAME", item.getName())
                        .withString("FILE_URL", "http://www.training.example/" + item.getUrl())
                        .navigation();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class EnclosureViewHolder extends RecyclerView.ViewHolder {
        TextView enclosureNameTv;

        EnclosureViewHolder(View itemView) {
            super(itemView);
            enclosureNameTv = itemView.findViewById(R.id.enclosureNameTv);
        }
    }
}
