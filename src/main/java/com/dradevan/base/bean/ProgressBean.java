/*
 * Plain mutable holder for one download's file name, URL, local path, size, progress and the
 * finished and running markers, with accessors only.
 */
package com.dradevan.base.bean;

/**
 * 下载进度（表 download_info 的一行）
 */
public class ProgressBean {

    public boolean isFirstLocal; // 本地已有缓存
    private String fileName;
    private String url;
    private String path;
    private long size;
    private long progress;
    /**
     * Boxed Long, so unlike size and progress it stays null until set.
     */
    private Long finished;
    private Long isRunning;
    private int type;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public Long getFinished() {
        return finished;
    }

    public void setFinished(Long finished) {
        this.finished = finished;
    }

    /**
     * Returns the boxed value, so a caller unboxing it gets a NullPointerException when it was
     * never set.
     */
    public Long getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(Long isRunning) {
        this.isRunning = isRunning;
    }

    /**
     * Sets the same field as setIsRunning.
     */
    public void setRunning(Long isRunning) {
        this.isRunning = isRunning;
    }

    public void setType(int type) {
        this.type = type;
    }
}
