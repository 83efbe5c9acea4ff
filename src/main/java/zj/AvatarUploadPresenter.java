/*
 * Turns a gallery pick or camera capture into image bytes on an IO thread and uploads them through
 * the profile repository. Back on the main thread, it stores the returned address in the service's
 * notes, adds the service to the service manager again and loads the address into the host's
 * avatar view. The host starts pickPhotoIntent or takePhotoIntent for result with the matching
 * request code and forwards the result here.
 */
package zj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import ak.AvatarHost;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import nd.UserProfileRepository;
import services.AppServices;

/**
 * Makes a picture the account's avatar: a photo picked from the gallery or taken with the camera
 * (the host starts the intents below for result) is uploaded, kept as the service's avatar
 * address (its notes) and shown in the host's avatar view.
 */
public class AvatarUploadPresenter {
    /**
     * handleActivityResult ignores any other request code.
     */
    public static final int REQUEST_PICK_PHOTO = 3001;
    public static final int REQUEST_TAKE_PHOTO = 3002;

    public Service service;
    private final AvatarHost host;
    private final UserProfileRepository repository;
    private final Activity activity;

    public AvatarUploadPresenter(AvatarHost host, UserProfileRepository repository, Service service, Activity activity) {
        this.host = host;
        this.repository = repository;
        this.service = service;
        this.activity = activity;
    }

    public static Intent pickPhotoIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static Intent takePhotoIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public void onActivityResult(int requestCode, Intent data) {
        handleActivityResult(requestCode, data);
    }

    /** True when the result was one of the photo requests (and the upload has started). */
    public boolean handleActivityResult(int requestCode, Intent data) {
        if ((requestCode != REQUEST_PICK_PHOTO && requestCode != REQUEST_TAKE_PHOTO) || data == null || service == null) {
            return false;
        }
        // The service is captured now, so a later change to the public service field does not
        // touch this upload.
        Service target = service;
        Single.fromCallable(() -> {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            // Without an output file, the camera returns its picture as a Bitmap in the data
            // extra, which is re-encoded here as JPEG at quality 90. A gallery pick is copied from
            // its content URI as is.
            if (requestCode == REQUEST_TAKE_PHOTO) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, image);
            } else {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) image.write(buffer, 0, n);
                }
            }
            return repository.uploadAvatar(target, image.toByteArray());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(url -> {
            target.notes = url;
            AppServices.getInstance().getServiceManager().add(target);
            // The host may have no avatar view by then; the placeholder shows until the new
            // picture loads.
            if (host.getAvatarView() != null) {
                Glide.with(host.getAvatarView()).load(url).placeholder(R.drawable.user_photo).into(host.getAvatarView());
            }
        }, e -> Logger.error("AvatarUpload", e));
        // Failures are logged by the subscription and are not reported to the caller.
        return true;
    }
}
