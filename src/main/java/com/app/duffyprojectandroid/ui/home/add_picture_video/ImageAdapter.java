/*
 * Binds a list of image paths to RecyclerView rows, loading each path into the row's ImageView
 * with Glide.
 */
package com.app.duffyprojectandroid.ui.home.add_picture_video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.duffyprojectandroid.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * Held by reference, so the row count follows the caller's list; changes need a notify call
     * before they are redrawn.
     */
    ArrayList<String> imagePaths;
    Context context;

    public ImageAdapter(ArrayList<String> imagePaths, Context context) {
        this.imagePaths = imagePaths;
    }


    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here rather than in the constructor; binding always follows
        // creation, so onBindViewHolder can rely on it.
        this.context = parent.getContext();
        View mView = LayoutInflater.from(context).inflate(R.layout.image_row_layout, parent, false);

        return new ImageViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String picture = imagePaths.get(position);
        // Glide loads the path asynchronously and sets the image into the holder's view.
        Glide.with(context).load(picture).into(holder.image);
    }


    @Override
    public int getItemCount() {
        return imagePaths.size();
    }


    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        protected ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the row layout again.
            image = itemView.findViewById(R.id.image_id);
        }
    }
}
