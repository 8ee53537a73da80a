/*
 * Renders sign-in records through RecyclerArrayAdapter, and every view type gets a SignInfoHolder.
 * The holder loads the user's avatar from a fixed image folder on the site, shows a default avatar
 * while it loads, and shows the name and sign-in time as given.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.widget.CircleImageView;
import com.example.module.trainclass.R;
import com.example.module.trainclass.bean.SignUser;

/**
 * 签到记录列表：头像、姓名、签到时间
 */
public class NewSignInfoAdapter extends RecyclerArrayAdapter<SignUser> {

    public NewSignInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignInfoHolder(parent);
    }

    private class SignInfoHolder extends BaseViewHolder<SignUser> {
        /**
         * Field initializers run after super() returns, so these lookups search the inflated
         * item_sign_user layout.
         */
        CircleImageView signUserAvatarIv = $(R.id.signUserAvatarIv);
        TextView signUsernameTv = $(R.id.signUsernameTv);
        TextView signDateTv = $(R.id.signDateTv);

        SignInfoHolder(ViewGroup parent) {
            super(parent, R.layout.item_sign_user);
        }

        @Override
        public void setData(SignUser data) {
            // The avatar file name is appended to the folder path, and a null name becomes the
            // text "null".
            Glide.with(itemView.getContext()).load("http://www.training.example/Content/Upload/Image/User/" + data.getAvatar())
                    .placeholder(R.drawable.avatar).into(signUserAvatarIv);
            signUsernameTv.setText(data.getName());
            // The sign-in time is shown as the raw string, with no formatting.
            signDateTv.setText(data.getSignInTime());
        }
    }
}
