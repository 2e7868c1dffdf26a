/*
 * Lists past orders by pairing each order record with an info record at the same index, from two
 * lists that setData replaces together. Each row shows the info record's name and its logo, loaded
 * by Glide, along with the order's tracking code and creation time. Pressing the copy button puts
 * the tracking code on the clipboard and shows it in a toast.
 */
package app.eltadex.royalvas.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.helper.ContextHelper;

import com.bumptech.glide.Glide;
import com.parse.ParseObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    /**
     * This list is parallel to orderItems by index. getItemCount counts only this list, so
     * orderItems must be at least as long.
     */
    private List<ParseObject> infoItems = new ArrayList<>();
    private List<ParseObject> orderItems = new ArrayList<>();
    private boolean hasData = false;
    View rootView;
    ContextHelper helper;
    private Activity activity;

    public OrderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // rootView is overwritten on every holder creation, so it holds only the latest inflated
        // row; each holder keeps its own view.
        helper = new ContextHelper(activity);
        rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ad_act_buylog, parent, false);
        return new OrderViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int position) {
        final ParseObject item = infoItems.get(position);
        final ParseObject orderItem = orderItems.get(position);
        holder.trackingCode.setText(orderItem.getString("trackingcode"));
        holder.restaurant.setText(item.getString("name"));
        Glide.with(activity)
                .load(item.getString("logo"))
                .into(holder.logo);
        // getCreatedAt is null for an order never saved to the server, and SimpleDateFormat.format
        // throws on a null date.
        Date d = orderItem.getCreatedAt();
        // hh is the 12-hour clock and the pattern has no AM/PM marker, so 14:05:09 prints as
        // 02:05:09. The default locale of the device applies.
        String dateText = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss").format(d);
        holder.timeText.setText(dateText);


        // The copy happens on ACTION_DOWN, together with the pressed icon, and ACTION_UP restores
        // the normal icon. Returning true consumes every touch event, so the button gets no click.
        // A cancelled touch leaves the pressed icon showing.
        holder.copyButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    holder.copyButton.setBackground(activity.getResources().getDrawable(R.drawable.ic_copy));
                } else if (event.getAction()==MotionEvent.ACTION_DOWN) {
                    holder.copyButton.setBackground(activity.getResources().getDrawable(R.drawable.ic_copyy));
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", orderItem.getString("trackingcode"));
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, orderItem.getString("trackingcode"), Toast.LENGTH_LONG).show();
                }
                return true;
            }

        });


    }

    /**
     * Both lists are replaced together and every row is redrawn. The caller must keep them aligned
     * by index.
     */
    public void setData(List<ParseObject> newInfoItems, List<ParseObject> newOrderItems) {
        infoItems.clear();
        orderItems.clear();
        infoItems.addAll(newInfoItems);
        orderItems.addAll(newOrderItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return infoItems.size();
    }


    /**
     * Looks up its views by id once per holder, so binding only sets their content.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {

        CircleImageView logo;
        TextView restaurant;
        TextView trackingCode;
        ImageView copyButton;
        TextView timeText;

        OrderViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.wfqwqwf);
            restaurant = itemView.findViewById(R.id.restoran);
            trackingCode = itemView.findViewById(R.id.count);
            timeText = itemView.findViewById(R.id.time);
            copyButton = itemView.findViewById(R.id.copy);
        }
    }


}
