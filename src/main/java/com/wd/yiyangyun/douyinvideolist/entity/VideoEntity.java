package com.wd.yiyangyun.douyinvideolist.entity;

/**
 * 一个视频：标题、封面、视频地址、宽高（用来决定封面的缩放方式）
 */
public class VideoEntity {

    private String title;
    private String coverUrl;
    private String fileUrl;
    private int width;
    private int height;

    public VideoEntity(String title, String coverUrl, String fileUrl, int width, int height) {
        this.title = title;
        this.coverUrl = coverUrl;
        this.fileUrl = fileUrl;
        this.width = width;
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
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
