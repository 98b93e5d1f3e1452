package com.quavavex.bbpaylibrary.other_model;

import java.util.List;

/**
 * One batch of picked photos being uploaded: how many are done and whether the batch is finished.
 */
public class ImageJudgeBean {

    private List<String> photos;
    private int count;
    private boolean success;

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
