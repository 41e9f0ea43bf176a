/*
 * Displays the saved theme background in one ImageView. The stored string "not" means no theme is
 * chosen, and only a toast is shown. Any other value is first opened as an image URI through the
 * content resolver. If that throws, the string is used as a drawable resource name instead.
 */
package com.cyrerex.keyboard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrerex.keyboard.utils.Constants;
import com.cyrerex.keyboard.utils.PreferenceUtils;

public class TestImageActivity extends AppCompatActivity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_image);

        imageView = findViewById(R.id.testIV);

        String imagePath = PreferenceUtils.getInstance(getApplicationContext()).getCurrentTheme(Constants.SELECTED_THEME);

        // "not" is the sentinel for no selection; nothing is drawn in that case.
        if(imagePath.equals("not")) {
            Toast.makeText(this, "Not select Image", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Bitmap bitmap = null;
            BitmapDrawable background = null;

            try {
                // Decodes the full image from the content resolver; a value that cannot be opened
                // as an image throws and goes to the catch below.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imagePath));

                if(bitmap != null)
                    background = new BitmapDrawable(this.getResources(), bitmap);

                if(background != null)
                    imageView.setBackground(background);

            }
            catch(Exception ex) {
                ex.printStackTrace();

                // getIdentifier returns 0 when no drawable has that name, and
                // setBackgroundResource(0) then clears the background.
                int resId = getResources().getIdentifier(imagePath, "drawable", getPackageName());
                imageView.setBackgroundResource(resId);
            }

        }

    }
}
