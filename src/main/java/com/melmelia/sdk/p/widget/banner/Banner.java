/*
 * An ImageView fills the frame and a TextView sits at its bottom; show binds both through the
 * adapter for one item. notifyDataHasChanged starts at item 0 and posts next, which shows the
 * following item and reposts itself. setBannerAdapter must come first, as show calls the adapter.
 */
package com.melmelia.sdk.p.widget.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sdk.p.widget.BannerItemClickListener;

/**
 * Shows the adapter's items one at a time, advancing by itself every INTERVAL until pauseScroll.
 */
public class Banner extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ImageView imageView;
    private final TextView tipsView;
    private BannerAdapter adapter;
    private BannerItemClickListener listener;
    /**
     * Index of the item shown, kept by show between 0 and the item count minus 1; a click reports
     * this item.
     */
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, INTERVAL);
        }
    };

    public Banner(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipsView = new TextView(context);
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before data arrives, or with an empty adapter, a click does nothing.
                if (listener != null && adapter != null && adapter.getCount() > 0) {
                    listener.onBannerItemClick(v, (BannerModel) adapter.getItem(current));
                }
            }
        });
    }

    public void setOnBannerItemClickListener(BannerItemClickListener listener) {
        this.listener = listener;
    }

    public void setBannerAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void notifyDataHasChanged() {
        // Cancelling first keeps a single loop; otherwise each call would add another loop and the
        // banner would advance faster.
        removeCallbacks(next);
        show(0);
        postDelayed(next, INTERVAL);
    }

    public void pauseScroll() {
        // In this class only notifyDataHasChanged posts next again, and it restarts from item 0.
        removeCallbacks(next);
    }

    private void show(int position) {
        if (adapter.getCount() == 0) {
            return;
        }
        // Wraps around: with 3 items, a current of 2 advances to 3 % 3 = 0.
        current = position % adapter.getCount();
        adapter.bindImages(imageView, adapter.getItem(current));
        adapter.bindTips(tipsView, adapter.getItem(current));
    }
}
