/*
 * Binds sales-visit records to swipeable rows. The surface shows the client name and time range,
 * and dragging left or right pulls out action views. Tapping the OB, expense or update action
 * starts MakeOBActivity, ExpensesActivity or UpdateEntryActivity with the visit's ids. The expense
 * action opens its screen only when the last expense status allows it. Each listener captures the
 * bound record, so it reads the record's lists at tap time. mItemManger, from the base adapter, is
 * handed each bound row and its position, and finds the row's SwipeLayout through
 * getSwipeLayoutResourceId.
 */
package com.cysatec.salesvisit_v2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.activity.ExpensesActivity;
import com.cysatec.salesvisit_v2.activity.MainListActivity;
import com.cysatec.salesvisit_v2.activity.MakeOBActivity;
import com.cysatec.salesvisit_v2.activity.UpdateEntryActivity;
import com.cysatec.salesvisit_v2.component.model.ExpensesModel;
import com.cysatec.salesvisit_v2.component.model.ObModel;
import com.cysatec.salesvisit_v2.component.model.SalesVisitModel;

import java.util.List;

public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list, held by reference; binding and the count read it directly.
     */
    private List<SalesVisitModel> salesList;
    /**
     * Each OB or expense tap reassigns these two fields with the tapped record's list.
     */
    private List<ExpensesModel> expensesList;
    private List<ObModel> obList;
    String strObType, strExpenseStatus;


    public SwipeRecyclerViewAdapter(MainListActivity context, List<SalesVisitModel> itemList){
        this.mContext = context;
        this.salesList = itemList;

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_row_item, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        // There is no try here, unlike RecyclerAdapter. A null time or list throws out of the
        // bind.
        final SalesVisitModel item = salesList.get(position);

        String start_dtime = item.getTimeStart();
        Log.e("STARTTTTTT", start_dtime );

        // Times come as "date,time"
        // "A,B" splits into A and B. A value without a comma stands for both the date and the time.
        String[] startParts = start_dtime.split(",");
        String StartDate = startParts[0];
        String StartTime = startParts[startParts.length - 1];

        // Start "Mon,09:00" and end "Mon,10:30" give "Mon, 09:00 - 10:30"; only the time part of
        // the end is used.
        String[] endParts = item.getTimeEnd().split(",");
        String EndTime = endParts[endParts.length - 1];

        holder.txDateTime.setText(StartDate+", "+ StartTime + " - "+ EndTime);


        holder.tvName.setText(item.getClientName());
        // PullOut slides the action view in beside the surface as the surface moves away.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // A left drag reveals bottom_wrapper1 and a right drag reveals bottom_wrapper; both are
        // looked up inside this row's SwipeLayout.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.bottom_wrapper1));
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_wrapper));

        // Every callback here is empty, so this listener changes nothing.
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });

        // A tap on the surface only shows a toast; it opens no screen.
        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "SWIPE LEFT", Toast.LENGTH_LONG).show();
            }
        });

        holder.tvOb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obList = item.getObList();
                Log.e("Ob_list", ""+String.valueOf(obList));

                String ob_type ="";
                // Keeps only the last OB's type, or "" for an empty list. A null list throws here,
                // inside the click handler.
                for (int i = 0; obList.size() > i; i++ ){
                    ob_type  = obList.get(i).getObType();
                    Log.e("XXXXOb", ""+ob_type);
                }

                String svId = item.getSvId();
                String clientName = item.getClientName();

                Intent callOb = new Intent(mContext, MakeOBActivity.class);
                callOb.putExtra("SvId", svId);
                callOb.putExtra("ClientName", clientName);
                // The type is sent under "ObTypeX", not under the "ObType" key that
                // RecyclerAdapter uses for the same value.
                callOb.putExtra("ObTypeX",ob_type);
                mContext.startActivity(callOb);


            }
        });

        holder.tvExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expensesList = item.getExpenses();
                String ex_status = "";
                // Keeps only the status of the last expense. With statuses [Paid, Pending] the
                // result is Pending, so a toast shows. With [Pending, Declined] the result is
                // Declined, so the expenses screen opens.
                for (int i = 0; expensesList.size() > i; i++ ){
                    ex_status  = String.valueOf(expensesList.get(i).getStatus());
                }

                // Pending shows a toast and opens no screen. A null last status becomes "null".
                if (ex_status.equals("Pending"))
                {
                    Toast toast = Toast.makeText(mContext, "Expenses already filed", Toast.LENGTH_SHORT);
                    TextView v2 = toast.getView().findViewById(android.R.id.message);
                    // The message text is centered only when its TextView is found in the toast's
                    // view.
                    if( v2 != null) v2.setGravity(Gravity.CENTER);
                    toast.show();
                } else {
                    // Paid, Declined or no expenses open ExpensesActivity. Any other status, e.g.
                    // Approved or null, does nothing.
                    switch (ex_status){
                        case "Paid":
                            callExpense();
                            break;
                        case "Declined":
                            callExpense();
                            break;
                        case "":
                            callExpense();
                            break;
                    }


                }

            }
            // Declared inside the listener so it can read the captured item; it is reached only
            // from the three cases of the switch above.
            private void callExpense(){
                String svId = item.getSvId();
                String clientName = item.getClientName();
                String clientId = item.getClientId();

                Intent intent = new Intent(mContext, ExpensesActivity.class);
                intent.putExtra("SvId", svId);
                intent.putExtra("ClientName", clientName);
                intent.putExtra("ClientId",clientId);
                mContext.startActivity(intent);
            }


        });


        // Opens the update screen with no status check.
        holder.tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String svId = item.getSvId();
                String clientName = item.getClientName();

                Intent callup = new Intent(mContext, UpdateEntryActivity.class);
                callup.putExtra("SvId", svId);
                callup.putExtra("ClientName", clientName);
                mContext.startActivity(callup);

            }
        });

        // mItemManger is member in RecyclerSwipeAdapter Class
        mItemManger.bindView(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment it is asked.
        return salesList.size();
    }

    /**
     * Every row uses the same id, and the base adapter's item manager uses it to find the
     * SwipeLayout inside each row view.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Static, so it holds no reference to the adapter. Its views are looked up once for each
     * inflated row.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView tvName,tvOb,tvUpdate,tvExpense,txtExStatus,txtObType, txDateTime;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            tvName = itemView.findViewById(R.id.tvName);
            tvOb = itemView.findViewById(R.id.tvob);
            tvUpdate = itemView.findViewById(R.id.tvUpdate);
            tvExpense = itemView.findViewById(R.id.tv_expense);
            txtExStatus = itemView.findViewById(R.id.id_status);
            txtObType = itemView.findViewById(R.id.id_obtype);
            txDateTime= itemView.findViewById(R.id.id_dateTime);

        }
    }
}
