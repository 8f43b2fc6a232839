// Stand-in for Android Image Cropper's CropImage: there is no cropping UI; start() opens the
// system image picker for result (request code CROP_IMAGE_ACTIVITY_REQUEST_CODE) and
// getActivityResult() reads the picked image's Uri from the returned Intent.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Kept for callers; the picker never returns it (a cancelled pick gives RESULT_CANCELED). */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    /** The uri is kept but not used: the user always picks an image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The picked image's Uri, or a null Uri and an error when data holds none. */
    public static ActivityResult getActivityResult(Intent data) {
        Uri uri = data == null ? null : data.getData();
        return new ActivityResult(uri, uri == null ? new Exception("No image was picked") : null);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Just kept; there are no guidelines to draw. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(pickIntent(), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /** The result arrives in fragment.onActivityResult. */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(pickIntent(), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private static Intent pickIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        private ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        /** Null when an image was picked. */
        public Exception getError() {
            return error;
        }
    }
}
