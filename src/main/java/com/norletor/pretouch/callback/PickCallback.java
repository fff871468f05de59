/*
 * Images, videos and image paths from a Uri are each handled separately. Overriding onPhotoTaken
 * is needed only to treat camera shots apart from other images.
 */
package com.norletor.pretouch.callback;

/**
 * Receives what the user picked in the album or camera pickers, as a file path.
 */
public interface PickCallback {
    void onImagePicked(String path);

    void onVideoPicked(String path);

    void onImageUriPicked(String path);

    /**
     * A photo just taken with the camera is a picked image.
     */
    default void onPhotoTaken(String path) {
        onImagePicked(path);
    }
}
