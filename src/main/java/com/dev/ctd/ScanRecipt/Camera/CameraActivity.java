/*
 * Runs the receipt capture screen: a live camera preview, photos taken one section at a time, and
 * hand-off of the captured images to CameraPresenter for upload. The presenter sends user actions
 * back to this activity through the CameraContract.View methods. Each JPEG from the camera is
 * written as-is to the presenter's Scan file. A rotated, recompressed copy goes to the presenter's
 * Scan2 file. The upload list and the "Image N" labels are built from whatever files sit in the
 * Scan2 folder. onStart opens the camera and resets the screen to the first-capture layout. onStop
 * releases the camera and deletes every file in both folders, so a capture session never outlives
 * the screen.
 */
package com.dev.ctd.ScanRecipt.Camera;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.InactiveUser.InactiveUserActivity;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements CameraContract.View {


    @BindView(R.id.camera_preview)
    FrameLayout mLayPreview;
    @BindView(R.id.clickImage)
    ImageView mCapture;
    @BindView(R.id.submitView)
    LinearLayout mSubmit;
    @BindView(R.id.cancel_reload)
    ImageView mCancelReload;
    @BindView(R.id.reciept_border)
    RelativeLayout mBorder;
    @BindView(R.id.txt_take_photo)
    TextView mTextCapture;
    @BindView(R.id.txt_retake)
    TextView mTextRetake;
    @BindView(R.id.textBottom1)
    TextView mTextBottom;
    @BindView(R.id.textTop)
    TextView mTextTop;
    @BindView(R.id.progressBar)
    RelativeLayout mProgress;
    private Camera mCamera;
    /**
     * The latest resized file written by the picture callback; a retake deletes only this file.
     */
    private File mRecentImage;
    private CameraPresenter mPresenter;
    private long limit;
    private long total;
    private ProgressDialog progressDialog;
    /**
     * Set by the presenter through setIsServiceRunning and handed to the shared back-press logic.
     */
    private boolean isServiceRunning = false;
    /**
     * Replaced by each showProgress call, so hideProgress dismisses only the most recent HUD.
     */
    private KProgressHUD hud;

    @OnClick(R.id.submit)
    void onSubmitImage() {
        // Marks the progress layout clickable before the presenter starts the submission.
        mProgress.setClickable(true);
        Constants.FireBaseAnalytics(this, R.string.SubmitClick);
        mPresenter.submitReceipts();
    }

    @OnClick(R.id.clickImage)
    void onCaptureImage(View view) {
        mPresenter.onCaptureClick(view);
    }

    @OnClick(R.id.cancel_reload)
    void onCancelReload() {
        mPresenter.handleBackAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        // The presenter must exist before loadIntentExtras can read the launching intent, and
        // before onStart calls initializeCamera.
        mPresenter = new CameraPresenter(this);
        mPresenter.loadIntentExtras(getIntent());
        Constants.FireBaseAnalytics(this, R.string.ScanRecieptScreen1);

        progressDialog = new ProgressDialog(CameraActivity.this);

    }


    @Override
    public void hideProgress() {
        // Also works when showProgress never ran: hud is then null and only the layout is hidden.
        try {
            if (hud != null)
                hud.dismiss();
            mProgress.setVisibility(View.INVISIBLE);
        } catch (Exception ignore) {

        }

    }

    @Override
    public void initializeCamera() {
        try {
            // The preview of an earlier start holds the camera that onStop released.
            mLayPreview.removeAllViews();
            // The preview is attached before the parameters are applied. If opening fails after
            // onStop, mCamera stays null, and takePicture and resetCamera then skip it.
            mCamera = mPresenter.openCamera();
            CameraPreview mPreview = new CameraPreview(getApplicationContext(), mCamera);
            mLayPreview.addView(mPreview);
            mCamera.setParameters(mPresenter.configureCamera(mCamera));
        } catch (Exception e) {
        }

    }

    @Override
    public String getAuthCode() {
        SharedPreferences pref = Constants.getSharedPreferences(this);
        // Returns an empty string when no auth code has been stored.
        return pref.getString(Constants.AUTH_CODE, "");
    }

    @Override
    public int getWindowRotation() {
        // Returns one of the Surface.ROTATION_ constants for the current display.
        return getWindowManager().getDefaultDisplay().getRotation();
    }

    @Override
    public void showProgress() {
        // A new HUD is built on every call. It can be cancelled, so the user can dismiss it while
        // the upload continues.
        hud = KProgressHUD.create(CameraActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Uploading images to server...")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.3f)
                .show();
    }

    @Override
    public void uploadProgress(long bytesWritten, long totalSize) {
    }

    @Override
    public void showError(int message) {
        // Opens the network error screen on top of this one.
        Intent in = new Intent(CameraActivity.this, NetworkErrorActivity.class);
        startActivity(in);
    }


    @Override
    public void onBackPressed() {
        // Back handling is shared code, driven by the flag the presenter last set.
        Constants.onBackLogic(this, isServiceRunning);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart runs before onResume, so this restarts the preview of the camera that onStart
        // opened; it is skipped only if opening failed.
        if (mCamera != null) {
            try {
                mCamera.startPreview();
                mCamera.setParameters(mPresenter.configureCamera(mCamera));
            } catch (Exception e) {
            }

        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing the camera lets other apps use it. The images are deleted so that leaving the
        // screen discards the session.
        releaseCamera();
        DeleteAllImages();

    }

    private void DeleteAllImages() {
        File SCAN_FOLDER;
        File SCAN2_FOLDER;

        // Both folders sit under the external storage root; only their direct files are removed
        // and delete results are ignored.
        File sdCard = Environment.getExternalStorageDirectory();
        SCAN_FOLDER = new File(sdCard.getAbsolutePath() + "/Android/data/com.dev.ctd/Scan/");
        if (SCAN_FOLDER.exists()) {
            if (SCAN_FOLDER.isDirectory()) {
                File[] sdDirFiles = SCAN_FOLDER.listFiles();

                // listFiles returns null on an I/O error, and the loop is skipped then.
                if (sdDirFiles != null) {
                    for (File file : sdDirFiles) {
                        file.delete();
                    }
                }
            }
        }

        SCAN2_FOLDER = new File(sdCard.getAbsolutePath() + "/Android/data/com.dev.ctd/Scan2/");
        if (SCAN2_FOLDER.exists()) {
            if (SCAN2_FOLDER.isDirectory()) {
                File[] sdDirFiles = SCAN2_FOLDER.listFiles();

                if (sdDirFiles != null) {
                    for (File file : sdDirFiles) {
                        file.delete();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera first, then presenter state, then UI, so each start begins a fresh first capture.
        initializeCamera();
        mPresenter.setFirstCaptureState(true);
        setUiForFirstImageCapture();
    }

    @Override
    public void resetCamera() {
        Constants.FireBaseAnalytics(this, R.string.AddSectionClick);
        // The preview was stopped by the capture, so it is restarted before the next section is
        // shot.
        resetCamera(mCamera);
        mTextTop.setText("Align Bottom of last image");
        ArrayList<Uri> uris = getImageUris();
        // Shows the number of the next image: with 2 files in Scan2 the label reads "Image 3".
        // With no files the text is left as it was.
        if (uris.size() > 0) {
            mTextBottom.setText("Image " + (uris.size() + 1));
        }
        try {
            Typeface typeface = ResourcesCompat.getFont(CameraActivity.this, R.font.sf_ui_medium);
            mTextBottom.setTypeface(typeface);

        } catch (Exception ignore) {
        }
    }

    /**
     * Restarts the preview and reapplies the presenter's parameters; does nothing when no camera
     * is held.
     */
    private void resetCamera(Camera camera) {
        if (camera != null) {
            try {
                camera.startPreview();
                camera.setParameters(mPresenter.configureCamera(camera));
            } catch (Exception e) {
            }

        }

    }


    @Override
    public void setIsServiceRunning(boolean state) {
        isServiceRunning = state;
    }

    @Override
    public List<Uri> getMultiPartFiles() {
        // The upload takes every file in Scan2 at the moment of the call.
        return getImageUris();
    }

    @Override
    public void setUiForNextImageCapture() {
        // After a capture, the cancel and capture buttons become retake and add-more, submit
        // appears and the alignment border is hidden.
        mCancelReload.setImageResource(R.drawable.ic_retake);
        mCapture.setImageResource(R.drawable.ic_add_more);
        mSubmit.setVisibility(View.VISIBLE);
        mTextBottom.setVisibility(View.VISIBLE);
        mTextBottom.setText(getString(R.string.add_section_below));
        mTextCapture.setText("Add Section");
        mTextRetake.setText("Retake");
        mBorder.setVisibility(View.INVISIBLE);
        try {
            Typeface typeface = ResourcesCompat.getFont(CameraActivity.this, R.font.sf_ui_medium);
            mTextBottom.setTypeface(typeface, Typeface.ITALIC);

        } catch (Exception ignore) {
        }
        ArrayList<Uri> uris = getImageUris();
        // The top label appears only from the second image on: 2 files give "Image 2".
        if (uris.size() > 1) {
            mTextTop.setText("Image " + uris.size());
        }

    }

    @Override
    public void setUiForFirstImageCapture() {
        // Layout for a fresh shot: cancel and camera icons, submit hidden, alignment border shown.
        mCancelReload.setImageResource(R.drawable.ic_camera_cross);
        mCapture.setImageResource(R.drawable.ic_camera);
        mSubmit.setVisibility(View.INVISIBLE);
        mTextCapture.setText("Take Photo");
        mTextRetake.setText("Cancel");
        mTextBottom.setVisibility(View.VISIBLE);
        mTextBottom.setText(getString(R.string.add_section_img));
        mBorder.setVisibility(View.VISIBLE);
        try {
            Typeface typeface = ResourcesCompat.getFont(CameraActivity.this, R.font.sf_ui_medium);
            mTextBottom.setTypeface(typeface, Typeface.ITALIC);


        } catch (Exception ignore) {
        }

    }

    @Override
    public void takePicture(View view) {
        try {
            Constants.FireBaseAnalytics(this, R.string.TakePhotoClick);
            // Only the JPEG callback is passed; shutter and raw callbacks are null. This does
            // nothing when no camera is open.
            if (mCamera != null) {
                mCamera.takePicture(null, null, mPicture);
            }
        } catch (Exception ignore) {
        }
    }




    /**
     * Receives the JPEG after a capture and stores the raw bytes plus a corrected copy.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            File pictureFile = mPresenter.createScanImageFile();
            // When the presenter cannot provide a file, the picture is dropped and the state stays
            // unchanged.
            if (pictureFile == null) {
                return;
            }
            try {
                // The raw bytes must be on disk before resizeRotateImage runs, because it reads
                // the EXIF orientation from this file's path. Each stream closes even when a
                // step fails.
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    fos.write(data);
                }
                camera.stopPreview();

                // The second file holds the rotated and recompressed copy that is counted and
                // uploaded.
                File pictureFile2 = mPresenter.createScan2ImageFile();
                try (FileOutputStream fos2 = new FileOutputStream(pictureFile2)) {
                    byte[] imageData = resizeRotateImage(data, pictureFile.getPath());
                    fos2.write(imageData);
                }
                // Remembered so that a retake can delete exactly this image; the raw Scan file
                // stays until onStop.
                mRecentImage = pictureFile2;
                Constants.FireBaseAnalytics(CameraActivity.this, R.string.ScanRecieptScreen2);
                mCapture.setEnabled(true);
                // Leaves the first-capture state so the presenter treats later actions as
                // post-capture ones.
                mPresenter.setFirstCaptureState(false);

            } catch (FileNotFoundException ignore) {
            } catch (IOException ignore) {

            }
        }
    };

    /*
    Resize the image and rotate - if required
     */
    private byte[] resizeRotateImage(byte[] data, String path) {
        // Decodes the full-size JPEG into memory before any rotation.
        Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int orientation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A photo without an orientation tag, or whose tags cannot be read, is left as it is.
        if (exif != null)
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        int rotate = 0;
        // Only the three pure rotations are handled; normal, undefined, flipped and transposed
        // tags leave rotate at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
        }

        int theImageWidth = myBitmap.getWidth();
        int theImageHeight = myBitmap.getHeight();
        Matrix matrix = new Matrix();
        if (rotate != 0) {
            matrix.preRotate(rotate);
        }
        // With an identity matrix createBitmap may hand back the source itself, which is why the
        // source is recycled only when a new bitmap was made.
        Bitmap rotatedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, theImageWidth, theImageHeight, matrix, true);
        if (myBitmap != rotatedBitmap) {
            myBitmap.recycle();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is chosen by the width before rotation: 3264 gives 75, 1600 gives 90, and 800 or
        // less gives 100.
        if (theImageWidth > 2000)
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
        else if (theImageWidth > 1000)
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        else
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        // The bytes are already in out, so the bitmap can be freed before returning.
        rotatedBitmap.recycle();

        return out.toByteArray();
    }

    @Override
    public void closeCamera() {
        Constants.FireBaseAnalytics(this, R.string.CancelClick);
        finish();
    }

    @Override
    public void deleteLastImageAndResetCamera() {
        Constants.FireBaseAnalytics(this, R.string.RetakeClick);
        // Removes only the resized copy; the raw file in Scan remains until onStop deletes it.
        if (mRecentImage.exists()) {
            mRecentImage.delete();
        }
        resetCamera(mCamera);
        // Returns the presenter to first-capture state so the next shot replaces the deleted one.
        mPresenter.setFirstCaptureState(true);
    }

    @Override
    public void showSuccessDialog(String message) {
        try {
            // The dialog can't be cancelled, so OK is the only way out. It opens the dashboard
            // with CLEAR_TOP, which removes the activities above it, and then closes this screen.
            new AlertDialog.Builder(this)
                    .setTitle("Receipt Submitted")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            startActivity(new Intent(CameraActivity.this, DashBoardActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    })
                    .create().show();
        } catch (Exception e) {

        }
    }

    @Override
    public void showInactiveUserScreen(String error) {
        // Only an error text that contains the expired-auth string leads anywhere; any other error
        // is ignored here.
        if (error != null && error.contains(getString(R.string.auth_code_expired))) {
            startActivity(new Intent(CameraActivity.this, InactiveUserActivity.class));
        }
    }


    /**
     * Lists the files in Scan2 as file URIs, in the order listFiles returns them, which File does
     * not guarantee.
     */
    ArrayList<Uri> getImageUris() {
        File SCAN2_FOLDER;

        ArrayList<Uri> uris = new ArrayList<>();

        File sdCard = Environment.getExternalStorageDirectory();
        SCAN2_FOLDER = new File(sdCard.getAbsolutePath() + "/Android/data/com.dev.ctd/Scan2/");
        if (SCAN2_FOLDER.exists()) {
            if (SCAN2_FOLDER.isDirectory()) {
                File[] sdDirFiles = SCAN2_FOLDER.listFiles();
                for (File file : sdDirFiles) {
                    uris.add(Uri.fromFile(file));
                }
            }

        }
        return uris;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();        // release the camera for other applications
            // Cleared so that onResume, takePicture and resetCamera skip a released camera.
            mCamera = null;
        }
    }
}
