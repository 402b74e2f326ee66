/*
 * Stores a path string under one fixed key in the application-wide spUtil, so every caller shares
 * and overwrites the same entry.
 */
package com.wd.yiyangyun.chat.utils;

import com.wd.yiyangyun.app.DoctorBaseAppliction;

/**
 * 聊天相关的本地缓存：已上传到极光的头像地址
 */
public class SharePreferenceManager {

    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";

    public static void setCachedAvatarPath(String path) {
        DoctorBaseAppliction.spUtil.putString(KEY_CACHED_AVATAR_PATH, path);
    }
}
