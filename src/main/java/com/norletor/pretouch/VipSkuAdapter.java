/*
 * Shows a list of billing SKU details as selectable rows and tracks which row the user has chosen.
 * setSkuDetails supplies the list, onCreateViewHolder inflates each row, and onBindViewHolder
 * fills in the badge text and paints the row blue or grey depending on whether it is the selected
 * one. A row click moves selectedPosition and redraws both the old and the new row. getSelectedSku
 * reads the SKU at that index, so the list and the index are the state shared by every method.
 */
package com.norletor.pretouch;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.norletor.pretouch.w.AutoFitTextView;

import java.util.ArrayList;
import java.util.List;

public class VipSkuAdapter extends RecyclerView.Adapter<VipSkuAdapter.VipSkuViewHolder> {

    private List<SkuDetails> skuDetails = new ArrayList<>();

    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private int selectedPosition = 0; //当前选中的popsition

    @Override
    public int getItemCount() {
        return skuDetails.size();
    }

    /**
     * Reads by index with no bounds check, so it throws IndexOutOfBoundsException while the list
     * is empty; callers need setSkuDetails to have supplied at least one item first.
     */
    public SkuDetails getSelectedSku() {
        return skuDetails.get(selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull VipSkuViewHolder holder, final int position) {

        skuDetails.get(position).getSku().equals("");

        // The badge text depends only on the row index, not on the SKU bound to it; rows 0 and 1
        // get the same string, and rows past 3 are given no new text.
        if (position == 0) {
            //免费试用
            holder.freeTrialView.setText(R.string.sub_free_three_day);
        } else if (position == 1) {
            //免费试用
            holder.freeTrialView.setText(R.string.sub_free_three_day);
        } else if (position == 2) {
            //免费试用
            holder.freeTrialView.setText(R.string.sub_free_one_week);
        } else if (position == 3) {
            //永久开通
            holder.freeTrialView.setText(R.string.sub_permanent_vip);
        }

        //UI更新
        if (selectedPosition == position) {
            // Both branches set the same six properties, so a recycled holder never keeps colours
            // or backgrounds from a row in the other state.
            holder.titleView.setTextColor(Color.parseColor("#deffffff"));
            holder.priceView.setTextColor(Color.parseColor("#deffffff"));
            holder.freeTrialView.setTextColor(Color.parseColor("#3BA3FF"));
            holder.titleView.setBackgroundResource(R.drawable.radius_6_blue_shape);
            holder.containerLayout.setBackgroundResource(R.drawable.radius_5_blue_shape);
            holder.freeTrialView.setBackgroundResource(R.drawable.radiu_13_white_shape);

        } else {
            holder.titleView.setTextColor(Color.parseColor("#8a000000"));
            holder.priceView.setTextColor(Color.parseColor("#de000000"));
            holder.freeTrialView.setTextColor(Color.parseColor("#ffffffff"));
            holder.titleView.setBackgroundResource(R.drawable.radius_6_grey_shape);
            holder.containerLayout.setBackgroundResource(R.drawable.radius_5_grey_shape);
            holder.freeTrialView.setBackgroundResource(R.drawable.radiu_13_blue_shape);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: row 2 is selected and the user taps row 0; selectedPosition becomes 0
                // and rows 0 and 2 are rebound, turning row 0 blue and row 2 grey. Tapping the
                // selected row notifies it twice with no visible change.
                int originPosition = selectedPosition;
                // The index is read from the holder at click time instead of the captured
                // position, so it is current even if the row moved after binding.
                selectedPosition = holder.getAdapterPosition();
                notifyItemChanged(selectedPosition);
                notifyItemChanged(originPosition);
            }
        });
    }

    @NonNull
    @Override
    public VipSkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.huawei_vip_item, parent, false);
        return new VipSkuViewHolder(root);
    }

    /**
     * Keeps the caller's list reference and does not reset selectedPosition, so the carried-over
     * index must still fit the new list; notifyDataSetChanged rebinds every row.
     */
    public void setSkuDetails(List<SkuDetails> skuDetails) {
        this.skuDetails = skuDetails;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's four views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    static class VipSkuViewHolder extends RecyclerView.ViewHolder {

        AutoFitTextView titleView;
        AutoFitTextView priceView;
        AutoFitTextView freeTrialView;
        LinearLayout containerLayout;

        public VipSkuViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_sub_title);
            priceView = itemView.findViewById(R.id.tv_sub_price);
            freeTrialView = itemView.findViewById(R.id.tv_sub_free_trial);
            containerLayout = itemView.findViewById(R.id.ll_view);
        }
    }
}
