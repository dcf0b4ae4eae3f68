/*
 * Shows a list of BarcodeData rows in a RecyclerView. onCreateViewHolder inflates one
 * item_barcode_data row per holder. onBindViewHolder looks up that row's child views and passes
 * them, with the item and the current RecyclerViewType, to AdFunctionKt.bindBarcodeItemView
 * together with two ClickCallback objects tied to the holder. Selection lives in each item's
 * isSelected flag, which countSelected tallies. The list and recyclerViewType are read on every
 * bind, so changes show only once the adapter is notified and rows rebind.
 */
package app.ui.barcode;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ClickCallback;

public final class BarcodeDataAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    /**
     * Held by reference, not copied, so the caller's edits and this adapter's reads share the same
     * items; notify the adapter after changing it.
     */
    public final List<BarcodeData> barcodeDataList;
    /**
     * Not final, so the display mode can be switched later; existing rows pick up a new value only
     * when they are bound again.
     */
    public RecyclerViewType recyclerViewType;
    public final Function1<kotlin.Unit, kotlin.Unit> checkedChangeListener;

    public BarcodeDataAdapter(
            Activity activity,
            List<BarcodeData> barcodeDataList,
            RecyclerViewType recyclerViewType,
            Function1<? super kotlin.Unit, kotlin.Unit> checkedChangeListener) {
        super();
        // Each null argument throws here at construction rather than later during binding.
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(barcodeDataList, "barcodeDataList");
        Intrinsics.checkNotNullParameter(recyclerViewType, "recyclerViewType");
        Intrinsics.checkNotNullParameter(checkedChangeListener, "checkedChangeListener");
        this.activity = activity;
        this.barcodeDataList = barcodeDataList;
        this.recyclerViewType = recyclerViewType;
        // The wildcard type is narrowed by an unchecked cast; generics are erased, so only the
        // compile-time type changes.
        this.checkedChangeListener = (Function1<kotlin.Unit, kotlin.Unit>) checkedChangeListener;
    }

    /**
     * Walks the whole list on every call and returns 0 for an empty list. Example: three items
     * with two flagged isSelected give 2.
     */
    public final int countSelected() {
        int count = 0;
        for (BarcodeData data : this.barcodeDataList) {
            if (data.isSelected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return this.barcodeDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BarcodeViewHolder barcodeViewHolder = (BarcodeViewHolder) holder;
        View containerView = barcodeViewHolder.containerView;
        // The item is picked by the holder's current adapter position rather than the position
        // argument.
        BarcodeData data = this.barcodeDataList.get(barcodeViewHolder.getAdapterPosition());
        // Every child view is looked up again on each bind, since the holder caches only its root
        // view.
        RelativeLayout itemLayout = (RelativeLayout) containerView.findViewById(R.id.rlItem);
        CheckBox selectCheckBox = (CheckBox) containerView.findViewById(R.id.cbSelect);
        ImageView barcodeTypeIcon = (ImageView) containerView.findViewById(R.id.ivBarcodeTypeIcon);
        ImageView contentTypeIcon = (ImageView) containerView.findViewById(R.id.ivBarcodeContentTypeIcon);
        TextView labelView = (TextView) containerView.findViewById(R.id.tvLabel);
        TextView barcodeTypeView = (TextView) containerView.findViewById(R.id.tvBarcodeType);
        TextView contentTypeView = (TextView) containerView.findViewById(R.id.tvBarcodeContentType);
        TextView displayValueView = (TextView) containerView.findViewById(R.id.tvDisplayValue);
        TextView timeStampView = (TextView) containerView.findViewById(R.id.tvTimeStamp);
        TextView locationStampView = (TextView) containerView.findViewById(R.id.tvLocationStamp);
        ImageView favoriteIcon = (ImageView) containerView.findViewById(R.id.ivFavorite);
        ImageView editLabelIcon = (ImageView) containerView.findViewById(R.id.ivEditLabel);
        // The two ClickCallback objects differ only in the 0 or 1 they are built with; both wrap
        // the same holder.
        AdFunctionKt.bindBarcodeItemView(this.activity, data, itemLayout, selectCheckBox, barcodeTypeIcon,
                contentTypeIcon, labelView, barcodeTypeView, contentTypeView, displayValueView, timeStampView,
                locationStampView, favoriteIcon, editLabelIcon, this.recyclerViewType,
                new ClickCallback(0, barcodeViewHolder), new ClickCallback(1, barcodeViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barcode_data, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater\n         \u2026code_data, parent, false)");
        return new BarcodeViewHolder(view);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; it stores only the inflated
     * root.
     */
    public final class BarcodeViewHolder extends RecyclerView.ViewHolder {

        public final View containerView;

        public BarcodeViewHolder(View containerView) {
            super(containerView);
            Intrinsics.checkNotNullParameter(containerView, "containerView");
            this.containerView = containerView;
        }
    }
}
