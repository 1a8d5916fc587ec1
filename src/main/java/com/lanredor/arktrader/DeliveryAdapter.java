/*
 * Drives a single list screen that moves catalogue items into a delivery cart, totals the cart
 * against a holding amount, and sends the order. The list is one flat sequence of rows: a
 * catalogue title, the catalogue items, a cart title, either the cart items or one empty-cart row,
 * a totals row, a detail title and a detail row holding a note box and a branch spinner. Adding
 * and removing items moves the same Catalogue objects between two lists and shifts the title
 * positions and row count so that getItemViewType keeps matching. Typed amounts, the note and the
 * spinner choice are kept in fields and read later by onDeliver, which builds the order string and
 * submits it through DataModel.
 */
package com.lanredor.arktrader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanredor.arktrader.model.Catalogue;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Department;
import com.lanredor.arktrader.model.NetTrade;
import com.lanredor.arktrader.model.OperationExecutionListener;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.SoundManager;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Adapter whose row types are worked out from position arithmetic on mDeliverItemCount and the
 * current sizes of the two lists, not from item objects.
 */
public class DeliveryAdapter extends BaseAdapter {
	public static final int TYPE_TITLE = 0;
	public static final int TYPE_CATALOGUE = 1;
	/**
	 * TYPE_CART and TYPE_CART_EMPTY also serve as offsets in getItemViewType: the totals row sits
	 * at mDeliverItemCount + 2 when the cart has items and at mDeliverItemCount + 3 when it is
	 * empty.
	 */
	public static final int TYPE_CART = 2;
	public static final int TYPE_CART_EMPTY = 3;
	public static final int TYPE_TOTAL = 4;
	public static final int TYPE_DETAIL = 5;
	public static final int TYPE_COUNT = TYPE_DETAIL + 1;

	private static final int IMG_HEIGHT = 50;

	private int mListTotalCount;
	/**
	 * N, the number of items passed in. It never changes, because items only move between the
	 * catalogue and the cart, so catalogue size plus cart size always equals it.
	 */
	private int mDeliverItemCount;
	/**
	 * Starts at N + 1 and moves down by one for each add and up by one for each removal, so it
	 * always sits directly after the last catalogue row.
	 */
	private int mCartTitlePosition;   //position of the Cart title.
	/**
	 * Position of the totals row, recorded when that row's layout is inflated. GenericTextWatcher
	 * uses it to find and refresh the totals after an amount is edited.
	 */
	private int indexCartTotal = 0;
	private View viewCartTotal;
	/**
	 * Cached text views of the last totals row inflated or bound. setCartTotals falls back to them
	 * when the view it is given lacks these ids.
	 */
	private TextView txt_holdings;
	private TextView txt_delivery_total;
	private TextView txt_remaining_balance;

	/**
	 * Computed by getCartTotals. They stay null until it first runs.
	 */
	private BigDecimal portfolio ;
	private BigDecimal deliveryTotal;
	private BigDecimal remaining;

	/**
	 * Description of the chosen branch, set by the spinner listener. When the spinner was never
	 * used, onDeliver derives it from mSpinnerIndex.
	 */
	private String deliver_process;
	/**
	 * Trimmed text of the comment box. Rebinding the detail row restores the box from this field.
	 */
	private String note = "";
	private int mSpinnerIndex = 0;

	/**
	 * Departments whose getIsBranch() is "1", in the order they appear in the spinner. onDeliver
	 * reads mSpinnerIndex as an index into this list.
	 */
	ArrayList<Department> filteredDeparts = new ArrayList<>();
	private SwipeMenuListView mListView;
	public ProgressDialog progressDialog = null;

	private LayoutInflater mInflater;
	private ArrayList<Catalogue> mCatalogueList = new ArrayList<>();
	private ArrayList<Catalogue> mCartList = new ArrayList<>();
	private NetTrade mCurrentNetTrade;

	private ArrayList<String> mSubTitleList = new ArrayList<>();
	/**
	 * Raw set of Integer positions that render as section titles.
	 */
	private TreeSet mSeparatorsSet = new TreeSet();
	private Context mContext;

	public DeliveryAdapter(Context context, ArrayList<Catalogue> data, NetTrade netTrade, SwipeMenuListView listView) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCatalogueList = data;
		mDeliverItemCount = data.size();

		mCurrentNetTrade = netTrade;

		mListView = listView;

