/*
 * Subclass that adds nothing, so it behaves exactly like AlbumImageCaseAdapter, only as a separate
 * type.
 */
package com.wd.yiyangyun.adapter;

import android.app.Activity;

import java.util.List;

/**
 * 添加患者的病历图片，与疾病诊断图片相同
 */
public class AlbumImageCaseAdapter2 extends AlbumImageCaseAdapter {

    public AlbumImageCaseAdapter2(List<String> list, Activity activity) {
        super(list, activity);
    }
}
