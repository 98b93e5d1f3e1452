/*
 * start packs the list and the tapped index into extras. loadData copies the non-empty entries
 * into mImgs and maps the tapped index to its place in that filtered list. PicAdapter then makes
 * one ImageView per page, and Glide loads the entry into it. The index label follows every page
 * change.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quavavex.bbpaylibrary.R;

import java.util.ArrayList;

/**
 * Full-screen viewer for photos (URLs or local paths), paged, opened at the tapped one. A tap
 * closes it. Empty entries (unfilled photo slots) are skipped.
 */
public class BigPicActivity extends BaseActivity {
    /**
     * Holds only non-empty entries. The adapter's count and the "n/total" label both come from
     * this list, not from the raw extra.
     */
    private ArrayList<String> mImgs = new ArrayList<>();
    private ViewPager mVpBigPic;
    private TextView mTvIndex;

    public static void start(Context context, ArrayList<String> imgs, int position) {
        Intent intent = new Intent(context, BigPicActivity.class);
        intent.putStringArrayListExtra("imgs", imgs);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_pic;
    }

    @Override
    protected void init() {
        mRlToolbarContainer.setVisibility(View.GONE);
        mVpBigPic = findViewById(R.id.vp_big_pic);
        mTvIndex = findViewById(R.id.tv_big_pic_index);
    }

    @Override
    protected void loadData() {
        ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
        int position = getIntent().getIntExtra("position", 0);
        int current = 0;
        if (imgs != null) {
            for (int i = 0; i < imgs.size(); i++) {
                if (TextUtils.isEmpty(imgs.get(i))) {
                    continue;
                }
                // current ends at the filtered position of the last kept entry at or before the
                // tapped index. Example: imgs ["a","","b","c"] with position 3 keeps a, b and c,
                // so current is 2. With position 1, which is the empty slot, current stays 0
                // (entry "a").
                if (i <= position) {
                    current = mImgs.size();
                }
                mImgs.add(imgs.get(i));
            }
        }
        // If there was no extra, or every entry was empty, there is nothing to page through, so
        // the screen closes at once.
        if (mImgs.isEmpty()) {
            finish();
            return;
        }
        mVpBigPic.setAdapter(new PicAdapter());
        mVpBigPic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The label for the first page is set directly, and later changes come through
        // onPageSelected.
        mVpBigPic.setCurrentItem(current);
        showIndex(current);
    }

    private void showIndex(int position) {
        // Positions are zero-based, so the third of five photos reads "3/5".
        mTvIndex.setText((position + 1) + "/" + mImgs.size());
    }

    class PicAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView. destroyItem removes it when the pager drops that
            // page.
            ImageView imageView = new ImageView(BigPicActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(BigPicActivity.this).load(mImgs.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
