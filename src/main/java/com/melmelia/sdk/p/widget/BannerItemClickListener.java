package com.melmelia.sdk.p.widget;

import android.view.View;

import com.melmelia.sdk.p.widget.banner.BannerModel;

/**
 * Banner calls this with itself and the model it currently shows.
 */
public interface BannerItemClickListener {
    void onBannerItemClick(View view, BannerModel model);
}
