// Stand-in for lzy ImagePicker (the app's fork: com.lzy.imagepicker.bean.ImageItem), written for
// this project: one picked or uploaded image. Kept in Java with public fields, as in the library:
// the Kotlin callers use its fields as platform types (assigning nullable values and reading them
// as non-null) and the Java callers read the fields and getPath().
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public Long size;
    public Integer width;
    public Integer height;
    public String mimeType;
    public Long addTime;

    /** Path on this device before the file was uploaded and path took the remote address. */
    public String localPath;
    public String url;
    public String date;
    public String audit;
    public Boolean uploadStatus;
    public boolean isDelete;
    public boolean isUploadSuccess;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Two items are the same image when path (ignoring case) and time added match. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageItem)) return false;
        ImageItem item = (ImageItem) o;
        boolean samePath = path == null ? item.path == null : path.equalsIgnoreCase(item.path);
        boolean sameTime = addTime == null ? item.addTime == null : addTime.equals(item.addTime);
        return samePath && sameTime;
    }

    @Override
    public int hashCode() {
        int h = path == null ? 0 : path.toLowerCase().hashCode();
        return h * 31 + (addTime == null ? 0 : addTime.hashCode());
    }
}
