/*
 * Supplies spinner rows from a list of spinnerModel, showing each name and hiding the separator on
 * the row whose id is "0". Row ids come from parsing the model's string id.
 */
package com.velsator.solution.freer.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsator.solution.freer.Models.spinnerModel;
import com.velsator.solution.freer.R;

import java.util.ArrayList;

public class dropDownAdapter extends BaseAdapter {

    private Context context;
    private View view;
    private ArrayList<spinnerModel> spinnerList;
    LayoutInflater inflate;

    public dropDownAdapter(Context context, ArrayList<spinnerModel> spinnerList) {
        this.context = context;
        this.spinnerList = spinnerList;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return spinnerList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids must be numeric strings: Long.parseLong turns "12" into 12 but throws
        // NumberFormatException for a value such as "a1".
        return Long.parseLong(spinnerList.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        spinnerModel model = spinnerList.get(position);
        // A fresh row is inflated on every call, so the separator visibility set below never
        // carries over from another position.
        view = inflate.inflate(R.layout.spinner_item, null);
        TextView txtValue = (TextView) view.findViewById(R.id.txtValue);

        txtValue.setText(model.getName());
        // Only the row with id "0" loses its separator; every other row keeps it visible.
        if (model.getId().equals("0")) {
            view.findViewById(R.id.txtsprator).setVisibility(View.GONE);
        }

        return view;
    }
}
