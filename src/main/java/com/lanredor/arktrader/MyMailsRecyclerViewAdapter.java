/*
 * Shows a list of mails as rows and, when a row is tapped, fetches that mail's body over HTTP and
 * opens it in ReadMailActivity. onBindViewHolder fills each row and installs the click handlers. A
 * tap records the row in selectedHolder, fills the shared headers map and sends a request whose
 * answer comes back through the IResult built by initVolleyCallback. On success, setMailBody reads
 * selectedHolder to check the returned id and start the activity, so the callback must exist
 * before any tap and selectedHolder must be set before the request goes out. Failures become a
 * toast message.
 */
package com.lanredor.arktrader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanredor.arktrader.preferences.UserPreferences;

import io.realm.internal.SyncObjectServerFacade;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class MyMailsRecyclerViewAdapter extends RecyclerView.Adapter<MyMailsRecyclerViewAdapter.ViewHolder> {
    /**
     * Taps are ignored entirely when this listener is null: the mail is not marked read and no
     * fetch is sent.
     */
    private final MailsFragment.OnListFragmentInteractionListener mListener;
    /**
     * The constructor stores the caller's list reference itself, so the adapter and its caller
     * share one list that getItemCount and binding read directly.
     */
    public ArrayList<Mail> mMails = new ArrayList<>();
    private Context mContext;
    /**
     * The row whose mail body is being fetched; setMailBody reads it when the response arrives, so
     * a newer tap before that answer replaces it.
     */
    private ViewHolder selectedHolder;
    private MailsFragment mailsFragment;

    /**
     * Built once in the constructor and handed to each new VolleyService, so it receives both the
     * success and the error path for every request this adapter sends.
     */
    private IResult mResultCallback = null;
    VolleyService mVolleyService;
    /**
     * Empty JSON object passed as the body of the mail-body request; nothing in this class adds to
     * it.
     */
    JSONObject postparams = new JSONObject();
    String AUTHORIZATION = "Authorization";
    String CONTENTTYPE = "Content-Type";
    String BEARER = "Bearer";
    String TYPE = "application/json";
    /**
     * Reused across taps; setHeaders overwrites the same two keys each time, so the latest token
     * is always the one sent.
     */
    HashMap<String, String> headers = new HashMap<String, String>();

    public MyMailsRecyclerViewAdapter(Context context, MailsFragment mailsFragment, ArrayList<Mail> mail, MailsFragment.OnListFragmentInteractionListener listener) {
        mContext = context;
        mMails = mail;
        mListener = listener;
        this.mailsFragment = mailsFragment;

        // Must run before any tap, since the click handler passes mResultCallback into each
        // VolleyService it creates.
        initVolleyCallback();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_mails, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        holder.mail = mMails.get(pos);
        holder.mTvSubject.setText(holder.mail.getSubject());
        holder.mTvDateTime.setText(holder.mail.getMailDate());
        holder.mTvFrom.setText(holder.mail.getSenderName());
        // Rows are recycled, so the unread icon is reset to fully opaque before being hidden for
        // read mails; without the reset, a row reused from a read mail would hide the icon on an
        // unread one.
        holder.mImgStatus.setImageAlpha(255);
        if (holder.mail.getStatus()){
            holder.mImgStatus.setImageAlpha(0);
        }

        // Only Arabic switches the subject and sender alignment; other languages keep the layout's
        // gravity.
        if (UserPreferences.getInstance().getSelectedLanguage().equalsIgnoreCase("ar")) {
            holder.mTvSubject.setGravity(Gravity.RIGHT);
            holder.mTvFrom.setGravity(Gravity.END);
        }

        // Set click event
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mail);

                    // Mark read
                    holder.mImgStatus.setImageAlpha(0);
                    // Marks only the local Mail object read, so the icon stays hidden when this
                    // row is bound again.
                    holder.mail.setStatus(true);

                    // Stored so the asynchronous success handler knows which row and Mail to open.
                    selectedHolder = holder;

                    // Show progress dialog
                    ATraderApp.getInstance().showProgressDialog(mContext.getString(R.string.Wait), null);

                    // Get mail body from api
                    setHeaders(SharedPrefsUtils.getUsertoken(mContext));
                    mVolleyService = new VolleyService(mResultCallback, mContext);
                    // The URL is the server base followed by the mail id after email/. The tag
                    // getMailBodyTag is what notifySuccess checks before handling the response.
                    mVolleyService.getDataVolley(0, SharedPrefsUtils.getInstance().getServerUrl(mContext)  + "apigateway/admin/api/v1/email/" + holder.mail.getId(), postparams, "getMailBodyTag", headers);
                }
            }
        });

        // Long press the item to open the context menu
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes null for the menu and menu info, so the fragment works from the row view
                // and the adapter position.
                mailsFragment.onCreateContextMenu(null, holder.mView, null, pos);
                return true;
            }
        });

        // Set background color of item
        if(SharedPrefsUtils.getBooleanPreference(mContext,"isnightmode")){
            // Even positions get the first shade and odd positions the second, so adjacent rows
            // alternate. Both branches set a color because a recycled view keeps its last
            // background.
            holder.mContentView.setBackgroundColor((pos % 2 == 0) ? Color.parseColor("#0A0C18") : Color.parseColor("#161824"));
        }else {
            holder.mContentView.setBackgroundColor((pos % 2 == 0) ? Color.parseColor("#ffffff") : Color.parseColor("#f3f3f5"));
        }

        //set text color
        if (SharedPrefsUtils.getBooleanPreference(mContext,"isnightmode")) {
            // Text colors are likewise set in both modes, so a recycled row never keeps the other
            // mode's color.
            holder.mTvSubject.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvDateTime.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvFrom.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            holder.mTvSubject.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mTvDateTime.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.mTvFrom.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return mMails.size();
    }

    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestUrl, JSONObject response, String tag) {

                // The progress dialog shown on tap is hidden before the tag is checked, so it
                // closes even for responses that are not handled.
                ATraderApp.getInstance().hideProgressDialog();
                // Only the mail-body request is handled: the response is stored in DataModel and
                // then used to open the mail.
                if(tag.equalsIgnoreCase("getMailBodyTag")) {
                    DataModel.getInstance().setMailBody(response);
                    setMailBody(response);
                }
            }
            @Override
            public void notifyError(String requestUrl, VolleyError error, String tag) {

                Log.d("Volley requester " ,requestUrl);
                Log.d("Volley JSON post", "That didn't work!");
                ATraderApp.getInstance().hideProgressDialog();
                // Stays empty if the error matches none of the listed Volley types; in that case
                // the toast below is empty unless the server body supplies a message.
                String errorString = "";

                if (error instanceof NetworkError) {
                    errorString = "Cannot connect to Internet...Please check your connection!";

                } else if (error instanceof ServerError) {
                    Log.e("Volle request fails", tag);
                    errorString = "The server could not be found. Please try again after some time!!";

                } else if (error instanceof AuthFailureError) {
                    errorString = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    errorString = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errorString = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errorString = "Connection TimeOut! Please check your internet connection.";
                }

                // A JSON server body with a message field overrides the type-based text, and that
                // message is toasted here and again after the block. If networkResponse is null or
                // the body has no message, the exception is logged and only the type-based text is
                // shown.
                try {
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    Log.e("responseBody====>",responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    Log.e("error====>",jsonObject.toString());
                    String message = jsonObject.getString("message");
                    errorString = message;
                    Toast.makeText(SyncObjectServerFacade.getApplicationContext(), errorString, Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Log.e("error",e.toString());
                }

                Toast.makeText(SyncObjectServerFacade.getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
            }
        };
    }

    public void setHeaders(String token){
        // put replaces any earlier value, so repeated calls keep one Content-Type entry and one
        // Authorization entry, the latter built as Bearer, a space, then the token.
        headers.put(CONTENTTYPE, TYPE);
        headers.put(AUTHORIZATION, BEARER + " " + token);
    }

    public void setMailBody(JSONObject response)
    {
        // Stays empty when parsing fails or the returned mailId differs from the selected mail,
        // and the activity is still opened with that empty body.
        String mailBody = "";
        try {
            JSONObject data = response.getJSONObject("data");
            String mailId = data.getString("mailId");
            // Content is stored only when the response belongs to the currently selected mail,
            // with the ids compared ignoring case.
            if (mailId.equalsIgnoreCase(selectedHolder.mail.getId())) {
                mailBody = data.getString("mailBody");
                selectedHolder.mail.setContent(mailBody);
            }
        } catch (Exception ex) {
            Log.e("mail_error", ex.toString());
        }

        Log.d("ReadMail", "ReadMail");

        Intent intent = new Intent(mContext, ReadMailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("MailContent", mailBody);
        intent.putExtras(bundle);
        // The Mail object travels as an extra alongside the body string, so Mail must be a type
        // putExtra accepts, such as Serializable or Parcelable.
        intent.putExtra("Mail", selectedHolder.mail);
        mContext.startActivity(intent);
    }

    /**
     * Parses an MM/dd/yyyy HH:mm:ss string with an am/pm marker and reformats it as yyyy-MM-dd
     * HH:mm:ss, dropping the marker. If parsing fails, the stack trace is printed and the input is
     * returned unchanged.
     */
    private String reformattedDate(String date)
    {
        DateFormat originalFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aaa", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date dt = null;
        try {
            dt = originalFormat.parse(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        if (dt != null)
            return targetFormat.format(dt);

        return date;
    }

    /**
     * Looks up the row's views once per inflated layout and carries the Mail bound to the row,
     * which the click handlers read through the final holder reference.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final LinearLayout mContentView;
        public final ImageView mImgStatus;
        public final TextView mTvSubject;
        public final TextView mTvFrom;
        public final TextView mTvDateTime;

        /**
         * Reassigned on every bind, so the handlers act on the mail currently shown rather than
         * the one present when the holder was created.
         */
        public Mail mail;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mImgStatus = (ImageView)view.findViewById(R.id.img_status);
            mTvFrom = (TextView)view.findViewById(R.id.tv_from);
            mTvDateTime = (TextView)view.findViewById(R.id.tv_dateTime);
            mTvSubject = (TextView)view.findViewById(R.id.tv_subject);
            mContentView = (LinearLayout) view.findViewById(R.id.contentVIew);
        }
    }
}
