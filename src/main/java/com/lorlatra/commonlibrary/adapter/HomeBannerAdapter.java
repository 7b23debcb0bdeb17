/*
 * Adapts a list of HomeBannerResult entries to a banner: each page inflates an image layout and
 * loads the entry's app image URL into it through GlideUtils. The same default banner image is
 * passed twice, along with 8dp converted to pixels for the current screen density.
 */
package com.lorlatra.commonlibrary.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlatra.commonlibrary.model.result.HomeBannerResult;
import com.lorlatra.commonlibrary.utils.DensityUtils;
import com.lorlatra.commonlibrary.view.ImageHolder;
import com.renbevo.commonlibrary.R;
import com.renbevo.module_base_component.utils.LogUtil;
import com.renbevo.module_base_component.utils.image.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<HomeBannerResult, ImageHolder> {

    public HomeBannerAdapter(List<HomeBannerResult> mDatas) {
        super(mDatas);
    }

    @Override
    public void onBindView(ImageHolder holder, HomeBannerResult data, int position, int size) {
        LogUtil.e("fff", "data.getAppImgUrl()==" + data.getAppImgUrl());
        String url = data.getAppImgUrl();
        GlideUtils.load(url, holder.image, R.mipmap.clib_banner_default_image, R.mipmap.clib_banner_default_image, DensityUtils.dpToPx(holder.itemView.getContext(), 8.0F));
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root of the banner image layout must be an ImageView, because the inflated view is
        // cast to one and then held as the page image.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.clib_banner_image);
        return new ImageHolder(imageView);
    }
}
