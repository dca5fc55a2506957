/*
 * Tests of ImageSelectorFragment, the dialog that offers gallery or camera and hands one final
 * image path to its listener. A pick travels from MainActivity to the picker or camera intent,
 * back as an activity result, on to an ImageCropActivity intent, and back as the crop result to
 * the listener. The tests play each hop by reading the next started intent and feeding results in
 * with receiveResult. show() attaches a listener that appends every handed-back path to a list, so
 * the list's order shows which calls happened.
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.privano.config.AppSetting;
import com.privano.fragment.ImageSelectorFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageSelectionTest extends AppBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // A cancelled dialog hands back null; a gallery pick goes to the crop screen and its cropped path is handed back.
    @Test
    public void galleryImageIsCroppedAndHandedBack() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        // Cancelling must still call the listener, with null, which becomes the list's first
        // entry.
        show(m, got).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        ImageSelectorFragment f = show(m, got);
        f.getView().findViewById(R.id.btnOpenGallery).performClick();
        Intent pick = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File img = png(tmp.getRoot(), 400, 300);
        // The gallery result carries a file URI; the crop intent that follows has that file's path
        // in EX_PATH.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Intent crop = shadowOf(m).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(img.getPath(), crop.getStringExtra(ImageCropActivity.EX_PATH));
        // The path in the crop result goes to the listener unchanged, and the dialog is then
        // dismissed.
        shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(ImageCropActivity.EX_PATH, "/sdcard/img_crop.png"));
        // Exactly two calls are expected: null from the cancel, then the cropped path.
        assertEquals(Arrays.asList(null, "/sdcard/img_crop.png"), got);
        assertNull(fragment(m, ImageSelectorFragment.class));
    }

    // The camera writes through the FileProvider's content URI; its picture goes to the crop screen, also when the
    // screen was rebuilt while the camera app was open.
    @Test
    public void cameraPictureGoesToCropScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = controller.get();
        show(m, new ArrayList<>()).getView().findViewById(R.id.btnOpenCamera).performClick();
        Intent camera = shadowOf(m).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // EXTRA_OUTPUT has to be a content URI under the app's FileProvider authority, not a file
        // URI.
        assertEquals("content://com.privano.fileprovider", out.getScheme() + "://" + out.getAuthority());
        // The test writes a 40x30 JPEG through the content resolver, as a camera app writes to the
        // given URI.
        try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // recreate destroys and rebuilds MainActivity, so the result reaches a new instance; what
        // the app kept about the pending picture has to survive this.
        m = controller.recreate().get();
        // The camera hands back no data intent, so the picture can only be found through the
        // output URI.
        shadowOf(m).receiveResult(camera, Activity.RESULT_OK, null);
        String path = shadowOf(m).getNextStartedActivity().getStringExtra(ImageCropActivity.EX_PATH);
        // The crop path is the URI's last segment inside the app directory, so the content URI
        // maps onto a file there.
        assertEquals(new File(new AppSetting().getAppDir(), out.getLastPathSegment()).getPath(), path);
        // A width of 40 shows the file is the JPEG written above.
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());
    }

    private static ImageSelectorFragment show(MainActivity m, List<String> got) {
        ImageSelectorFragment f = ImageSelectorFragment.getInstance("image");
        // got::add records every handed-back path, nulls included.
        f.setiImageSelector(got::add);
        f.show(m.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }
}
