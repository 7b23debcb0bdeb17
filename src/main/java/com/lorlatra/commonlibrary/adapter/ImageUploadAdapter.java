/*
 * Shows attached images in one of two modes, chosen per adapter. Upload mode puts a leading add
 * cell before the images while fewer than maxCount are held; preview mode lists them read-only,
 * with a placeholder when there are none. getItemViewType returns the mode's layout resource id,
 * and onCreateViewHolder inflates that id directly into UploadPicViewHolder or
 * PreviewPicViewHolder. Each holder's bind maps its cell to an image and draws the date, an icon,
 * an audit badge and, in upload mode, a delete control from that ImageItem's fields. setImages,
 * setMaxCount and setData change the shared state and redraw every cell.
 */
package com.lorlatra.commonlibrary.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.renbevo.commonlibrary.R;
import com.renbevo.module_base_component.utils.LogUtil;
import com.renbevo.module_base_component.utils.StringUtls;
import com.renbevo.module_base_component.utils.image.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ImageItem> images; // 当前需要显示图片的集合
    private LayoutInflater inflater;
    private ImageUploadActionListener listener;
    private Context context;
    public boolean uploadMode = false;   //true 上传，false预览
    /**
     * 0 means no limit, and in upload mode the add cell then disappears.
     */
    private int maxCount;

    public String auditStatus;  //1:需要进行审核
    /**
     * Used as the only text of the empty preview placeholder when auditStatus is "1".
     */
    public String auditHint;  //图片审核中提示

    /**
     * The layout ids double as view types, so onCreateViewHolder can inflate the type value
     * directly.
     */
    private static final int uploadLayoutId = R.layout.clib_order_item_list_image_upload;
    private static final int previewLayoutId = R.layout.clib_order_item_list_image_preview;


    /**
     * Leaves auditStatus and auditHint null, so an empty preview shows the plain no-image picture.
     */
    public ImageUploadAdapter(Context context, List<ImageItem> images, boolean uploadMode, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.uploadMode = uploadMode;
        this.inflater = LayoutInflater.from(context);
        this.setImages(images);
    }
    public ImageUploadAdapter(Context context, List<ImageItem> images, String auditStatus, String auditHint, boolean uploadMode, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.uploadMode = uploadMode;
        this.auditStatus = auditStatus;
        this.auditHint = auditHint;
        this.inflater = LayoutInflater.from(context);
        this.setImages(images);
    }

    @Override
    public int getItemCount() {  //如果没有上限
        // In upload mode with maxCount 6, 2 images give 3 cells (the add cell plus the images) and
        // 6 images give 6 cells.
        if (uploadMode) {
            if (maxCount == 0) {
                return images == null ? 0 : images.size();
            } else {
                if (images == null) return 1;
                else {
                    int count = images.size();
                    return count < maxCount ? images.size() + 1 : maxCount;
                }
            }
        } else {
            // Preview mode always has at least one cell, so an empty list can still show its
            // placeholder.
            return images == null || images.size() == 0 ? 1 : images.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The mode is per adapter, so every cell shares one view type.
        if (uploadMode) {
            return uploadLayoutId;
        } else {
            return previewLayoutId;
        }
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        if (images != null) images = new ArrayList<>(images);
        if (this.images == null) {
            this.images = new ArrayList<>();
        } else {
            this.images.clear();
        }
        if (images != null && images.size() > 0) this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder is exactly one of the two classes, so exactly one branch runs.
        if (holder instanceof UploadPicViewHolder) {
            UploadPicViewHolder realHolder = ((UploadPicViewHolder) holder);
            realHolder.bind(position);
        }
        if (holder instanceof PreviewPicViewHolder) {
            PreviewPicViewHolder realHolder = ((PreviewPicViewHolder) holder);
            realHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the preview layout id falls through to the upload holder.
        if (viewType == previewLayoutId) {
            return new PreviewPicViewHolder(inflater.inflate(viewType, parent, false));
        } else {
            return new UploadPicViewHolder(inflater.inflate(viewType, parent, false));
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setListener(ImageUploadActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the mode and the limit before setImages refreshes, so that refresh already counts and
     * types cells for the new mode. The audit fields are left as they were.
     */
    public void setData(Context context, List<ImageItem> images, boolean uploadMode, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.uploadMode = uploadMode;
        this.inflater = LayoutInflater.from(context);
        this.setImages(images);
    }

    /**
     * Both callbacks get cell indexes: in upload mode below the limit, image i arrives as i + 1
     * and taps on the add cell report -1. Preview clicks report image indexes.
     */
    public interface ImageUploadActionListener {
        void onItemClick(View view, int position);

        void onDelete(int position);
    }


    public class PreviewPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;
        private int position;
        private ImageView supIcon;
        private RelativeLayout tabRoot;
        private TextView saleStatus;  //状态
        private TextView dateText;
        /**
         * The layout's original date colours, captured before any bind can change them.
         */
        private ColorStateList dateTextColors;

        public PreviewPicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            supIcon = itemView.findViewById(R.id.iv_sup);
            tabRoot = itemView.findViewById(R.id.rlTabRoot);
            saleStatus = itemView.findViewById(R.id.tvSaleStatus);
            dateText = itemView.findViewById(R.id.tv_date);
            dateTextColors = dateText.getTextColors();
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            //有上限
            LogUtil.e("BBB", "mData.size()" + images.size());
            // Undoes the hint colour that an earlier bind of the empty placeholder may have left
            // on this recycled holder.
            dateText.setTextColor(dateTextColors);
            // Preview mode has no add cell, so every image branch reads images.get(position)
            // directly; this branch handles a non-empty list that is exactly at its limit.
            if (images.size() > 0 && images.size() == maxCount) {
                ImageItem ImageItem = images.get(position);
                // A non-empty date shows both the date text and the icon beside it.
                if (ImageItem.date != null && !ImageItem.date.isEmpty()) {
                    dateText.setText(ImageItem.date);
                    supIcon.setVisibility(View.VISIBLE);
                    dateText.setVisibility(View.VISIBLE);
                } else {
                    supIcon.setVisibility(View.GONE);
                    dateText.setVisibility(View.GONE);
                }
                // Checked after the date so that an audited image shows the badge and hides the
                // icon even when it has a date.
                if ("1".equals(ImageItem.audit)) {
                    tabRoot.setVisibility(View.VISIBLE);
                    supIcon.setVisibility(View.GONE);
                } else {
                    tabRoot.setVisibility(View.GONE);
                }
                // Loads the item's url field, while the picker adapters load the local path.
                GlideUtils.load(ImageItem.url, imageView);
                this.position = position;
            } else {
                if (position == 0) {
                    // An empty list yields one cell. If auditStatus is "1", it shows the waiting
                    // picture with auditHint; otherwise it shows the no-image picture.
                    if (images == null || images.size() == 0) {
                        if ("1".equals(auditStatus)) {
                            imageView.setImageResource(R.mipmap.clib_annex_pic_wait);
                            supIcon.setVisibility(View.GONE);
                            tabRoot.setVisibility(View.GONE);
                            dateText.setVisibility(View.VISIBLE);
                            dateText.setText(auditHint);
                            dateText.setTextColor(Color.parseColor("#FF647DCA"));
                        } else {
                          imageView.setImageResource(R.mipmap.clib_annex_pic_no);
                            supIcon.setVisibility(View.GONE);
                            dateText.setVisibility(View.GONE);
                            tabRoot.setVisibility(View.GONE);
                        }

                    } else {
                        ImageItem ImageItem = images.get(position);
                        if (ImageItem.date != null && !ImageItem.date.isEmpty()) {
                            dateText.setText(ImageItem.date);
                            supIcon.setVisibility(View.VISIBLE);
                            dateText.setVisibility(View.VISIBLE);
                        } else {
                            supIcon.setVisibility(View.GONE);
                            dateText.setVisibility(View.GONE);
                        }
                        if ("1".equals(ImageItem.audit)) {
                            tabRoot.setVisibility(View.VISIBLE);
                            supIcon.setVisibility(View.GONE);
                        } else {
                            tabRoot.setVisibility(View.GONE);
                        }
                        // Only cell 0 falls back to the no-image picture when the url is empty;
                        // later cells load the url as it is.
                        if (StringUtls.isNotEmpty(ImageItem.url)) {
                            GlideUtils.load(ImageItem.url, imageView);
                            this.position = position;
                        } else {
                            imageView.setImageResource(R.mipmap.clib_annex_pic_no);
                            supIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ImageItem ImageItem = images.get(position);
                    if (ImageItem.date != null && !ImageItem.date.isEmpty()) {
                        dateText.setText(ImageItem.date);
                        supIcon.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.VISIBLE);
                    } else {
                        supIcon.setVisibility(View.GONE);
                        dateText.setVisibility(View.GONE);
                    }
                    if ("1".equals(ImageItem.audit)) {
                        tabRoot.setVisibility(View.VISIBLE);
                        supIcon.setVisibility(View.GONE);
                    } else {
                        tabRoot.setVisibility(View.GONE);
                    }
                    GlideUtils.load(ImageItem.url, imageView);
                    this.position = position;
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) listener.onItemClick(view, position);
        }
    }

    /**
     * Binds upload-mode cells; the position field holds the cell index, or -1 for the add cell.
     */
    public class UploadPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;
        private ImageView deleteView;
        private ImageView supIcon;
        private TextView dateText;
        private RelativeLayout tabRoot;
        private int position;

        public UploadPicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            deleteView = itemView.findViewById(R.id.iv_del);
            supIcon = itemView.findViewById(R.id.iv_sup);
            dateText = itemView.findViewById(R.id.tv_date);
            tabRoot = itemView.findViewById(R.id.rlTabRoot);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            //有上限
            LogUtil.e("BBB", "mData.size()" + images.size());
            // A full list, or one with no limit, has no add cell, so cell index equals image index.
            if (maxCount == 0 || images.size() == maxCount) {
                ImageItem item = images.get(position);
                GlideUtils.load(item.url, imageView);
                this.position = position;
                if (item.date != null && !item.date.isEmpty()) {
                    dateText.setText(item.date);
                    supIcon.setVisibility(View.VISIBLE);
                    dateText.setVisibility(View.VISIBLE);
                } else {
                    supIcon.setVisibility(View.GONE);
                    dateText.setVisibility(View.GONE);
                }
                // A deletable image shows the delete control and hides the date and icon,
                // overriding the date step above. The audit check still runs after this.
                if (item.isDelete) {
                    deleteView.setVisibility(View.VISIBLE);
                    supIcon.setVisibility(View.GONE);
                    dateText.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }

                // Runs last, so an audited image always ends with the badge shown and the icon
                // hidden.
                if ("1".equals(item.audit)) {
                    tabRoot.setVisibility(View.VISIBLE);
                    supIcon.setVisibility(View.GONE);
                } else {
                    tabRoot.setVisibility(View.GONE);
                }
            } else {
                //第一项显示添加图片
                if (position == 0) {
                    imageView.setImageResource(R.mipmap.clib_icon_cus_photo_add);
                    // -1 tells onItemClick receivers that the add cell was tapped.
                    this.position = -1;
                    deleteView.setVisibility(View.INVISIBLE);
                    tabRoot.setVisibility(View.GONE);
                    supIcon.setVisibility(View.GONE);
                    dateText.setVisibility(View.GONE);
                } else {
                    ImageItem item = images.get(position - 1);
                    GlideUtils.load(item.url, imageView);
                    // Stores the cell index, not position - 1, so listeners must subtract one to
                    // reach the image.
                    this.position = position;
                    if (item.date != null && !item.date.isEmpty()) {
                        dateText.setText(item.date);
                        supIcon.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.VISIBLE);
                    } else {
                        supIcon.setVisibility(View.GONE);
                        dateText.setVisibility(View.GONE);
                    }
                    if (item.isDelete) {
                        deleteView.setVisibility(View.VISIBLE);
                        supIcon.setVisibility(View.GONE);
                        dateText.setVisibility(View.GONE);
                    } else {
                        deleteView.setVisibility(View.GONE);
                    }
                    if ("1".equals(item.audit)) {
                        tabRoot.setVisibility(View.VISIBLE);
                        supIcon.setVisibility(View.GONE);
                    } else {
                        tabRoot.setVisibility(View.GONE);
                    }
                }
            }

            // The handler captures the position argument of bind, so onDelete gets the cell index
            // even for the add cell, whose delete control is invisible.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(position);
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Reports the stored field, which is -1 for the add cell.
            if (listener != null) listener.onItemClick(view, position);
        }
    }
}
