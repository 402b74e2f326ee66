package com.wd.yiyangyun.bean;

/**
 * 收藏的论坛帖子，与论坛帖子列表相同（informationId 为收藏记录的 id）
 */
public class CollectForumBean extends ForumBean {
}
