/*
 * Drives the receipt camera through a shadowed Camera whose JPEG callback gets an encoded image
 * tagged as rotated 90 degrees. Helpers give the device a back camera and its permissions, reach
 * CameraActivity through the redeem intent and the permission screen, and take a photo followed by
 * a two-second idle. The main case builds a two-section receipt, retakes the last section,
 * submits, and checks the dialog, the return to the dashboard and the new submitted-receipt entry.
 * A second case restarts the activity and counts preview views.
 */
package com.dev.ctd.ScanRecipt.Camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Looper;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dev.ctd.DashBoard.DashBoardActivity;
import com.dev.ctd.R;
import com.dev.ctd.ScanRecipt.ScanReceiptPermissionActivity;
import com.dev.ctd.SubmittedReceipt.SubmittedReceiptActivity;
import com.dev.ctd.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.PhotoCamera.class)
public class CameraTest {

    /** Robolectric's camera hands an empty picture to the JPEG callback; this one hands a JPEG as a device camera writes it. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * The Camera instance this shadow is attached to, passed to the JPEG callback.
         */
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                // A blank 300 x 400 image is encoded to a temp file, the EXIF orientation tag is
                // then written into that file, and only after that are the bytes read back.
                File file = File.createTempFile("photo", ".jpg");
                ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", file);
                ExifInterface exif = new ExifInterface(file.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                exif.saveAttributes();
                jpeg.onPictureTaken(Files.readAllBytes(file.toPath()), camera);
            } catch (Exception e) {
                // Checked exceptions are wrapped because the shadowed method cannot declare them.
                throw new RuntimeException(e);
            }
        }
    }


    /** Takes a photo as the user does, a moment after the last one. */
    public static void shoot(Activity camera) throws Exception {
        TestBackend.tap(camera.findViewById(R.id.clickImage));
        // Two seconds of idle let the capture and any delayed work finish before the next
        // assertion or shot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Puts a back camera in the device and grants the camera and storage permissions. */
    public static void giveCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered as camera id 0 with the back-facing flag.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the receipt camera for a retailer through Redeem and the permission screen. */
    static ActivityController<CameraActivity> openCamera(String retailer) throws Exception {
        giveCamera();
        Activity permission = Robolectric.buildActivity(ScanReceiptPermissionActivity.class, TestBackend.redeemAt(retailer)).setup().get();
        // Confirms the permission screen took the retailer from the redeem intent before moving
        // on.
        assertEquals("Scan the full " + retailer + " receipt.", TestBackend.text(permission, R.id.store_text));
        TestBackend.tap(permission.findViewById(R.id.continue_btn));
        // The continue tap only queues an intent, which is taken from the shadow and used to build
        // the camera activity.
        return Robolectric.buildActivity(CameraActivity.class, shadowOf(permission).getNextStartedActivity()).setup();
    }

    @Test
    public void photoSectionsRetakeAndSubmitUploadTheReceipt() throws Exception {
        TestBackend.loadHome(TestBackend.signInAsNewUser(), "102");
        CameraActivity camera = openCamera("Green Market").get();
        assertEquals("Take Photo", TestBackend.text(camera, R.id.txt_take_photo));
        shoot(camera);
        assertEquals(1, camera.getImageUris().size());
        // After the first shot the button offers a new section and a retake, and submit becomes
        // visible.
        assertEquals("Add Section", TestBackend.text(camera, R.id.txt_take_photo));
        assertEquals("Retake", TestBackend.text(camera, R.id.txt_retake));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.submitView).getVisibility());

        // A shutter tap with a photo already taken starts a new section: the label returns to Take
        // Photo and the caption reads Image 2, and the next shot makes two images.
        TestBackend.tap(camera.findViewById(R.id.clickImage));
        assertEquals("Take Photo", TestBackend.text(camera, R.id.txt_take_photo));
        assertEquals("Image 2", TestBackend.text(camera, R.id.textBottom1));
        shoot(camera);
        assertEquals(2, camera.getImageUris().size());
        // cancel_reload drops the latest section, taking the count from 2 to 1; shooting again
        // restores 2.
        TestBackend.tap(camera.findViewById(R.id.cancel_reload));
        assertEquals(1, camera.getImageUris().size());
        assertEquals("Take Photo", TestBackend.text(camera, R.id.txt_take_photo));
        shoot(camera);
        assertEquals(2, camera.getImageUris().size());

        TestBackend.tap(camera.findViewById(R.id.submit));
        // Submission finishes asynchronously, so the test polls for the alert dialog.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Receipt Submitted", shadowOf(done).getTitle().toString());
        // One multipart file per captured section, two here.
        assertEquals(2, camera.getMultiPartFiles().size());
        assertEquals("Thank you! Your receipt from Green Market has been submitted.",
                TestBackend.text(done, android.R.id.message));
        TestBackend.tap(done.getButton(AlertDialog.BUTTON_POSITIVE));
        // The dialog's positive button returns the user to the dashboard.
        assertEquals(DashBoardActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        // The receipt heads the submitted receipts, processed with the clipped deal's saving.
        Activity receipts = Robolectric.buildActivity(SubmittedReceiptActivity.class).setup().get();
        RecyclerView list = receipts.findViewById(R.id.recyclerView);
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        assertEquals("Receipt processed", TestBackend.text(list.getChildAt(0), R.id.title_status));
        assertEquals("+ AED 2.50", TestBackend.text(list.getChildAt(0), R.id.amount));
    }

    /** Leaving the camera and coming back shows one preview, not one per start. */
    @Test
    public void comingBackShowsOnePreview() throws Exception {
        TestBackend.signIn();
        ActivityController<CameraActivity> controller = openCamera("Green Market");
        // onStart runs twice on one instance, and the preview container must still end up with a
        // single child.
        controller.pause().stop().restart().resume(); // restart() runs onRestart and onStart
        CameraActivity camera = controller.get();
        assertEquals(1, ((ViewGroup) camera.findViewById(R.id.camera_preview)).getChildCount());
    }
}
