/*
 * Shows the avatars of signed-up users, followed by one footer row. AddHeaderItem replaces the
 * whole list and clearItems empties it. getItemCount is the user count plus one, and
 * getItemViewType treats only the last position as the footer. So every earlier position indexes
 * mDatas directly. Only user rows are bound with data; the footer row is left as inflated.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.module.trainclass.R;
import com.example.module.trainclass.bean.SignUser;

import java.util.ArrayList;
import java.util.List;

public class PxSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater mInflater;
    List<SignUser> mDatas;
    Context mContext;

    //普通item标识
    private static final int TYPE_ITEM = 0;
    //底部更多标识
    private static final int TYPE_FOOTER = 1;

    /**
     * After clearing, only the footer row remains.
     */
    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }


    public PxSignAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_sign_user,
                    parent, false);
            return new ItemViewHolder(itemView);

        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.layout_more,
                    parent, false);
            return new FooterViewHolder(itemView);
        }
        // Not reached through getItemViewType, which only returns the two types above.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Each avatar address is a fixed server path plus the user's avatar name. The default
            // avatar shows until the image loads.
            Glide.with(mContext).load("http://www.training.example//Content/Upload/Image/User/" + mDatas.get(position).getAvatar()).placeholder(R.drawable.avatar).into(itemViewHolder.pxUserAvatarIv);

        }
    }

    /**
     * Replaces the current users with the given list rather than appending.
     */
    public void AddHeaderItem(List<SignUser> signUserList) {
        mDatas.clear();
        mDatas.addAll(0, signUserList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // As in the class list, with 2 users the count is 3 and position 2 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    //返回item的个数
    @Override
    public int getItemCount() {
        return mDatas.size() + 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView pxUserAvatarIv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pxUserAvatarIv = itemView.findViewById(R.id.pxUserAvatarIv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ImageView moreImage;

        public FooterViewHolder(View itemView) {
            super(itemView);
            moreImage = new ImageView(mContext);
            moreImage.setBackgroundResource(R.mipmap.gengduo);
        }
    }
}
