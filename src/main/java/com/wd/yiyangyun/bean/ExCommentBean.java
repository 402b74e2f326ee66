package com.wd.yiyangyun.bean;

/**
 * 资讯文章的评论列表，与论坛的评论列表相同
 */
public class ExCommentBean extends CommentBean {
}
