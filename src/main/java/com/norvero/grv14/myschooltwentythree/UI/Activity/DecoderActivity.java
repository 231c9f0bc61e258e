/*
 * Shows a live camera QR reader and displays the text of the last code it read. onCreate either
 * builds the reader at once or asks for the camera permission. onRequestPermissionsResult builds
 * it when the answer is a grant. From then on onResume and onPause start and stop the camera, each
 * guarded by a null check on qr_view, because it stays null until permission is given.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.norvero.grv14.myschooltwentythree.R;

/**
 * Scans the QR code of an Aadhaar card and shows its text. The reader view opens the camera as
 * soon as it is shown, so it is only added once the camera permission is granted.
 */
public class DecoderActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    /**
     * Container that init_reader adds the reader view into at run time.
     */
    private FrameLayout qr_frame;
    /**
     * Null until init_reader runs; this is how the lifecycle methods tell whether there is a
     * camera to start or stop.
     */
    private QRCodeReaderView qr_view;
    private TextView qr_result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decoder_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Scan Aadhaar");
        getSupportActionBar().setElevation(0);
        qr_frame = (FrameLayout) findViewById(R.id.qr_frame);
        qr_result = (TextView) findViewById(R.id.qr_result);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            init_reader();
        } else {
            // onRequestPermissionsResult does not check request code 1; any answer whose first
            // result is a grant builds the reader.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Creates the reader, makes this activity its listener, adds it to qr_frame and starts the
     * camera. A second call would add a second reader view, so it is reached only from the two
     * permission paths.
     */
    private void init_reader() {
        qr_view = new QRCodeReaderView(this);
        qr_view.setOnQRCodeReadListener(this);
        qr_frame.addView(qr_view);
        qr_view.startCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from a cancelled request, counts as a refusal and only shows
        // the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            init_reader();
        } else {
            Toast.makeText(this, "Camera permission is needed to scan", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (qr_view != null) {
            qr_view.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qr_view != null) {
            qr_view.stopCamera();
        }
    }

    /**
     * Called for each decoded frame while a code stays in view; each call overwrites the shown
     * text, so only the latest read remains.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        qr_result.setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
