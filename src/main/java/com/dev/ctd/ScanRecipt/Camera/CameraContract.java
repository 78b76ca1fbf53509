/*
 * Declares the calls CameraPresenter makes on the camera screen. They control the camera, switch
 * the layout between first and later captures, report upload progress and results, and supply the
 * auth code and the captured image list. CameraActivity implements all of them.
 */
package com.dev.ctd.ScanRecipt.Camera;

import android.net.Uri;
import android.support.annotation.StringRes;

import java.util.List;

class CameraContract {
    public interface View {
        void takePicture(android.view.View view);

        void initializeCamera();

        void resetCamera();

        int getWindowRotation();

        void deleteLastImageAndResetCamera();

        /**
         * Returns the captured images that make up the multipart upload.
         */
        List<Uri> getMultiPartFiles();

        void showInactiveUserScreen(String error);

        void setUiForNextImageCapture();

        void setUiForFirstImageCapture();

        void closeCamera();

        void showSuccessDialog(String message);

        void hideProgress();

        void showProgress();

        void uploadProgress(long bytesWritten, long totalSize);

        void showError(@StringRes int message);

        String getAuthCode();

        void setIsServiceRunning(boolean state);
    }
}
