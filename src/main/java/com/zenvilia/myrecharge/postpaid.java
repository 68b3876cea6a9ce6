/*
 * Drives the postpaid screen. One onClick serves the navigation bar and one button per operator.
 * Navigation buttons open other screens with CLEAR_TOP, and operator buttons open Recharge with a
 * two-letter operator code. The live button sends the stored username and live number to a
 * validation page through startRequest, which shows a progress dialog and starts
 * PostpaidFetchThread; that thread calls fetchUrl off the UI thread, and PostpaidLiveHandler gets
 * the request code. username and liveNumber come from the "MyRePreference" preferences in
 * onCreate, and onPause dismisses any open dialog.
 */
package com.zenvilia.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class postpaid extends Activity implements View.OnClickListener {
    private String username;
    static String defaultValue = "";
    private String lastValue = "";
    private String pendingValue = "";

    String statusText = "";
    private String secondaryText = "";
    private String tertiaryText = "";
    private String liveNumber = "";
    private int counter = 0;

    ImageButton homeButton;
    ImageButton liveButton;
    ImageButton mobileButton;
    ImageButton dthButton;
    ImageButton postpaidButton;
    ImageButton settingButton;
    ImageButton logoutButton;
    ImageButton airtelButton;
    ImageButton docomoButton;
    ImageButton ideaButton;
    ImageButton relianceButton;
    ImageButton relianceGsmButton;
    ImageButton tataButton;
    ImageButton vodafoneButton;
    ImageButton bsnlButton;
    ImageButton loopButton;

    Context context;

    SharedPreferences prefs;
    EChargeBDApplication app;

    /**
     * Holds the most recent fetch thread; each startRequest replaces it without touching the
     * previous one.
     */
    Thread thread;
    ProgressDialog progressDialog;
    /**
     * Set by fetchUrl to the trimmed body of the last successful fetch, and left as it was when a
     * fetch fails.
     */
    String response = "";
    String result = "";

    int maxLength = 11;
    android.text.InputFilter lengthFilter = new android.text.InputFilter.LengthFilter(
            maxLength);

    /**
     * Must be called on the UI thread, because it shows a dialog and builds the handler there.
     */
    private void startRequest(String url, int requestType) {
        progressDialog = ProgressDialog.show(this, "www.portal.example",
                "Processing...", true);
        // The handler is created on the UI thread, so the fetch thread's message is processed
        // there.
        PostpaidLiveHandler liveHandler = new PostpaidLiveHandler(this,
                requestType);

        thread = new PostpaidFetchThread(this, url, liveHandler);
        thread.start();
    }

    /**
     * Blocking GET that returns the body with a '\n' after each line. It returns "" for a non-200
     * status and for an exception raised before any line is read.
     */
    final String fetchUrl(String url) {

        Log.d("Address", url);
        String inputLine = "";
        try {
            URL hostUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) hostUrl
                    .openConnection();
            connection.setRequestMethod("GET");
            // getResponseCode sends the request, and an HTTP error status comes back as a code
            // rather than an exception.
            final int responseCode = connection.getResponseCode();

            final String responseMessage = connection.getResponseMessage();

            Log.d("Response message", String.valueOf(responseMessage));

            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                final StringBuilder sb = new StringBuilder();

                while ((inputLine = bufferedReader.readLine()) != null) {
                    // readLine strips line endings, so '\n' is added back, including after the
                    // last line; a body of just "Valid<" returns "Valid<\n".
                    sb.append(inputLine + '\n');
                }

                Log.d("SB", sb.toString());

                bufferedReader.close();
                inputLine = sb.toString();

                // The trimmed copy drops that final newline, so response for the same body is
                // "Valid<".
                response = inputLine.trim();

                return inputLine;
            }
            // A non-200 reply returns an empty string and leaves response unchanged.
            inputLine = "";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputLine;
    }

    /**
     * Opens Recharge with "rtype" fixed to "PostPaid Recharge" and "opcode" set to the given code,
     * without any intent flags.
     */
    public void openRecharge(String operatorCode) {
        Intent i = new Intent(this, Recharge.class);

        i.putExtra("rtype", "PostPaid Recharge");
        i.putExtra("opcode", operatorCode);

        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // The connection test appears twice, and either failing shows the same toast.
        if (v == liveButton) {
            if (app.isConnected()) {
                if (app.isConnected()) {
                    // The msg parameter carries the encoded username and live number separated by
                    // %20.
                    String url = "http://www.portal.example/GPSMS/ValidateRetailerMobile.aspx?msg="
                            + EChargeBDApplication.encode(username) + "%20" + EChargeBDApplication.encode(liveNumber);

                    Log.d("Live Chat", url);
                    // Request code 5 is the only code this screen passes to startRequest.
                    startRequest(url, 5);
                } else {
                    Toast.makeText(
                            this,
                            "You are not connected to Internet, please check your internet connection.",
                            Toast.LENGTH_LONG).show();
                }
            } else
                Toast.makeText(
                        this,
                        "You are not connected to Internet, please check your internet connection.",
                        Toast.LENGTH_LONG).show();
        } else if (v == mobileButton) {
            // CLEAR_TOP means that if the target screen is already in the task, the activities
            // above it are removed instead of stacking a copy.
            Intent i = new Intent(context, MobileScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (v == dthButton) {
            Intent i = new Intent(context, DthScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (v == settingButton) {
            Intent i = new Intent(context, AccountSettings.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (v == homeButton) {
            Intent i = new Intent(context, HomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (v == logoutButton) {
            Intent i = new Intent(context, Login.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (v == airtelButton) {
            // Each operator code is "P" plus one letter, and two different buttons both send "PR".
            openRecharge("PA");
        } else if (v == docomoButton) {
            openRecharge("PD");
        } else if (v == ideaButton) {
            openRecharge("PI");
        } else if (v == relianceButton) {
            openRecharge("PR");
        } else if (v == relianceGsmButton) {
            openRecharge("PR");
        } else if (v == tataButton) {
            openRecharge("PT");
        } else if (v == vodafoneButton) {
            openRecharge("PV");
        } else if (v == loopButton) {
            openRecharge("PL");
        } else if (v == bsnlButton) {
            openRecharge("PB");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpaid);

        // Stored so the navigation intents above can use it as their Context.
        context = this;

        // Both keys fall back to an empty string when they were never saved, and that value is
        // then sent in the live URL.
        prefs = getSharedPreferences("MyRePreference", Context.MODE_PRIVATE);

        username = prefs.getString("username", "");

        liveNumber = prefs.getString("livenumber", "");

        app = (EChargeBDApplication) getApplication();

        homeButton = (ImageButton) findViewById(R.id.btnPHome);
        homeButton.setOnClickListener(this);
        liveButton = (ImageButton) findViewById(R.id.btnPLive);
        liveButton.setOnClickListener(this);
        mobileButton = (ImageButton) findViewById(R.id.btnPMobile);
        mobileButton.setOnClickListener(this);
        dthButton = (ImageButton) findViewById(R.id.btnPDth);
        dthButton.setOnClickListener(this);
        // The postpaid button gets this listener, but onClick has no branch for it, so tapping it
        // does nothing.
        postpaidButton = (ImageButton) findViewById(R.id.btnPPostpaid);
        postpaidButton.setOnClickListener(this);
        settingButton = (ImageButton) findViewById(R.id.btnPSetting);
        settingButton.setOnClickListener(this);
        logoutButton = (ImageButton) findViewById(R.id.btnPLogout);
        logoutButton.setOnClickListener(this);

        airtelButton = (ImageButton) findViewById(R.id.btnPAirtel);
        airtelButton.setOnClickListener(this);
        airtelButton = (ImageButton) findViewById(R.id.btnPAirtel);
        airtelButton.setOnClickListener(this);

        docomoButton = (ImageButton) findViewById(R.id.btnPDocomo);
        docomoButton.setOnClickListener(this);
        ideaButton = (ImageButton) findViewById(R.id.btnPIdea);
        ideaButton.setOnClickListener(this);
        relianceButton = (ImageButton) findViewById(R.id.btnPReliance);
        relianceButton.setOnClickListener(this);
        relianceGsmButton = (ImageButton) findViewById(R.id.btnPRelianceGSM);
        relianceGsmButton.setOnClickListener(this);
        tataButton = (ImageButton) findViewById(R.id.btnPTataIndicom);
        tataButton.setOnClickListener(this);
        vodafoneButton = (ImageButton) findViewById(R.id.btnPVodafone);
        vodafoneButton.setOnClickListener(this);
        loopButton = (ImageButton) findViewById(R.id.btnPLoop);
        loopButton.setOnClickListener(this);
        bsnlButton = (ImageButton) findViewById(R.id.btnPBsnlSpacial);
        bsnlButton.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field is nulled after dismissing, so a later null check sees no open dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
