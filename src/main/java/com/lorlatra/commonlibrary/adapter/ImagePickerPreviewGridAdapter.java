/*
 * Shows picked images read-only in a grid: every cell holds one image with its delete control
 * hidden. Taps reach ItemClickListener with the cell index, which equals the image index.
 * setImages and setMaxCount change what getItemCount reports and redraw the grid; a maxCount of 0
 * shows every image, otherwise only the first maxCount.
 */
package com.lorlatra.commonlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.renbevo.commonlibrary.R;
import com.renbevo.module_base_component.utils.image.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerPreviewGridAdapter extends RecyclerView.Adapter<ImagePickerPreviewGridAdapter.SelectedPicViewHolder> {

    public List<ImageItem> images; // 当前需要显示图片的集合
    private LayoutInflater inflater;
    private ItemClickListener listener;
    private Context context;
    private int maxCount;

    public ImagePickerPreviewGridAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        this.setImages(images);
    }

    @Override
    public int getItemCount() {  //如果没有上限
        // With maxCount 4, six images give 4 cells showing images 0 to 3, and two images give 2
        // cells; no add cell is ever added.
        if (maxCount == 0) {
            return images == null ? 0 : images.size();
        } else {
            return Math.min(images.size(), maxCount);
        }
    }

    public List<ImageItem> getImages() {
        return images;
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(inflater.inflate(R.layout.clib_item_list_image_grid, parent, false));
    }

    public void setImages(List<ImageItem> images) {
        // Copying first keeps the input intact when it is the very list that this.images holds.
        if (images != null) images = new ArrayList<>(images);
        if (this.images == null) {
            this.images = new ArrayList<>();
        } else {
            this.images.clear();
        }
        if (images != null && images.size() > 0) this.images.addAll(images);
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Also swaps the inflater used by later onCreateViewHolder calls.
     */
    public void setData(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        this.setImages(images);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private ImageView deleteView;
        private int position;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            deleteView = itemView.findViewById(R.id.iv_del);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            // Hidden on every bind because the grid layout includes a delete control that this
            // preview never offers.
            deleteView.setVisibility(View.GONE);
            GlideUtils.load(images.get(position).getPath(), imageView);
            // Stored so that onClick can report it after bind has returned.
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) listener.onItemClick(view, position);
        }
    }
}
