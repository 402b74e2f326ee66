package com.wd.yiyangyun.bean;

/**
 * 视频的评论列表，与论坛的评论列表相同
 */
public class VideoCommentBean extends CommentBean {
}
