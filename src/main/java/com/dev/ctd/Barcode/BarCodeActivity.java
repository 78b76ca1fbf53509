/*
 * Screen that shows a retailer's name and a CODE_128 barcode fetched for that retailer, acting as
 * the view for BarcodePresenter. onCreate binds the views and creates the presenter. Each onStart
 * passes the launching intent to the presenter, which calls back showLoader, setText,
 * generateBarcodeImage, hideLoader and setIsServiceRunning. generateBarcodeImage turns the
 * returned value into a black-and-white bitmap with ZXing, and the stored service flag is handed
 * to the shared back-press logic.
 */
package com.dev.ctd.Barcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.ctd.Constants;
import com.dev.ctd.NetworkErrorActivity;
import com.dev.ctd.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Activity that shows the barcode of a retailer.
 */
public class BarCodeActivity extends AppCompatActivity implements BarcodeContract.View {
@BindView(R.id.barCode)
    TextView barCode;
@BindView(R.id.store_text) TextView store_text;
@BindView(R.id.imageView) ImageView image;
@BindView(R.id.barImage) ImageView barImage;
@BindView(R.id.pro_view) ProgressBar progressBar;
@BindView(R.id.continue_btn) Button done;
    private boolean isServiceRunning = false;
    private BarcodePresenter mPresenter;

    public BarCodeActivity() {
        // Required empty public constructor
    }

    /**
     * to get encoded barcode bitmap
     * @param toEncode string that you wish to display
     * @param encodingType of barcode you would like to display
     * @param desiredWidth width int bitmap
     * @param desiredHeight height int bitmap
     * @return bitmap which can be set to imageview
     * @throws WriterException exception
     */
    private Bitmap encodeAsBitmap(String toEncode, BarcodeFormat encodingType,
                                  int desiredWidth, int desiredHeight) throws WriterException {
        if (toEncode == null) {
            return null;
        }
        // Hints stay null unless a character set is needed, leaving the writer's default encoding.
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(toEncode);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            // Returning null here makes the caller clear the image, since setImageBitmap then
            // receives null.
            result = writer.encode(toEncode, encodingType, desiredWidth, desiredHeight, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The bitmap is sized from the matrix, which may differ from the requested width and
        // height.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: with a width of 600, row 2 starts at index 1200.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {

        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            // Any character above 0xFF, outside ISO-8859-1, selects UTF-8; "AB12" or "é" (0xE9)
            // return null.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
    @Override
    public void setText(String text) {
        store_text.setText(text);
    }

    private void setToolBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Blanking the default title leaves only the custom toolbar_title text visible.
        setTitle("");
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        //back button of toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title.setText("Scan Barcode");
    }

    /**
     * To generate bar code image
     * @param value textual code that has to be converted
     */
    @Override
    public void generateBarcodeImage(String value) {
        // A null value leaves both the text and the image unchanged.
        if(value == null){
            return;
        }
        barCode.setText(value);
        Bitmap bitmap;
        try {
                // The bitmap is requested at 600 by 300; any exception from encoding is only
                // printed, and the previous image stays.
                bitmap = encodeAsBitmap(value, BarcodeFormat.CODE_128, 600, 300);
                barImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAuthCode() {
        // Returns an empty string when no auth code has been stored.
        return Constants.getSharedPreferences(this).getString(Constants.AUTH_CODE, "");

    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
        done.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The flag tells the shared back logic whether the barcode request is still running.
        Constants.onBackLogic(this, isServiceRunning);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code);
        // Binding must follow setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);
        setToolBar();
        mPresenter = new BarcodePresenter(this);
        Constants.FireBaseAnalytics(this,R.string.BarcodeRetailerScreen);
    }

    @OnClick(R.id.continue_btn)
    void onDoneClick() {
      finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running this in onStart repeats the retailer lookup and barcode request each time the
        // activity becomes visible again.
        mPresenter.handleIntent(getIntent());
    }
    @Override
    public void setIsServiceRunning(boolean isServiceRunning) {
        this.isServiceRunning = isServiceRunning;
    }
    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
        done.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNetworkError(@StringRes int message) {
        // The message id is not forwarded; the error screen opens without extras.
        startActivity(new Intent(this, NetworkErrorActivity.class));
    }
}
