/*
 * Lets the user change their password: three text fields are checked on click and, if they pass, a
 * change-password request is sent through DataModel with a callback built just beforehand. While
 * this screen is attached the navigation drawer is locked closed and its indicator hidden, and
 * onDetach reverses both. The callback reacts to the "changePassword" API name by clearing the
 * progress bar, showing a success toast and popping the back stack. On error it shows a message
 * taken from the server's JSON body or chosen by Volley error type. The host must be a
 * MainActivity that implements OnListFragmentInteractionListener.
 */
package com.lanredor.arktrader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.model.DataModel;

import io.realm.internal.SyncObjectServerFacade;

import org.json.JSONObject;

public class ChangePasswordFragment extends TopFragment {
    /**
     * Argument keys that newInstance uses to store the two strings and onCreate uses to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Button btnChangePassword;
    private EditText etCurrentPassword,etNewPassword,etConfirmPassword;
    private ChangePasswordFragment self;

    private OnListFragmentInteractionListener mListener;

    /**
     * Null until the first valid submit; initVolleyCallback replaces it with a fresh callback
     * before every request.
     */
    IResult mResultCallback= null;


    public ChangePasswordFragment() { }


    /**
     * The strings go into the arguments bundle rather than constructor parameters, so they survive
     * the system recreating the fragment.
     */
    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-argument constructor is used directly, leaving both
        // strings null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        self = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) getActivity()).mDrawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);

        ((MainActivity) getActivity()).mDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        etCurrentPassword = (EditText) view.findViewById(R.id.etCurrentPassword);
        etNewPassword = (EditText) view.findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);
        // The stored isnightmode flag selects white text; otherwise text is black and each field's
        // background is tinted black with SRC_ATOP, which keeps the drawable's shape but replaces
        // its color. Hints are light grey in both modes.
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
            etCurrentPassword.setTextColor(Color.WHITE);
            etNewPassword.setTextColor(Color.WHITE);
            etConfirmPassword.setTextColor(Color.WHITE);
            etCurrentPassword.setHintTextColor(getActivity().getResources().getColor(R.color.light_grey_color));
            etNewPassword.setHintTextColor(getActivity().getResources().getColor(R.color.light_grey_color));
            etConfirmPassword.setHintTextColor(getActivity().getResources().getColor(R.color.light_grey_color));
        } else {
            etCurrentPassword.setTextColor(Color.BLACK);
            etNewPassword.setTextColor(Color.BLACK);
            etConfirmPassword.setTextColor(Color.BLACK);

            etCurrentPassword.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            etNewPassword.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            etConfirmPassword.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

            etCurrentPassword.setHintTextColor(getActivity().getResources().getColor(R.color.light_grey_color));
            etNewPassword.setHintTextColor(getActivity().getResources().getColor(R.color.light_grey_color));
            etConfirmPassword.setHintTextColor(getActivity().getResources().getColor(R.color.light_grey_color));
        }
        btnChangePassword = (Button) view.findViewById(R.id.btnChangePassword);

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String currentPassword = etCurrentPassword.getText().toString();
                String newPassword = etNewPassword.getText().toString();
                String confirmPassword = etConfirmPassword.getText().toString();

                // matches("") is a regex that matches only the empty string, so a field holding
                // just a space passes. Checks stop at the first failure in field order, then the
                // confirmation must equal the new password exactly.
                if (currentPassword.matches("")) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_current_password), Toast.LENGTH_SHORT).show();
                } else if (newPassword.matches("")) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_new_password), Toast.LENGTH_SHORT).show();
                } else if (confirmPassword.matches("")) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_confirm_password), Toast.LENGTH_SHORT).show();
                } else if (!confirmPassword.equals(newPassword)) {

                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_confirm_does_not_match), Toast.LENGTH_SHORT).show();

                } else {
                    // The callback is built before the request so changePassword receives a
                    // non-null listener; the progress dialog opened here is cleared in both
                    // callback branches.
                    initVolleyCallback();
                    DataModel.getInstance().showProgressDialog(getActivity());
                    DataModel.getInstance().changePassword(currentPassword,newPassword,confirmPassword,getActivity(), mResultCallback);

                }
            }
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement the listener makes attach fail with a
        // RuntimeException.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, onButtonPressed does nothing after detach; the drawer
        // indicator and unlocked mode are then restored.
        mListener = null;
        ((MainActivity) getActivity()).mDrawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);

        ((MainActivity) getActivity()).mDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Implemented by the host activity; onButtonPressed forwards a Uri through it.
     */
    public interface OnListFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requester, JSONObject response, String apiName) {
                // Responses carrying any other API name are ignored, and the progress bar is left
                // as it is.
                if (apiName.equalsIgnoreCase("changePassword")) {
                    DataModel.getInstance().clearProgressBar();

                    // getActivity can be null if the fragment detached before the reply; the
                    // resulting exception is logged and the toast is skipped.
                    try {


                        String status = getActivity().getString(R.string.password_change_successfully);

                        Toast.makeText(getActivity(), status, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Log.e("error",e.toString());
                    }

                    // Goes back to the previous screen only while still attached to an activity.
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }

            @Override
            public void notifyError(String requester, VolleyError error, String apiName) {
                Log.d("Volley requester ", requester);
                Log.d("Volley JSON post", "That didn't work!");
                DataModel.getInstance().clearProgressBar();

                String errorMessage = "";

                // A default message is chosen by Volley error subclass; a type not listed here,
                // such as a plain VolleyError, keeps the empty string.
                if (error instanceof NetworkError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                }
                else if (error instanceof ServerError) {
                    Log.e("Volle request fails", apiName);
                    errorMessage = "The server could not be found. Please try again after some time!!";
                }
                else if (error instanceof AuthFailureError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                }
                else if (error instanceof ParseError) {
                    errorMessage = "Parsing error! Please try again after some time!!";
                }
                else if (error instanceof NoConnectionError) {
                    errorMessage = "Cannot connect to Internet...Please check your connection!";
                }
                else if (error instanceof TimeoutError) {
                    errorMessage = "Connection TimeOut! Please check your internet connection.";
                }

                // If the error has a response whose UTF-8 body is JSON with a "message" field,
                // that text replaces the default; for example a body of {"message":"Wrong
                // password"} makes the final toast read "Wrong password". A missing response,
                // non-JSON body or absent field throws, is logged, and the default message stays.
                try {
                    String responseBody = new String(error.networkResponse.data, "utf-8");

                    Log.e("responseBody====>",responseBody);
                    JSONObject data;
                    data = new JSONObject(responseBody);
                    Log.e("error====>",data.toString());
                    errorMessage = data.getString("message");
                    Toast.makeText(SyncObjectServerFacade.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("error",e.toString());
                }
                Toast.makeText(SyncObjectServerFacade.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();

                // The progress bar is cleared again only while mContext exists and is not
                // finishing.
                if(mContext != null && !mContext.isFinishing()) {
                    DataModel.getInstance().clearProgressBar();
                }
            }
        };
    }

}
