// Stand-in for ARL photo logging's ArlPhotoLoggingControl: shows photos; its camera writes a blank image.
package com.arl.shipping.photologging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ArlPhotoLoggingControl extends LinearLayout {
    private List<Photo> photos = new ArrayList<>();

    public ArlPhotoLoggingControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
        removeAllViews();
        for (Photo photo : this.photos) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
            addView(image, 96, 96);
        }
    }

    public void takePhoto() {
        String id = UUID.randomUUID().toString();
        File file = new File(getContext().getFilesDir(), id + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        photos.add(new Photo(id, file.getPath()));
    }
}
