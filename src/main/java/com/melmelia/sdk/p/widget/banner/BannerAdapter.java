/*
 * Adapts a list the caller hands in to the banner. Count and item lookup read that list directly,
 * and subclasses decide how each item fills its tip text and image.
 */
package com.melmelia.sdk.p.widget.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds the items of a list, which it holds itself, to the banner's image and tips.
 */
public abstract class BannerAdapter<T> {
    private final List<T> mDatas;

    public BannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    int getCount() {
        return mDatas.size();
    }

    T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract void bindTips(TextView tv, T data);

    public abstract void bindImages(ImageView iv, T data);
}
