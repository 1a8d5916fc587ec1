/*
 * Holds one trade row of a given transType code (OP open, CP close, LO pending, ST manage, DL
 * delivery) with its symbol, prices, amounts and profit/loss. Setters that take a calculatePL flag
 * store their value and, when asked, rerun calculatePL, which works only for OP trades and passes
 * each change into the shared DataModel total P/L. calculateCurrentPrice picks the symbol's bid or
 * ask from transType and type and feeds it to the private setCurrentPrice. A trade linked to one
 * manage order reads SL/TP from it, while a trade holding a list of manage orders formats theirs;
 * identity is by id.
 */
package com.lanredor.arktrader.model;

import android.content.Context;

import com.lanredor.arktrader.R;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Trade {
	// Data Members
	private String mId = null;
	/**
	 * Supplies contract size, calculation flags, decimal digits and bid/ask; setSymbol can make it
	 * null.
	 */
	private Symbol mSymbol = null;
	/**
	 * Used only to convert P/L when the symbol's RefSymbolID is not "1".
	 */
	private Symbol mReferenceSymbol = null;
	private double orderPrice;
	/**
	 * For OP trades 1 is buy and 2 is sell; for LO trades 1 to 4 name the limit/stop kind.
	 */
	private int mType;
	private double mCommission;
	private double mInterest;
	/**
	 * Manage orders attached to this trade; getStrSL, getStrTP and getRemainingAmount read it.
	 */
	private ArrayList<Trade> mManageOrdersList = new ArrayList<Trade>();
	/**
	 * When set, getSL/getTP come from this order and setSL/setTP do nothing.
	 */
	private Trade mManageOrder = null;
	/**
	 * Holds the display string built by setDateTime, not the raw input.
	 */
	private String mDateTime = null;
	private String mTransType;
	private String mManagedTktID = null;
	private double mTP;
	private double mSL;
	private boolean mIsExpanded = false;
	private boolean mChecked = false;
	private double mAmount;
	/**
	 * Part of mAmount already closed; P/L and commission only count mAmount minus this.
	 */
	private double mCloseAmount;
	/**
	 * Last P/L written; setPL needs it to work out the delta for the shared total.
	 */
	private double mPL;
	private double mOpenPrice;
	private double mCurrentPrice;
	private double mClosePrice;

	// Methods
	public Trade(String transType) {
		// Empty symbols keep getSymbol and getReferenceSymbol non-null until setSymbol runs.
		setTransType(transType);
		mSymbol = new Symbol();
		mReferenceSymbol = new Symbol();
	}

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getmCloseAmount() {
        return mCloseAmount;
    }

    public void setmCloseAmount(double mCloseAmount, boolean calculatePL) {
        this.mCloseAmount = mCloseAmount;

        if(calculatePL) {
            calculatePL();
        }
    }

    public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getDateTime() {
		return mDateTime;
	}

    /**
     * The first pattern that parses wins and the result is reformatted through DataModel; if
     * neither parses, each ParseException is caught and printed and mDateTime keeps its previous
     * value.
     */
    public void setDateTime(String mDateTime) throws ParseException {
        SimpleDateFormat formatterLong = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        SimpleDateFormat formatterShort = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date valueTmp;

        // Long pattern goes first because SimpleDateFormat.parse ignores trailing text, so the
        // short pattern would also accept a millisecond string and drop the milliseconds.
        List<SimpleDateFormat> simpleDateFormatList = Arrays.asList(formatterLong, formatterShort);

        for (SimpleDateFormat dateFormat : simpleDateFormatList) {
            try {
                valueTmp = dateFormat.parse(mDateTime);
                this.mDateTime = DataModel.getInstance().FormatSystemDateTime(valueTmp, 1, 3,(UserPreferences.getInstance().getSelectedServerHideMilliSecs() == true));
                return;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean mChecked) {
		this.mChecked = mChecked;
	}

	public Symbol getSymbol() {
		return mSymbol;
	}

	/**
	 * Also loads the reference symbol from DataModel by the symbol's RefSymbolID; a null symbol
	 * leaves the reference symbol as it was.
	 */
	public void setSymbol(Symbol symbol) {
		this.mSymbol = symbol;

        if (symbol != null) {
            Symbol referenceSymbol = DataModel.getInstance()
                    .getSymbolById(symbol.getRefSymbolID());
            setReferenceSymbol(referenceSymbol);
        }
	}

	public Symbol getReferenceSymbol() {
		return mReferenceSymbol;
	}

	public void setReferenceSymbol(Symbol mReferenceSymbol) {
		this.mReferenceSymbol = mReferenceSymbol;
	}

	public int getType() {
		return mType;
	}

	public double getCommission() {
		return mCommission;
	}

	/**
	 * Scales the rate by the still-open fraction: amount 10 with 4 closed gives 0.6 × commRate.
	 */
	public void setCommission(double commRate) {
        double openFraction = (getAmount() - getmCloseAmount()) / getAmount();
        mCommission = openFraction * (commRate);
	}

	public double getInterest() {
		return mInterest;
	}

	public void setInterest(double interest) {
		this.mInterest = interest;
	}

    public String getTransType() {
        return mTransType;
    }

    // OP=Open
    // CP=Close
    // ST=Manage
    public void setTransType(String transType) {
        this.mTransType = transType;
    }


    public void setManagedTktID(String ManagedTktID) {
        this.mManagedTktID = ManagedTktID;
    }
    /**
     * Returns "" rather than null when no ticket id was set.
     */
    public String getManagedTktID() {
        String result = "";
        if (this.mManagedTktID != null){
            result = this.mManagedTktID;
        }
        return result;
    }

    /**
     * Parses mDateTime with the short pattern only, falling back to the current time when it is
     * null or does not parse.
     */
    public Date getDateTimeFromString() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date valueTmp;
        try{
            if (this.mDateTime != null) {
                valueTmp = formatter.parse(this.mDateTime);
            }else{
                valueTmp = new Date();
            }
        }catch (ParseException e){
            valueTmp = new Date();
        }
        return valueTmp;

    }
    /**
     * Types 1 and 2 map to localized buy/sell strings; any other type is shown as its number.
     */
    public String getPositionTypeText(Context context) {
        String resultStr;
        switch (mType) {
            case 1:
                resultStr = context
                        .getString(R.string.trade_Buy);
                break;
            case 2:
                resultStr = context
                        .getString(R.string.trade_Sell);
                break;

            default:
                resultStr = String.valueOf(mType);
                break;
        }
        return resultStr;
    }

	public String getOrderTypeText(Context context){
        // OP=Open
        // CP=Close
        // LO=Pending Order
        // ST=Manage Order
        // DL=Delivery
		if (!(mTransType instanceof String)){
			return null;
		}

        int orderType = mType;
        // Stays null for an unknown code, and for ST when no manage order is linked.
        String result = null;

		//Open Order
		if (mTransType.equalsIgnoreCase("OP")) {
			// Only type 2 reads Sell; every other value, 0 included, reads Buy.
			if (orderType != 2) {
				result =  "Buy";
			}else {
				result =  "Sell";
			}

		//Close Order
		} else if (mTransType.equalsIgnoreCase("CP")) {
			if (orderType != -1) {
				result = "Buy (close)";
			}else {
				result = "Sell";
			}

		//Manage Orders
		} else if (mTransType.equalsIgnoreCase("ST") && mManageOrder != null) {
			if (orderType != -1 && orderType != -2) {
                result =  "Buy (Manage)";
			} else {
                result =  "Sell";
			}

		// Limit Orders/Pending Orders
		} else if (mTransType.equalsIgnoreCase("LO") ) {
            result =   getStringFromLimitType(orderType);

		//Delivery
		} else if (mTransType.equalsIgnoreCase("DL") ) {
            result = "Delivery";
		}

		return result;
	}

    /**
     * Unknown codes come back as the number itself, for example 7 gives "7".
     */
    public String getStringFromLimitType(int lotType) {
        String result;
/*		LO=Pending Order
                1 = Buy Limit
                2 = Sell Limit
                3 = Buy Stop
                4 = Sell Stop*/
        switch (lotType) {

            case 1:
                result = "Buy Limit";
                break;
            case 2:
                result = "Sell Limit";
                break;
            case 3:
                result = "Buy Stop";
                break;
            case 4:
                result = "Sell Stop";
                break;
            default:
                result = String.valueOf(lotType);
        }
        return result;
    }


	public void setType(int type, boolean calculatePL) {
		this.mType = type;
        if(calculatePL){
            calculatePL();
        }
	}

	/**
	 * A linked manage order overrides the stored value.
	 */
	public double getSL() {
		double result = mSL;

		if (mManageOrder != null) {
			result = mManageOrder.getSL();
		}
		return result;
	}

	public void setSL(double sl) {
		if (mManageOrder != null) {
			return;
		}

		mSL = sl;
	}

    /**
     * With manage orders, each SL is formatted with that order's symbol digits and joined by ", ":
     * digits 2 and SLs 1.5 and 1.25 give "1.50, 1.25". Otherwise one value from getSL, using this
     * trade's digits.
     */
    public String getStrSL() {
        String Result;
        StringBuilder stringBuilder = new StringBuilder();
        String digitCount = "";

        if (mManageOrdersList.size() > 0) {
            for (Trade managedOrder : mManageOrdersList) {
                digitCount = "%." + managedOrder.getSymbol().getDecimalDigits() + "f";
                stringBuilder.append(String.format(Locale.US,
                        digitCount,
                        managedOrder.getSL()));
                stringBuilder.append(", ");
            }


            Result = stringBuilder.toString();
            // The list is non-empty here, so the text ends in ", " and dropping two characters
            // removes it.
            Result = Result.substring(0, Result.length() - 2);
        } else {
            digitCount = "%." + mSymbol.getDecimalDigits() + "f";
            Result = String.format(Locale.US,
                    digitCount, getSL());
        }
        return Result;
    }

    /**
     * Builds its text the same way as getStrSL, but from TP values.
     */
    public String getStrTP() {
        String Result;
        StringBuilder stringBuilder = new StringBuilder();
        String digitCount = "";

        if (mManageOrdersList.size() > 0) {
            for (Trade managedOrder : mManageOrdersList) {
                digitCount = "%." + managedOrder.getSymbol().getDecimalDigits() + "f";
                stringBuilder.append(String.format(Locale.US,
                        digitCount,
                        managedOrder.getTP()));
                stringBuilder.append(", ");
            }


            Result = stringBuilder.toString();
            Result = Result.substring(0, Result.length() - 2);
        } else {
            digitCount = "%." + mSymbol.getDecimalDigits() + "f";
            Result = String.format(Locale.US,
                    digitCount, getTP());
        }
        return Result;
    }

	/**
	 * Subtracts each manage order's amount from this trade's amount and formats with DataModel's
	 * lot decimals: 5 minus 2 and 1.5 gives 1.5.
	 */
	public String getRemainingAmount() {
		String Result;

		if (mManageOrdersList.size() > 0) {
			Double remaining = mAmount;
			for (Trade managedOrder : mManageOrdersList) {
				remaining = remaining - managedOrder.mAmount;
			}

			Result = String.format(Locale.US, "%."
					+ DataModel.getInstance().getValidLotsLocation() + "f",
					remaining);
		} else {
			Result = String.format(Locale.US, "%."
					+ DataModel.getInstance().getValidLotsLocation() + "f",
					mAmount);
		}
		return Result;

	}

    public void removeManagedOrders() {
        mManageOrdersList.clear();
    }

	public double getTP() {
		double result = mTP;

		if (mManageOrder != null) {
			result = mManageOrder.getTP();
		}
		return result;
	}

	public void setTP(double tp) {
		if (mManageOrder != null) {
			return;
		}

		mTP = tp;
	}

	public double getPL() {
		return mPL;
	}

	/**
	 * P/L = (current − open) × reference price × open amount × contract size, negated for type 2.
	 * Direct buy, open 1.1000, current 1.1050, ref 1, amount 2, contract 100000: 0.005 × 1 × 2 ×
	 * 100000 = 1000; as a sell it is −1000.
	 */
	private void calculatePL() {

        // Only "OP" trades get P/L; any other transType skips it.
        if(!"OP".equals(getTransType())){
            return;
        }
		double mTempPL;
		// Only the part not yet closed counts.
		double theAmount = getAmount() - getmCloseAmount();

		// endPrice holds the open price and startPrice the current price.
		double endPrice = getOpenPrice();
		double startPrice = getCurrentPrice();
		int positionType = getType();
		double contractSize = 0.0;
		double refPrice = 0.0;
		boolean direct;
		boolean refDirect;
		Symbol positionSymbol = getSymbol();

		// setSymbol(null) can leave no symbol; P/L is then left unchanged.
		if (positionSymbol == null) {
			return;
		}

		// These are strings: parseDouble throws NumberFormatException on non-numeric text, and
		// parseBoolean gives false for anything but "true", ignoring case.
		contractSize = Double.parseDouble(positionSymbol.getContractSize());
		direct = Boolean.parseBoolean(positionSymbol.getDirectCalculation());
		refDirect = Boolean.parseBoolean(positionSymbol
				.getRefDirectCalculation());

		// RefSymbolID "1" means no conversion, so the factor is 1; otherwise the reference bid is
		// used (ask for sells), and without a reference symbol it stays 0, giving zero P/L.
		if (!positionSymbol.getRefSymbolID().equals("1")) {
			Symbol refSymbol = getReferenceSymbol();

			if ((refSymbol) != null) {
				refPrice = refSymbol.getBidWithSpread();
				if (positionType == 2) {
					refPrice = refSymbol.getAskWithSpread();
				}
			}
		} else {
			refPrice = 1f;
		}

		// Non-direct symbols are quoted inverted, so both prices are flipped first; a zero current
		// price skips the flip.
		if (!direct && startPrice != 0) {
			startPrice = 1 / startPrice;
			endPrice = 1 / endPrice;
		}

		if (!refDirect && refPrice != 0) {
			refPrice = 1 / refPrice;
		}

		mTempPL = ((startPrice - endPrice) * refPrice) * theAmount
				* contractSize;

		if (positionType == 2) {
			mTempPL = (mTempPL * -1);
		}

		setPL(mTempPL);
	}

	/**
	 * Adds only the difference to the shared total, so repeated recalculation never counts twice:
	 * previous 100 and new 130 add 30. Any P/L change has to pass through here to keep the total
	 * right.
	 */
	public void setPL(double pL) {
		DataModel.getInstance().financialStanding
				.setTotalPnL(DataModel.getInstance().financialStanding
						.getTotalPnL() + (pL - mPL));
		mPL = pL;
	}

	public double getOpenPrice() {
		return mOpenPrice;
	}

	/**
	 * The flag, despite its name, triggers a P/L recalculation.
	 */
	public void setOpenPrice(double openPrice, boolean calculateOpenPrice) {
		this.mOpenPrice = openPrice;
		if(calculateOpenPrice){
			calculatePL();
		}
	}

	public double getCurrentPrice() {
		return mCurrentPrice;
	}

	private void setCurrentPrice(double currentPrice, boolean calculatePL) {
		this.mCurrentPrice = currentPrice;
        if(calculatePL) {
            calculatePL();
        }
	}

    /**
     * OP: bid for type 1, ask otherwise, with P/L per the flag. LO: ask for types 1 and 2, bid for
     * 3 and 4. ST: bid or ask by the managed open position's type. LO and ST never recalculate
     * P/L; other codes change nothing.
     */
    public void calculateCurrentPrice(boolean calculatePL) {

    /*
    OP=Open
    CP=Close
    LO=Pending Order
    ST=Manage Order
    DL=Delivery
    */
        if ("OP".equals(getTransType())) {
            if (getType() == 1) {    //Buy
                setCurrentPrice(getSymbol().getBidWithSpread(), calculatePL);
            } else {                //Sell
                setCurrentPrice(getSymbol().getAskWithSpread(), calculatePL);
            }
        } else if ("LO".equals(getTransType())) {
            if (getType() == 1 || getType() == 2) {    //Buy/Sell Limit
                setCurrentPrice(getSymbol().getAskWithSpread(), false);
            } else if (getType() == 3 || getType() == 4) {    //Buy/Sell Stop
                setCurrentPrice(getSymbol().getBidWithSpread(), false);
            }

        } else if ("ST".equals(getTransType())) {
            if (getManagedTktID() != "") {
                // Looks up the position this manage order belongs to; if it is not found, the
                // price stays as it was.
                Trade manOrg = DataModel.getInstance().getOpenPositionData(getManagedTktID());
                if (manOrg != null) {
                    if (manOrg.getType() == 1) {    //Buy
                        setCurrentPrice(getSymbol().getBidWithSpread(), false);
                    } else {                        //Sell
                        setCurrentPrice(getSymbol().getAskWithSpread(), false);
                    }
                }
            }
        }
    }

	public double getAmount() {
		return mAmount;
	}

	public void setAmount(double mAmount, boolean calculatePL) {
		this.mAmount = mAmount;
        if(calculatePL) {
            calculatePL();
        }
	}

	/**
	 * Returns the live list, so callers' changes affect this trade.
	 */
	public ArrayList<Trade> getManageOrdersList() {
		return mManageOrdersList;
	}

	public void addManageOrderToList(Trade manageOrder) {
		this.mManageOrdersList.add(manageOrder);
	}

	public Trade getManageOrder() {
		return mManageOrder;
	}

	public void setManageOrder(Trade mManageOrder) {
		this.mManageOrder = mManageOrder;
	}

	public void setExpanded(boolean isExpanded) {
		this.mIsExpanded = isExpanded;
	}

	public boolean getIsExpanded() {
		return this.mIsExpanded;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only mId is hashed; other fields play no part.
		result = prime * result + ((mId == null) ? 0 : mId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Trade other = (Trade) obj;
        // Ids are compared ignoring case, and two null ids count as equal.
        if (mId == null) {
            if (other.mId != null)
                return false;
        } else if (!mId.equalsIgnoreCase(other.mId))
            return false;
        return true;

    }
}
