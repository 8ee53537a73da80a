/*
 * Shows a file in the shared web screen: the FILE_NAME and FILE_URL extras are copied to the Title
 * and URL extras before WebActivity's own setup runs.
 */
package com.example.module_video.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.activity.WebActivity;

/**
 * 文件查看：extra "FILE_NAME" 为标题，"FILE_URL" 为地址，由网页 WebActivity 显示
 */
@Route(path = "/video/PlayFileActivity")
public class PlayFileActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent is changed before super.onCreate so the renamed extras are already there when
        // the parent starts; a missing extra is copied as null.
        getIntent().putExtra("Title", getIntent().getStringExtra("FILE_NAME"))
                .putExtra("URL", getIntent().getStringExtra("FILE_URL"));
        super.onCreate(savedInstanceState);
    }
}
