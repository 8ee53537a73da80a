package com.example.module_video.listener;

import com.example.module.common.bean.OnlineUrlBean;

/**
 * Desc :清晰度切换按钮点击监听
 */
public interface ChangeQuqlityBtnClickListener {
    /**
     * 清晰度切换按钮点击事件
     * @param onlineUrlBean
     */
    void onChangeQualityClick(OnlineUrlBean onlineUrlBean);
}
