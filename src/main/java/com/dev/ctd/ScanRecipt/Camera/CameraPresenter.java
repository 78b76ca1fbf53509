package com.dev.ctd.ScanRecipt.Camera;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.ModelRedeem;
import com.dev.ctd.WebService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drives the receipt camera: capture or add a section, retake or cancel, the files in Scan and
 * Scan2, and the upload of the Scan2 sections.
 */
class CameraPresenter {

    private CameraContract.View view;
    private String retailerId;
    private boolean isFirstCapture = true;

    CameraPresenter(CameraContract.View view) {
        this.view = view;
    }

    /**
     * A new receipt names its retailer; a resubmitted one sends the cancelled receipt's id in its
     * place.
     */
    void loadIntentExtras(Intent intent) {
        ModelRedeem model = intent.getParcelableExtra(Constants.RETAILER_MODEL);
        retailerId = model != null ? model.retailer_id : intent.getStringExtra("re_submit");
    }

    /**
     * True while the preview waits for a photo; false once a section has been taken, which also
     * switches the screen to "Add Section" and "Retake".
     */
    void setFirstCaptureState(boolean state) {
        isFirstCapture = state;
        if (!state)
            view.setUiForNextImageCapture();
    }

    void onCaptureClick(android.view.View v) {
        if (isFirstCapture) {
            view.takePicture(v);
        } else {
            // Add Section: back to the live preview for the next part of the receipt.
            view.setUiForFirstImageCapture();
            view.resetCamera();
            isFirstCapture = true;
        }
    }

    /**
     * Cancel closes the camera while no section waits for review; Retake drops the latest one.
     */
    void handleBackAction() {
        if (isFirstCapture) {
            view.closeCamera();
        } else {
            view.deleteLastImageAndResetCamera();
            view.setUiForFirstImageCapture();
        }
    }

    Camera openCamera() {
        return Camera.open();
    }

    /**
     * Continuous focus where offered, and the preview and the photo turned to the screen's
     * rotation.
     */
    Camera.Parameters configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int rotation = (info.orientation - view.getWindowRotation() * 90 + 360) % 360;
        camera.setDisplayOrientation(rotation);
        parameters.setRotation(rotation);
        return parameters;
    }

    File createScanImageFile() {
        return createImageFile("Scan");
    }

    File createScan2ImageFile() {
        return createImageFile("Scan2");
    }

    /**
     * A new file name in the given folder under Android/data/com.dev.ctd; null when the folder
     * cannot be made.
     */
    private File createImageFile(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dev.ctd/" + folder + "/");
        if (!dir.exists() && !dir.mkdirs())
            return null;
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Sends every Scan2 section as one "images" part. A "true" status shows the server's message;
     * any other status goes to the inactive-user check.
     */
    void submitReceipts() {
        MediaType text = MediaType.parse("text/plain");
        List<MultipartBody.Part> images = new ArrayList<>();
        for (Uri uri : view.getMultiPartFiles()) {
            File file = new File(uri.getPath());
            images.add(MultipartBody.Part.createFormData("images", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)));
        }
        RequestBody authCode = RequestBody.create(text, view.getAuthCode());
        RequestBody retailer = RequestBody.create(text, retailerId);
        view.showProgress();
        view.setIsServiceRunning(true);
        Constants.getWebClient().create(WebService.class).uploadReceipt(authCode, retailer, images).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideProgress();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.optString("status").equals("true")) {
                            view.showSuccessDialog(json.optString("message"));
                        } else {
                            view.showInactiveUserScreen(json.optString("error"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                view.setIsServiceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideProgress();
                view.showError(R.string.internet_error);
                view.setIsServiceRunning(false);
            }
        });
    }
}
