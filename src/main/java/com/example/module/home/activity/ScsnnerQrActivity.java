/*
 * Scans a QR code from the back camera preview and returns the result to the caller. The camera
 * opens in onResume and is released in onPause, in onDestroy and before finishing. The surface may
 * appear before or after the camera opens, so openCamera and surfaceCreated each attach the
 * preview display if the other is already ready. Each preview frame is decoded from its luminance
 * plane, and the first success ends the activity through finishWithResult, the same exit the back
 * view and back key use.
 */
package com.example.module.home.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.ToastUtils;
import com.example.module.home.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：用后置摄像头预览，逐帧识别二维码。
 * 返回 RESULT_OK：result_type 1 为识别成功，result_string 为二维码内容；0 为用户返回。
 * 同时原样带回启动时的 longitude、latitude、address（字符串）。
 */
@Route(path = "/scan/ScsnnerQrActivity")
public class ScsnnerQrActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Extras copied from the launching intent into the result; any that are missing are left out.
     */
    private static final String[] LOCATION_KEYS = {"longitude", "latitude", "address"};

    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder holder;
    private boolean hasSurface;
    private Camera camera;
    private Camera.Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scsnner_qr);
        holder = ((SurfaceView) findViewById(R.id.scan_preview_sv)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.scan_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(0, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(0, null);
    }

    private void openCamera() {
        // Guard keeps a repeated onResume from opening a second camera while one is held.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open returns null when there is no back-facing camera and throws a
            // RuntimeException when the camera is busy or not permitted; the catch below releases
            // and reports it.
            camera = Camera.open();
            if (camera == null) {
                ToastUtils.showShortToast("没有可用的后置摄像头");
                return;
            }
            previewSize = camera.getParameters().getPreviewSize();
            if (hasSurface) {
                camera.setPreviewDisplay(holder);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            ToastUtils.showShortToast("打开相机失败");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping and releasing, so no frame reaches
            // onPreviewFrame with a released camera; nulling camera makes repeated calls do
            // nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 预览帧为 NV21，取其亮度平面识别；识别不出的帧忽略 */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || previewSize == null) {
            return;
        }
        // Uses the whole preview frame as the crop; only the first width*height bytes, the
        // luminance plane of an NV21 frame, are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            finishWithResult(1, result.getText());
        } catch (ReaderException e) {
            // 本帧没有可识别的二维码，等下一帧
        } finally {
            // The reader is reset after every frame, success or not, so state from one decode
            // attempt does not carry into the next.
            reader.reset();
        }
    }

    private void finishWithResult(int type, String text) {
        // Releasing first stops further frames from calling this again after a successful decode.
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra("result_type", type);
        if (text != null) {
            intent.putExtra("result_string", text);
        }
        for (String key : LOCATION_KEYS) {
            // Read as CharSequence but returned as String.
            CharSequence value = getIntent().getCharSequenceExtra(key);
            if (value != null) {
                intent.putExtra(key, value.toString());
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Lets a later openCamera attach the display itself once the surface exists.
        hasSurface = true;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                ToastUtils.showShortToast("打开相机失败");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
