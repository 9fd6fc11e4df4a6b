/*
 * Search screen for voter records. The user enters either a voter ID, or a house number with an
 * optional name and a required gender choice. Submit runs a connection check, then sends a Volley
 * GET to BuildConfig.API_URL. The "voters" array in the reply is parsed into VotersModel objects.
 * No match shows a message; one match either warns that the record is deleted or opens
 * VoterDetailsActivity; several matches fill the RecyclerView. Both searches share one lazily
 * created request queue and the `dialog`/`progressDialog` fields. The `gender` field is written by
 * the radio listener and read at submit.
 */
package com.jalrivo.myvoters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends AppCompatActivity {
    /**
     * If epicno holds any text, the ID search runs and name and houseno are ignored.
     */
    EditText epicno, name, houseno;
    Button submit;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    /**
     * A new Dialog is assigned here at the start of every search. The response listeners read this
     * field when the reply arrives, not when the request was sent.
     */
    Dialog dialog;

    RecyclerView recyclerView;

    TextView ward_no, ward_serial_no, ward_ps_serial_no, name_tv, relation_tv, relation_typename, relation_name, age_tv, gender_tv, ps_serial_no, house_no_tv, location_tv, address_tv, voterid_tv;


    LinearLayout linearLayout;

    String dlat = null, dlng = null;

    SearchView searchView;

    EditText search_tv;

    Toolbar toolbar;

    public RadioGroup radioGroup;
    /**
     * The code sent as the gender query parameter: "" for option1, "M", "F" or "O" for the others.
     * It starts as "" before any button is checked.
     */
    String gender = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // The window is fetched only to recolor the status bar below.
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // If the color cannot be read or applied, the stack trace is printed and the screen
            // keeps its default status bar color.
            try {
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // All views are looked up before the listeners that use them are attached. Every id must
        // exist in R.layout.home, or the later calls fail on null.
        radioGroup = findViewById(R.id.radio_group);
        toolbar = findViewById(R.id.toolbar);
        // The title color is set again in initToolbar after setSupportActionBar.
        toolbar.setTitle("GMC - Voter Search");
        toolbar.setTitleTextColor(Color.WHITE);


        recyclerView = findViewById(R.id.recycler_view);
        searchView = findViewById(R.id.searchview);
        name = findViewById(R.id.name);
        houseno = findViewById(R.id.house_no);
        epicno = findViewById(R.id.epic_no);


        // Maps the checked radio id to the gender code. An id matching none of the four options
        // leaves the previous value in place.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.option1) {
                    gender = "";
                } else if (checkedId == R.id.option2) {
                    gender = "M";
                } else if (checkedId == R.id.option3) {
                    gender = "F";
                } else if (checkedId == R.id.option4) {
                    gender = "O";
                }
            }
        });


        submit = findViewById(R.id.submit);

        // Submit picks the search. A non-empty voter ID takes precedence; otherwise both a house
        // number and a checked gender are required.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: voter ID "X1" with house number "12" runs only getVoters("X1"), and the
                // gender check is skipped.
                if (!epicno.getText().toString().isEmpty()) {

                    // When the check fails, an alert is shown and no request is queued.
                    if (InternetConnet.InternetConnection.checkConnection(Home.this)) {
                        getVoters(epicno.getText().toString());
                    } else {
                        showInternetMessage("Info", "Sorry! Not connected to internet,please check your internet connection.");
                    }
                } else {
                    // Only the house number is mandatory for the second search. An empty name is
                    // still sent, as "name=".
                    if (houseno.getText().toString().isEmpty()) {
                        Toast.makeText(Home.this, "Please Enter House No", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // NO_ID means no radio button is checked. Without this check `gender` would
                    // still hold its initial "", which looks the same as choosing option1.
                    if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
                        Toast.makeText(Home.this, "please select gender", Toast.LENGTH_SHORT).show();
                        return;
                    } else {


                        if (InternetConnet.InternetConnection.checkConnection(Home.this)) {
                            // Example: name "", house "12", option3 checked gives
                            // getVotersData("", "12", "F").
                            getVotersData(name.getText().toString(), houseno.getText().toString(), gender);
                        } else {
                            showInternetMessage("Info", "Sorry! Not connected to internet,please check your internet connection.");
                        }
                    }
                }
            }
        });


        // Runs last so that `toolbar` has already been found above.
        initToolbar();
    }


    /**
     * Builds a geo: URI such as "geo:12.9,77.5?q=School" from lat "12.9", lng "77.5" and label
     * "School". The label goes in unencoded. The intent is limited to the package set below. If no
     * activity in that package resolves it, nothing happens and no message is shown.
     */
    private void openMapView(String lat, String lng, String label) {

        Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lng + "?q=" + label);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }

    }

    /** Stops the one request queue that every search of this screen shares. */
    @Override
    protected void onDestroy() {
        // The queue exists only after the first search, so it may still be null here.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * ID search. It prepares the wait dialog, makes sure the queue exists, builds the URL, shows
     * the dialog and enqueues the request. The results are handled later in the listeners, not
     * here.
     */
    private void getVoters(String query) {

        // Lollipop and later use a custom transparent Dialog in `dialog`; older releases use
        // `ProgressDialog` in `progressDialog`. The same SDK test guards show and both dismiss
        // paths, so all three checks must stay identical or the wrong field gets touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(Home.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Please wait ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
        }

        // Created on the first search and reused by every later one, so both searches share one
        // queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Home.this);
        }

        // Uri.encode escapes the query, so "A B" becomes "epic_no=A%20B". The API_URL must not
        // already contain a query string, because "?" is appended here.
        String url = BuildConfig.API_URL + "?epic_no=" + Uri.encode(query);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.show();
        }
        // Passing a null body with GET sends no request body. The reply must be a JSON object or
        // the error listener runs.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // The dialog is dismissed before parsing, so it closes even if parsing
                        // then throws.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressDialog.dismiss();
                        }

                        try {

                            // A missing "voters" key throws here. Each getString below also throws
                            // if its key is absent. Either way control jumps to the catch, and
                            // nothing from the reply is shown.
                            JSONArray jsonArray = response.getJSONArray("voters");

                            List<VotersModel> votersModelList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                VotersModel votersModel = new VotersModel();
                                votersModel.setAC_NO(jsonObject.getString("AC_NO"));
                                votersModel.setPART_NO(jsonObject.getString("PART_NO"));
                                votersModel.setSLNOINPART(jsonObject.getString("SLNOINPART"));
                                votersModel.setC_HOUSE_NO(jsonObject.getString("C_HOUSE_NO"));
                                votersModel.setFM_NAME_EN(jsonObject.getString("FM_NAME_EN"));
                                votersModel.setLASTNAME_EN(jsonObject.getString("LASTNAME_EN"));
                                votersModel.setFM_NAME_V1(jsonObject.getString("FM_NAME_V1"));
                                votersModel.setLASTNAME_V1(jsonObject.getString("LASTNAME_V1"));
                                votersModel.setRLN_TYPE(jsonObject.getString("RLN_TYPE"));
                                votersModel.setRLN_FM_NM_EN(jsonObject.getString("RLN_FM_NM_EN"));
                                votersModel.setRLN_L_NM_EN(jsonObject.getString("RLN_L_NM_EN"));
                                votersModel.setRLN_FM_NM_V1(jsonObject.getString("RLN_FM_NM_V1"));
                                votersModel.setRLN_L_NM_V1(jsonObject.getString("RLN_L_NM_V1"));

                                votersModel.setEPIC_NO(jsonObject.getString("EPIC_NO"));
                                votersModel.setGENDER(jsonObject.getString("GENDER"));
                                votersModel.setAGE(jsonObject.getString("AGE"));
                                votersModel.setSTATUS_TYPE(jsonObject.getString("STATUS_TYPE"));

                                votersModel.setWard_div_Code(jsonObject.getString("ward_div_Code"));
                                votersModel.setWard_Div_Slno(jsonObject.getString("Ward_Div_Slno"));
                                votersModel.setWard_Div_Ps_No(jsonObject.getString("Ward_Div_Ps_No"));
                                votersModel.setPs_Sl_No(jsonObject.getString("Ps_Sl_No"));
                                votersModel.setPs_Location(jsonObject.getString("Ps_Location"));
                                votersModel.setPs_Area(jsonObject.getString("Ps_Area"));
                                votersModel.setPs_latitude(jsonObject.getString("ps_latitude"));
                                votersModel.setPs_longitude(jsonObject.getString("ps_longitude"));
                                votersModelList.add(votersModel);
                            }

                            // The outcome depends on the record count: 0 shows a message, 1 goes
                            // to the details path, and 2 or more fill the list.
                            if (votersModelList.size() == 0) {
                                showMessage("Info", "No data found, please check Voter ID");
                            } else if (votersModelList.size() == 1) {

                                // A STATUS_TYPE of "D" or "d" shows the deleted message instead of
                                // opening the details screen.
                                if (votersModelList.get(0).getSTATUS_TYPE().equalsIgnoreCase("D")) {
                                    showMessage("Voter Info", "Your Vote is Deleted in Supplementary List");
                                } else {
                                    Intent intent = new Intent(Home.this, VoterDetailsActivity.class);
                                    Gson gson = new Gson();
                                    // Gson turns the single model into a JSON string.
                                    // VoterDetailsActivity must read it back from the "myjsonlist"
                                    // extra.
                                    String myjsonlist = gson.toJson(votersModelList.get(0));
                                    intent.putExtra("myjsonlist", myjsonlist);
                                    Home.this.startActivity(intent);
                                }


                            } else {
                                // A fresh adapter and layout manager are set on every multi-result
                                // search, replacing any list shown earlier.
                                VotersAdapter myadapter = new VotersAdapter(votersModelList, Home.this);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Home.this);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(myadapter);
                            }


                        } catch (Exception je) {
                            je.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                }
                Log.e("Volley", "Error");
            }
        }) {
            // These headers are attached to each request of this kind.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };


        // Volley performs the network call off the main thread and delivers onResponse or
        // onErrorResponse back on the main thread, where touching views is allowed.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * House-number search, following the same steps as getVoters. The parameter `name` shadows the
     * EditText field, so inside this method `name` is the String passed in.
     */
    private void getVotersData(String name, String number, String sex) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(Home.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Please wait ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
        }

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Home.this);
        }

        // Example: number "12/A", name "Ravi", sex "M" gives "?door_no=12%2FA&name=Ravi&gender=M".
        // The "/" is escaped because Uri.encode allows only unreserved characters.
        String url = BuildConfig.API_URL + "?door_no=" + Uri.encode(number) + "&name=" + Uri.encode(name) + "&gender=" + Uri.encode(sex);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressDialog.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                        try {

                            // The same key set as the ID search is required. One record missing
                            // any key sends control to the catch, and no result is shown.
                            JSONArray jsonArray = response.getJSONArray("voters");
                            List<VotersModel> votersModelList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                VotersModel votersModel = new VotersModel();
                                votersModel.setAC_NO(jsonObject.getString("AC_NO"));
                                votersModel.setPART_NO(jsonObject.getString("PART_NO"));
                                votersModel.setSLNOINPART(jsonObject.getString("SLNOINPART"));
                                votersModel.setC_HOUSE_NO(jsonObject.getString("C_HOUSE_NO"));
                                votersModel.setFM_NAME_EN(jsonObject.getString("FM_NAME_EN"));
                                votersModel.setLASTNAME_EN(jsonObject.getString("LASTNAME_EN"));
                                votersModel.setFM_NAME_V1(jsonObject.getString("FM_NAME_V1"));
                                votersModel.setLASTNAME_V1(jsonObject.getString("LASTNAME_V1"));
                                votersModel.setRLN_TYPE(jsonObject.getString("RLN_TYPE"));
                                votersModel.setRLN_FM_NM_EN(jsonObject.getString("RLN_FM_NM_EN"));
                                votersModel.setRLN_L_NM_EN(jsonObject.getString("RLN_L_NM_EN"));
                                votersModel.setRLN_FM_NM_V1(jsonObject.getString("RLN_FM_NM_V1"));
                                votersModel.setRLN_L_NM_V1(jsonObject.getString("RLN_L_NM_V1"));

                                votersModel.setEPIC_NO(jsonObject.getString("EPIC_NO"));
                                votersModel.setGENDER(jsonObject.getString("GENDER"));
                                votersModel.setAGE(jsonObject.getString("AGE"));
                                votersModel.setSTATUS_TYPE(jsonObject.getString("STATUS_TYPE"));

                                votersModel.setWard_div_Code(jsonObject.getString("ward_div_Code"));
                                votersModel.setWard_Div_Slno(jsonObject.getString("Ward_Div_Slno"));
                                votersModel.setWard_Div_Ps_No(jsonObject.getString("Ward_Div_Ps_No"));
                                votersModel.setPs_Sl_No(jsonObject.getString("Ps_Sl_No"));
                                votersModel.setPs_Location(jsonObject.getString("Ps_Location"));
                                votersModel.setPs_Area(jsonObject.getString("Ps_Area"));
                                votersModel.setPs_latitude(jsonObject.getString("ps_latitude"));
                                votersModel.setPs_longitude(jsonObject.getString("ps_longitude"));
                                votersModelList.add(votersModel);
                            }

                            // Same count rules as the ID search. Only the empty-result message
                            // differs, pointing at the entered details instead of the voter ID.
                            if (votersModelList.size() == 0) {
                                showMessage("Info", "No data found, please check your details");
                            } else if (votersModelList.size() == 1) {
                                // The deleted check is case-insensitive, just as in the ID search.
                                if (votersModelList.get(0).getSTATUS_TYPE().equalsIgnoreCase("D")) {
                                    showMessage("Voter Info", "Your Vote is Deleted in Supplementary List");
                                } else {
                                    Intent intent = new Intent(Home.this, VoterDetailsActivity.class);
                                    Gson gson = new Gson();
                                    String myjsonlist = gson.toJson(votersModelList.get(0));
                                    intent.putExtra("myjsonlist", myjsonlist);
                                    Home.this.startActivity(intent);
                                }

                            } else {
                                // The adapter gets Home.this as its second argument.
                                VotersAdapter myadapter = new VotersAdapter(votersModelList, Home.this);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Home.this);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(myadapter);
                            }

                        } catch (Exception je) {
                            je.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    progressDialog.dismiss();
                }
                Log.e("Volley", "Error");

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a cancelable alert. Back or a tap outside also closes it. The OK listener is empty
     * because AlertDialog dismisses itself when its positive button is pressed.
     */
    public void showInternetMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.show();
    }

    /**
     * Builds the same kind of alert as showInternetMessage. Both search methods use it for result
     * messages.
     */
    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.show();
    }

    /**
     * setSupportActionBar must come before getSupportActionBar, or the latter has no action bar to
     * return. The navigation icon is read only after home-as-up is enabled, which is what gives
     * the toolbar its up arrow.
     */
    public void initToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        Drawable upArrow = toolbar.getNavigationIcon();

        // Set the color
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);


        // Pressing the up arrow finishes this activity. The shared request queue is then stopped
        // in onDestroy.
        toolbar.
                setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                });

    }
}
