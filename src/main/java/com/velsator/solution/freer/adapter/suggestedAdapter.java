/*
 * Shows suggested keywords as rows, each with one of four background drawables picked by position.
 * A tap forwards the row's keyword text to the listener supplied by the caller. The listener gets
 * only the keyword string and never the model.
 */
package com.velsator.solution.freer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsator.solution.freer.Interface.listeners;
import com.velsator.solution.freer.R;
import com.velsator.solution.freer.model.suggestedModel;

import java.util.ArrayList;

public class suggestedAdapter extends RecyclerView.Adapter<suggestedAdapter.viewHolder> {

    private Context context;
    private ArrayList<suggestedModel> mainList;
    /**
     * Supplied by the caller; the adapter's only call on it is onKeywordClick with the tapped
     * keyword.
     */
    private listeners mKeywordListeners;
    /**
     * Holds the background of the row being bound, always 1 to 4, taken from its position.
     */
    private int current=1;

    public suggestedAdapter(Context context,ArrayList<suggestedModel> mainList,listeners mKeywordListeners) {
        this.context=context;
        this.mainList=mainList;
        this.mKeywordListeners=mKeywordListeners;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.key_word,viewGroup,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder viewHolder, final int j) {
        final suggestedModel model=mainList.get(j);
        viewHolder.txtKeyword.setText(model.getKeyWord());
        // Cycle through the four keyword background colours
        current=j%4+1;
        if(current==1){
            // The colour follows the position, so a row keeps it when bound again. The first four
            // rows get color1 to color4, and the fifth gets color1 again.
            viewHolder.view.findViewById(R.id.keywordBackground).setBackground(context.getResources()
                    .getDrawable(R.drawable.color1));
            // Each branch moves current on to the next value, but the next bind sets it again from
            // the position, so this step never changes which colour a row gets.
            current=2;
        }
        else if(current==2){
            viewHolder.view.findViewById(R.id.keywordBackground).setBackground(context.getResources()
                    .getDrawable(R.drawable.color2));
            current=3;
        }
        else if(current==3){
            viewHolder.view.findViewById(R.id.keywordBackground).setBackground(context.getResources()
                    .getDrawable(R.drawable.color3));
            current=4;
        }
        else if(current==4){
            viewHolder.view.findViewById(R.id.keywordBackground).setBackground(context.getResources()
                    .getDrawable(R.drawable.color4));
            current=1;
        }
        // The listener is replaced on every bind, so a recycled row always reports the keyword it
        // currently shows.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeywordListeners.onKeywordClick(model.getKeyWord());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    class viewHolder extends RecyclerView.ViewHolder{
        private View view;
        private TextView txtKeyword;
        public viewHolder(@NonNull View itemView) {
            super(itemView);
            view=itemView;
            txtKeyword=view.findViewById(R.id.keyword);
        }
    }
}
