/*
 * Rebuilds one voter from the launching intent's JSON and fills each labelled row by formatting a
 * string resource around one of that voter's fields. The up arrow only finishes the screen. The
 * location row passes the polling station's coordinates and name on to a map intent.
 */
package com.jalrivo.myvoters;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

/**
 * Shows the voter that Home or the result list sends as Gson JSON under the extra "myjsonlist".
 * Tapping the location row opens the polling station in the maps app.
 */
public class VoterDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voter_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after setDisplayHomeAsUpEnabled, which gives the toolbar its navigation icon;
        // before that call, getNavigationIcon returns null.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The voter is final so the map listener below can read it. The extra must hold a voter's
        // JSON, because every following line reads that voter's fields.
        final VotersModel voter = new Gson().fromJson(getIntent().getStringExtra("myjsonlist"), VotersModel.class);
        // String concatenation turns a missing name part into the text null; with the name format,
        // Ravi and Kumar are shown as Name: Ravi Kumar.
        show(R.id.name_tv, R.string.name_value, voter.getFM_NAME_EN() + " " + voter.getLASTNAME_EN());
        show(R.id.voterid_tv, R.string.epic_no_value, voter.getEPIC_NO());
        ((TextView) findViewById(R.id.relation_typename)).setText(voter.getRLN_TYPE());
        ((TextView) findViewById(R.id.relation_name)).setText(voter.getRLN_FM_NM_EN() + " " + voter.getRLN_L_NM_EN());
        show(R.id.age_tv, R.string.age_value, voter.getAGE());
        show(R.id.gender_tv, R.string.gender_value, voter.getGENDER());
        show(R.id.house_no_tv, R.string.house_no_value, voter.getC_HOUSE_NO());
        show(R.id.ward_no, R.string.ward_no_value, voter.getWard_div_Code());
        show(R.id.ward_serial_no, R.string.ward_serial_no_value, voter.getWard_Div_Slno());
        show(R.id.ward_ps_serial_no, R.string.ward_ps_serial_no_value, voter.getWard_Div_Ps_No());
        show(R.id.ps_serial_no, R.string.ps_serial_no_value, voter.getPs_Sl_No());
        show(R.id.location_tv, R.string.location_value, voter.getPs_Location());
        show(R.id.address_tv, R.string.address_value, voter.getPs_Area());

        findViewById(R.id.linearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapView(voter.getPs_latitude(), voter.getPs_longitude(), voter.getPs_Location());
            }
        });
    }

    /**
     * Puts the value into the format resource and sets the result on the view with the given id;
     * the resources used here put a label first, as in EPIC No: ABC1234567.
     */
    private void show(int viewId, int format, String value) {
        ((TextView) findViewById(viewId)).setText(getString(format, value));
    }

    /**
     * Opens "geo:lat,lng?q=label" in the maps app; nothing happens when that app is missing.
     */
    private void openMapView(String lat, String lng, String label) {
        // The parts are joined without encoding, so 16.3012, 80.4428 and Municipal High School
        // give geo:16.3012,80.4428?q=Municipal High School.
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + label));
        mapIntent.setPackage("com.google.android.apps.maps");
        // Checking first keeps startActivity from throwing ActivityNotFoundException when no
        // activity in that package accepts the intent.
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }
}
