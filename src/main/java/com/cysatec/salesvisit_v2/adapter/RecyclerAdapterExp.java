/*
 * Shows expense requests as cards in the same card layout as the OB list, relabeling its headers
 * and showing its amount row. onBindViewHolder fills in the request id, status, amount and account
 * type from the record at the row's position. It also colors the status by its value and turns the
 * record's timestamp into a shorter display form. Rows have no click handling. Each value is
 * prefixed with ": " so it reads after its header label.
 */
package com.cysatec.salesvisit_v2.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.activity.ExpenseListActivity;
import com.cysatec.salesvisit_v2.component.model.ExpensesModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecyclerAdapterExp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list, kept by reference; getItemCount and binding read it directly.
     */
    private List<ExpensesModel> exList;
    Context context;
    RecyclerView recycleview;

    /**
     * The header labels are the same for every expense row, so they are set once per inflated view
     * rather than on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtOb, txtObType, txtStatus, txtDate, txtAmt;
        private TextView txtObhead, txtObTypeHead, txtStatusHead, txtDateHead,txtAmtHead;
        private LinearLayout llAmt;

        private CardView card;
        public ViewHolder(View view) {
            super(view);
            txtObhead = view.findViewById(R.id.id_head);
            txtObTypeHead = view.findViewById(R.id.id_typeHead);
            txtStatusHead = view.findViewById(R.id.id_StatusHead);
            txtDateHead = view.findViewById(R.id.id_DateHead);

            llAmt = view.findViewById(R.id.id_ll_amt);
            // Shown once per created holder, because every expense card carries an amount.
            llAmt.setVisibility(View.VISIBLE);

            txtObhead.setText("Request#");
            txtObTypeHead.setText("Type");
            txtStatusHead.setText("Status");
            txtDateHead.setText("Date");

            txtOb = view.findViewById(R.id.id_obNum);
            txtObType = itemView.findViewById(R.id.id_obType);
            txtStatus = itemView.findViewById(R.id.id_Status);
            txtDate = itemView.findViewById(R.id.id_Date);
            txtAmt = view.findViewById(R.id.id_Amount);


            card = view.findViewById(R.id.id_card);

        }
    }

    public RecyclerAdapterExp(ExpenseListActivity context, List<ExpensesModel> exList, RecyclerView recycleview) {
        this.context = context;


        this.recycleview =recycleview;
        this.exList = exList;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // ob_list_card is shared with the OB adapter; the header texts and amount row set in the
        // holder are what make it an expense card.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ob_list_card, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // A failure part-way through leaves the fields already set in place. The trace is printed
        // and the row is not cleared.
        try{
            if(holder instanceof ViewHolder){
                // A null amount shows as ": Php null", because string concatenation renders null
                // as the text null.
                final ExpensesModel item =  exList.get(position);

                ((ViewHolder) holder).txtOb.setText(": "+ item.getRequestId());
                ((ViewHolder) holder).txtStatus.setText(": "+ item.getStatus());
                ((ViewHolder) holder).txtAmt.setText(": Php "+ item.getAmount());
                ((ViewHolder) holder).txtObType.setText(": "+ item.getAccountType());

                    // A status outside these four, null included, takes the type's color, the
                    // layout's own.
                    switch (String.valueOf(item.getStatus())) {

                        // The color is set on every bind, not only for known statuses, because a
                        // recycled holder would otherwise keep the color of the row it showed
                        // before.
                        case "Approved":
                            ((ViewHolder) holder).txtStatus.setTextColor(context.getResources().getColor(R.color.colorGreenDark));
                            break;
                        case "Pending":
                            ((ViewHolder) holder).txtStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
                            break;
                        case "Declined":
                            ((ViewHolder) holder).txtStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
                            break;
                        case "Paid":
                            ((ViewHolder) holder).txtStatus.setTextColor(context.getResources().getColor(R.color.colorBlue));
                            break;
                        default:
                            ((ViewHolder) holder).txtStatus.setTextColor(((ViewHolder) holder).txtObType.getTextColors());
                    }



                // The raw text is shown first so that the date stays visible if parsing fails. A
                // null date shows ": null" and then makes parse throw.
                String str_date = item.getDate();
                ((ViewHolder) holder).txtDate.setText(": "+ str_date);

                // Both formats are built on every bind and use the device's default locale and
                // time zone. A value shaped yyyy-MM-dd'T'HH:mm:ss is read in that zone and written
                // back in the same zone, so the clock time is kept. The seconds are dropped, and
                // the month becomes its short name; for example, month 03 becomes Mar in an
                // English locale.
                SimpleDateFormat propertyDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                // Text that does not parse throws ParseException, which is caught below, and the
                // date view keeps the text as it came.
                Date date = propertyDateFormat.parse(str_date);
                String displayDate = sdf.format(date);

                ((ViewHolder) holder).txtDate.setText(": "+ displayDate);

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
        return exList.size();
    }
}
