/*
 * Holds one video's title, file address, width and height. They are set once in the constructor
 * and, with no setters, can only be read afterwards.
 */
package com.wd.yiyangyun.douyinvideolist.entity;

/**
 * 一个视频：标题、视频地址、宽高（封面地址由调用者给出，不用）
 */
public class VideoEntity {

    private String title;
    private String fileUrl;
    /**
     * width and height are stored as given, with no check for zero or negative values.
     */
    private int width;
    private int height;

    public VideoEntity(String title, String coverUrl, String fileUrl, int width, int height) {
        this.title = title;
        this.fileUrl = fileUrl;
        this.width = width;
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
