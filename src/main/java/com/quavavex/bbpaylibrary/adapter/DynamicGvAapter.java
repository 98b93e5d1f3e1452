/*
 * Drives the photo picker grid of UploadEvidenceImgActivity, showing up to three image paths plus
 * an add cell while fewer than three are present. Tapping the add cell calls addPhotos, and
 * tapping a photo calls removePhoto with its position. The activity changes the path list and
 * refreshes the grid. The context passed in must be that activity, because both clicks cast it.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.UploadEvidenceImgActivity;

import java.util.ArrayList;

public class DynamicGvAapter extends BaseAdapter {
    private ArrayList<String> mStringArrayList;
    private Context mContext;
    public DynamicGvAapter(ArrayList<String> paths, Context context) {
        this.mStringArrayList = paths;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if (mStringArrayList != null) {
            // With fewer than three paths one extra add cell is appended, so two paths give three
            // cells. At three or more paths the count equals the list size and no add cell
            // appears.
            if (mStringArrayList.size()<3){
                return mStringArrayList.size() + 1;
            }else  {
                return mStringArrayList.size();
            }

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
        // Only the last cell is the add cell, and only while there are fewer than three paths, so
        // with three paths position 2 still shows a photo.
        if (position == getCount() - 1 &&mStringArrayList.size()<3) {
            Glide.with(mContext)
                    .load(R.drawable.account_feedback_add_a_photo_3)
                    .into(holder.mIvImage);
            holder.ivDelete.setVisibility(View.GONE);
            holder.mIvImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ((UploadEvidenceImgActivity) mContext).addPhotos();
                }
            });
        } else {
            // thumbnail(0.1f) first shows a tenth-size version while Glide loads the full image.
            Glide.with(mContext)
                    .load(mStringArrayList.get(position))
                    .thumbnail(0.1f)
                    .into(holder.mIvImage);
            holder.ivDelete.setVisibility(View.VISIBLE);
            // Tapping the image itself, not the delete icon, asks the activity to remove the photo
            // at this position.
            holder.mIvImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ((UploadEvidenceImgActivity) mContext).removePhoto(position);
                }
            });
        }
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
