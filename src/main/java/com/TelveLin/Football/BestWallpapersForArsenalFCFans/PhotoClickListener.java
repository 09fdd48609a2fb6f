package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

/**
 * Notified when the user clicks a single photo.
 */
public interface PhotoClickListener {

    /**
     * @param photoId adapter position of the clicked photo
     */
    void openPhotoDetail(int photoId);
}
