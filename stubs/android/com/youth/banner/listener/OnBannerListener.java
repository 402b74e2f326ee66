/* Replacement for Banner (com.youth.banner), which no registry serves: a tap on the banner. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
