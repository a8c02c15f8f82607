/*
 * Shows the live camera preview and hands one raw frame to a host callback on request. onAttach
 * picks the callback from the activity, then the parent fragment, then the target fragment;
 * onCreateView builds a FocusCameraManager and a handler. The camera opens and starts previewing
 * in surfaceCreated once onResume has registered the surface callback, and onPause stops it and
 * drops pending frames. requestPreviewFrame asks the camera, from a new thread, to post the next
 * frame to the handler, which forwards data, width and height to the callback.
 */
package com.fenbevia.foodDetect.concrete.main.common.camera;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.client.android.camera.CameraManager;
import com.fenbevia.foodDetect.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class PreviewFragment extends Fragment implements SurfaceHolder.Callback {

	private SurfaceView    surfaceView;
	private CameraManager  cameraManager;
	private DecodeHandler  decodeHandler;
	private PreviewCallback callback;

	/**
	 * If none of the three candidates implements PreviewCallback, callback stays null and frames
	 * are dropped in DecodeHandler.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof PreviewCallback) {
			callback = (PreviewCallback) context;
		} else if (getParentFragment() instanceof PreviewCallback) {
			callback = (PreviewCallback) getParentFragment();
		} else if (getTargetFragment() instanceof PreviewCallback) {
			callback = (PreviewCallback) getTargetFragment();
		}
	}

	/**
	 * The camera manager and handler are created here, so onResume, onPause and
	 * requestPreviewFrame all need the view to exist first.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.preview_layout, null);
		surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
		cameraManager = new FocusCameraManager(getContext().getApplicationContext());
		decodeHandler = new DecodeHandler(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		surfaceView.getHolder().addCallback(this);
	}

	/**
	 * Stopping and closing happen only when the camera is open, and runtime failures are logged so
	 * the pause still completes.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			if (cameraManager.isOpen()) {
				cameraManager.stopPreview();
				cameraManager.closeDriver();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		surfaceView.getHolder().removeCallback(this);
		// Removing queued R.id.decode messages keeps a frame captured before the pause from
		// reaching the callback afterwards.
		decodeHandler.removeMessages(R.id.decode);
	}

	/**
	 * The camera is opened only if not already open, then preview starts; open or start failures
	 * are logged and leave no preview.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (!cameraManager.isOpen()) {
				cameraManager.openDriver(surfaceView.getHolder());
			}
			cameraManager.startPreview();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both are empty: resizing is not handled, and the camera is released in onPause rather than
	 * when the surface goes away.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {}

	/**
	 * Skipped when the host activity is gone or finishing; the frame comes back through
	 * decodeHandler with what set to R.id.decode.
	 */
	public void requestPreviewFrame() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null && !getActivity().isFinishing()) {
					cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
				}
			}
		}).start();
	}

	/**
	 * Clockwise rotation from the camera configuration; PicCaptureActivity rotates each captured
	 * frame by this value.
	 */
	public int getRotation() {
		return cameraManager.getConfigManager().getCwNeededRotation();
	}

	/**
	 * Static with a weak reference so queued messages do not keep the fragment alive; built in
	 * onCreateView, it runs on that thread's looper, so the callback runs there too.
	 */
	private static class DecodeHandler extends Handler {

		private WeakReference<PreviewFragment> fragmentRef;

		public DecodeHandler(PreviewFragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.decode:
				PreviewFragment fragment = fragmentRef.get();
				// The frame is delivered only while the fragment still exists, is attached and has
				// a callback; msg.obj is read as the byte data, arg1 as width and arg2 as height.
				if (fragment != null && fragment.getActivity() != null && fragment.callback != null) {
					fragment.callback.onPreviewFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
				break;
			default:
				break;
			}
		}
	}

	public interface PreviewCallback {
		void onPreviewFrame(byte[] data, int width, int height);
	}
}
