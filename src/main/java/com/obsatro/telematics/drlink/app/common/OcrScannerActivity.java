/*
 * Shows a live camera preview with a zoom slider, captures a still when the right wizard button is
 * pressed, crops it to the view finder band and runs ML Kit Latin text recognition on the crop,
 * then shows the recognized text. The left wizard button returns that text to the caller under
 * SCANNED_TEXT_EXTRA with RESULT_OK. initCamera opens the camera in onResume or after a permission
 * grant, and onPause releases it, so the camera field is non-null only between those points. A
 * missing camera permission surfaces as a RuntimeException from getCameraInstance, which onResume
 * treats as a pending request rather than a failure; onRequestPermissionsResult then either
 * retries initCamera or finishes.
 */
package com.obsatro.telematics.drlink.app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.application.WizardTwoButtonBarFragment;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.installer.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OcrScannerActivity extends AppCompatActivity implements WizardTwoButtonBarFragment.OnWizardTwoButtonListener {

    private static final String LOG_TAG = OcrScannerActivity.class.getSimpleName();

    /**
     * onRequestPermissionsResult matches this request code to pick out the camera permission
     * answer; other request codes go to the superclass.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    /**
     * Intent extra key under which onWizardButtonLeftClicked returns the scanned text.
     */
    public static final String SCANNED_TEXT_EXTRA = "SCANNED_TEXT_EXTRA";

    /**
     * initCamera opens it through getCameraInstance, and releaseCamera sets it back to null; the
     * zoom listener and the capture button use it directly.
     */
    private Camera camera;

    private SeekBar seekBar;
    private ViewTool vt;
    private PrefTool pref;
    private WizardTwoButtonBarFragment wizardButtons;

    private CameraPreview cameraPreview;
    private DrLinkApplication drLinkApplication;

    public static boolean hasCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Returns the opened default camera, or null when Camera.open throws, for example when the
     * camera is already in use. Without the CAMERA permission it starts the permission request and
     * throws a bare RuntimeException, so initCamera stops before opening anything; onResume
     * catches it, and onRequestPermissionsResult carries on later.
     */
    private static Camera getCameraInstance(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission(activity);
            throw new RuntimeException();
        }
        Camera c = null;
        try {
            c = Camera.open();
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "Camera is unavailable, msg = " + e.getMessage(), e);
        }
        return c;
    }

    /**
     * Below API 23 nothing is requested here, because runtime permission requests exist only from
     * M onward; the caller still throws.
     */
    private static void requestCameraPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Devices without a camera leave before the layout is set.
        if (!hasCameraHardware(this)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_ocr_scanner);
        getSupportActionBar().setShowHideAnimationEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drLinkApplication = (DrLinkApplication) getApplication();
    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The preference defaults to true, so the hint shows on first use until the user dismisses it.
     */
    private void showOrHideHelpPanel() {
            vt.visibleIfTrueElseGone(R.id.help_panel, pref.getBoolean(PrefTool.KnownPref.ShowOcrScanningHint, true));
    }

    /**
     * Storing false means later scans start without the hint.
     */
    public void onHideHelpPanel(View view) {
        vt.gone(R.id.help_panel);
        pref.setBoolean(PrefTool.KnownPref.ShowOcrScanningHint, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // initCamera throws RuntimeException both when the permission is missing and when camera
        // setup fails, and the permission check tells these apart. With permission granted it is a
        // real failure and the screen closes; otherwise the dialog is pending and the screen waits
        // for onRequestPermissionsResult.
        try {
            initCamera();
        }
        catch (RuntimeException e) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Log.e(LOG_TAG, "Camera setup failed, msg = " + e.getMessage(), e);
                finish();
                return;
            }
            Log.i(LOG_TAG, "Requesting permission...");
        }
    }

    /**
     * Rebuilds the screen state on every call, because it runs on each onResume and after a
     * permission grant. The left button starts disabled until text has been recognized.
     */
    private void initCamera() {
        wizardButtons = (WizardTwoButtonBarFragment) getSupportFragmentManager().findFragmentById(R.id.wizard_button_bar_fragment);
        wizardButtons.enableButtonLeft(false);

        vt = new ViewTool(this);
        pref = new PrefTool(this);

        showOrHideHelpPanel();

        FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
        // The previous CameraPreview is removed first, so repeated resumes do not stack preview
        // views in the frame.
        if (cameraPreview != null) {
            preview.removeView(cameraPreview);
        }
        cameraPreview = new CameraPreview(this);
        preview.addView(cameraPreview);

        seekBar = (SeekBar) vt.byId(R.id.view_finder_zoom);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean userDriven) {
                // Only user drags change the zoom. The slider range is set from getMaxZoom below,
                // so the progress value is always a zoom index between 0 and the maximum.
                if (userDriven) {
                    Camera.Parameters p = camera.getParameters();
                    p.setZoom(i);
                    camera.setParameters(p);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Any camera still held is released before reopening, so the same instance is never opened
        // twice.
        releaseCamera();
        camera = getCameraInstance(this);
        // A null camera means Camera.open threw, so the screen closes instead of showing an empty
        // preview.
        if (camera == null) {
            finish();
            return;
        }
        cameraPreview.initCamera(camera);
        // The slider maximum equals the camera's highest zoom index; for example, a maximum of 30
        // gives slider positions 0 to 30.
        seekBar.setMax(camera.getParameters().getMaxZoom());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is read, because the request asks for the camera permission
        // alone; a denial closes the screen.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera();
            }
            else {
                finish();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause frees the camera for other apps, and onResume reopens it.
        releaseCamera();
    }

    private void releaseCamera(){
        if (camera != null){
            camera.release();
            camera = null;
        }
    }

    /**
     * Creates an empty, uniquely named PNG file in the app's external pictures directory. The name
     * joins the prefix, a yyyyMMdd_HHmmss timestamp and a random part that createTempFile adds;
     * the call throws IOException when the file cannot be created.
     */
    private File createImageFile(String prefix) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = prefix+"_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Runs when takePicture delivers the image bytes. The preview stops for the capture and is
     * restarted in the recognition listener once the task completes, whether or not it succeeded.
     * The lambda's camera parameter is the camera that took the picture.
     */
    private PictureCallback pictureTakenCallback = (byte[] data, Camera camera) -> {
        Bitmap cameraBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        Bitmap orientedCameraBitmap = null;

        // A landscape frame, wider than it is high, is rotated 90 degrees to match the portrait
        // view finder; for example, a 1920x1080 capture becomes 1080x1920.
        if (cameraBitmap.getHeight() < cameraBitmap.getWidth()) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.postRotate(90);
            orientedCameraBitmap = Bitmap.createBitmap(cameraBitmap,
                    0,
                    0,
                    cameraBitmap.getWidth(),
                    cameraBitmap.getHeight(),
                    matrix,
                    false
            );
        } else {
            orientedCameraBitmap = cameraBitmap;
        }

        View viewFinder = findViewById(R.id.view_finder_top);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewFinder.getLayoutParams();
        // top = half of hole height minus frame height = lp.bottomMargin
        // bottom == top
        int top = orientedCameraBitmap.getHeight() / 2 - lp.bottomMargin;
        // The crop is a band of 2*bottomMargin rows centred vertically. With a 1920-high bitmap
        // and a bottomMargin of 200, top is 760 and height is 400, covering rows 760 to 1159. The
        // margin is a view layout value applied to bitmap pixels.
        int height = lp.bottomMargin * 2;

        // The horizontal margin centres the crop on the view finder width. A bitmap 1080 wide with
        // a 900-wide view finder gives a margin of 90, so left is 90 and width is 900; a 1200-wide
        // view finder gives -60, so left is 0 and the full width of 1080 is used.
        final int horizontalHoleMargin = (orientedCameraBitmap.getWidth() - viewFinder.getWidth()) / 2;
        int left = Math.max(horizontalHoleMargin, 0);
        int width = horizontalHoleMargin < 0 ? orientedCameraBitmap.getWidth() // view finder is wider than camera preview
                : orientedCameraBitmap.getWidth() - 2 * horizontalHoleMargin;

        Bitmap bMap = Bitmap.createBitmap(orientedCameraBitmap, left, top, width, height);
        // Rotation is 0 because the bitmap was already turned upright above.
        InputImage image = InputImage.fromBitmap(bMap, 0);
        Bitmap oldBitmap = orientedCameraBitmap;
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        recognizer.process(image)
            .addOnCompleteListener(task -> {
                // The bitmaps and the recognizer are freed only in the listener, after process has
                // finished reading the crop.
                cameraBitmap.recycle();
                oldBitmap.recycle();
                bMap.recycle();
                recognizer.close();

                // On success the scanned text view is filled and returning it is allowed. On
                // failure the result is marked RESULT_CANCELED and the left button stays disabled.
                if (task.isSuccessful() && task.getResult() != null) {
                    Text visionText = task.getResult();
                    String resultText = visionText.getText();
                    vt.text(R.id.scanned_text, resultText);

                    wizardButtons.enableButtonLeft(true);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    wizardButtons.enableButtonLeft(false);
                }
                camera.startPreview();
            });
    };

    @Override
    public void onWizardButtonLeftClicked() {
        // Returns whatever the scanned text view shows, which is the last successful recognition,
        // since the button is enabled only after one.
        TextView textView = (TextView) vt.byId(R.id.scanned_text);
        Intent data = new Intent();
        String extraText = textView.getText().toString();
        Log.d(LOG_TAG, "Scanned text: "+extraText);
        data.putExtra(SCANNED_TEXT_EXTRA, extraText);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onWizardButtonRightClicked() {
        // get an image from the camera
        try {
            // takePicture throws a RuntimeException when the capture cannot start, such as a
            // second tap before the previous picture was handled, and a null camera throws too.
            // Either way the error appears as a toast instead of crashing the screen.
            camera.takePicture(null, null, pictureTakenCallback);
        }
        catch (Exception e) {
            Toast.makeText(OcrScannerActivity.this, R.string.error_CAMERA_IS_NOT_WORKING, Toast.LENGTH_LONG)
                 .show();
        }
    }

}
