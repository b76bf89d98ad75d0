/*
 * Shows OB records as cards with number, type, status and date, filling the shared card layout
 * with OB header labels. onBindViewHolder reads the record at the row's position from the caller's
 * list, colors its status and reformats its timestamp for display. getItemCount reports the size
 * of that same list. Rows have no click handling.
 */
package com.cysatec.salesvisit_v2.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysatec.salesvisit_v2.R;
import com.cysatec.salesvisit_v2.activity.OBListActivity;
import com.cysatec.salesvisit_v2.component.model.ObModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecyclerAdapterOB extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list, held by reference rather than copied.
     */
    private List<ObModel> obList;
    Context context;
    RecyclerView recycleview;

    /**
     * The header labels are fixed for OB rows, so they are set once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtOb, txtObType, txtStatus, txtDate;
        private TextView txtObhead, txtObTypeHead, txtStatusHead, txtDateHead;

        private CardView card;
        public ViewHolder(View view) {
            super(view);
            txtObhead = view.findViewById(R.id.id_head);
            txtObTypeHead = view.findViewById(R.id.id_typeHead);
            txtStatusHead = view.findViewById(R.id.id_StatusHead);
            txtDateHead = view.findViewById(R.id.id_DateHead);


            txtObhead.setText("OB#");
            txtObTypeHead.setText("Type");
            txtStatusHead.setText("Status");
            txtDateHead.setText("Date");

            txtOb = view.findViewById(R.id.id_obNum);
            txtObType = view.findViewById(R.id.id_obType);
            txtStatus = view.findViewById(R.id.id_Status);
            txtDate = view.findViewById(R.id.id_Date);


            card = view.findViewById(R.id.id_card);

        }
    }

    public RecyclerAdapterOB(OBListActivity context, List<ObModel> obList, RecyclerView recycleview) {
        this.context = context;


        this.recycleview =recycleview;
        this.obList = obList;
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // This is the same layout the expense adapter uses. The amount row is not made visible
        // here, so it keeps the layout's own visibility.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ob_list_card, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Any failure prints its trace and leaves the row with the fields already set before it.
        try{
            if(holder instanceof ViewHolder){
                // Each value is shown after ": " to follow its header label, and a null field
                // shows as ": null".
                final ObModel item =  obList.get(position);

                ((ViewHolder) holder).txtOb.setText(": "+ item.getObId());
                ((ViewHolder) holder).txtObType.setText(": "+ item.getObType());
                ((ViewHolder) holder).txtStatus.setText(": "+ item.getStatus());

                // Any other status, "Paid" and null included, takes the type's color, the layout's
                // own.
                switch (String.valueOf(item.getStatus())) {
                    // The color is set on every bind so that a recycled holder does not keep the
                    // previous row's status color.
                    case "Approved":
                        ((ViewHolder) holder).txtStatus.setTextColor(context.getResources().getColor(R.color.colorGreenDark));
                        break;
                    case "Pending":
                        ((ViewHolder) holder).txtStatus.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        break;
                    case "Declined":
                        ((ViewHolder) holder).txtStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
                        break;
                    default:
                        ((ViewHolder) holder).txtStatus.setTextColor(((ViewHolder) holder).txtObType.getTextColors());
                }



                // The raw text goes in first so that an unparsable or null date still shows. A
                // null value then makes parse throw, which skips the reformat.
                String strDate = item.getObDate();
                ((ViewHolder) holder).txtDate.setText(": "+ strDate);


                // Parsing and formatting use the same default time zone, so the clock time is
                // unchanged. Only the seconds are dropped, and the month is written as its short
                // name in the default locale.
                SimpleDateFormat propertyDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                // Text that does not parse throws ParseException, which is caught below, and the
                // date view keeps the text as it came.
                Date date = propertyDateFormat.parse(strDate);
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
        // Called on each layout pass, so it follows the list's current size.
        return obList.size();
    }
}
