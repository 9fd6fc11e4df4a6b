/*
 * Binds each voter of a caller-supplied list to an inflated row and caches the row's five text
 * views in a holder. On a tap, it serializes that row's voter with Gson into the intent that
 * starts the details screen. The list is read only at bind time and count time, so the adapter
 * shows whatever the list holds at those moments.
 */
package com.jalrivo.myvoters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

/**
 * The search results: one row a voter. Tapping a row opens that voter's details screen with the
 * same "myjsonlist" extra that Home sends for a single result.
 */
public class VotersAdapter extends RecyclerView.Adapter<VotersAdapter.ViewHolder> {
    /**
     * Kept as the reference the caller passed; getItemCount and onBindViewHolder read it directly.
     */
    private final List<VotersModel> votersModelList;
    /**
     * Used to inflate rows, format strings and start the details screen; since no new-task flag is
     * set, it should be an Activity.
     */
    private final Context context;

    public VotersAdapter(List<VotersModel> votersModelList, Context context) {
        this.votersModelList = votersModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the layout parameters, and false leaves attaching the row to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.voter_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VotersModel voter = votersModelList.get(position);
        holder.name.setText(voter.getFM_NAME_EN() + " " + voter.getLASTNAME_EN());
        holder.epicNo.setText(context.getString(R.string.epic_no_value, voter.getEPIC_NO()));
        holder.houseNo.setText(context.getString(R.string.house_no_value, voter.getC_HOUSE_NO()));
        holder.age.setText(context.getString(R.string.age_value, voter.getAGE()));
        holder.gender.setText(context.getString(R.string.gender_value, voter.getGENDER()));
        // Set again on every bind because holders are reused; the listener captures this
        // position's voter, not the voter the holder first showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VoterDetailsActivity.class);
                intent.putExtra("myjsonlist", new Gson().toJson(voter));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return votersModelList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, epicNo, houseNo, age, gender;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.voter_name);
            epicNo = view.findViewById(R.id.voter_epic_no);
            houseNo = view.findViewById(R.id.voter_house_no);
            age = view.findViewById(R.id.voter_age);
            gender = view.findViewById(R.id.voter_gender);
        }
    }
}
