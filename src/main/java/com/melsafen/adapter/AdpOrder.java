/*
 * Binds a list of order records to cards in a RecyclerView, choosing each card's badges and detail
 * rows from the order's status string ("Pending", "Process" or "Done") and nesting a list of the
 * order's sub-category lines inside it. Pending cards offer delete and Process cards offer
 * confirm, and each action first asks for Yes or No. After Yes, the action checks connectivity,
 * shows a progress dialog and posts a JSON body through RestClient's API service with a Retrofit
 * callback. A reply whose success field is "1" changes the list held in mdata: delete removes the
 * row and switches FragOrder's empty-state view, and confirm sets the status to Done. The util and
 * progressDialog fields are shared by both requests and replaced on each one.
 */
package com.melsafen.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.melsafen.R;
import com.melsafen.api.RestClient;
import com.melsafen.api.TrinityUtil;
import com.melsafen.model.ModCategories;
import com.melsafen.model.ModSubCategoryList;
import com.melsafen.ui.gallery.FragOrder;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdpOrder extends RecyclerView.Adapter<AdpOrder.MyViewHolder> {

    Context mcontext;
    TrinityUtil util;
    /**
     * Each request overwrites this field, and its callback dismisses whatever dialog the field
     * holds when the reply arrives, not necessarily the one that request opened.
     */
    ProgressDialog progressDialog;
    /**
     * The caller's list is held, not copied, so deleteOrder's remove and confirmOrder's setStatus
     * change the caller's list as well.
     */
    List<ModSubCategoryList> mdata;

    public AdpOrder(Context mcontext, List<ModSubCategoryList> mdata) {
        this.mcontext = mcontext;
        this.mdata = mdata;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(mcontext).inflate(R.layout.adp_order, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Every text field is filled from a getter of the bound row on each bind, so a recycled
        // holder never keeps a previous order's text.
        ModSubCategoryList list = mdata.get(position);
        holder.tvCategory.setText(list.getCatName());
        holder.tvOrderDate.setText(list.getOrderDate());
        // tvTransactionDate receives the transaction id.
        holder.tvTransactionDate.setText(list.getTransactionId());
        holder.tvpaidAmount.setText(list.getPaidAmount());
        holder.tvDiscount.setText(list.getDiscount());
        holder.tv_totalamount.setText(list.getTotalAmount());
        holder.tvPaymentNow.setText(list.getPaymentDate());
        holder.tv_store.setText(list.getStoreName());
        holder.tvCount.setText(list.getOrderCount());
        holder.tvredeemCoins.setText(list.getTotalRedeemCoins());

        // Pending shows the order-date and transaction-id rows with the delete action. The match
        // is exact and case-sensitive, so a status string matching none of the three branches gets
        // no visibility set by this method.
        if (list.getStatus().equals("Pending")) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.llorderDate.setVisibility(View.VISIBLE);
            holder.tvProcessing.setVisibility(View.GONE);
            holder.tvDone.setVisibility(View.GONE);
            holder.llTransctionId.setVisibility(View.VISIBLE);
            holder.llTotalAount.setVisibility(View.GONE);
            holder.llPaytmentdate.setVisibility(View.GONE);
            holder.llPaidAount.setVisibility(View.GONE);
            holder.llDiscount.setVisibility(View.GONE);

        } else if (list.getStatus().equals("Done")) {
            // Done: totals and payment date show, paid amount and discount don't, and no action
            // button is offered.
            holder.tvDone.setVisibility(View.VISIBLE);
            holder.llTransctionId.setVisibility(View.VISIBLE);
            holder.llTotalAount.setVisibility(View.VISIBLE);
            holder.llPaytmentdate.setVisibility(View.VISIBLE);
            holder.llPaidAount.setVisibility(View.GONE);
            holder.llDiscount.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvProcessing.setVisibility(View.GONE);

        } else if (list.getStatus().equals("Process")) {
            // Process: paid amount, discount and total show, payment date doesn't, with the
            // confirm action on tvProcessing.
            holder.tvProcessing.setVisibility(View.VISIBLE);
            holder.llTransctionId.setVisibility(View.VISIBLE);
            holder.llPaidAount.setVisibility(View.VISIBLE);
            holder.llDiscount.setVisibility(View.VISIBLE);
            holder.llTotalAount.setVisibility(View.VISIBLE);
            holder.llPaytmentdate.setVisibility(View.GONE);
            holder.tvDone.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }

        // Tapping the card toggles the nested sub-list between visible and gone, using that
        // card's sub-list visibility as the toggle state.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE and INVISIBLE both count as hidden here, so a tap on either state makes the
                // sub-list VISIBLE.
                if (holder.recycleSubCategoryList.getVisibility() != View.VISIBLE) {
                    holder.recycleSubCategoryList.setVisibility(View.VISIBLE);

                } else {
                    holder.recycleSubCategoryList.setVisibility(View.GONE);
                }

            }
        });

        // A sub-adapter is built only when the order has at least one sub-category line;
        // otherwise a recycled holder's old one is cleared.
        if (list.getSubCatData().size() > 0) {
            // A fresh sub-adapter is built on every bind, even when the same row is bound again.
            AdpSubOrderList adpSubOrderList = new AdpSubOrderList(mcontext, list.getSubCatData());
            holder.recycleSubCategoryList.setAdapter(adpSubOrderList);
        } else {
            holder.recycleSubCategoryList.setAdapter(null);
        }

        // The listener captures list, holder and position from this bind, and a later bind of the
        // same holder replaces it.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AppCompat AlertDialog needs mcontext to be an activity context with an
                // AppCompat theme.
                AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                builder.setMessage("Are you sure want to delete order ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // position is the row index at bind time, and deleteOrder removes that
                        // index from mdata.
                        deleteOrder(list, holder, position);

                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();

            }

        });

        holder.tvProcessing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                builder.setMessage("Are you sure want to confirm order ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The same holder and list captured at bind are handed to confirmOrder,
                        // which updates them when the reply comes back.
                        confirmOrder(holder, list, position);


                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();

            }
        });

    }


    /**
     * Posts the order's customer, seller, transaction and amount fields to the confirm endpoint.
     * Without connectivity only a toast is shown and no request is made.
     */
    public void confirmOrder(MyViewHolder holder, ModSubCategoryList list, int position) {
        util = new TrinityUtil(mcontext);
        if (util.isConnectingToInternet()) {
            // The dialog opens before the call and both callback paths dismiss it, so it closes on
            // any reply.
            progressDialog = TrinityUtil.getProgressDialog(mcontext, "");
            progressDialog.show();
            // The JSON keys, in mixed snake and camel case, are the field names the body carries,
            // so renaming one changes what is sent.
            JsonObject paramsObj = new JsonObject();
            paramsObj.addProperty("customer_id", list.getCustomerId());
            paramsObj.addProperty("seller_id", list.getSellerId());
            paramsObj.addProperty("transactionId", list.getTransactionId());
            // The amounts sent come from getPaidAmt, getDisct and getSecTotalAmt, which are
            // separate getters from the getPaidAmount, getDiscount and getTotalAmount shown on the
            // card.
            paramsObj.addProperty("paidAmt", list.getPaidAmt());
            paramsObj.addProperty("totalDiscount", list.getDisct());
            paramsObj.addProperty("totalRedeemCoins", list.getTotalRedeemCoins());
            paramsObj.addProperty("sectorTotalAmount", list.getSecTotalAmt());

            // The full request body goes to the log at warn level.
            Log.w("TAG", "Params " + paramsObj);
            RestClient restClient = new RestClient();
            restClient.getApiService().confirmOrder(paramsObj, new Callback<ModCategories>() {
                @Override
                public void success(ModCategories modCategories, Response response) {
                    progressDialog.dismiss();

                    // success is compared as the string "1". Any other value leaves the status
                    // unchanged and only shows the server's message.
                    if (modCategories.getSuccess().equals("1")) {

                        Toast.makeText(mcontext, modCategories.getMessage(), Toast.LENGTH_SHORT).show();
                        // The status held in mdata becomes Done, so a later bind shows it; the
                        // badges change only while the holder still shows this order.
                        list.setStatus("Done");
                        if (holder.getAdapterPosition() == mdata.indexOf(list)) {
                            holder.tvDone.setVisibility(View.VISIBLE);
                            holder.tvProcessing.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(mcontext, modCategories.getMessage(), Toast.LENGTH_SHORT).show();
                   }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or conversion error the dialog closes and the error is shown.
                    progressDialog.dismiss();
                    Toast.makeText(mcontext, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(mcontext, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Posts only customer_id and seller_id to the delete endpoint, with the same connectivity
     * check and progress dialog handling as confirmOrder.
     */
    public void deleteOrder(ModSubCategoryList list, MyViewHolder holder, int position) {
        util = new TrinityUtil(mcontext);
        if (util.isConnectingToInternet()) {
            progressDialog = TrinityUtil.getProgressDialog(mcontext, "");
            progressDialog.show();
            JsonObject paramsObject = new JsonObject();
            paramsObject.addProperty("customer_id", list.getCustomerId());
            paramsObject.addProperty("seller_id", list.getSellerId());
            Log.w("TAG", "Params " + paramsObject);
            RestClient restClient = new RestClient();
            restClient.getApiService().deleteOrder(paramsObject, new Callback<ModCategories>() {
                @Override
                public void success(ModCategories modCategories, Response response) {
                    progressDialog.dismiss();

                    // As in confirmOrder, only a success string of "1" changes the list, and any
                    // other value just shows the server's message.
                    if (modCategories.getSuccess().equals("1")) {

                        Toast.makeText(mcontext, modCategories.getMessage(), Toast.LENGTH_SHORT).show();
                        // The row is removed by its bind-time index. For example, deleting index 2
                        // of 5 leaves 4 rows, and the old indices 3 and 4 become 2 and 3, which
                        // notifyDataSetChanged rebinds so their listeners capture the new
                        // positions.
                        mdata.remove(position);
                        notifyDataSetChanged();
                        // FragOrder.rlDataNotFound is read as a static field, so FragOrder must
                        // have set it before a delete reply arrives. The view appears once the
                        // last row is removed (size 0) and hides otherwise.
                        if (mdata.size() <= 0) {
                            FragOrder.rlDataNotFound.setVisibility(View.VISIBLE);
                        } else {
                            FragOrder.rlDataNotFound.setVisibility(View.GONE);
                        }

                    } else {
                        Toast.makeText(mcontext, modCategories.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or conversion error nothing is removed. The dialog closes and
                    // the error text is shown.
                    progressDialog.dismiss();
                    Toast.makeText(mcontext, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "No Internet Connection, Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    /**
     * Looks up every view of the adp_order layout once per holder, so binds only set text,
     * visibility and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory, tvOrderDate, tvTransactionDate, tvpaidAmount, tvDiscount, tv_totalamount,
                tvPaymentNow, tv_store, tvCount, tvDone, tvProcessing,tvredeemCoins;
        /**
         * tvDelete is an ImageView that serves as the delete tap target.
         */
        ImageView tvDelete;
        LinearLayout llorderDate, llTransctionId, llPaidAount, llDiscount, llTotalAount, llPaytmentdate;
        RecyclerView recycleSubCategoryList;
        CardView card;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_totalamount = itemView.findViewById(R.id.tv_totalamount);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvOrderDate = itemView.findViewById(R.id.tvOrderDate);
            tv_store = itemView.findViewById(R.id.tv_store);
            tvTransactionDate = itemView.findViewById(R.id.tvTransactionDate);
            tvpaidAmount = itemView.findViewById(R.id.tvpaidAmount);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            tvPaymentNow = itemView.findViewById(R.id.tvPaymentNow);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvDone = itemView.findViewById(R.id.tvDone);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            tvProcessing = itemView.findViewById(R.id.tvProcessing);
            tvredeemCoins = itemView.findViewById(R.id.tvredeemCoins);

            llorderDate = itemView.findViewById(R.id.llorderDate);
            llTransctionId = itemView.findViewById(R.id.llTransctionId);
            llPaidAount = itemView.findViewById(R.id.llPaidAount);
            llDiscount = itemView.findViewById(R.id.llDiscount);
            llTotalAount = itemView.findViewById(R.id.llTotalAount);
            llPaytmentdate = itemView.findViewById(R.id.llPaytmentdate);

            recycleSubCategoryList = itemView.findViewById(R.id.recycleSubCategoryList);
            card = itemView.findViewById(R.id.card);
        }
    }
}
