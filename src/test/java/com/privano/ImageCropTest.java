/*
 * Tests of ImageCropActivity, driven through its buttons on a 400x300 PNG written to a temporary
 * folder: ratio buttons, rotation, the saved result and the close confirmation. open() starts the
 * screen with the image path in EX_PATH and waits until the crop view holds a bitmap. done()
 * presses Done, waits for the activity to finish, checks the result code and path, and returns the
 * saved image's size as "WxH".
 */
package com.privano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.isseiaoki.simplecropview.CropImageView;
import com.privano.config.AppSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

public class ImageCropTest extends AppBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // A square crop of a 400x300 image is saved as a 300x300 PNG in the app directory and returned.
    @Test
    public void squareCropIsSavedAndReturned() throws Exception {
        ImageCropActivity a = open();
        a.findViewById(R.id.btn1_1).performClick();
        // 1:1 on 400x300 keeps the full height, giving 300x300.
        assertEquals("300x300", done(a));
    }

    // Rotation comes before the ratio (16:9 of the turned 300x400 image); closing asks first and only close_yes leaves.
    @Test
    public void rotationThenRatioAndCloseConfirm() throws Exception {
        ImageCropActivity a = open();
        a.findViewById(R.id.btnRotateRight).performClick();
        a.findViewById(R.id.btn16_9).performClick();
        // After rotating, the image is 300 wide and 400 tall; 16:9 at full width is 300 by
        // 300*9/16 = 168.75, saved as 169.
        assertEquals("300x169", done(a));
        a = open();
        a.findViewById(R.id.btnCloseCrop).performClick();
        assertEquals(a.getString(R.string.exit_edit_confirm), dialogMessage());
        clickDialogButton(com.galdatro.R.id.btnDialogPositive);
        // The positive button keeps the editor open.
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btnCloseCrop).performClick();
        clickDialogButton(com.galdatro.R.id.btnDialogNegative);
        // After the negative button the activity finishes.
        assertTrue(a.isFinishing());
    }

    private ImageCropActivity open() throws Exception {
        Intent i = new Intent(app, ImageCropActivity.class).putExtra(ImageCropActivity.EX_PATH, png(tmp.getRoot(), 400, 300).getPath());
        ImageCropActivity a = Robolectric.buildActivity(ImageCropActivity.class, i).setup().get();
        CropImageView v = a.findViewById(R.id.cropImageView);
        // The bitmap arrives after setup, so buttons are pressed only once it is there.
        waitFor(() -> v.getDrawable() instanceof BitmapDrawable);
        return a;
    }

    private static String done(ImageCropActivity a) {
        a.findViewById(R.id.btnDoneCrop).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String p = shadowOf(a).getResultIntent().getStringExtra(ImageCropActivity.EX_PATH);
        // p doubles as the failure message, so a wrong location shows the actual path; it must sit
        // under AppSetting's app directory and end in .png.
        assertTrue(p, p.startsWith(new AppSetting().getAppDir() + "/") && p.endsWith(".png"));
        Bitmap b = BitmapFactory.decodeFile(p);
        return b.getWidth() + "x" + b.getHeight();
    }
}
