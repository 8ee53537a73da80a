/*
 * Lists users who signed in, binding the avatar, name and sign-in date of each SignUser through
 * loadData. signType decides whether the date is shown: 0 hides it and any other value shows it.
 */
package com.example.module.trainclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.widget.CircleImageView;
import com.example.module.trainclass.R;
import com.example.module.trainclass.bean.SignUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignUserListAdapter extends BaseRecyclerViewAdapter<SignUser> {

    int signType;
    public SignUserListAdapter(Context context,int signType) {
        super(context);
        this.signType = signType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sign_user;
    }


    /**
     * Only stores the value; rows reflect it the next time loadData binds them.
     */
    public void setSignType(int signType) {
        this.signType = signType;
    }

    @Override
    public void loadData(BaseViewHolder holder, SignUser itemData, int position) {
        CircleImageView signUserAvatarIv = holder.findViewById(R.id.signUserAvatarIv);
        TextView signUserNameTv = holder.findViewById(R.id.signUsernameTv);
        TextView signDateTv = holder.findViewById(R.id.signDateTv);
        // The avatar value is appended to a fixed server path, and the placeholder shows while the
        // image loads.
        Glide.with(getContext()).load("http://www.training-portal.example//Content/Upload/Image/User/"+itemData.getAvatar()).placeholder(R.drawable.avatar).into(signUserAvatarIv);
        signUserNameTv.setText(itemData.getName());
        // The date text is set even when signType then hides the view.
        signDateTv.setText(formatTime(itemData.getSignInTime()));
        if(signType==0){
            signDateTv.setVisibility(View.GONE);
        }else{
            signDateTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads year-month-day hour:minute:second text and returns it as year.month.day. Text that
     * fails to parse is logged and yields an empty string.
     */
    private String formatTime(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyy.MM.dd");
        Date signInTime = null;
        try {
            signInTime = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (signInTime == null) {
            return "";
        }
        return  dateFm.format(signInTime);
    }
}
