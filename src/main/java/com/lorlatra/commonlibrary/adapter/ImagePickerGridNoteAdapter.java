/*
 * getItemCount decides how many cells exist. SelectedPicViewHolder.bind maps each cell back to an
 * image, the add cell or the empty placeholder, and stores the index that clicks later report to
 * ItemActionListener. setImages, setMaxCount and setData change the state both methods read, then
 * redraw the whole grid. A maxCount of 0 means no limit and no add cell.
 */
package com.lorlatra.commonlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.renbevo.commonlibrary.R;
import com.renbevo.module_base_component.utils.LogUtil;
import com.renbevo.module_base_component.utils.image.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of locally picked note images. While the list holds fewer than maxCount images, an "add"
 * cell follows the last image, or comes first when addFirst is set (ImagePickerDelAdapter).
 */
public class ImagePickerGridNoteAdapter extends RecyclerView.Adapter<ImagePickerGridNoteAdapter.SelectedPicViewHolder> {

    /**
     * Never null after construction, since setImages always keeps a list here. getImages hands out
     * this same instance, and later setImages calls clear and refill it.
     */
    public List<ImageItem> images; // 当前需要显示图片的集合
    private LayoutInflater inflater;
    private ItemActionListener listener;
    private Context context;
    /**
     * 0 means unlimited, and getItemCount then shows only the images, with no add cell.
     */
    private int maxCount;
    /**
     * Read only in bind: when true, the add cell is cell 0 and every image moves one cell down.
     */
    protected boolean addFirst;

    public ImagePickerGridNoteAdapter(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        this.setImages(images);
    }

    @Override
    public int getItemCount() {  //如果没有上限
        // With maxCount 9, 3 images give 4 cells (the images plus the add cell) and 9 images give
        // 9 cells with no add cell. Any count above the limit is capped at maxCount cells.
        if (maxCount == 0) {
            return images == null ? 0 : images.size();
        } else {
            // A null list counts as the add cell alone.
            if (images == null) return 1;
            else {
                int count = images.size();
                return count < maxCount ? images.size() + 1 : maxCount;
            }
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
        return new SelectedPicViewHolder(inflater.inflate(R.layout.clib_item_list_image_grid_note, parent, false));
    }

    public void setImages(List<ImageItem> images) {
        // The input is copied before this.images is cleared, so passing back the list from
        // getImages does not empty the input before it is added.
        if (images != null) images = new ArrayList<>(images);
        // this.images is reused rather than replaced, so a reference obtained earlier from
        // getImages sees the new content.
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

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the inflater used by later onCreateViewHolder calls, and sets the limit before
     * setImages so that its single refresh already uses the new limit.
     */
    public void setData(Context context, List<ImageItem> images, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        this.setImages(images);
    }

    /**
     * Both callbacks get cell indexes, not image indexes: with addFirst, image i arrives as i + 1.
     */
    public interface ItemActionListener {
        void onItemClick(View view, int position);

        void onDelete(int position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;
        private ImageView deleteView;
        private RelativeLayout failLayout;
        /**
         * Cell index reported by onClick; -1 marks the add cell.
         */
        private int position;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            deleteView = itemView.findViewById(R.id.iv_del);
            failLayout = itemView.findViewById(R.id.rl_upload_fail);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            //有上限
            LogUtil.e("BBB", "mData.size()" + images.size());
            // A full list has no add cell, so the cell index and the image index match.
            if (images.size() == maxCount) {
                ImageItem item = images.get(position);
                GlideUtils.load(item.getPath(), imageView);
                this.position = position;
                deleteView.setVisibility(View.VISIBLE);
                // uploadStatus is nullable, and only an explicit false shows the failure overlay
                // and dims the image to 0.8; null or true draw it normally.
                if (item.uploadStatus != null && !item.uploadStatus) {
                    failLayout.setVisibility(View.VISIBLE);
                    imageView.setAlpha(0.8f);
                } else {
                    imageView.setAlpha(1.0f);
                    failLayout.setVisibility(View.GONE);
                }
            } else {
                //没有数据显示默认图片
                if (images.size() == 0) {
                    // A limited empty list has exactly one cell (getItemCount returns 1), which
                    // becomes the add cell.
                    if (position == 0) {
                        imageView.setImageResource(R.mipmap.clib_default_upload_note_image);
                        imageView.setAlpha(1.0f);
                        failLayout.setVisibility(View.GONE);
                        this.position = -1;
                        deleteView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //显示默认添加图片删除按钮隐藏
                    if (position == (addFirst ? 0 : images.size())) {
                        // The add cell: right after the last image, or cell 0 with addFirst.
                        imageView.setImageResource(R.mipmap.clib_default_upload_note_image);
                        imageView.setAlpha(1.0f);
                        failLayout.setVisibility(View.GONE);
                        this.position = -1;
                        deleteView.setVisibility(View.INVISIBLE);
                    } else {
                        // With addFirst, cell k shows image k - 1 and still reports k.
                        ImageItem item = images.get(addFirst ? position - 1 : position);
                        GlideUtils.load(item.getPath(), imageView);
                        this.position = position;
                        deleteView.setVisibility(View.VISIBLE);
                        if (item.uploadStatus != null && !item.uploadStatus) {
                            failLayout.setVisibility(View.VISIBLE);
                            imageView.setAlpha(0.8f);
                        } else {
                            imageView.setAlpha(1.0f);
                            failLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The handler captures the position argument of bind, not the field, so onDelete gets
            // the cell index even for the add cell, whose delete control is invisible.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(position);
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Reports the stored field, so a tap on the add cell reports -1.
            if (listener != null) listener.onItemClick(view, position);
        }
    }
}
