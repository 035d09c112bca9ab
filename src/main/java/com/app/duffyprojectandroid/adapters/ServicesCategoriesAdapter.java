/*
 * Binds a list of service-category records into RecyclerView rows. Each row shows the record's
 * name and an image that Glide loads from a base link string resource joined with the record's
 * image value. The list passed to the constructor replaces the empty default and is read directly
 * by getItemCount, onBindViewHolder and the click handler, so any change to it has to be followed
 * by the usual adapter notify calls. Row taps go to a single optional listener that can be set or
 * replaced at any time, because it is read again on every tap.
 */
package com.app.duffyprojectandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.duffyprojectandroid.R;
import com.app.duffyprojectandroid.data.service_category.Datum;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ServicesCategoriesAdapter extends RecyclerView.Adapter<ServicesCategoriesAdapter.ViewHolder> {

    private List<Datum> datumList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    /**
     * The list is stored by reference, so later changes the caller makes to it show up in the
     * adapter; a null list makes getItemCount throw.
     */
    public ServicesCategoriesAdapter(List<Datum> datumList, Context mContext) {
        this.datumList = datumList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_categories, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Datum datum = datumList.get(position);

        holder.tv_title.setText(datum.getCname());

        // The URL is plain string concatenation with no separator added, so any slash between the
        // base link and the image value must already be in one of the two parts.
        String imgPath = mContext.getString(R.string.img_base_link) + datum.getImage();

        Glide.with(mContext)
                .load(imgPath)
                .into(holder.iv_category);
    }

    @Override
    public int getItemCount() {
        return datumList.size();
    }

    /**
     * Each holder looks up its two views once when it is created and registers itself as the click
     * handler for the whole row, so a tap anywhere on the item goes to onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_title;
        ImageView iv_category;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            iv_category = itemView.findViewById(R.id.iv_category);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps do nothing until a listener is set, or while the holder has no adapter
            // position; the item comes from the holder's current adapter position.
            int pos = getAdapterPosition();
            if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(view, datumList.get(pos));
            }
        }
    }

    /**
     * Receives the tapped row's view and the record at that row's current position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Datum obj);
    }

    /**
     * Only one listener is kept; setting another one replaces it, and passing null turns off click
     * forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
