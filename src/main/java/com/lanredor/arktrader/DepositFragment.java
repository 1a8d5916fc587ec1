/*
 * Shows a deposit web page inside a WebView. The page address comes in through the fragment
 * arguments set by newInstance and is read back in onCreate. In onCreateView its #name# and
 * #accountid# markers are filled from the account that DataModel marks as selected, and then the
 * page is loaded. The inner Webclient ties page loading to the shared DataModel progress dialog:
 * it shows the dialog when a page starts and clears it when the page finishes.
 */
package com.lanredor.arktrader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanredor.arktrader.model.Account;
import com.lanredor.arktrader.model.DataModel;

public class DepositFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private WebView webView;
    private String url;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url Parameter 1.
     * @return A new instance of fragment DepositFragment.
     */
    public static DepositFragment newInstance(String url) {
        // Stores the address under ARG_PARAM1 so it survives the system recreating the fragment
        // from its arguments.
        DepositFragment fragment = new DepositFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before onCreateView, so url already holds the address when the markers
            // are replaced.
            url = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		View rootView = inflater
				.inflate(R.layout.fragment_deposit, container, false);
		webView = (WebView) rootView.findViewById(R.id.webview_deposit);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setTextZoom(100);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Each console line from the page is logged at error level under the "status" tag
				// and then passed to the default handler.
				Log.e("status",
						"message from console : " + consoleMessage.message());
				return super.onConsoleMessage(consoleMessage);
			}
		});
		webView.setWebViewClient(new Webclient());

        Account account = null;
        // We need to check for the current account to get more details about the Client

        for (Account account1 : DataModel.getInstance().accounts())
        {
            // The first account whose client id matches the selected id, ignoring case, is used,
            // and any later match is skipped.
            if (account1.getClientId().equalsIgnoreCase(DataModel.getInstance().mSelectedAccountId))
            {
                account = account1;
                break;
            }
        }

        if (account != null)
        {
            // The names are joined with no separator, so "Ann" and "Lee" fill #name# as "AnnLee".
            // If no account matched, both markers stay in the address unchanged.
            String firstAndLastName = account.getFirstName() + account.getLastName();
            String accountId = account.getId();
            url = url.replace("#name#", firstAndLastName);
            url = url.replace("#accountid#", accountId);
        }

		webView.loadUrl(url);

        return rootView;
    }

	public class Webclient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			DataModel.getInstance().clearProgressBar();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
			Context mContext= getActivity();
			DataModel.getInstance().showProgressDialog(mContext);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loads each followed link in this same WebView, so navigation stays inside the
			// fragment.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
