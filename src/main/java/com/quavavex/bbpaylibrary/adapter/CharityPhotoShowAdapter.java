/*
 * Shows a fixed grid of three photo slots backed by a list of image URLs and loads each slot
 * through Glide. Tapping a slot's delete icon posts an RxBus event that carries the slot position.
 * An empty string in the list means an empty slot, which shows the add-image placeholder and hides
 * the delete icon. Whoever listens for UPLOAD_PHOTO_DELETE must remove the URL and refresh the
 * grid.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.utils.CommonRxEvent;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.RxEventKey;

import java.util.List;

public class CharityPhotoShowAdapter extends BaseAdapter {

    private List<String> mImageUrls;

    private Context mContext;
    public CharityPhotoShowAdapter(Context context, List<String> imageUrlss) {
        this.mContext = context;
        this.mImageUrls = imageUrlss;
    }

    @Override
    public int getCount() {
        // The count is fixed at three whatever the list size, and getItem and getView index
        // mImageUrls directly. The list must therefore hold at least three entries, using empty
        // strings for unused slots, or get throws.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return mImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.charity_photo_show_item_layout, parent, false);
            holder.photoIcon = convertView.findViewById(R.id.iv_add_photo);
            holder.ivDeletePhoto = convertView.findViewById(R.id.iv_delete_photo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The listener is set again on every bind, so a reused row reports the position it now
        // shows rather than the one it was inflated for.
        holder.ivDeletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Event code for deleting the photo at this position
                CommonRxEvent event = new CommonRxEvent(RxEventKey.UPLOAD_PHOTO_DELETE);
                event.setInt(position);
                RxBus.getInstance().post(event);
            }
        });

        if (!TextUtils.isEmpty( mImageUrls.get(position))) {
            holder.ivDeletePhoto.setVisibility(View.VISIBLE);
            // The add-image drawable is also the error fallback, so a URL that fails to load looks
            // like an empty slot while its delete icon stays visible.
            RequestOptions requestOptions = new RequestOptions().error(R.drawable.comments_addimages_icon);
            Glide.with(mContext).load(mImageUrls.get(position)).apply(requestOptions).into(holder.photoIcon);
        } else{
            RequestOptions requestOptions = new RequestOptions().error(R.drawable.comments_addimages_icon);
            Glide.with(mContext).load(R.drawable.comments_addimages_icon).apply(requestOptions).into(holder.photoIcon);
            holder.ivDeletePhoto.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        public ImageView photoIcon;
        ImageView ivDeletePhoto;
    }

}
