/*
 * Lists header and content text pairs in a RecyclerView. Each HeaderField becomes one
 * item_detail_field row whose tvHeader and tvContent views show that item's header and content.
 * The list is kept by reference, so the item count and texts follow it at each bind.
 */
package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvezo.qr.code.scanner.R;

import converter.HeaderField;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DetailFieldAdapter extends RecyclerView.Adapter {

    public final List<HeaderField> items;

    public DetailFieldAdapter(List<HeaderField> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        items = data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailFieldViewHolder detailFieldViewHolder = (DetailFieldViewHolder) holder;
        // The check runs after the cast, so a holder of another type fails at the cast with
        // ClassCastException before reaching it.
        Intrinsics.checkNotNullParameter(detailFieldViewHolder, "holder");
        View containerView = detailFieldViewHolder.containerView;
        TextView textView = (TextView) containerView.findViewById(R.id.tvHeader);
        Intrinsics.checkNotNullExpressionValue(textView, "containerView.tvHeader");
        // Both texts come from the item at the holder's adapter position, not the position
        // argument.
        textView.setText(this.items.get(detailFieldViewHolder.getAdapterPosition()).header);
        textView = (TextView) containerView.findViewById(R.id.tvContent);
        Intrinsics.checkNotNullExpressionValue(textView, "containerView.tvContent");
        textView.setText(this.items.get(detailFieldViewHolder.getAdapterPosition()).content);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated against parent for its layout parameters but not attached, because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_field, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater\n         \u2026ail_field, parent, false)");
        return new DetailFieldAdapter.DetailFieldViewHolder(view);
    }

    public final class DetailFieldViewHolder extends RecyclerView.ViewHolder {
        public final View containerView;

        public DetailFieldViewHolder(View containerView) {
            super(containerView);
            Intrinsics.checkNotNullParameter(containerView, "containerView");
            this.containerView = containerView;
        }
    }
}
