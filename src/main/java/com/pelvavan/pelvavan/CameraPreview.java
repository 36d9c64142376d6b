/*
 * Shows the camera image on a SurfaceView and, once Android reports the surface created, connects
 * the camera to it in a fixed order: set the preview display, register the screen's preview
 * callback, start the preview, then request one autofocus. The camera and both callbacks come from
 * the screen, and this view never opens or releases the camera.
 */
package com.pelvavan.pelvavan;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview. Once its surface is up it registers the screen's preview callback,
 * starts the preview and the first autofocus; the screen's autofocus callback repeats it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera mCamera;
	private PreviewCallback previewCallback;
	private AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, PreviewCallback previewCb, AutoFocusCallback autoFocusCb) {
		super(context);
		mCamera = camera;
		previewCallback = previewCb;
		autoFocusCallback = autoFocusCb;
		getHolder().addCallback(this);
	}

	/**
	 * The callback is registered before startPreview so the first frames already reach it, and
	 * autoFocus comes last because Android only allows it while the preview is running.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// A failure here is only logged, and the preview is still started.
			Log.d("CameraPreview", "Error setting camera preview", e);
		}
		mCamera.setPreviewCallback(previewCallback);
		mCamera.startPreview();
		mCamera.autoFocus(autoFocusCallback);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The screen releases the camera in onPause.
	}
}
