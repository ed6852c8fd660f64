/*
 * Renders FAQ entries as expandable rows, where arrow_status decides whether the answer text, its
 * optional image and an up or down arrow are shown. The adapter itself never changes arrow_status,
 * so a row opens or closes only when that field is changed elsewhere and the row is bound again.
 * Tapping the row only forwards the event to recItemClick, and tapping the answer image opens it
 * in ImagePreviewDialog. Arrow icons and image loading use the shared PowerBase.mActivity rather
 * than the adapter's context.
 */
package com.dradevan.sdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradevan.base.PowerBase;
import com.dradevan.base.ui.recycler.BaseAdapter;
import com.dradevan.base.util.Kits;
import com.dradevan.base.util.ResourceUtil;
import com.dradevan.sdk.bean.FaqBean;
import com.dradevan.sdk.ui.dialog.ImagePreviewDialog;

import java.util.List;

/**
 * 帮助中心faq适配器
 */
public class SupportCenterFaqAdapter extends BaseAdapter<FaqBean.Data.FAQ, SupportCenterFaqAdapter.ViewHolder> {

    public SupportCenterFaqAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLayoutName() {
        return "ps_support_center_faq";
    }

    @Override
    public ViewHolder newViewHolder(View inflate) {
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FaqBean.Data.FAQ detailBean = data.get(position);
        holder.tvFaqTitle.setText(detailBean.question);
        holder.tvFaqAnswer.setText(detailBean.answer);

        // arrow_status 0 means expanded; every other value collapses the answer container and text
        // and shows the down arrow.
        if (detailBean.arrow_status == 0) {
            holder.llFaqAnswer.setVisibility(View.VISIBLE);
            holder.tvFaqAnswer.setVisibility(View.VISIBLE);
            holder.ivArrow.setImageResource(ResourceUtil.getDrawableId(PowerBase.mActivity,"ps_arrow_upwards"));
            // The image view is hidden explicitly when there is no attachment, because a recycled
            // holder may still show a previous row's image.
            if (!Kits.Empty.check(detailBean.attachments)) {//存在图片附件，则显示答案的图片
                holder.ivAnswer.setVisibility(View.VISIBLE);
                Glide.with(PowerBase.mActivity).load(detailBean.attachments).into(holder.ivAnswer);
            } else {
                holder.ivAnswer.setVisibility(View.GONE);
            }
        } else {
            holder.llFaqAnswer.setVisibility(View.GONE);
            holder.tvFaqAnswer.setVisibility(View.GONE);
            holder.ivArrow.setImageResource(ResourceUtil.getDrawableId(PowerBase.mActivity,"ps_arrow_down"));
        }
        holder.rlFaqItem.setOnClickListener(v -> {
            if (this.recItemClick != null) {
                // The tag argument carries getItemCount(), read at click time, instead of a tag
                // constant.
                recItemClick.onItemClick(position, detailBean, getItemCount(), holder);
            }
        });
        // Opens the same attachments value that Glide loaded into ivAnswer as a preview.
        holder.ivAnswer.setOnClickListener(v -> ImagePreviewDialog.show(PowerBase.mActivity, detailBean.attachments));
    }

    /**
     * 添加数据
     *
     * @param datalist 数据列表
     */
    @Override
    public void addData(List<FaqBean.Data.FAQ> datalist) {
        super.addData(datalist);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvFaqTitle;
        public final TextView tvFaqAnswer;
        public final LinearLayout llFaqAnswer;
        public final ImageView ivAnswer;
        private final RelativeLayout rlFaqItem;
        public final ImageView ivArrow;

        /**
         * Every view is found by resource name, so ps_support_center_faq must define all six ids.
         * The answer image uses the id tv_answer_image.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvFaqTitle = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_faq_title"));
            tvFaqAnswer = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_answer"));
            llFaqAnswer = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "ll_answer"));
            ivAnswer = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "tv_answer_image"));
            rlFaqItem = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "rl_faq_item"));
            ivArrow = itemView.findViewById(ResourceUtil.getId(itemView.getContext(), "iv_arrow"));
        }
    }
}
