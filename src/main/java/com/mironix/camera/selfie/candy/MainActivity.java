/*
 * Shows the photo at HomeScreen.selectedImageUri. On save it copies that photo's bytes into a new
 * file in AdManager.defaultFileLocation, then opens ShareActivitySingle with the file's path under
 * SELECTED_PHOTO. Showing and saving each open the Uri on their own through the content resolver.
 */
package com.mironix.camera.selfie.candy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.mironix.camera.selfie.candy.utils.ShareActivitySingle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The editor screen: shows HomeScreen.selectedImageUri and hands it, saved as a file in
 * AdManager.defaultFileLocation, to the share screen.
 */
public class MainActivity extends Activity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // Decoding reads the whole stream and the bitmap is only displayed; an IOException
            // leaves the image view empty.
            InputStream in = getContentResolver().openInputStream(HomeScreen.selectedImageUri);
            ((ImageView) findViewById(R.id.img_editor)).setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Null means the copy failed; the editor then stays open and nothing is started.
        File photoFile = savePhoto();
        if (photoFile != null) {
            Intent intent = new Intent(this, ShareActivitySingle.class);
            intent.putExtra("SELECTED_PHOTO", photoFile.getPath());
            startActivity(intent);
        }
    }

    private File savePhoto() {
        File folder = new File(AdManager.defaultFileLocation);
        // If the folder still does not exist after mkdirs, creating the output stream throws and
        // savePhoto returns null.
        folder.mkdirs();
        // The current time in milliseconds keeps file names distinct between saves.
        File photoFile = new File(folder, "PHOTO_" + System.currentTimeMillis() + ".png");
        try {
            InputStream in = getContentResolver().openInputStream(HomeScreen.selectedImageUri);
            OutputStream out = new FileOutputStream(photoFile);
            try {
                // Copies raw bytes in 8 KB chunks, so the saved file is identical to the source
                // whatever its format, despite the .png name.
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return photoFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
