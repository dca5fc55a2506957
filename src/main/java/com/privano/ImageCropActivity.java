/*
 * Lets the user crop or rotate an image whose location arrives in the EX_PATH extra, then saves
 * the crop as a PNG and returns its path as the activity result. onCreate turns the incoming path
 * into a file URI string and calls init, which binds the views, loads the image into the
 * CropImageView and wires the buttons. Each shape or rotate button changes the crop view and
 * recolours the tab row through selectedCrop. The done button runs saveBitmap, which crops and
 * writes on a worker thread and then finishes on the main thread through a Handler. Callers start
 * the screen with openActivity and read the result with getPath.
 */
package com.privano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.privano.config.AppSetting;
import com.galdatro.DorfakActivity;
import com.galdatro.network.ImageLoaderHelper;
import com.galdatro.ui.RippleView;
import com.galdatro.ui.materialdialog.MaterialDialog;
import com.galdatro.utils.ImageHelper;
import com.galdatro.utils.Utils;
import com.isseiaoki.simplecropview.CropImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.util.UUID;

public class ImageCropActivity extends DorfakActivity {
    /**
     * Key for the image path in both the launching intent and the result intent.
     */
    public static final String EX_PATH = "EX_PATH";
    private String path;
    CropImageView cropImageView;
    LinearLayout tab_layout;
    HorizontalScrollView tab_bar;

