/*
 * Shows one thumbnail for each entry of Filterlist. Each thumbnail is made by running cropBitmap
 * through a PhotoFilter method chosen by position and loading the result into the row's image with
 * Glide. Position 0 shows the bitmap unfiltered, and positions 1 to 16 map in order to
 * PhotoFilter's one through sixteen. A position above 16 matches no case, so that row gets no
 * image. Tapping a thumbnail passes its position to the getFilter callback. Only the length of
 * Filterlist is used, so it decides how many rows exist while the switch decides what each row
 * shows.
 */
package com.rensarel.camdocscanner.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_FilterActivity;
import com.rensarel.camdocscanner.Activity.COM_RENSAREL_MainActivity;
import com.rensarel.camdocscanner.R;
import com.uvstudio.him.photofilterlibrary.PhotoFilter;

public class COM_RENSAREL_ImageFilterAdapter extends RecyclerView.Adapter<COM_RENSAREL_ImageFilterAdapter.ViewHolder> {

    Context context;
    /**
     * Only its length is read, in getItemCount, to give the row count.
     */
    Integer[] Filterlist;
    /**
     * The source for every thumbnail; it is filtered again on each bind.
     */
    Bitmap cropBitmap;
    /**
     * Replaced with a new PhotoFilter on every bind.
     */
    PhotoFilter photoFilter;
    /**
     * Receives the tapped position through getFilterId.
     */
    COM_RENSAREL_FilterActivity.getFilter getFilter;

    public COM_RENSAREL_ImageFilterAdapter(Context context, COM_RENSAREL_FilterActivity.getFilter getFilter,Integer[] Filterlist, Bitmap cropBitmap) {
        this.context = context;
        this.Filterlist = Filterlist;
        this.getFilter =getFilter;
        this.cropBitmap = cropBitmap;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it; RecyclerView attaches it later.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_rensarel_image_fillter_layout, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        photoFilter = new PhotoFilter();

        // The filter runs synchronously on the binding thread each time a row is bound, so
        // scrolling a row back into view filters the bitmap again.
        try {
            switch (position){
                case 0:
                    Glide.with(context).load(cropBitmap).into(holder.imageView);
                    break;
                case 1:
                    Glide.with(context).load(photoFilter.one(context, cropBitmap)).into(holder.imageView);
                    break;
                case 2:
                    Glide.with(context).load(photoFilter.two(context, cropBitmap)).into(holder.imageView);
                    break;
                case 3:
                    Glide.with(context).load(photoFilter.three(context, cropBitmap)).into(holder.imageView);
                    break;
                case 4:
                    Glide.with(context).load(photoFilter.four(context, cropBitmap)).into(holder.imageView);
                    break;
                case 5:
                    Glide.with(context).load(photoFilter.five(context, cropBitmap)).into(holder.imageView);
                    break;
                case 6:
                    Glide.with(context).load(photoFilter.six(context, cropBitmap)).into(holder.imageView);
                    break;
                case 7:
                    Glide.with(context).load(photoFilter.seven(context, cropBitmap)).into(holder.imageView);
                    break;
                case 8:
                    Glide.with(context).load(photoFilter.eight(context, cropBitmap)).into(holder.imageView);
                    break;
                case 9:
                    Glide.with(context).load(photoFilter.nine(context, cropBitmap)).into(holder.imageView);
                    break;
                case 10:
                    Glide.with(context).load(photoFilter.ten(context, cropBitmap)).into(holder.imageView);
                    break;
                case 11:
                    Glide.with(context).load(photoFilter.eleven(context, cropBitmap)).into(holder.imageView);
                    break;
                case 12:
                    Glide.with(context).load(photoFilter.twelve(context, cropBitmap)).into(holder.imageView);
                    break;
                case 13:
                    Glide.with(context).load(photoFilter.thirteen(context, cropBitmap)).into(holder.imageView);
                    break;
                case 14:
                    Glide.with(context).load(photoFilter.fourteen(context, cropBitmap)).into(holder.imageView);
                    break;
                case 15:
                    Glide.with(context).load(photoFilter.fifteen(context, cropBitmap)).into(holder.imageView);
                    break;
                case 16:
                    Glide.with(context).load(photoFilter.sixteen(context, cropBitmap)).into(holder.imageView);
                    break;
            }
        } catch (Exception e) { }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed back is the row position: 0 for the unfiltered image, or 1 to 16
                // for the matching filter.
                getFilter.getFilterId(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return Filterlist.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            // Sizing happens once per holder, not on every bind. ViewHolder is an inner class, so
            // it can use the adapter's context here.
            COM_RENSAREL_MainActivity.SetUILinear(context, imageView, 200, 300, 0);
        }
    }
}
