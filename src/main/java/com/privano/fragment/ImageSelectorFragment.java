/*
 * Offers a dialog with camera and gallery buttons for choosing one image, then runs the chosen
 * file through resizing and a crop screen. A camera shot goes to a new file under the app
 * directory, and a gallery pick is resolved to a file path. Both are resized and passed to
 * ImageCropActivity, and the crop result is kept as a Uri before the dialog dismisses. onDismiss
 * then reports the cropped path, or null when nothing was cropped, to the IImageSelector listener.
 */
package com.privano.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.privano.ImageCropActivity;
import com.privano.R;
import com.privano.config.AppSetting;
import com.galdatro.DorfakDialogFragment;
import com.galdatro.ui.RippleView;
import com.galdatro.utils.ImageHelper;

import java.util.UUID;

public class ImageSelectorFragment extends DorfakDialogFragment implements View.OnClickListener {
    /**
     * Marks results coming back from the crop screen, kept apart from the camera and gallery codes
     * handled in the same switch.
     */
    private static final int REQ_CROP = 6259;
    private static final String EX_TITLE = "EX_TITLE";
    private static final String EX_PATH = "EX_PATH";

    private String title;

    private RippleView btnOpenCamera;
    private RippleView btnOpenGallery;

    private IImageSelector iImageSelector;
    private String path;

    public void setiImageSelector(IImageSelector iImageSelector) {
        this.iImageSelector = iImageSelector;
    }

    public static ImageSelectorFragment getInstance(String title) {
        ImageSelectorFragment fragment = new ImageSelectorFragment();
        Bundle args = new Bundle();
        args.putString(EX_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public ImageSelectorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects to be created through getInstance, which supplies the title argument read here.
        title = getArguments().getString(EX_TITLE);
        // The camera's file outlives a rebuild of this screen while the camera app is open.
        if (savedInstanceState != null)
            path = savedInstanceState.getString(EX_PATH);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EX_PATH, path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_image_selector, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


        btnOpenCamera = view.findViewById(R.id.btnOpenCamera);
        btnOpenCamera.setRippleColor(Color.BLUE);
        initButton(btnOpenCamera);

        btnOpenGallery = view.findViewById(R.id.btnOpenGallery);
        btnOpenGallery.setRippleColor(Color.BLUE);
        initButton(btnOpenGallery);

        setHasOptionsMenu(true);

        initToolbar(title,view,R.id.toolbar);
        return view;
    }

    /**
     * Takes the top drawable (index 1 of left, top, right, bottom), tints it with the primary
     * colour and sets it back as the only compound drawable. Each button therefore needs a top
     * icon in the layout.
     */
    private void initButton(RippleView button) {
        button.setOnClickListener(this);

        ColorStateList tintList = AppCompatResources.getColorStateList(getActivity(), R.color.colorPrimary);
        Drawable drawable = button.getCompoundDrawables()[1];
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, tintList);
        button.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Stays null until a crop succeeds; onDismiss treats null as no image chosen.
     */
    private Uri resultUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored and the
        // dialog stays open.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // The gallery pick is converted to a file path, replacing any path left from an
                // earlier camera attempt.
                case ImageHelper.REQUEST_GALLERY:
                    /////// Set Image from Gallery ///////

                    path = ImageHelper.getRealPathFromURI(getActivity(),data);
                    ImageHelper.getBitmapFromPathAndResize(path,1000);
                    crop();

                    break;
                // Uses the path chosen in onClick before the camera opened, or the one restored in
                // onCreate.
                case ImageHelper.REQUEST_CAMERA:
                    /////// Set Image TakeCamera ///////

                    ImageHelper.getBitmapFromPathAndResize(path,1000);
                    crop();
                    break;
                case REQ_CROP:
                    // The crop screen returns a path string, stored as a Uri so onDismiss can read
                    // it back with getPath.
                    resultUri = Uri.parse(ImageCropActivity.getPath(data));

                    // Dismissing here triggers onDismiss, which delivers the result.
                    dismiss();


                    break;
            }
        }
    }

    private void crop() {

        new ImageCropActivity().openActivity(ImageSelectorFragment.this, path, REQ_CROP);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnOpenCamera:
                // A random name gives each shot its own file, so a new photo does not overwrite an
                // earlier one.
                path = new AppSetting().getAppDir() + "/" + UUID.randomUUID() + ".jpg";
                ImageHelper.takeImageFromCamera(this, path);
                break;
            case R.id.btnOpenGallery:
                ImageHelper.selectImageFromGallery(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, including back or cancel, so the listener hears once per
        // dismissal with either the cropped path or null.
        if (iImageSelector != null) {
            if (resultUri != null)
                iImageSelector.onImageSelect(resultUri.getPath());
            else
                iImageSelector.onImageSelect(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        // getDialog is null when this fragment is shown embedded rather than as a dialog.
        // Otherwise the window is sized to its content.
        if (dialog != null) {
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );
        }
    }

    public interface IImageSelector {
        void onImageSelect(String path);
    }
}
