/*
 * Shows mails from the shared DataModel in a RecyclerView, filters them by sender or subject as
 * the user types, and offers a long-press dialog that either refetches all mails or toggles one
 * mail's read status on the server. Both requests go through a new VolleyService built with the
 * fragment's single IResult callback, and that callback uses the request tag to choose how to
 * refresh the adapter. An observer is registered under a notification name when the view is built
 * and removed in onDestroy, so list updates posted elsewhere redraw the list. The callback is
 * created in onCreate, which runs before any request can be started from the view.
 */
package com.lanredor.arktrader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Mail;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.util.MyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailsFragment extends Fragment{
    /**
     * Bundle key for the column count; a stored value of 1 or less gives a linear list, and
     * anything larger gives a grid with that many columns.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private MyMailsRecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private Context mContext;
    private static final String TAG = "MailFragment";
    /**
     * Filtered list handed to the adapter; search clears and refills it, so it is kept separate
     * from the source list.
     */
    private ArrayList<Mail> mMailList=new ArrayList<>();
    /**
     * Whatever DataModel.getMails() returned; it is reread on every search edit, so filtering
     * always starts from the current data.
     */
    private ArrayList<Mail> mAllMailList = new ArrayList<>();
    private EditText etSearch;
    private TextView tvDone;
    /**
     * Mail last toggled from the dialog; the success branch for the status update reads its id, so
     * it is set before updateMailStatus is called.
     */
    private Mail clickedMail = null;
    VolleyService mVolleyService;
    private IResult mResultCallback = null;
    /**
     * Empty JSON body sent along with the GET in getAllMails.
     */
    JSONObject postparams = new JSONObject();
    String AUTHORIZATION = "Authorization";
    String CONTENTTYPE = "Content-Type";
    String BEARER = "Bearer";
    String TYPE = "application/json";
    /**
     * Shared by both requests; setHeaders overwrites the same two keys each time, so the map
     * always carries the latest token.
     */
    HashMap<String, String> headers = new HashMap<String, String>();

    public MailsFragment() {
    }

    @SuppressWarnings("unused")
    public static MailsFragment newInstance(int columnCount) {
        MailsFragment fragment = new MailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mColumnCount keeps its default of 1, giving a linear list.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // Built here, before onCreateView, so every VolleyService created later receives a
        // non-null callback.
        initVolleyCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        Global.hideKeyboard(getActivity(), etSearch);
        // When the Backed_read flag is set, the night mode stored under isnightmode is applied
        // once and the flag is cleared, so later resumes leave the mode alone.
        if (Boolean.valueOf(SharedPrefsUtils.getBooleanPreference(getActivity(), "Backed_read"))) {
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            SharedPrefsUtils.setBooleanPreference(getActivity(), "Backed_read", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters the observer added in onCreateView so notifications stop reaching this
        // fragment after it is destroyed.
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetAllMails", updateListData);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mails_list, container, false);

        // The adapter gets mMailList, a separate list, so the search filter can clear and refill
        // it without touching the list read from DataModel.
        mAllMailList= DataModel.getInstance().getMails() ;
        mMailList.clear();
        mMailList.addAll(mAllMailList);
        // Set the adapter
        Context context = view.getContext();
        mContext= context;
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // mListener was set in onAttach, which runs before onCreateView.
        mAdapter= new MyMailsRecyclerViewAdapter(getActivity(),this,mMailList, mListener);
        recyclerView.setAdapter(mAdapter);

        tvDone= (TextView)view.findViewById(R.id.bDone);
        etSearch=(EditText)view.findViewById(R.id.etSearchMls);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                mMailList.clear();
                mAllMailList= DataModel.getInstance().getMails();
                for(int i=0;i<mAllMailList.size();i++){
                    if(mAllMailList.get(i).getSenderName().toLowerCase().contains(s.toString().trim().toLowerCase()) ||mAllMailList.get(i).getSubject().toLowerCase().contains(s.toString().trim().toLowerCase())){
                        mMailList.add(mAllMailList.get(i));
                    }
                }
                mAdapter= new MyMailsRecyclerViewAdapter(getActivity(),MailsFragment.this,mMailList, mListener);
                recyclerView.setAdapter(mAdapter);
                Log.d(TAG, "mail size : "+mMailList.size());
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty query, which brings back
                // all mails.
                Global.hideKeyboard(getActivity(), etSearch);
                etSearch.setText("");
            }
        });
        // adding observer
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetAllMails", updateListData);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context throws.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so any adapter created after this point receives a null listener.
        mListener = null;
    }

    /**
     * Shows a custom Dialog rather than filling contextMenu; position indexes mAdapter.mMails, and
     * an out-of-range position returns without showing anything.
     */
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo, final int position) {
        if (position >= mAdapter.mMails.size()) {
            return;
        }

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_mail_menu_popup);
        TextView tvAllMails = (TextView) dialog.findViewById(R.id.tv_all_mails);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView tv_Mark_as_Unread = (TextView) dialog.findViewById(R.id.tv_mark_as_unread);
        View titleSeparator = (View)dialog.findViewById(R.id.title_separator);
        View allMailsSeparator = (View)dialog.findViewById(R.id.all_mails_separator);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout fillBackground = (RelativeLayout) dialog.findViewById(R.id.fillBackground);
        RelativeLayout rlAllmails = (RelativeLayout) dialog.findViewById(R.id.rl_all_mails);
        RelativeLayout rlMarkUnread = (RelativeLayout) dialog.findViewById(R.id.rl_mark_unread);

        // The dialog colours follow the isnightmode preference: a dark background with white text,
        // or a light background with black text.
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            fillBackground.setBackgroundResource(R.drawable.darkmoderoundedlayout);
            tvAllMails.setTextColor(Color.parseColor("#ffffff"));
            title.setTextColor(Color.parseColor("#ffffff"));
            tv_Mark_as_Unread.setTextColor(Color.parseColor("#ffffff"));
            titleSeparator.setBackgroundColor(Color.parseColor("#242638"));
            allMailsSeparator.setBackgroundColor(Color.parseColor("#242638"));

        } else {
            fillBackground.setBackgroundResource(R.drawable.lightmoderoundedbackground);
            tvAllMails.setTextColor(Color.parseColor("#000000"));
            title.setTextColor(Color.parseColor("#000000"));
            tv_Mark_as_Unread.setTextColor(Color.parseColor("#000000"));
            titleSeparator.setBackgroundColor(Color.parseColor("#E5E4E2"));
            allMailsSeparator.setBackgroundColor(Color.parseColor("#E5E4E2"));
        }

        // A mail whose status is false gets the mark_as_read label; otherwise the label from the
        // layout stays.
        if (!mAdapter.mMails.get(position).getStatus()) {
            tv_Mark_as_Unread.setText(mContext.getString(R.string.mark_as_read));
        }

        rlAllmails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Starts the refetch; the progress dialog shown next is cleared by either callback
                // method.
                getAllMails(mContext);
                DataModel.getInstance().showProgressDialog(mContext);
            }
        });

        rlMarkUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // position was captured when the dialog opened, so the mail is looked up again
                // from the adapter's current list at click time.
                Mail mail = mAdapter.mMails.get(position);
                clickedMail = mail;
                DataModel.getInstance().showProgressDialog(mContext);
                // Sends the negated status and then flips the local object right away; e.g. a mail
                // with status true sends isRead false and is set to false locally before the
                // server replies.
                updateMailStatus(mail.getId(), !mail.getStatus());
                mail.setStatus(!mail.getStatus());
            }
        });

        dialog.show();
    }

    /**
     * Points the adapter at DataModel's current mail list and redraws, creating the adapter first
     * if none exists yet.
     */
    private final Observer updateListData = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (mAdapter == null) {
                mAdapter = new MyMailsRecyclerViewAdapter(getActivity(), MailsFragment.this, DataModel.getInstance().getMails(), mListener);
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.mMails = DataModel.getInstance().getMails();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Mail item);
    }

    /**
     * For a token "abc" the headers become Content-Type application/json and Authorization "Bearer
     * abc".
     */
    public void setHeaders(String strtoken){
        headers.put(CONTENTTYPE, TYPE);
        headers.put(AUTHORIZATION, BEARER + " " +strtoken);
    }

    /**
     * Requests mails between 3000 days ago and one day from now: the calendar starts at the
     * current time, moves back 3000 days for fromDate, then forward 3001 days for toDate, both
     * formatted as yyyy-MM-dd HH:mm:ss.
     */
    public void getAllMails(Context mContext) {
        String fromDate = "";
        String toDate = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH);

        Date date = new Date();
        format.format(date);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -3000);
        fromDate = format.format(cal.getTime());
        cal.add(Calendar.DATE, 3001);
        toDate = format.format(cal.getTime());

        String url = SharedPrefsUtils.getInstance().getServerUrl(mContext) + "apigateway/admin/api/v1/email?" +
                "fromDate=" + fromDate + "&toDate=" + toDate;
        String strtoken=SharedPrefsUtils.getUsertoken(mContext);
        setHeaders( strtoken);
        // Each call builds a new VolleyService around the shared callback; the tag getMailsTag is
        // what notifySuccess matches to route the response.
        mVolleyService = new VolleyService(mResultCallback,mContext);
        mVolleyService.getDataVolley(0, url,postparams,"getMailsTag", headers);
    }

    public void updateMailStatus(String id, boolean status) {
        // Body shape is {"isRead": status, "mailIds": [id]}, a one-element id array.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(id);
        try {
            jsonObject.put("isRead", status);
            jsonObject.put("mailIds",jsonArray);
            Log.e("parameters", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strtoken=SharedPrefsUtils.getUsertoken(mContext);
        setHeaders( strtoken);
        mVolleyService = new VolleyService(mResultCallback,mContext);
        String url = SharedPrefsUtils.getInstance().getServerUrl(mContext) + "apigateway/admin/api/v1/email";
        // Sent with the tag updateMailAsReadTag, which the success handler matches
        // case-insensitively.
        mVolleyService.postDataVolley(2, url, jsonObject, "updateMailAsReadTag", headers);
    }
    private void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestId, JSONObject response, String tag) {
                // The progress dialog is cleared on every success, whichever request it was.
                DataModel.getInstance().clearProgressBar();
                if(tag.equalsIgnoreCase("getMailsTag") ) {

                    // DataModel stores the parsed response first, so the adapter then reads the
                    // fresh list from it.
                    DataModel.getInstance().setMails(response);
                    if (mAdapter == null) {
                        mAdapter = new MyMailsRecyclerViewAdapter(getActivity(), MailsFragment.this, DataModel.getInstance().getMails(), mListener);
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.mMails = DataModel.getInstance().getMails();
                        mAdapter.notifyDataSetChanged();
                    }
                }else if(tag.equalsIgnoreCase("updateMailAsReadTag")){
                    // clickedMail was set by the dialog before the request, so its id is available
                    // here; the adapter is then pointed at DataModel's list and redrawn.
                    Mail mail= DataModel.getInstance().getMailById(clickedMail.getId());
                    mail.setStatus(mail.getStatus());
                    mAdapter.mMails= DataModel.getInstance().getMails();
                    mAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void notifyError(String requestId, VolleyError error, String tag) {
                Log.d("Volley requester ", requestId);
                Log.d("Volley JSON post", "That didn't work!");
                // The default message depends on the VolleyError subclass; an error that matches
                // none of the checks leaves it empty.
                String message="";
                if (error instanceof NetworkError) {
                    message="Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    Log.e("Volle request fails",tag);
                    message = "The server could not be found. Please try again after some time!!";

                } else if (error instanceof AuthFailureError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                try
                {
                    // When the error carries a response body that parses as JSON with a message
                    // field, the server's message replaces the default; a missing response, bad
                    // JSON or a missing field lands in the catch, and the default is kept.
                    String responseBody = new String( error.networkResponse.data, "utf-8" );
                    Log.e("responseBody====>", responseBody);
                    JSONObject jsonObject = new JSONObject( responseBody );
                    Log.e("error====>", jsonObject.toString());
                    message =jsonObject.getString("message");
                    if(!tag.equalsIgnoreCase("getMailsTag")){
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                    }
                }
                catch( Exception e )
                {
                    Log.e("error",e.toString());
                }
                // Failures of requests other than the full mail fetch show a toast; a failed fetch
                // is only logged.
                if(!tag.equalsIgnoreCase("getMailsTag")){
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                }
                // The progress dialog is cleared last, after the message has been worked out.
                DataModel.getInstance().clearProgressBar();
            }
        };
    }
}
