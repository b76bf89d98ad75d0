/*
 * Shows sales-visit records as cards with the client name and a start-to-end time, and opens the
 * visit's detail screen when a card is tapped. The constructor keeps the caller's list itself, not
 * a copy, so getItemCount and onBindViewHolder always read its current contents.
 * onCreateViewHolder inflates one card per row. onBindViewHolder fills that card from the record
 * at its position and attaches a click listener that captures the record. On a click, the listener
 * takes the last OB type and the last expense status from the record's nested lists and sends
 * them, with the visit's ids, as extras.
 */
package com.cysatec.salesvisit_v2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.activity.DetailSvActivity;
import com.cysatec.salesvisit_v2.activity.MainListActivity;
import com.cysatec.salesvisit_v2.component.model.ExpensesModel;
import com.cysatec.salesvisit_v2.component.model.ObModel;
import com.cysatec.salesvisit_v2.component.model.SalesVisitModel;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<SalesVisitModel> salesList;
    Context context;
    RecyclerView recycleview;
    /**
     * Each card click overwrites this with the clicked record's expenses, so it holds whatever the
     * last click read.
     */
    private List<ExpensesModel> expensesList;
    /**
     * Each card click overwrites this with the clicked record's OB list.
     */
    private List<ObModel> obList;

    /**
     * Looks up the card's views once for each inflated row, so binding only has to set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtClientName, txtExStatus, txtObType, txDateTime;

        private CardView card;
        public ViewHolder(View view) {
            super(view);
            txtClientName = view.findViewById(R.id.tvName);
            txtExStatus = itemView.findViewById(R.id.id_status);
            txtObType = itemView.findViewById(R.id.id_obtype);
            txDateTime= itemView.findViewById(R.id.id_dateTime);
            card = view.findViewById(R.id.id_card);

        }
    }


    /**
     * The activity is stored as a plain Context and is used later to start the detail screen.
     */
    public RecyclerAdapter(MainListActivity context, List<SalesVisitModel> salesList, RecyclerView recycleview) {
        this.context = context;
        this.recycleview =recycleview;
        this.salesList = salesList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // A null start or end time throws at split. The trace is printed, and the row keeps
        // whatever text its recycled holder showed before.
        try{
            if(holder instanceof ViewHolder){
                // The record is final so the click listener can capture it. The listener reads the
                // record's lists when the card is tapped, not when it is bound.
                final SalesVisitModel item =  salesList.get(position);

                String start_dtime = item.getTimeStart();
                Log.e("STARTTTTTT", start_dtime );

                // Times come as "date,time"
                // "A,B" splits into A and B. A value with no comma gives one element, which then
                // stands for both the date and the time.
                String[] startParts = start_dtime.split(",");
                String StartDate = startParts[0];
                String StartTime = startParts[startParts.length - 1];

                // For start "Mon,09:00" and end "Mon,10:30" the card reads "Mon, 09:00 - 10:30";
                // the date part of the end is dropped.
                String[] endParts = item.getTimeEnd().split(",");
                String EndTime = endParts[endParts.length - 1];

                ((ViewHolder) holder).txDateTime.setText(StartDate+", "+ StartTime + " - "+ EndTime);
                ((ViewHolder) holder).txtClientName.setText(item.getClientName());

                ((ViewHolder) holder).card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        obList = item.getObList();
                        Log.e("Ob_list", ""+String.valueOf(obList));
                        String ob_type ="";
                        // Only the last element's type survives the loop, and an empty list leaves
                        // "". This runs outside the bind's try, so a null list throws from the
                        // click itself.
                        for (int i = 0; obList.size() > i; i++ ){
                            ob_type  = obList.get(i).getObType();
                            Log.e("XXXXOb", ""+ob_type);
                        }

                        expensesList = item.getExpenses();
                        Log.e("EX_LIST", ""+String.valueOf(expensesList));
                        String ex_status ="";
                        // Likewise keeps only the last expense's status, or "" when there are no
                        // expenses.
                        for (int i = 0; expensesList.size() > i; i++ ){
                            ex_status  = expensesList.get(i).getStatus();
                            Log.e("XXXXXXwwww", ""+ex_status);
                        }

                        String svId = item.getSvId();
                        String client = item.getClientName();
                        String status = item.getStatus();
                        String clientId = item.getClientId();

                        // context is the MainListActivity given to the constructor, so
                        // startActivity needs no new-task flag.
                        Intent callDetail = new Intent(context, DetailSvActivity.class);
                        // These key strings are the names the receiving screen has to look up to
                        // read each value.
                        callDetail.putExtra("SvId", svId);
                        callDetail.putExtra("ClientName",client);
                        callDetail.putExtra("ClientId",clientId);
                        callDetail.putExtra("Status",status);
                        callDetail.putExtra("ObType",ob_type);
                        callDetail.putExtra("ExStatus",ex_status);
                        context.startActivity(callDetail);

                    }
                });


            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment RecyclerView asks.
        return salesList.size();
    }
}