		/** set items to be separator */
		mSeparatorsSet.add(0);
		mSeparatorsSet.add(mDeliverItemCount + 1);
		mSeparatorsSet.add(mDeliverItemCount + 4);

		mCartTitlePosition = mDeliverItemCount + 1;
		mListTotalCount = mDeliverItemCount + 6;

		mSubTitleList.add(mContext.getString(R.string.deliver_catalogue_title));
		mSubTitleList.add(mContext.getString(R.string.deliver_cart_title));
		mSubTitleList.add(mContext.getString(R.string.deliver_detail_title));
	}

	/**
	 * Returns the on-screen child for pos when it is visible. Otherwise it asks the adapter to
	 * build a fresh view with no recycled view, and for the totals row that rebinding also
	 * refreshes the cached text-view fields. Any exception is printed and null is returned.
	 */
	public View getViewByPosition(int pos, SwipeMenuListView listView) {
		try {
			final int firstListItemPosition = listView.getFirstVisiblePosition();
			final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

			if (pos < firstListItemPosition || pos > lastListItemPosition ) {
				return listView.getAdapter().getView(pos, null, listView);
			} else {
				// Children are indexed from the first visible row. For example, with rows 10 to 20
				// on screen, pos 12 maps to child 2.
				final int childIndex = pos - firstListItemPosition;
				return listView.getChildAt(childIndex);
			}

		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getCount() {
		return mListTotalCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	/**
	 * Example with N = 3 and one item in the cart: titles are at 0, 3 and 6, so the catalogue is
	 * at 1 and 2, the cart item is at 4 (4 < 3 + 2), the totals row is at 5 and the detail row is
	 * at 7. With an empty cart, row 5 matches 3 + 3 and becomes the totals row instead.
	 */
	@Override
	public int getItemViewType(int position) {
		int type_cart = TYPE_CART;
		// type_cart is used here as a position offset, not as a returned type. It is 2 when the
		// cart has items and 3 when it is empty.
		if (mCartList.size() == 0 ) {
			type_cart = TYPE_CART_EMPTY;
		}

		if (mSeparatorsSet.contains(position))
			return TYPE_TITLE;
		else if (position <= mCatalogueList.size() )
			return TYPE_CATALOGUE;
		else if (mCartList.size() == 0 && position == mDeliverItemCount + 2)
			return TYPE_CART_EMPTY;
		else if (mCartList.size() != 0 && position < mDeliverItemCount + type_cart)
			return TYPE_CART;
		else if (position == mDeliverItemCount + type_cart )
			return TYPE_TOTAL;
		else
			return TYPE_DETAIL;
	}

	@Override
	public View getDropDownView(int position, View convertView,
								ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// get view for selected position
		Catalogue mCurrentData;
		ImageView imgThumbnail;

		// if convertView is null then inflate the appropriate layout file
		final int viewType = getItemViewType(position);

		if (convertView == null) {
			if (viewType == TYPE_TITLE) {
				convertView = mInflater.inflate(R.layout.deliver_separator, null);
			} else if (viewType == TYPE_CATALOGUE) {
				convertView = mInflater.inflate(R.layout.catalogue_list_item,null);
			} else if (viewType == TYPE_CART) {
				convertView = mInflater.inflate(R.layout.cart_list_item, null);
			} else if (viewType == TYPE_CART_EMPTY) {   //Empty Cart
				convertView = mInflater.inflate(R.layout.cart_empty_item, null);
			} else if (viewType == TYPE_TOTAL) { // Cart totals
				// Recorded only when a totals layout is inflated, not when a recycled view is
				// rebound.
				indexCartTotal = position;
				convertView = mInflater.inflate(R.layout.cart_total_item, null);
				txt_holdings = (TextView) convertView.findViewById(R.id.tv_holdings);
				txt_delivery_total = (TextView) convertView.findViewById(R.id.tv_delivery_total);
				txt_remaining_balance = (TextView) convertView.findViewById(R.id.tv_remaining_balance);

			} else if (viewType == TYPE_DETAIL) {
				convertView = mInflater.inflate(R.layout.cart_detail_item, null);
			}
		}

		// setting respective data to the views.
		switch (viewType) {
			case TYPE_TITLE:  // section title
				TextView tvSubtitle = ((TextView) convertView.findViewById(R.id.tv_subtitle));
				// The cart title is always at or before N + 1, so any title before N + 2 is the
				// cart title and any later title is the detail title.
				if (position == 0)
					tvSubtitle.setText(mSubTitleList.get(0));  //Catalogue Title
				else if (position < mDeliverItemCount + 2)
					tvSubtitle.setText(mSubTitleList.get(1));  //Cart Title
				else
					tvSubtitle.setText(mSubTitleList.get(2));  //Detail Title
				break;
			case TYPE_CATALOGUE: // catalogue item
				if (position <= 0) 	break;

				// Position 0 is the catalogue title, so catalogue row p maps to index p - 1.
				mCurrentData = mCatalogueList.get(position - 1);

				TextView tvQuantity_ = (TextView) convertView.findViewById(R.id.tv_quantity);
				TextView tvName_ = (TextView) convertView.findViewById(R.id.tv_name);
				TextView tvCode_ = (TextView) convertView.findViewById(R.id.tv_code);
				TextView tvDescription_ = (TextView) convertView.findViewById(R.id.tv_description);
				ImageView imgThumbnail_ = (ImageView) convertView.findViewById(R.id.img_thumbnail);

				imgThumbnail_.setMinimumHeight(IMG_HEIGHT);
				imgThumbnail_.setMaxHeight(IMG_HEIGHT);
				final Catalogue item = mCurrentData;
				// Tapping the thumbnail opens DeliverImageActivity with the item's image URL in
				// the "imgURL" extra.
				imgThumbnail_.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent thumImageIntent = new Intent(mContext,  DeliverImageActivity.class);
						thumImageIntent.putExtra("imgURL", item.getStrThumbImgURL());
						mContext.startActivity(thumImageIntent);
					}
				});

				tvName_.setText(item.getStrItemName());
				tvQuantity_.setText("Q : " + item.getStrQuantity());
				tvCode_.setText(item.getStrCode());
				tvDescription_.setText(item.getStrDescription());

				// load image
				if (imgThumbnail_ != null) {
					// The first successful load stores the bitmap on the Catalogue item. Later
					// bindings set that bitmap directly and skip the loader.
					if (item.getBitmapThumbnail() == null) {
						ImageLoader.getInstance().displayImage(item.getStrThumbImgURL(), imgThumbnail_, null, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {
							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason) {
								Log.d("Loading Image", failReason.toString());
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bitmapImage) {
								item.setBitmapThumbnail(bitmapImage);
							}

							@Override
							public void onLoadingCancelled(String s, View view) {}
						},
								new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(String imageUri, View view, int current,	int total) {}
								});

					} else
						imgThumbnail_.setImageBitmap(item.getBitmapThumbnail());
				}

				//-------------------------------------------------------------
				Button btn_Add = (Button) convertView.findViewById(R.id.btn_add);
				// The tag holds the catalogue index. It is read back on click so the handler uses
				// the index bound to that row.
				btn_Add.setTag(position - 1);
				btn_Add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int pos = (int) view.getTag();
						Catalogue item = mCatalogueList.get(pos);
						// The item moves from the catalogue into the cart, so the sum of the two
						// list sizes stays N.
						mCatalogueList.remove(item);

						// A newly added item starts with an amount of 1.
						item.setAmount(new BigDecimal("1"));
						mCartList.add(item);

						// Shifts the titles for one more cart row. The cart title moves up one
						// because the catalogue shrank, and the detail title ends at N + 3. With a
						// non-empty cart the row count is N + 5, because the empty-cart row is
						// gone.
						mSeparatorsSet.remove(mCartTitlePosition);
						mSeparatorsSet.remove(mDeliverItemCount + 4);
						mSeparatorsSet.add(mCartTitlePosition - 1);
						mSeparatorsSet.add(mDeliverItemCount + 3);
						--mCartTitlePosition;
						mListTotalCount = mDeliverItemCount + 6 - 1;

						// Totals must be recomputed before the list redraws. This also guarantees
						// that remaining is set whenever the cart is non-empty, which onDeliver
						// relies on.
						getCartTotals();

						notifyDataSetChanged();
					}
				});


				break;
			case TYPE_CART:
				if (position <= mCatalogueList.size()) break;

				// Cart index = position - 2 - catalogue size. With N = 3 and two items still in
				// the catalogue, the first cart row is at 4, and 4 - 2 - 2 = 0.
				mCurrentData = mCartList.get(position - 2 - mCatalogueList.size()); // skip the catalogue title and the cart title

				TextView tvQuantity = (TextView) convertView.findViewById(R.id.tv_quantity);
				TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
				TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
				TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
				imgThumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);

				EditText etAmount = (EditText) convertView.findViewById(R.id.et_amount);
				// The tag stores the cart index for GenericTextWatcher.
				etAmount.setTag(position - 2 - mCatalogueList.size());
				// The amount uses US grouping, with a decimal count from getValidLotsLocation().
				// For example, 2 decimals turn 1234.5 into "1,234.50". The watcher is attached
				// after setText, so this initial text does not pass through it.
				etAmount.setText(String.format(Locale.US, "%,." + DataModel.getInstance().getValidLotsLocation() + "f", mCurrentData.getAmount()));
				etAmount.addTextChangedListener(new GenericTextWatcher(etAmount));

				imgThumbnail.setMinimumHeight(IMG_HEIGHT);
				imgThumbnail.setMaxHeight(IMG_HEIGHT);
				final Catalogue item2 = mCurrentData;
				imgThumbnail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent thumImageIntent = new Intent(mContext,  DeliverImageActivity.class);
						thumImageIntent.putExtra("imgURL", item2.getStrThumbImgURL());
						mContext.startActivity(thumImageIntent);
					}
				});

				tvName.setText(item2.getStrItemName());
				tvQuantity.setText("Q : " + item2.getStrQuantity());
				tvCode.setText(item2.getStrCode());
				tvDescription.setText(item2.getStrDescription());

				// load image
				if (imgThumbnail != null) {
					if (item2.getBitmapThumbnail() == null) {
						ImageLoader.getInstance().displayImage(item2.getStrThumbImgURL(), imgThumbnail, null, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {
							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason) {
								Log.d("Loading Image", failReason.toString());
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bitmapImage) {
								item2.setBitmapThumbnail(bitmapImage);
							}

							@Override
							public void onLoadingCancelled(String s, View view) {}
						},
								new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(String imageUri, View view, int current,	int total) {}
								});

					} else
						imgThumbnail.setImageBitmap(item2.getBitmapThumbnail());
				}

				break;
			case TYPE_TOTAL:
				// Rebinding the totals row refreshes the cached fields, so later edits update the
				// row now on screen.
				viewCartTotal = convertView;
				txt_holdings = (TextView) convertView.findViewById(R.id.tv_holdings);
				txt_delivery_total = (TextView) convertView.findViewById(R.id.tv_delivery_total);
				txt_remaining_balance = (TextView) convertView.findViewById(R.id.tv_remaining_balance);
				setCartTotals(convertView);
				break;
			case TYPE_DETAIL:
				try {
					final EditText et_comment = (EditText) convertView.findViewById(R.id.et_comment);
					// The note is restored before the watcher is attached, so restoring it does
					// not re-run afterTextChanged.
					et_comment.setText(note);

					// In night mode the text is white, otherwise black.
					if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
						et_comment.setTextColor(Color.WHITE);
					}else{
						et_comment.setTextColor(Color.BLACK);
					}

					et_comment.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

						}

						@Override
						public void afterTextChanged(Editable s) {
							note = s.toString().trim();
						}
					});

					Spinner sp_deliver = (Spinner) convertView.findViewById(R.id.sp_delivery_process);
					ArrayList<Department> all_departs = DataModel.getInstance().allDepartments();
					List<String> list = new ArrayList<>();

					// Only departments whose branch flag equals "1", ignoring case, go into the
					// spinner. Their descriptions are listed in the same order as filteredDeparts.
					for (int i=0; i<all_departs.size(); i++){
						if (all_departs.get(i).getIsBranch().equalsIgnoreCase("1")){
							filteredDeparts.add(all_departs.get(i));
							list.add(all_departs.get(i).getDesc());
						}
					}

					ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mContext,
							android.R.layout.simple_spinner_item, list);
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_deliver.setAdapter(dataAdapter);
					// Re-selects the branch that was chosen before the row was rebound.
					sp_deliver.setSelection(mSpinnerIndex);
					sp_deliver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
							deliver_process = sp_deliver.getSelectedItem().toString();
							mSpinnerIndex = sp_deliver.getSelectedItemPosition();
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {

						}
					});

				} catch (Exception e){
					e.printStackTrace();
				}

				break;
			case TYPE_CART_EMPTY:

				break;
		}

		return convertView;
	}


	/**
	 * Adds up quantity × amount over the cart and subtracts the sum from the trade's amount. For
	 * example, quantity "2.5" with amount 4 gives 10, and a holding of 25 leaves 15. Quantities
	 * are parsed with Double.parseDouble, so a non-numeric quantity throws NumberFormatException.
	 */
	public void getCartTotals(){
		//get delivery total
		deliveryTotal = new BigDecimal("0.0");
		portfolio = new BigDecimal("0.0");
		remaining = new BigDecimal("0.0");

		BigDecimal len, total;
		Catalogue item;

		for (int i = 0; i < mCartList.size(); i++) {
			item = mCartList.get(i);
			len = BigDecimal.valueOf(Double.parseDouble(item.getStrQuantity()));
			total = len.multiply(item.getAmount());

			deliveryTotal = deliveryTotal.add(total);
		}

		//get portfolio
		portfolio = mCurrentNetTrade.getAmount();
		remaining = portfolio.subtract(deliveryTotal);

	}

	public void setCartTotals(View view){
		TextView txt_holdings = (TextView) view.findViewById(R.id.tv_holdings);
		TextView txt_delivery_total = (TextView) view.findViewById(R.id.tv_delivery_total);
		TextView txt_remaining_balance = (TextView) view.findViewById(R.id.tv_remaining_balance);

		getCartTotals();

		// Up to six fraction digits with no grouping and no forced zeros. For example, 1234.5
		// shows as "1234.5" and 10.0 shows as "10".
		DecimalFormat f = new DecimalFormat();
		f.setMaximumFractionDigits(6);
		f.setMinimumFractionDigits(0);
		f.setGroupingUsed(false);

		// A view from getViewByPosition may lack the totals ids. In that case the cached fields
		// from the last bound totals row are written instead.
		if (txt_holdings == null || txt_delivery_total == null || txt_remaining_balance == null) {
			this.txt_holdings.setText(f.format(portfolio));
			this.txt_delivery_total.setText(f.format(deliveryTotal));
			this.txt_remaining_balance.setText(f.format(remaining));

			// A negative remaining balance is shown in red.
			if (remaining.floatValue() < 0) {  //Color for Remaining Total, Red if negative
				this.txt_remaining_balance.setTextColor(Color.parseColor("#e8373f"));
			} else {
				if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
					this.txt_remaining_balance.setTextColor(Color.WHITE);
				} else {
					this.txt_remaining_balance.setTextColor(Color.BLACK);
				}
			}
		} else {
			txt_holdings.setText(f.format(portfolio));
			txt_delivery_total.setText(f.format(deliveryTotal));
			txt_remaining_balance.setText(f.format(remaining));

			if (remaining.floatValue() < 0) {  //Color for Remaining Total, Red if negative
				txt_remaining_balance.setTextColor(Color.parseColor("#e8373f"));
			} else {
				if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
					this.txt_remaining_balance.setTextColor(Color.WHITE);
				} else {
					this.txt_remaining_balance.setTextColor(Color.BLACK);
				}
			}
		}

	}


	/**
	 * Checks run before anything is sent. An empty cart is reported first, so remaining is only
	 * read when the cart has items, and by then getCartTotals has already run.
	 */
	public void onDeliver() {
		String errmsg = null;
		if (mCartList.size() == 0) {
			errmsg = mContext.getString(R.string.CartEmptyText);
		} else if (remaining.floatValue() < 0) {
			errmsg = mContext.getString(R.string.InvalidBalance);
		}

		if (errmsg != null) {
			// The alert title is the string resource for the selected server name.
			new AlertDialog.Builder(mContext)
					.setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName()))
					.setMessage(errmsg)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.cancel();
								}
							}).show();
		} else {
			// prepare the order as a string in the format:
			// code,amount,code,amount,...
			StringBuilder order = new StringBuilder();
			Catalogue item;
			BigDecimal len = new BigDecimal("0.0");

			// For codes A and B with amounts 1 and 2.5, the order becomes "A,1,B,2.5," and len
			// becomes 3.5, the sum of the amounts.
			for (int i = 0; i < mCartList.size(); i++) {
				item = mCartList.get(i);
				BigDecimal amount = item.getAmount();

				order.append(item.getStrCode());
				order.append(",");
				order.append(amount);
				order.append(",");

				len = len.add(amount);
			}

			if (note == null) note="";
			// If the detail row was never bound, the branch list is rebuilt with the same filter
			// so the index lookup below still works.
			if (filteredDeparts.isEmpty()) {
				for (Department d : DataModel.getInstance().allDepartments()) {
					if (d.getIsBranch().equalsIgnoreCase("1")) filteredDeparts.add(d);
				}
			}
			// A branch that was never picked falls back to the one at mSpinnerIndex, which starts
			// at 0. If no branch exists, an empty string is sent.
			if (deliver_process == null && mSpinnerIndex < filteredDeparts.size())
				deliver_process = filteredDeparts.get(mSpinnerIndex).getDesc();
			if (deliver_process == null) deliver_process="";

			if (progressDialog == null) {
				progressDialog = new ProgressDialog(mContext);
			}
			progressDialog.setMessage(mContext.getString(R.string.deliver_progress_processing_message));
			progressDialog.show();

			// The branch description is appended to the note, for example "fragile // Branch:
			// North".
			String note_total = String.format("%s // Branch: %s", note, deliver_process);

			// deleteCharAt drops the trailing comma. The cart is non-empty here, so the builder is
			// never empty. The department id is empty when the index is out of range.
			DataModel.getInstance().deliverSymbol(mCurrentNetTrade.getSymbolId(),
																				order.deleteCharAt(order.length()-1).toString(),
																				len.toString(),
																				mSpinnerIndex < filteredDeparts.size() ? filteredDeparts.get(mSpinnerIndex).getId() : "",
																				note_total,
			                                  new OperationExecutionListener() {
				                                  @Override
				                                  public void onComplete(String result) {
						                                  progressDialog.dismiss();

					                                  // Only a result that parses to a positive integer
					                                  // counts as success. Success plays a sound and
					                                  // closes the hosting DeliveryActivity. Otherwise
					                                  // only the progress dialog is dismissed.
					                                  if(result != null && Integer.parseInt(result) > 0) {
						                                  ATraderApp.getInstance().alertDeliverySuccess();
						                                  SoundManager.getInstance().playSound(mContext, "closeposition");
						                                  ((DeliveryActivity)mContext).finish();
					                                  }
				                                  }
			                                  }
			);
		}
	}



	/**
	 * Writes an edited amount back to the cart item named by the field's tag, then refreshes the
	 * totals row.
	 */
	private class GenericTextWatcher implements TextWatcher {
		private View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		public void afterTextChanged(Editable editable) {
			String text = editable.toString();  //now it is formatted , it could be "0,000.000" really.
			// Grouping commas from the formatted text are removed first. For example, "1,250.5"
			// becomes 1250.5.
			text = text.replace(",", "");

			// An empty field counts as zero. Text that still fails to parse also becomes zero.
			if (text == null || text.equalsIgnoreCase(""))
				 text = "0.0";

			int i = (int) view.getTag();
			BigDecimal amt;
			try {
				amt = new BigDecimal(text);
			} catch (NumberFormatException e) {
				amt = new BigDecimal(0.0);
			}

			Catalogue item = mCartList.get(i);
			item.setAmount(amt);

			// Rebinding the totals row here works whether or not it is visible. When no view is
			// returned, the totals stay as they were.
			View v = getViewByPosition(indexCartTotal, mListView);
			if (v == null) return;
			setCartTotals(v);

		}

		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}

		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}
	}


	/**
	 * pos is a list position, converted to a cart index as in getView. The item's amount is reset
	 * to 0, and the item is put back at the end of the catalogue.
	 */
	public void removeCartItem(int pos){
		Catalogue item = mCartList.get(pos - 2 - mCatalogueList.size());

		item.setAmount(new BigDecimal(0));
		mCartList.remove(item);
		mCatalogueList.add(item);

		// The catalogue grew by one, so the cart title moves down one. With items left, the detail
		// title stays at N + 3 and the count stays N + 5. When the cart empties, the layout
		// returns to the constructor's: titles at N + 1 and N + 4, and N + 6 rows.
		mSeparatorsSet.remove(mCartTitlePosition);
		mSeparatorsSet.remove(mDeliverItemCount + 3);
		mSeparatorsSet.add(mCartTitlePosition + 1);
		if (mCartList.size() > 0) {
			mSeparatorsSet.add(mDeliverItemCount + 3);
			++mCartTitlePosition;
			mListTotalCount = mDeliverItemCount + 6 - 1;
		} else {
			mSeparatorsSet.add(mDeliverItemCount + 4);
			mCartTitlePosition = mDeliverItemCount + 1;
			mListTotalCount = mDeliverItemCount + 6;
		}

		notifyDataSetChanged();
	}

}