    RippleView btnFitImage;
    RippleView btn1_1;
    RippleView btn3_4;
    RippleView btn4_3;
    RippleView btn9_16;
    RippleView btn16_9;
    RippleView btnCustom;
    RippleView btnFree;
    RippleView btnCircleCrop;
    RippleView btnShowCircleButCropAsSquare;
    RippleView btnCloseCrop;
    RippleView btnRotateLeft;
    RippleView btnRotateRight;
    RippleView btnDoneCrop;
    Activity activity;
    private ImageLoaderHelper imageLoaderHelper;
    /**
     * Output path picked in saveBitmap; the worker thread may overwrite it and the Handler
     * callback then reads it.
     */
    private String src;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_crop);

        path = getIntent().getExtras().getString(EX_PATH);
        if (path.startsWith("/")) {
            path = "file://" + path;
        } else if (path.startsWith("content")) {
            path = "file://" + ImageHelper.getRealPathFromURI(this, Uri.parse(path));
        }

        // Runs after setContentView because init looks up views from that layout.
        init();

    }

    private void init() {
        activity = this;
        tab_layout = findViewById(R.id.tab_layout);
        tab_bar = findViewById(R.id.tab_bar);
        cropImageView = findViewById(R.id.cropImageView);
        btnFitImage = findViewById(R.id.btnFitImage);
        btn1_1 = findViewById(R.id.btn1_1);
        btn3_4 = findViewById(R.id.btn3_4);
        btn4_3 = findViewById(R.id.btn4_3);
        btn9_16 = findViewById(R.id.btn9_16);
        btn16_9 = findViewById(R.id.btn16_9);
        btnCustom = findViewById(R.id.btnCustom);
        btnFree = findViewById(R.id.btnFree);
        btnCircleCrop = findViewById(R.id.btnCircleCrop);
        btnShowCircleButCropAsSquare = findViewById(R.id.btnShowCircleButCropAsSquare);
        btnCloseCrop = findViewById(R.id.btnCloseCrop);
        btnRotateLeft = findViewById(R.id.btnRotateLeft);
        btnRotateRight = findViewById(R.id.btnRotateRight);
        btnDoneCrop = findViewById(R.id.btnDoneCrop);

        imageLoaderHelper = new ImageLoaderHelper(activity, false, true);
        imageLoaderHelper.load(cropImageView, null, null, path, ImageView.ScaleType.FIT_CENTER,
                new ImageLoaderHelper.IListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure the image is requested again through the shorter overload,
                        // which passes no listener.
                        imageLoaderHelper.load(cropImageView,path);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The progress indicator from the base activity is hidden only when this
                        // listener sees a successful load.
                        hideProgress();
                    }
                });
        btnFitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                selectedCrop(btnFitImage);
            }
        });
        btn1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                selectedCrop(btn1_1);
            }
        });
        btn3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                selectedCrop(btn3_4);
            }
        });
        btn4_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                selectedCrop(btn4_3);
            }
        });
        btn9_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                selectedCrop(btn9_16);
            }
        });
        btn16_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                selectedCrop(btn16_9);
            }
        });
        btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses a fixed 7 by 5 ratio instead of a CropMode constant.
                cropImageView.setCustomRatio(7, 5);
                selectedCrop(btnCustom);
            }
        });
        btnFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                selectedCrop(btnFree);
            }
        });
        btnCircleCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                selectedCrop(btnCircleCrop);
            }
        });
        btnShowCircleButCropAsSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                selectedCrop(btnShowCircleButCropAsSquare);
            }
        });
        btnRotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rotation leaves the crop mode as it is, yet the rotate button still takes the
                // highlight.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                selectedCrop(btnRotateLeft);
            }
        });
        btnRotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                selectedCrop(btnRotateRight);
            }
        });
        // Highlights the fit-image tab before any click, so one tab is marked from the start.
        selectedCrop(btnFitImage);

        btnDoneCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveBitmap();
            }
        });
        btnCloseCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // The 10 ms delay lets the scroll view lay out first, because fullScroll needs measured
        // sizes to reach the right end of the tab bar.
        tab_bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                tab_bar.fullScroll(View.FOCUS_RIGHT);
            }
        }, 10);

    }

    /**
     * Paints every child of tab_layout gray and then paints the chosen one in the danger colour.
     * Each child is cast to RippleView, so any other view type placed in that layout would throw.
     * A null argument leaves every tab gray.
     */
    private void selectedCrop(RippleView rippleView) {
        for (int i = 0; i < tab_layout.getChildCount(); i++) {
            ((RippleView) tab_layout.getChildAt(i)).setTextColor(getResources().getColor(R.color.gray_90));
        }
        if (rippleView != null) {
            rippleView.setTextColor(getResources().getColor(R.color.colorDanger));
        }

    }

    private void close() {
        // The negative button, labelled yes, closes the screen without setting a result, and the
        // positive button, labelled no, only dismisses the dialog.
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog.setNegativeButton(R.string.close_yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                finish();
            }
        });
        materialDialog.setPositiveButton(R.string.close_no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
        materialDialog.setMessage(activity.getString(R.string.exit_edit_confirm))
                .setTitle(R.string.exit).show();
    }

    /**
     * Builds the output name from the source file name without its extension. indexOf must be
     * greater than 0, so a name that starts with its only dot, such as ".img", stays whole. For
     * example, "photo.v2.jpg" becomes "photo.v2", giving "<appDir>/photo.v2_crop.png". If that
     * file already exists, a random UUID goes right after the base name, and the loop repeats
     * until the name is unused.
     */
    private void saveBitmap() {
        showProgress();
        File file = new File(path);
        String fileName = file.getName();
        if (fileName.indexOf(".") > 0) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }
        src = new AppSetting().getAppDir() + "/" + fileName + "_crop.png";
        while (new File(src).exists()) {
            src = new AppSetting().getAppDir() + "/" + fileName + UUID.randomUUID() + "_crop.png";
        }
        // The Handler is created on the thread that calls saveBitmap, the UI thread when the done
        // button is clicked, so handleMessage runs there and may touch the activity.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                hideProgress();
                Intent intent = new Intent();
                intent.putExtra(EX_PATH, src);
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Cropping and writing run off the main thread; src is read here after being set
                // above.
                Bitmap bitmap = cropImageView.getCroppedBitmap();
                try {
                    ImageHelper.saveBitmapToSD(bitmap, src);
                } catch (Exception e) {
                    // Fall back to the original image when saving fails
                    src = path;
                    Utils.saveLog(getApplicationContext(), AppSetting.MARKET_TYPE, "HERR",
                            getApplicationContext().getPackageName(), e.toString());
                }
                // Sent whether or not saving succeeded, so the activity always finishes with
                // RESULT_OK.
                handler.sendEmptyMessage(0);
            }
        };
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * Reads the path returned in the result intent; it is null if the extra is absent.
     */
    public static String getPath(Intent data) {
        return data.getStringExtra(EX_PATH);
    }

    /**
     * Instance method, so callers need an ImageCropActivity object; the caller's onActivityResult
     * receives the result under requestCode.
     */
    public void openActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EX_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment routes the result to the fragment's onActivityResult;
     * fragment.getActivity() must not be null.
     */
    public void openActivity(Fragment fragment, String path, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ImageCropActivity.class);
        intent.putExtra(EX_PATH, path);
        fragment.startActivityForResult(intent, requestCode);
    }
}
