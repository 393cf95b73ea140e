/*
 * Shows a live preview from a given Camera in this SurfaceView and, on each surface change, sets
 * orientation, focus, preview size and picture size. initCamera must be called before the surface
 * is created, because it stores the camera and registers this view as the holder callback.
 * surfaceCreated then attaches and starts the preview, and surfaceChanged stops, reconfigures and
 * restarts it. Sizes come from findOptimalSize, which compares camera sizes against the panel's
 * dimensions swapped, and the angle comes from setCameraDisplayOrientation. Failures are logged
 * and finish the hosting Activity, so the view's context must be an Activity.
 */
package com.obsatro.telematics.drlink.app.common;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.obsatro.telematics.installer.R;

import java.util.List;

/**
 * Class for displaying live camera preview using {@link android.hardware.Camera}.
 * {@link SurfaceHolder.Callback#surfaceDestroyed(SurfaceHolder)} is currently an empty implementation.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Set by initCamera, the same call that registers the callbacks, so it is in place before any
     * callback reads it.
     */
    private Camera camera;
    private SurfaceHolder mHolder;

    private static final String LOG_TAG = "CameraPreview";

    public CameraPreview(final Context context) {
        super(context);
    }

    public void initCamera(final Camera camera) {
        this.camera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (final Exception ex) {
            Log.e(LOG_TAG, "Error setting camera preview: " + ex.getMessage());
            //  finish activity when the camera can't be used
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
        // Without a surface there is nothing to attach the preview to, so reconfiguration is
        // skipped.
        if (mHolder.getSurface() == null) {
            return;
        }

        // The preview is stopped before its parameters and size change; a failure here is ignored
        // because no preview may be running yet.
        try {
            camera.stopPreview();
        } catch (final Exception e) {
            //do nothing, trying to stop non-existing preview.
        }
        try {
            final int cameraDisplayOrientation = setCameraDisplayOrientation();

            final Camera.Parameters params = camera.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            // Captured pictures get the same rotation angle that was applied to the preview
            // display.
            params.setRotation(cameraDisplayOrientation);

            final View cameraPanel = ((Activity) getContext()).findViewById(R.id.camera_preview_panel);
            final View cameraView = ((Activity) getContext()).findViewById(R.id.camera_preview);
            final int panelSizeH = cameraPanel.getHeight();
            final int panelSizeW = cameraPanel.getWidth();

            final int previewWidth;
            final int previewHeight;
            // Panel width and height are passed as minimums; findOptimalSize compares them against
            // the camera size's height and width respectively.
            final Camera.Size previewSize = findOptimalSize(camera.getParameters().getSupportedPreviewSizes(), panelSizeW, panelSizeH);
            if (previewSize == null) {
                Log.e(LOG_TAG, "Unable to start camera preview, unable to determine valid preview/picture size");
                // With no fitting size, the camera's current preview size is kept and the
                // parameters are not changed.
                previewHeight = params.getPreviewSize().height;
                previewWidth = params.getPreviewSize().width;
            } else {
                previewHeight = previewSize.height;
                previewWidth = previewSize.width;
                params.setPreviewSize(previewWidth, previewHeight);
            }

            Camera.Size result = null;
            // A picture size equal to the preview size is preferred; failing that, the smallest
            // size covering the panel is used, and if none covers it the picture size stays
            // unchanged.
            final List<Camera.Size> supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
            for (final Camera.Size size : supportedPictureSizes) {
                if (size.height == previewHeight && size.width == previewWidth) {
                    result = size;
                    break;
                }
            }

            if (result == null) {
                result = findOptimalSize(supportedPictureSizes, panelSizeW, panelSizeH);
            }

            if (result != null) {
                params.setPictureSize(result.width, result.height);
            }

            // Width takes the preview height and height takes the preview width, matching the
            // swapped comparison: a 1280x720 preview gives a view 720 wide and 1280 tall.
            cameraView.setLayoutParams(new FrameLayout.LayoutParams(previewHeight, previewWidth, Gravity.CENTER));

            // Parameters are applied before the surface is attached again and the preview
            // restarts, so the restarted preview uses the new sizes.
            camera.setParameters(params);
            camera.setPreviewDisplay(mHolder);
            camera.startPreview();

        } catch (final Exception ex) {
            Log.e(LOG_TAG, "Error starting camera preview: " + ex.getMessage(), ex);
            //  finish activity when the camera can't be used
            ((Activity) getContext()).finish();
        }
    }

    // camera sizes are compared rotated: the size's height against the panel width and its width against the panel height
    private Camera.Size findOptimalSize(final List<Camera.Size> sizes, final int minWidth, final int minHeight) {
        // Keeps the first size in list order whose height reaches minWidth and whose width reaches
        // minHeight, and replaces it only with a later size that is smaller in both dimensions.
        // For a 720x1280 panel and sizes 1920x1080, 1280x720, 640x480, the first is taken,
        // 1280x720 replaces it, and 640x480 is too small. Null means no size qualifies.
        Camera.Size out = null;
        for (final Camera.Size s : sizes) {
            final int candidateHeight = s.height;
            final int candidateWidth = s.width;

            if (candidateHeight >= minWidth && candidateWidth >= minHeight) {

                if (out == null) {
                    out = s;
                } else if (candidateHeight < out.height && candidateWidth< out.width) {
                    out = s;
                }
            }
        }
        return out;
    }


    /**
     * Returns the angle applied to the camera display: the first back-facing camera's sensor
     * orientation minus the screen rotation, shifted into 0..359. With a sensor orientation of 90,
     * rotation 0 gives 90, and rotation 270 gives (90 - 270 + 360) % 360 = 180. If there is no
     * back camera, 0 is returned and the display orientation is left unset.
     */
    private int setCameraDisplayOrientation() {

        final Camera.CameraInfo info = new Camera.CameraInfo();

        // get the rotation of the screen to adjust the preview image accordingly
        final int displayRotation;
        final int windowRotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
        switch (windowRotation) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;

            // Any rotation value outside the four constants counts as 0.
            default:
                displayRotation = 0;
        }

        int result = 0;
        final int numberOfCameras = Camera.getNumberOfCameras();

        // use first camera that faces back.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                result = (info.orientation - displayRotation + 360) % 360;
                camera.setDisplayOrientation(result);
                break;
            }
        }
        return result;
    }
}
