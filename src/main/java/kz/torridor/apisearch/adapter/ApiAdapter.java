/*
 * Backs the recycler with a list of items that MainActivity fills through replace and update. Each
 * row shows the item's name and how long ago it was updated, and tapping the card opens the item's
 * URL through an ACTION_VIEW intent. Both replace and update refresh the whole list rather than
 * only the changed rows.
 */
package kz.torridor.apisearch.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import kz.torridor.apisearch.R;
import kz.torridor.apisearch.pojo.Item;

import org.ocpsoft.prettytime.PrettyTime;

public class ApiAdapter extends RecyclerView.Adapter<ApiAdapter.ApiViewHolder> {
    ArrayList<Item> data;
    AppCompatActivity context;

    /**
     * Formats update times relative to now, such as "3 days ago".
     */
    PrettyTime prettyTime = new PrettyTime();

    public ApiAdapter(ArrayList<Item> data, AppCompatActivity context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ApiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_api, parent, false);
        return new ApiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApiViewHolder holder, final int position) {
        holder.textTitle.setText(data.get(position).getName());
        // The relative time is inserted into the text_updated format string.
        holder.textUpdatedAt.setText(context.getString(R.string.text_updated, prettyTime.format(data.get(position).getUpdatedAt())));
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(position).getHumanURL())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Clears the list before copying the new items in, so a new search or first page leaves no old
     * rows.
     */
    public void replace(ArrayList<Item> updated) {
        data.clear();
        data.addAll(updated);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the existing rows.
     */
    public void update(ArrayList<Item> next) {
        data.addAll(next);
        notifyDataSetChanged();
    }

    public class ApiViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_title)
        TextView textTitle;
        @Bind(R.id.text_updated_at)
        TextView textUpdatedAt;
        @Bind(R.id.card)
        CardView card;

        public ApiViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated views from this row's layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
