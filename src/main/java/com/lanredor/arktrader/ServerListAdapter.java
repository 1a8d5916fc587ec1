/*
 * Builds one row of a server picker for each NewServer in the list given to the constructor. Each
 * row shows the company name and a check mark when that name matches the stored server name,
 * ignoring case. Rows are striped by position, with colours chosen by the "isnightmode"
 * preference. The logo URL is a fixed base path plus the item's logo file name. A bitmap that
 * loads is stored on the NewServer item, so later rows for that item set it directly instead of
 * going through the image loader again.
 */
package com.lanredor.arktrader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.model.NewServer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class ServerListAdapter extends ArrayAdapter<NewServer> {
    private final Context context;
    ArrayList<NewServer> servers = new ArrayList();
    boolean visible;
    /**
     * Name compared with each row's company name to pick the row that shows the check mark.
     */
    String server;
    int pos;
    private static final String COMPANYTHUMBPATH = "https://logos.example/serials/mobilelogos/";
    /**
     * Pixel height used as both minimum and maximum, so every logo keeps the same height.
     */
    private static final int IMG_HEIGHT = 100;
    public ServerListAdapter(Context context, ArrayList<NewServer> servers,String server) {
        // The resource id -1 is never used for inflation, because getView inflates its own row
        // layout.
        super(context, -1, servers);
        this.context = context;
        this.servers = servers;
        this.server = server;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults.
        View rowView = inflater.inflate(R.layout.server_list_item, parent, false);
        TextView serverName = (TextView) rowView.findViewById(R.id.tvServerName);
        ImageView checkedImg = (ImageView) rowView.findViewById(R.id.imgSelect);
        final ImageView logoImg = (ImageView) rowView.findViewById(R.id.imgThumbLogo);
        LinearLayout fillBackground = (LinearLayout) rowView.findViewById(R.id.fillBackground);

        serverName.setText(servers.get(position).getCompanyName());
        try{
            // A null server name throws here; the catch only logs it, and the check mark keeps its
            // layout visibility.
            if (server.equalsIgnoreCase(servers.get(position).getCompanyName())) {
                checkedImg.setVisibility(View.VISIBLE);
            }
            }catch (Exception ex){
            Log.e("servererror",ex.toString());
        }
        if (SharedPrefsUtils.getBooleanPreference(context, "isnightmode")){
            // Even positions take one colour and odd positions the other, so rows 0 and 2 match
            // and rows 1 and 3 match.
            if (position % 2 == 0){
                fillBackground.setBackgroundColor(Color.parseColor("#0A0C18"));
            }else {
                fillBackground.setBackgroundColor(Color.parseColor("#161824"));
            }
            serverName.setTextColor(Color.parseColor("#ffffff"));
            // The check-mark drawable also switches with the theme.
            checkedImg.setBackgroundResource(R.drawable.ic_selected_night);
        }else{
            if (position % 2 == 0){
                fillBackground.setBackgroundColor(Color.parseColor("#ffffff"));
            }else {
                fillBackground.setBackgroundColor(Color.parseColor("#f3f3f5"));
            }
            serverName.setTextColor(Color.parseColor("#000000"));
            checkedImg.setBackgroundResource(R.drawable.ic_selected);
        }


        final NewServer item =servers.get(position);
        logoImg.setMinimumHeight(IMG_HEIGHT);
        logoImg.setMaxHeight(IMG_HEIGHT);

        if (logoImg != null) {
            String companyLogoUrl = item.getCompanyLogo();
            // A null or empty logo name falls back to "ark.png", so the URL always ends in a file
            // name.
            if (companyLogoUrl == null || companyLogoUrl.equalsIgnoreCase("")) {
                companyLogoUrl = "ark.png";
            }
            companyLogoUrl = COMPANYTHUMBPATH + companyLogoUrl;
            // A bitmap stored on the item by an earlier load skips the image loader entirely.
            Bitmap b = item.getBitmapThumbnail();
            if(b == null) {
                // Null options make the loader use the default display options from its
                // configuration.
                DisplayImageOptions options = null;

                // Loads the logo once and caches the bitmap on the item
                ImageLoader.getInstance().displayImage(companyLogoUrl, logoImg, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri,
                                                View view, FailReason failReason) {
                        Log.d("Loading Image", failReason.toString());

                    }

                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view, Bitmap loadedImage) {
                        // Stores the bitmap on the shared item, so the next getView call for this
                        // server takes the setImageBitmap branch.
                        item.setBitmapThumbnail(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
            }else{
                logoImg.setImageBitmap(b);
            }
        }
        return rowView;
    }
}
