/*
 * Runs a capture screen for an ID-card photo. A shutter tap takes a picture, crops it to the
 * on-screen frame and saves it to the "i1" path, then opens CameraPreviewActivity with request
 * code 888. This screen returns RESULT_OK to its caller only after the preview returns RESULT_OK,
 * and a cancelled preview leaves the camera open for a retake. While the screen is open, an
 * accelerometer listener restarts the preview and refocuses when the phone moves. The flash popup
 * calls back into setFlash, which changes the flash mode and the button icon.
 */
package com.evtedex.open.activity.upload;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtedex.commonlib.BaseActivity;
import com.evtedex.commonlib.utils.BitMapUtils;
import com.evtedex.open.R;
import com.evtedex.open.interfaces.FlashCallBack;
import com.evtedex.open.view.CameraFlashPopupWindow;
import com.evtedex.open.view.CustomCamera;
import com.jakewharton.rxbinding3.view.RxView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CustomCameraActivity extends BaseActivity implements FlashCallBack, SensorEventListener {
    public static final int REQUEST_CODE = 19;
    public static final int RESULT_CODE = 20;
    /**
     * These are the values of the "i2" extra; initView compares cameraType with the literals 1 and
     * 2, which equal them, to pick the hint text.
     */
    public static final int TYPE_IDCARD_FRONT = 1;
    public static final int TYPE_IDCARD_BACK = 2;

    private int cameraType;
    private String imagePath; // 存储的图片文件位置（crop之后的）

    private TextView hintText;
    private RelativeLayout centerView;
    private ImageView cropImage;
    private ImageView closeButton;
    private ImageView flashButton;
    private CustomCamera camera;
    private View optionView;
    private View cropContainer;
    /**
     * These hold the previous accelerometer reading per axis, so each event is compared with the
     * one just before it.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * While true, the next sensor event only seeds lastX, lastY and lastZ and triggers nothing.
     */
    private boolean sensorInitialized = true;

    private CameraFlashPopupWindow flashPopup;

    /**
     * Returns an empty string for a null intent; otherwise it returns the "result" extra, which
     * getStringExtra gives as null when it is absent.
     */
    public static String getResult(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra("result");
        }
        return "";
    }

    /**
     * The popup is anchored just right of the flash button and level with its top: x is the
     * button's screen x plus its width.
     */
    private void showFlashPopup() {
        if (this.flashPopup == null) {
            return;
        }
        int[] location = new int[2];
        this.flashButton.getLocationOnScreen(location);
        this.flashPopup.showAtLocation(this.flashButton, Gravity.NO_GRAVITY, location[0] + this.flashButton.getWidth(), location[1]);
    }

    private void takePicture() {
        this.camera.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // With no target path the captured bytes are dropped and the preview is not
                // opened.
                if (imagePath != null) {
                    File imageFile = new File(imagePath);
                    // Any earlier capture is deleted, and missing parent folders are created
                    // before the new file is written.
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    if (!imageFile.getParentFile().exists()) {
                        imageFile.getParentFile().mkdirs();
                    }

                    try {
                        CustomCamera surface = CustomCameraActivity.this.camera;
                        // The crop box is passed as fractions of the camera surface. For example,
                        // with the surface at left 0 and 1000 px wide and the frame spanning 100
                        // to 900, left is 0.1 and right is 0.9. Top and bottom use cropImage
                        // against the surface height, so 200 and 600 of 800 give 0.25 and 0.75.
                        float left = ((float)cropContainer.getLeft() - surface.getLeft()) / surface.getWidth();
                        float top = (float)cropImage.getTop() / surface.getHeight();
                        float right = (float)cropContainer.getRight() / surface.getWidth();
                        float bottom = (float)cropImage.getBottom() / surface.getHeight();
                        BitMapUtils.saveBitMap(CustomCameraActivity.this, imagePath, data, left, top, right, bottom, true);
                        Intent intent = new Intent(CustomCameraActivity.this.mContext, CameraPreviewActivity.class);
                        intent.putExtra("i1", imagePath);
                        // onActivityResult does not check this request code; any RESULT_OK that
                        // comes back closes this screen as well.
                        startActivityForResult(intent, 888);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initId() {
        camera = findViewById(R.id.camera_surface);
        cropContainer = findViewById(R.id.camera_crop_container);
        cropImage = findViewById(R.id.camera_crop);
        closeButton = findViewById(R.id.imgClose);
        flashButton = findViewById(R.id.imgFlash);
        optionView = findViewById(R.id.camera_option);
        hintText = findViewById(R.id.hintText);
    }

    private void initListener() {
        // This listener stays registered until onDestroy unregisters it, so the screen reacts to
        // movement for its whole life.
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);

        // Throttling keeps a second takePhoto from starting within one second of the first.
        RxView.clicks(findViewById(R.id.camera_take))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> takePicture());
        RxView.clicks(findViewById(R.id.camera_surface))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Tapping the preview focuses only once the camera is open and isStart is set;
                    // earlier taps do nothing.
                    if (camera != null && camera.getCamera() != null) {
                        if (camera.isStart) {
                            camera.focus();
                        }
                    }
                });
        RxView.clicks(findViewById(R.id.imgClose))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> finish());

        RxView.clicks(findViewById(R.id.imgFlash))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> showFlashPopup());
    }

    private void initView() {
        // The popup gets this activity as its FlashCallBack, so choosing a mode in it calls
        // setFlash.
        flashPopup = new CameraFlashPopupWindow(this, this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setEnableGesture(false);
        // Any other type leaves the hint text from the layout unchanged.
        if (cameraType == 1) {
            hintText.setText(getResources().getString(R.string.camera_hint_zheng));
        } else if (cameraType == 2) {
            hintText.setText(getResources().getString(R.string.camera_hint_fan));
        }

        centerView = findViewById(R.id.centerview);
        // The centre view is resized to the preview's aspect ratio at the surface's current
        // height. For example, a 1920x1080 preview on a 1000 px surface gives 1920*1000/1080,
        // which integer division makes 1777. The resize is skipped while the height is still 0.
        camera.registerCallBack(new CustomCamera.OnCameraCallBack() {
            @Override
            public void onPreViewSizeCallBack(Camera.Size size) {
                final int height = camera.getHeight();
                if (height > 0) {
                    final int width = size.width * height / size.height;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
                    params.width = width;
                    centerView.setLayoutParams(params);
                    centerView.requestLayout();
                    centerView.invalidate();
                }
            }
        });
    }

    @Override
    protected int getWrapBackgroundColor() {
        return statusBarColor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled preview falls through, so the camera stays open for another shot.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 横屏时不进行处理
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        // 横竖屏切换后的屏幕方向
        int screenOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type defaults to 1, the front-side hint. Both extras are read before initView, which
        // uses cameraType.
        cameraType = getIntent().getIntExtra("i2", 1);
        imagePath = getIntent().getStringExtra("i1");
        setContentView(R.layout.activity_customcamera);
        initId();
        initView();
        initListener();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void setFlash(int status) {
        this.camera.switchFlashLight(status);
        // Status 2 shows the flash-on icon and 3 the flash-off icon; every other value shows the
        // auto icon. switchFlashLight receives the same raw status.
        if (status == 2) {
            this.flashButton.setImageResource(R.drawable.openflash_black);
        } else if (status == 3) {
            this.flashButton.setImageResource(R.drawable.closeflash_black);
        } else {
            this.flashButton.setImageResource(R.drawable.autoflash_black);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (sensorInitialized) {
            lastX = x;
            lastY = y;
            lastZ = z;
            sensorInitialized = false;
            return;
        }

        float diffX = Math.abs(lastX - x);
        float diffY = Math.abs(lastY - y);
        float diffZ = Math.abs(lastZ - z);
        // Movement counts only when one axis changes by more than 2.5 m/s² between two readings;
        // for example, y going from 9.8 to 6.9 differs by 2.9 and triggers a restart and refocus.
        final float TOLERANCE = (float) 2.5;
        if (diffX > TOLERANCE || diffY > TOLERANCE || diffZ > TOLERANCE) {
            if (camera != null && camera.getCamera() != null) {
                if (camera.isStart) {
                    camera.startPreview();
                    camera.focus();
                }
            }
        }
        // The baseline moves on every event, so only sudden changes trigger and a slow tilt does
        // not.
        lastX = x;
        lastY = y;
        lastZ = z;
    }
}
