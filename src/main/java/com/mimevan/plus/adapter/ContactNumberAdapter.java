/*
 * Shows a list of phone numbers in a RecyclerView, one row per entry with a type label and the
 * number, and reports taps. Each row's holder listens for clicks on its whole view and hands its
 * layout position to the adapter, which looks up the entry in the same list it binds from and
 * passes only the number string to the listener. The list is held by reference, so it is the
 * caller's list that is read.
 */
package com.mimevan.plus.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.plus.R;
import com.mimevan.plus.model.PhoneNumber2;

import java.util.List;

public class ContactNumberAdapter extends RecyclerView.Adapter<ContactNumberAdapter.NumberViewHolder> {

    private OnNumberClickListener listener;
    private List<PhoneNumber2> numbers;

    public interface OnNumberClickListener {
        /**
         * Called with the number of the clicked row.
         */
        void onNumberSelected(String phone);
    }

    public class NumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView typeView;
        protected TextView numberView;

        public NumberViewHolder(@NonNull View itemView, OnNumberClickListener listener) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.number_type);
            numberView = (TextView) itemView.findViewById(R.id.number);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position maps the tap to the row as currently laid out on screen.
            notifyNumberClicked(getLayoutPosition());
        }
    }

    public ContactNumberAdapter(@NonNull List<PhoneNumber2> numbers,
                                @NonNull OnNumberClickListener listener){
        this.numbers = numbers;
        this.listener = listener;
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_contact_detail_number_item, parent, false);

        return new NumberViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        PhoneNumber2 phoneNumberModel = numbers.get(position);
        if (phoneNumberModel != null){

        String number = phoneNumberModel.getNumber();

            // getTypeLabel gives an int that setText treats as a string resource id, so it must
            // name a string resource.
            int headerIcon = phoneNumberModel.getTypeLabel();

        holder.typeView.setText(headerIcon);
        holder.numberView.setText(number);
            }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also makes notifyNumberClicked skip the lookup.
        return numbers == null ? 0 : numbers.size();
    }

    private void notifyNumberClicked(int index){
        // Positions at or past the end of the list are ignored, as are null entries, so the
        // listener never receives a number for a missing row.
        if (listener != null && getItemCount() > index){
            PhoneNumber2 phoneNumberModel = numbers.get(index);
            if (phoneNumberModel != null){
                listener.onNumberSelected(phoneNumberModel.getNumber());
            }
        }
    }

}
