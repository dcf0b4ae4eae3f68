package app.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvezo.qr.code.scanner.R;

import converter.HeaderField;

import java.util.List;

import app.util.arrays.f;

/**
 * Shows one header/content row per entry in items. The list is kept as passed in, so any later
 * change to it must be followed by a RecyclerView notify call.
 */
public final class DetailFieldAdapter extends RecyclerView.Adapter {

    public final List<HeaderField> items;

    public DetailFieldAdapter(List<HeaderField> data) {
        f.e(data, "data");
        items = data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailFieldViewHolder detailFieldViewHolder = (DetailFieldViewHolder) holder;
        f.e(detailFieldViewHolder, "holder");
        View containerView = detailFieldViewHolder.containerView;
        TextView textView = (TextView) containerView.findViewById(R.id.tvHeader);
        f.d(textView, "containerView.tvHeader");
        // Header and content both come from the item at the holder's adapter position at bind
        // time, not from the position argument.
        textView.setText(this.items.get(detailFieldViewHolder.getAdapterPosition()).header);
        textView = (TextView) containerView.findViewById(R.id.tvContent);
        f.d(textView, "containerView.tvContent");
        textView.setText(this.items.get(detailFieldViewHolder.getAdapterPosition()).content);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        f.e(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_field, parent, false);
        f.d(view, "LayoutInflater\n         \u2026ail_field, parent, false)");
        return new DetailFieldAdapter.DetailFieldViewHolder(view);
    }

    public final class DetailFieldViewHolder extends RecyclerView.ViewHolder {
        public final View containerView;

        public DetailFieldViewHolder(View containerView) {
            super(containerView);
            f.e(containerView, "containerView");
            this.containerView = containerView;
        }
    }
}
