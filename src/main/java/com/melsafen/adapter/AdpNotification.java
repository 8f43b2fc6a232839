/*
 * Adapter for the notification list that routes each tap by phrases found in the lowercased
 * message text; no other field of the item is used for routing. The checks run in a fixed order,
 * so a message containing two phrases follows the first match. Text matching no phrase restarts
 * ActDashboard in a cleared task. Dashboard screens open through ActDashboard.getInstance and
 * withFlag. The status passed in decides whether an earnings message opens ActMyEarningListShow or
 * FragEarning.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsafen.R;
import com.melsafen.activities.ActDashboard;
import com.melsafen.activities.ActMyEarningListShow;
import com.melsafen.model.ModNotificationList;
import com.melsafen.ui.gallery.FragOrder;
import com.melsafen.ui.send.FragEarning;
import com.melsafen.ui.slideshow.FragNotification;
import com.melsafen.ui.tools.FragReferences;

import java.util.List;

/**
 * The user's notifications. A tap routes by the text as a push notification's open does; an
 * earnings notification opens the earnings summary once the KYC status is "Yes", else the KYC form.
 */
public class AdpNotification extends RecyclerView.Adapter<AdpNotification.MyViewHolder> {
    Context mcontext;
    List<ModNotificationList> mdata;
    /**
     * Only the exact string "Yes" opens the earnings list; null or any other value opens
     * FragEarning instead.
     */
    String status;

    public AdpNotification(Context mcontext, List<ModNotificationList> mdata, String status) {
        this.mcontext = mcontext;
        this.mdata = mdata;
        this.status = status;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.adp_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ModNotificationList notification = mdata.get(position);
        holder.tvNotification.setText(notification.getMessage());
        holder.tvDate.setText(notification.getDate());
        holder.card.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Lowercased once so the phrase checks ignore case. Example: "We will Process Your
                // Order soon" matches the first branch.
                String msg = notification.getMessage().toLowerCase();
                if (msg.contains("process your order")) {
                    open(new FragOrder(), "FragOrder");
                } else if (msg.contains("register by")) {
                    open(new FragReferences(), "FragReference");
                } else if (msg.contains("you have received")) {
                    if ("Yes".equals(status)) {
                        mcontext.startActivity(new Intent(mcontext, ActMyEarningListShow.class));
                    } else {
                        open(new FragEarning(), "FragEarning");
                    }
                } else if (msg.contains("team trinity")) {
                    open(new FragNotification(), "FragNotification");
                } else {
                    // Fallback for text matching no phrase. NEW_TASK lets the start work even when
                    // mcontext is not an Activity, and CLEAR_TASK drops the current dashboard
                    // along with its back stack.
                    Intent i = new Intent(mcontext, ActDashboard.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mcontext.startActivity(i);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void open(Fragment fragment, String flag) {
        // Relies on ActDashboard having been created, since getInstance returns the instance set
        // in its latest onCreate.
        ActDashboard.getInstance().addFragment(ActDashboard.withFlag(fragment, flag));
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView tvNotification, tvDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            tvNotification = itemView.findViewById(R.id.tvNotification);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
