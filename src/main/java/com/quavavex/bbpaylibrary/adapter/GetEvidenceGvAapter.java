/*
 * Shows a read-only grid of evidence images, one cell per path, and each cell opens BigPicActivity
 * when tapped. It reuses the item_grid_image layout of the editable picker, so the delete icon in
 * that layout is hidden on every cell.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.BigPicActivity;

import java.util.ArrayList;

public class GetEvidenceGvAapter extends BaseAdapter {
    private ArrayList<String> mStringArrayList;
    private Context mContext;
    public GetEvidenceGvAapter(ArrayList<String> paths, Context context) {
        this.mStringArrayList = paths;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; otherwise there is exactly one cell per path and no add
        // cell.
        if (mStringArrayList != null) {
            return mStringArrayList.size() ;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_grid_image, null);
            holder = new Holder(convertView);
            holder.mIvImage = convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
            // Glide shows a tenth-size thumbnail first and then the full image for the path at
            // this position.
            Glide.with(mContext)
                    .load(mStringArrayList.get(position))
                    .thumbnail(0.1f)
                    .into(holder.mIvImage);
            holder.ivDelete.setVisibility(View.GONE);
            holder.mIvImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The viewer receives the whole path list and the tapped index, so tapping the
                    // second cell passes index 1.
                    BigPicActivity.start(mContext,mStringArrayList,position);
                }
            });
        return convertView;
    }

    static class Holder {
        private ImageView mIvImage,ivDelete;
        public Holder(View view) {
            this.mIvImage = view.findViewById(R.id.iv_image);
            this.ivDelete= view.findViewById(R.id.iv_delete);
        }
    }
}
