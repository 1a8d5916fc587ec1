/*
 * Collects a broker's name and email and the user's own name and email, and checks them when the
 * submit button is pressed. onCreateView inflates the layout, keeps the four text fields and wires
 * a click listener that reads every field and stops at the first failed check with an error
 * message. The lifecycle hooks hide the keyboard on resume and close the app-wide progress dialog
 * on pause.
 */
package com.lanredor.arktrader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public class BrokerConnectionFragment extends TopFragment {
    private static final String TAG = "BrokerConnection";


    private Button btnSubmit;

    private EditText etBrokerName, etBrokerEmail, etYourName, etYourEmail;

    /**
     * Overwritten from the text fields on each submit click and read inside that click handler.
     */
    private String strBrokerEmail, strBrokerName, strYourEmail, strYourName;

    public BrokerConnectionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_brokerconnection, container, false);

        btnSubmit   = (Button) view.findViewById(R.id.btnSubmit);

        etBrokerName   = (EditText) view.findViewById(R.id.etBrokername);

        etBrokerEmail   = (EditText) view.findViewById(R.id.etBrokerEmail);

        etYourName   = (EditText) view.findViewById(R.id.etBrokerYourName);

        etYourEmail   = (EditText) view.findViewById(R.id.etBrokerYourEmail);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strBrokerName = etBrokerName.getText().toString();

                strBrokerEmail = etBrokerEmail.getText().toString();

                strYourEmail = etYourEmail.getText().toString();

                strYourName = etYourName.getText().toString();

                // Checks run in a fixed order and only the first failure is shown: empty broker
                // name, broker email, your name, your email, then the format of your email before
                // the broker's. For example, a blank broker name together with a malformed email
                // shows only the empty-name error.
                if (strBrokerName.length() == 0) {

                    showError(getString(R.string.error_broker_empty_name), 0);

                } else if (strBrokerEmail.length() == 0) {

                    showError(getString(R.string.error_broker_empty_email), 0);

                } else if (strYourName.length() == 0) {

                    showError(getString(R.string.error_broker_empty_your_name), 0);

                } else if (strYourEmail.length() == 0) {

                    showError(getString(R.string.error_broker_empty_your_email), 0);

                } else if (Utils.isValidEmail(strYourEmail) != true) {

                    showError(R.string.error_not_valid_client_email, 0);

                }

            else if (Utils.isValidEmail(strBrokerEmail) != true) {

                    showError(R.string.error_not_valid_broker_email, 0);

                }
                 else {

                    // Reached only when all four fields are filled and both emails pass the format
                    // check; the keyboard is dismissed using the client email field.
                    Global.hideKeyboard(getActivity().getApplicationContext(), etYourEmail);
                }

            }
        });

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        Global.hideKeyboard(getActivity().getApplicationContext(), etBrokerName);
    }

    @Override
    public void onPause() {
        // The shared progress dialog is closed before the superclass pause, so none is left
        // showing once this fragment goes away.
        ATraderApp.getInstance().hideProgressDialog();
        super.onPause();
    }
}
