/*
 * Lights the camera flash as a torch by running a camera preview on this surface with the flash
 * mode set to torch. A preview needs a ready surface holder, so turnOn called before
 * surfaceCreated only sets startPending, and surfaceCreated then starts the torch. turnOff clears
 * that pending start, and surfaceDestroyed releases the camera and forgets the holder. torchOn is
 * static, so every instance reads and writes the same flag.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.switcher.handler;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

public class FlashTorchSurface extends SurfaceView implements Callback {
	private SurfaceHolder holder = null;
	private Camera camera = null;
	public static boolean torchOn = false;
	private boolean startPending = false;

	public FlashTorchSurface(Context context) {
		super(context);
		setupHolder();
	}

	public FlashTorchSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupHolder();
	}

	public FlashTorchSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupHolder();
	}

	/**
	 * Returns true both when the torch is lit and when the start is merely deferred; false means
	 * the camera could not be opened or configured, and the camera has been released in both of
	 * those cases.
	 */
	public final boolean turnOn() {
		//打开手电筒之前先检查holder有没有创建
		if (holder == null) {
			/*
			 * 如果没有holder未创建 则等待创建多次调用开启
			 */
			startPending = true; //准备开始
		} else {//创建了holder直接打开
			try {
				camera = Camera.open(); //打开相机
				//设置相机的外观显示在哪个holder中
				camera.setPreviewDisplay(holder);
			} catch (Exception ex) {
				//失败后释放相机
				if (camera != null) {
					camera.release();
					camera = null;
				}
				return false;
			} //try结束

			//打开预览模式
			try {
				camera.startPreview();
				Parameters cameraParameters = camera.getParameters();
				cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParameters);
			} catch (RuntimeException rex) {
				//开启错误
				rex.printStackTrace();
				// turnOff here stops the preview, releases the camera and resets torchOn.
				turnOff();
				return false;
			}

			//开启成功
			torchOn = true;
		} //if结束

		return true;
	}

	/**
	 * 关闭手电筒
	 */
	public final void turnOff() {

		// Clearing the pending start first means a turnOff issued before the surface exists
		// cancels the deferred turnOn.
		startPending = false;

		//先检查holder是否创建
		if ((holder == null) || (camera == null)) {
			return;
		}

		//holder创建了以后
		try {
			Parameters cameraParameters = camera.getParameters();
			cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(cameraParameters);
			camera.stopPreview(); //停止预览
			camera.release(); //释放照相机
			camera = null; //设置照相机为空
		} catch (RuntimeException rex) {
			rex.printStackTrace();
			// Even when setting parameters fails, the camera is still stopped and released so it
			// is not held open.
			camera.stopPreview(); //停止预览
			camera.release(); //释放照相机
			camera = null;
		}

		torchOn = false;

	}

	/**
	 * 设置监听来接受holder
	 */
	private void setupHolder() {
		SurfaceHolder surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The holder is stored before turnOn so that the deferred call takes the branch that opens
		// the camera.
		this.holder = holder;
		if (startPending) {
			startPending = false;
			turnOn();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * 当holder被销毁时同时摄像机也应该停预览和释放摄像资源
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The light goes out with the camera, and a later turnOn waits for a new surface.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		torchOn = false;
		this.holder = null;
	}
}
